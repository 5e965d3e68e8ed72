package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's background service (started at launch on old systems): kept running so the app's
 * process stays for its players and uploads.
 */
public class AppService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
