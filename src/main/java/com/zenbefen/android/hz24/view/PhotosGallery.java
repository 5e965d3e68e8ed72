/*
 * Holds a screen width and height for code that fits pictures in this gallery; the gallery itself
 * does not use them.
 */
package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A full-screen picture gallery that knows the screen size its pictures are fitted to.
 */
@SuppressWarnings("deprecation")
public class PhotosGallery extends Gallery {

    /**
     * Both sizes stay 0 until setScreenSize is called.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    public PhotosGallery(Context context) {
        super(context);
    }

    public PhotosGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the values as given, with no checks.
     */
    public void setScreenSize(int width, int height) {
        mScreenWidth = width;
        mScreenHeight = height;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }
}
