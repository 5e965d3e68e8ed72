/*
 * Wraps one Baidu LocationClient that starts with a lazily built default option. Callers register
 * listeners, call start, and call stop when they are done. start and stop check isStarted first,
 * so repeated calls do nothing extra. Changing the option stops a running client and does not
 * restart it, so start must be called again afterwards.
 */
package com.zenbefen.android.hz24.baidumap;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The app's one location client: screens register a listener, start it, and stop it when done.
 */
public class LocationService {

    private final LocationClient client;
    /**
     * Guards the started check and each start, stop and option change so that they happen as one
     * step.
     */
    private final Object lock = new Object();
    private LocationClientOption defaultOption;

    public LocationService(Context context) {
        synchronized (lock) {
            client = new LocationClient(context);
            client.setLocOption(getDefaultLocationClientOption());
        }
    }

    public boolean registerListener(BDLocationListener listener) {
        if (listener == null) {
            // A null listener is refused with false and never reaches the client.
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        synchronized (lock) {
            if (client.isStarted()) {
                client.stop();
            }
            client.setLocOption(option);
        }
        return true;
    }

    /** High accuracy, GPS on, Baidu coordinates (bd09ll), with the address. */
    public LocationClientOption getDefaultLocationClientOption() {
        // The option is built once and then shared, so a caller that changes the returned object
        // also changes the default for later use.
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            defaultOption.setCoorType("bd09ll");
            defaultOption.setIsNeedAddress(true);
            defaultOption.setOpenGps(true);
            defaultOption.setNeedDeviceDirect(false);
        }
        return defaultOption;
    }

    public void start() {
        synchronized (lock) {
            if (!client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (client.isStarted()) {
                client.stop();
            }
        }
    }
}
