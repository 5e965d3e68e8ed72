package com.zenbefen.android.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.inter.LoadingImageListener;

/**
 * The image loader of the list footers and the cache screens.
 */
public class HGLImageLoader {

    /**
     * The folder of the image cache, below the app's image cache path.
     */
    public static String getCacheDir() {
        return "image_manager_disk_cache";
    }

    public static void loadingGifImg(Context context, int resId, ImageView view) {
        if (view != null) {
            Glide.with(context).asGif().load(resId).into(view);
        }
    }

    public static void loadingImg(Context context, String url, LoadingImageListener listener) {
        ImageLoaderUtil.loadingImg(context, url, listener);
    }
}
