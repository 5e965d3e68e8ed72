package com.zenbefen.android.factory.ui.views.interfaces;

/**
 * Told which page of a pager view is now shown.
 */
public interface OnPageSelectListener {

    void onPageSelect(int position);
}
