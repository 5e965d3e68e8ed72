package com.zenbefen.android.factory.smartrefresh.api;

/**
 * What a header or footer may ask of the layout that holds it.
 */
public interface RefreshKernel {

    RefreshLayout getRefreshLayout();

    /**
     * Fills the area behind the given header or footer with color.
     */
    RefreshKernel requestDrawBackgroundFor(RefreshInternal internal, int backgroundColor);
}
