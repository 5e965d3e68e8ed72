package com.zenbefen.android.factory.listener;

/**
 * Told the new heart (like) count of a live spot.
 */
public interface SpotNewHeartSyncListener {
    void spotNewHeartSync(int heart_num);
}
