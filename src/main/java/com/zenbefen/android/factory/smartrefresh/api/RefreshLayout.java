package com.zenbefen.android.factory.smartrefresh.api;

/**
 * A pull-to-refresh layout as its headers and footers see it.
 */
public interface RefreshLayout {

    RefreshLayout setEnableNestedScroll(boolean enabled);
}
