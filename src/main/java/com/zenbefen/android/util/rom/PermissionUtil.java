/*
 * Checks Android runtime permissions and supplies fixed groups of permission names to check.
 * checkPermission reports whether every name in a group is granted, and checkPhone applies it to
 * the phone-state group. Each getter builds a new array on every call, so a caller can change its
 * copy without affecting others. The callback interface only declares granted and denied outcomes;
 * this class never calls it.
 */
package com.zenbefen.android.util.rom;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermissionUtil {

    /**
     * Declares the two outcomes a permission request can report to its caller.
     */
    public interface IPermissionCallBack {
        void permissionsGranted();

        void permissionsDenied();
    }

    public static boolean checkPermission(Context context, String[] permissions) {
        // Below API level 23, permissions are granted at install time, so the method returns true
        // without checking any name.
        if (Build.VERSION.SDK_INT < 23)
            return true;
        // An empty array skips the loop and returns true; the first permission not granted stops
        // the loop and returns false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPhone(Context context) {
        return checkPermission(context, getPhonePermission());
    }

    public static String[] getCallPermission() {
        return new String[]{"android.permission.CALL_PHONE"};
    }

    public static String[] getPhonePermission() {
        return new String[]{"android.permission.READ_PHONE_STATE"};
    }

    public static String[] getWebLocationPermission() {
        // Adds phone-state access to the two location permissions, so checking this group also
        // needs READ_PHONE_STATE.
        return new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE"};
    }

    public static String[] getSendSMSPermission() {
        return new String[]{"android.permission.SEND_SMS"};
    }

    public static String[] getReceiveSMSPermission() {
        return new String[]{"android.permission.RECEIVE_SMS"};
    }

    public static String[] getStoragePermission() {
        return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    public static String[] getLocationPermission() {
        return new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    }

    public static String[] getAudioPermission() {
        return new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    public static String[] getCameraPermission() {
        return new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    public static String[] getCameraAudioPermission() {
        return new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    public static String[] getCalendarPermission() {
        return new String[]{"android.permission.READ_CALENDAR"};
    }

    public static String[] getContactsPermission() {
        return new String[]{"android.permission.READ_CONTACTS"};
    }

}
