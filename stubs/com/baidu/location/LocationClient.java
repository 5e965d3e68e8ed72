// Stand-in for the Baidu Location SDK (com.baidu.location, not served): location is a device service,
// so this is a plain stand-in that gets no fix; the client starts and stops and keeps its
// listeners, but no fix comes, so they are never called, unless a test has given one with
// setLocationForTest: then each start() hands that fix to the listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static BDLocation locationForTest;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Tests only: the fix every client hands to its listeners when started (null: none). */
    public static void setLocationForTest(BDLocation location) {
        locationForTest = location;
    }

    public void start() {
        started = true;
        final BDLocation fix = locationForTest;
        if (fix == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
