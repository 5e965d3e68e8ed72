package com.zenbefen.android.factory.geyan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenbefen.android.util.LogUtil;

/**
 * Receives the one-tap login SDK's broadcasts for the app's id; they are only logged.
 */
public class GYReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        LogUtil.d("GYReceiver", "action:" + intent.getAction() + " extras:" + intent.getExtras());
    }
}
