package com.zenbefen.android.factory.player.impl;

/**
 * Told the play progress, in percent.
 */
public interface VideoPlayerProgressListener {

    void onProgress(int progressNum);
}
