package com.cyterel.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads an image URL as a bitmap and hands it to a listener together with the view it is for
 * (the listener sets it on the view).
 */
public class ImageLoader {

    public interface OnLoadListener {
        void onLoad(Bitmap bitmap, View targetView);
    }

    protected final Context mContext;

    public ImageLoader(Context context) {
        mContext = context;
    }

    public void loadImage(String url, View targetView, OnLoadListener listener) {
        loadImage(url, targetView, 0, 0, listener);
    }

    /** Loads the image no larger than width x height (0 for its own size). */
    public void loadImage(String url, final View targetView, int width, int height, final OnLoadListener listener) {
        if (url == null || url.length() == 0) {
            return;
        }
        int w = width > 0 ? width : CustomTarget.SIZE_ORIGINAL;
        int h = height > 0 ? height : CustomTarget.SIZE_ORIGINAL;
        Glide.with(mContext).asBitmap().load(url).into(new CustomTarget<Bitmap>(w, h) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.onLoad(resource, targetView);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
