package com.zenbefen.android.hz24.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import com.zenbefen.android.Finger;
import com.zenbefen.android.MainLooper;
import com.zenbefen.android.hz24.R;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** What the video, live and TV job tests share: waiting for the stand-in's answers, finding and tapping texts. */
final class LiveScreens {
    private LiveScreens() {
    }

    /** The records of the stand-in's data file stubs/server/data/live/<name>.json. */
    static JsonArray records(String name) throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/live/" + name + ".json")),
                "UTF-8")).getAsJsonArray();
    }

    /** Runs the main looper in real time (the network answers on real threads) until the condition holds. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            Thread.sleep(100);
            MainLooper.idleFor(100);
            if (condition.getAsBoolean()) {
                return;
            }
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** A video whose stream keeps failing is loaded once more, then left (the view stops on each error it reports). */
    static void reloadsAFailingStreamOnce(VideoView view) {
        for (int failure = 1; failure <= 2; failure++) {
            view.stopPlayback();
            shadowOf(view).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            assertEquals("failure " + failure, failure == 2, shadowOf(view).getCurrentVideoState() == ShadowVideoView.STOP);
        }
    }

    /** A pause tapped while the stream buffers holds when the buffering ends; a second tap plays on. */
    static void keepsAPauseMadeWhileBuffering(Activity screen) throws Exception {
        VideoView view = screen.findViewById(R.id.live_view);
        View window = screen.getWindow().getDecorView();
        View pause = screen.findViewById(R.id.live_parse_icon);
        MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(view, "mOnInfoListener");
        info.onInfo(new MediaPlayer(), MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        if (!pause.isShown()) {
            Finger.tap(window, () -> view); // the controls show on a tap on the picture
            MainLooper.idleFor(0);
        }
        Finger.tap(window, () -> pause);
        MainLooper.idleFor(0);
        info.onInfo(new MediaPlayer(), MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertEquals("paused while buffering", ShadowVideoView.PAUSE, shadowOf(view).getCurrentVideoState());
        Finger.tap(window, () -> pause);
        MainLooper.idleFor(0);
        assertEquals("played again", ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
    }

    static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** Taps the text as the user would: the nearest clickable view holding it, or its row of a list. */
    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue("shown: " + text, view != null);
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                if (!v.performClick()) {
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                }
                return;
            }
            if (v.isClickable()) {
                v.performClick();
                return;
            }
        }
        assertTrue("clickable: " + text, false);
    }

    /** The next screen that the activity started, created and shown as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent[] started = new Intent[1];
        await("opens " + type.getSimpleName(), () -> {
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && started[0] == null;
                    i = shadowOf(from).getNextStartedActivity()) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    started[0] = i;
                }
            }
            return started[0] != null;
        });
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
