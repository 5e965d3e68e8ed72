package com.zenbefen.android.factory.views.listener;

/**
 * Called when the user taps "write a comment" on an empty comment list.
 */
public interface OnCommentListener {

    void setOnCommentListener();
}
