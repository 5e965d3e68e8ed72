package com.zenbefen.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

/**
 * The state of the device's network.
 */
public class NetworkUtils {

    private static ConnectivityManager manager() {
        return (ConnectivityManager) CoreUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Whether a network is connected.
     */
    public static boolean isConnected() {
        ConnectivityManager cm = manager();
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whether the connected network reaches the internet, as the system found when it checked
     * the network.
     */
    public static boolean isAvailableByPing() {
        ConnectivityManager cm = manager();
        if (cm == null) {
            return false;
        }
        Network network = cm.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(network);
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }
}
