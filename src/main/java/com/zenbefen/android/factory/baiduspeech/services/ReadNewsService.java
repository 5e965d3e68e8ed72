package com.zenbefen.android.factory.baiduspeech.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.zenbefen.android.factory.util.NewsReadManager;

/**
 * The news reading service that the speech module binds: it reads through the system's speech
 * (NewsReadManager). The system's speech has no floating player and needs no downloaded voice,
 * so the float and download calls do nothing.
 */
public class ReadNewsService extends Service {
    /** The id of the content being read. */
    public static String mCid = "";

    private final NewsBinder binder = new NewsBinder();
    private String sign = "";
    private int readNewsStyle;
    private boolean showFloat;
    private boolean showTimeSource;
    private boolean onlyReadContent;

    public class NewsBinder extends Binder {
        public ReadNewsService getService() {
            return ReadNewsService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null) {
            sign = intent.getStringExtra("sign");
            readNewsStyle = intent.getIntExtra("floatStyle", 0);
            showFloat = intent.getBooleanExtra("showFloat", false);
            showTimeSource = intent.getBooleanExtra("showTimeSource", false);
            onlyReadContent = intent.getBooleanExtra("isOnlyReadContent", false);
        }
        initReader();
        return binder;
    }

    private void initReader() {
        NewsReadManager.initReadNewsService(this, sign, readNewsStyle, showFloat, showTimeSource, onlyReadContent);
    }

    public void setSign(String sign) {
        this.sign = sign;
        initReader();
    }

    public void setReadNewsStyle(int readNewsStyle) {
        this.readNewsStyle = readNewsStyle;
        initReader();
    }

    public void setShowFloat(boolean showFloat) {
        this.showFloat = showFloat;
        initReader();
    }

    public void setShowTimeSource(boolean showTimeSource) {
        this.showTimeSource = showTimeSource;
        initReader();
    }

    public void setOnlyReadContent(boolean onlyReadContent) {
        this.onlyReadContent = onlyReadContent;
        initReader();
    }

    /**
     * The content to read next: its id, column and module.
     */
    public void initDataByIdView(String contentId, String columnId, String bindSign) {
        mCid = contentId == null ? "" : contentId;
        NewsReadManager.initDataByIdView(bindSign, contentId, columnId);
    }

    /**
     * A single text to read (no previous or next content), shown by its title.
     */
    public void hideLastNextAction(String title) {
        NewsReadManager.initDataByIdView(title);
    }

    public void show() {
    }

    public void synchPlayIcon() {
    }

    public boolean isShowFloating() {
        return false;
    }

    public void closeFloatView() {
    }

    public void DownLoadNewsFile() {
    }

    public void readContent(String text) {
        NewsReadManager.readContent(text);
    }

    public int getStatus() {
        return NewsReadManager.getStatus();
    }

    public boolean isPlaying() {
        return NewsReadManager.getStatus() == NewsReadManager.STATUS_PLAYING;
    }

    public void pause() {
        NewsReadManager.pause();
    }

    public void resume() {
        NewsReadManager.resume();
    }

    public void stop() {
        NewsReadManager.stop();
    }

    @Override
    public void onDestroy() {
        NewsReadManager.destory();
        super.onDestroy();
    }
}
