package com.zenbefen.android.factory.callbacks;

import android.widget.ImageView;

/**
 * Called when the picture of a gallery page is loaded, with its zoomable view and the view sized
 * to the picture.
 */
public interface ITujiItemCallback {
    void callback(int position, ImageView img, ImageView emptyView);
}
