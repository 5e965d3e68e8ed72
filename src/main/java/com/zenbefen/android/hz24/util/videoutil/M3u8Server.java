package com.zenbefen.android.hz24.util.videoutil;

/**
 * The local stream server of the video screens. The screens only stop it when they close; none
 * of them starts it, so there is nothing running to stop.
 */
public class M3u8Server {

    public static void finish() {
    }
}
