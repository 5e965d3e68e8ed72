package com.zenbefen.android.factory.views.floatwindow.util;

import android.content.Context;
import android.content.Intent;

/**
 * What the video player stops before it plays: the floating audio player and the news reading
 * (text to speech) service.
 */
public class MediaOpenFloat {

    private static final String READ_NEWS_SERVICE = "com.zenbefen.android.factory.baiduspeech.services.ReadNewsService";

    public static void closeFloatView(Context context) {
        FloatViewUtil.closeFloatView(context);
    }

    /**
     * Stops the reading service, which is only there when the speech module is.
     */
    public static void stopBaiDuSpeechService(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, READ_NEWS_SERVICE);
        try {
            context.stopService(intent);
        } catch (RuntimeException e) {
            // no such service in this app
        }
    }
}
