package com.zenbefen.android.factory.util.thirdlib;

import android.content.Context;

/**
 * An outside library that the app starts up at launch.
 */
public interface ThirdLibInitialize {
    void init(Context context);
}
