package com.zenbefen.android.hz24.util;

import android.content.Context;

import com.cyterel.lib.util.ImageLoader;

/**
 * The image loader of the app's lists; loaded pictures are kept in Glide's memory and disk cache.
 */
public class CacheImageLoader extends ImageLoader {

    public CacheImageLoader(Context context) {
        super(context);
    }
}
