/*
 * Reads news aloud through one TextToSpeech engine kept in static fields and shared by every
 * caller. The first init call creates the engine with the application context. Its start-up is
 * asynchronous, so text asked for before it is ready waits in pending and is spoken from onInit.
 * setReadContent, initDataByIdView and readContent fill the shared content and ids. The status
 * moves between idle, playing and paused through speak, pause, stop and the engine's progress
 * callbacks. destory shuts the engine down, so the next init builds a new one.
 */
package com.zenbefen.android.factory.util;

import android.app.FragmentManager;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;

import java.util.Locale;

/**
 * Reads news aloud with the system's text-to-speech: one content at a time, which can be
 * paused (and read again from its start on resume) or stopped.
 */
public class NewsReadManager {
    /**
     * Values returned by getStatus. Paused means stopped with content kept, so resume can read it
     * again.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_PAUSED = 2;

    /**
     * Null until the first init and again after destory. Non-null means an engine exists, not that
     * it is ready; ready tracks that.
     */
    private static TextToSpeech tts;
    private static boolean ready;
    private static int status = STATUS_IDLE;
    private static String content = "";
    /**
     * Only the latest text asked for before the engine was ready. A later call overwrites it.
     */
    private static String pending;
    private static String sign = "";
    private static String contentId = "";
    private static String columnId = "";
    private static String title = "";
    private static int readStyle;
    private static boolean showFloat;
    private static boolean onlyContent;

    public static void initReadNewsService(Context context, String moduleSign, int style) {
        initReadNewsService(context, moduleSign, style, false, false, false);
    }

    public static void initReadNewsService(Context context, String moduleSign, int style, boolean showFloat,
                                           boolean onlyContent) {
        initReadNewsService(context, moduleSign, style, showFloat, false, onlyContent);
    }

    /**
     * Each call overwrites the settings. The engine is still built only once while tts is
     * non-null.
     */
    public static void initReadNewsService(Context context, String moduleSign, int style, boolean float_,
                                           boolean showTimeSource, boolean onlyContent_) {
        sign = moduleSign == null ? "" : moduleSign;
        readStyle = style;
        showFloat = float_;
        onlyContent = onlyContent_;
        // Returning here keeps the existing engine and its listeners; only the settings above
        // change.
        if (tts != null) {
            return;
        }
        // The engine lives in a static field, so it is given the application rather than the
        // calling screen.
        tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int result) {
                // On a failed start ready stays false, and speak only stores pending. Nothing is
                // read until destory and a new init.
                ready = result == TextToSpeech.SUCCESS;
                if (ready) {
                    tts.setLanguage(Locale.CHINESE);
                    // The language is set first, so a queued text is read in it.
                    if (pending != null) {
                        speak(pending);
                        pending = null;
                    }
                }
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                status = STATUS_PLAYING;
            }

            @Override
            public void onDone(String utteranceId) {
                status = STATUS_IDLE;
            }

            @Override
            public void onError(String utteranceId) {
                status = STATUS_IDLE;
            }
        });
    }

    /**
     * The content being read: module, id and column.
     */
    public static void initDataByIdView(String moduleSign, String id, String column) {
        // Nulls become "", so the comparisons in isReadEqualId never see null.
        sign = moduleSign == null ? "" : moduleSign;
        contentId = id == null ? "" : id;
        columnId = column == null ? "" : column;
    }

    public static void initDataByIdView(String readTitle) {
        title = readTitle == null ? "" : readTitle;
    }

    /**
     * The list item to read (its id, column, title and brief), for the item's read button (its
     * text and flag image).
     */
    public static void setReadContent(Context context, String moduleSign, ItemBaseBean bean, TextView readText,
                                      ImageView readFlag) {
        sign = moduleSign == null ? "" : moduleSign;
        // A null bean changes only the sign; the previous ids and content stay.
        if (bean == null) {
            return;
        }
        contentId = bean.getId() == null ? "" : bean.getId();
        columnId = bean.getColumn_id() == null ? "" : bean.getColumn_id();
        title = bean.getTitle() == null ? "" : bean.getTitle();
        String brief = bean.getBrief() == null ? "" : bean.getBrief();
        // onlyContent comes from the last init call. With title "A" and brief "B" the content is
        // "A B". With an empty title the text " B" trims to "B". With onlyContent it is just "B".
        content = onlyContent ? brief : (title + " " + brief).trim();
    }

    private static void speak(String text) {
        // Content is set even when the text is only queued, so resume can read it later.
        content = text;
        if (tts == null || !ready) {
            pending = text;
            return;
        }
        // QUEUE_FLUSH drops whatever is being read. The status turns to playing at once, without
        // waiting for onStart.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "news_read");
        status = STATUS_PLAYING;
    }

    public static void readContent(String text) {
        if (!TextUtils.isEmpty(text)) {
            speak(text);
        }
    }

    /**
     * No position is kept: resume reads the content from its start. The status becomes paused even
     * when nothing was playing.
     */
    public static void pause() {
        if (tts != null) {
            tts.stop();
        }
        status = STATUS_PAUSED;
    }

    public static void resume() {
        // Only a paused reading restarts. After stop the status is idle, and resume does nothing.
        if (status == STATUS_PAUSED && !TextUtils.isEmpty(content)) {
            speak(content);
        }
    }

    public static void stop() {
        if (tts != null) {
            tts.stop();
        }
        // Clearing pending stops a text queued before the engine was ready from being read later.
        // The content stays.
        pending = null;
        status = STATUS_IDLE;
    }

    public static int getStatus() {
        return status;
    }

    public static boolean isReadEqualId(String id) {
        // An empty id never matches, even while contentId is "".
        return !TextUtils.isEmpty(id) && TextUtils.equals(id, contentId);
    }

    public static String getListenText() {
        return "收听";
    }

    public static String getPauseText() {
        return "暂停";
    }

    /**
     * The system's speech needs no downloaded voice file.
     */
    public static boolean isExitsSpeechFile() {
        return true;
    }

    /**
     * Nothing to download for the system's speech, so no download dialog shows.
     */
    public static void initDownLoadSpeechDialog(FragmentManager fragmentManager) {
    }

    public static void unbindReadNewsService(Context context) {
        // Only stops the reading; the engine stays for the next use. closeService shuts it down.
        stop();
    }

    public static void closeService(Context context) {
        destory();
    }

    public static void destory() {
        stop();
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
        // With ready false and the engine gone, speak queues into pending until a new init. The
        // cleared contentId makes isReadEqualId false for every id.
        ready = false;
        contentId = "";
    }
}
