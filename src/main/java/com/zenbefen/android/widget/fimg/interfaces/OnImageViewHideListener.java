package com.zenbefen.android.widget.fimg.interfaces;

/**
 * Called when a tap on the picture asks to hide what is around it.
 */
public interface OnImageViewHideListener {
    void hide();
}
