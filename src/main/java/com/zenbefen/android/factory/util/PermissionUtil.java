package com.zenbefen.android.factory.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The recording permission of the chat screens: whether it is granted, and asking for it (the
 * answer comes to the activity's onRequestPermissionsResult under the given request code).
 */
public class PermissionUtil {

    public static boolean Audio(Activity activity) {
        return activity != null && ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void AudioPermission(Activity activity, int requestCode) {
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
        }
    }
}
