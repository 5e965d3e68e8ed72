package com.zenbefen.android.factory.views.comp.slider;

/**
 * Loads the picture of one slide into its item view.
 */
public interface LoadImageCallback {

    void loadImage(int index, SliderImageViewItem item);
}
