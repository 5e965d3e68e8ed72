package com.zenbefen.android.factory.listener;

/**
 * Told whether a spot's start reminder is now on.
 */
public interface SpotRemindListener {
    void setRemindStatue(boolean statue);
}
