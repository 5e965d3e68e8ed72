package com.zenbefen.android.hz24.view;

/**
 * Told which row of a list was tapped.
 */
public interface OnItemCustomListener {
    void onItemClick(int position);
}
