package com.zenbefen.android.library;

/**
 * Told when every permission the media picker asked for was granted.
 */
public interface OnRequestPermissionListener {
    void onAllPermissionFetched();
}
