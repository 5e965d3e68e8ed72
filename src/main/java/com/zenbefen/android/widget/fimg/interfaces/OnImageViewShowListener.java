package com.zenbefen.android.widget.fimg.interfaces;

/**
 * Called when a tap on the picture asks to show what is around it.
 */
public interface OnImageViewShowListener {
    void show();
}
