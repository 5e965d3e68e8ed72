package com.zenbefen.android.factory.util;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad platform's SDK that fills list ad slots: the ad service can't be reached
 * here, so a request delivers no ad and the slot stays empty.
 */
public class AdCDSPUtil {

    public interface AdCDSPResponseListener {
        void successAD(View view);

        void click(String url);
    }

    public static void requestCDSPData(Context context, int width, int height, String postId,
                                       AdCDSPResponseListener listener) {
    }
}
