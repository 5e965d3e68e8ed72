package com.zenbefen.android.factory.smartrefresh.api;

/**
 * A pull-down refresh header.
 */
public interface RefreshHeader extends RefreshInternal {
}
