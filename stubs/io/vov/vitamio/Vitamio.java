// Stand-in for Vitamio (io.vov.vitamio, not served): a native video player, so this is a plain
// stand-in that plays nothing; there is no native library to set up, so it always reports ready.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
