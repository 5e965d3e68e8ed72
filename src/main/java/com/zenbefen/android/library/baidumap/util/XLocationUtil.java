/*
 * Each call builds its own client on the application context, set up for GPS, the "bd09ll"
 * coordinate type and an address. It registers a one-shot listener and only then starts the
 * client.
 */
package com.zenbefen.android.library.baidumap.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;

/**
 * Asks the location client for one fix. A fix with a position is kept in Variable.LAT/LNG and handed
 * to the listener; no position counts as a failure. The client stops after the first answer.
 */
public class XLocationUtil {

    public static void getLocation(Context context, final CurrentLocationListener listener) {
        final LocationClient client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The listener is detached and the client stopped before the result is examined,
                // so later callbacks never reach this listener and the client is released even on
                // failure.
                client.unRegisterLocationListener(this);
                client.stop();
                // A null fix, a fix at 0,0, or one with both coordinates equal to Double.MIN_VALUE
                // counts as no position.
                if (location == null || (location.getLatitude() == 0 && location.getLongitude() == 0)
                        || (location.getLatitude() == Double.MIN_VALUE && location.getLongitude() == Double.MIN_VALUE)) {
                    if (listener != null) {
                        listener.onReceiveLocationFail();
                    }
                    return;
                }
                // The position is stored as text before the listener runs, so 30.25 becomes
                // "30.25" and the listener already sees the new values.
                Variable.LAT = String.valueOf(location.getLatitude());
                Variable.LNG = String.valueOf(location.getLongitude());
                if (listener != null) {
                    listener.onReceiveLocationSuccess(location);
                }
            }
        });
        client.start();
    }
}
