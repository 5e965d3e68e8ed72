package com.zenbefen.android.factory.views.listener;

/**
 * Told when the window holding a list item is shown or hidden.
 */
public interface OnWindowVisibilityChangedListener {

    void setOnWindowVisibilityChangedListener(int visibility);
}
