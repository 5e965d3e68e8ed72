package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;

/**
 * Routes of the live (spot) screens.
 */
public class SpotGo2Util {

    /**
     * Opens the comments of the live topic, with the bundle's extras (share statistics, ...).
     */
    public static void goInteractComment(Context context, String sign, String topicId, Bundle bundle) {
        Bundle extras = bundle == null ? new Bundle() : bundle;
        extras.putString("content_id", topicId);
        Go2Util.goToComment(context, sign, false, extras);
    }
}
