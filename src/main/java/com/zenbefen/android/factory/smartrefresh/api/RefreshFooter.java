package com.zenbefen.android.factory.smartrefresh.api;

/**
 * A pull-up load-more footer.
 */
public interface RefreshFooter extends RefreshInternal {

    /**
     * Shows (true) or clears the "no more data" state; true when the footer handled it.
     */
    boolean setNoMoreData(boolean noMoreData);
}
