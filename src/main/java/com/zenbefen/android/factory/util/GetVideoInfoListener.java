package com.zenbefen.android.factory.util;

/**
 * What a player tells the playing statistics: position in seconds, bitrate, frame rate.
 */
public interface GetVideoInfoListener {
    double getPosition();

    int getBitrate();

    int getFramesPerSecond();
}
