package com.zenbefen.android.inter;

/**
 * Answer of an image load: the loaded resource (a Bitmap or Drawable), or the failure.
 */
public interface LoadingImageListener {
    <T> void onResourceReady(T resource);

    void onLoadFailed();
}
