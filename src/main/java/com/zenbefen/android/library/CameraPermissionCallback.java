package com.zenbefen.android.library;

/**
 * Told about the camera permission of a photo taken with the system camera.
 */
public interface CameraPermissionCallback {
}
