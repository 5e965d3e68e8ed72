package com.zenbefen.android.factory;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service handed to the push SDK at start-up (GetuiInitUtil); the push SDK here is a stand-in that
 * never starts it, so it binds nothing.
 */
public class GeituiIntentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
