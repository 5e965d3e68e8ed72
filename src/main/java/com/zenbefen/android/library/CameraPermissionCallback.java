package com.zenbefen.android.library;

/**
 * Told about the camera permission when a photo is taken with the system camera.
 */
public interface CameraPermissionCallback {
}
