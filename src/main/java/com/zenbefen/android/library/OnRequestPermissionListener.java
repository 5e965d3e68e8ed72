package com.zenbefen.android.library;

/**
 * Called when every permission that the media selector asked for is granted.
 */
public interface OnRequestPermissionListener {
    void onAllPermissionFetched();
}
