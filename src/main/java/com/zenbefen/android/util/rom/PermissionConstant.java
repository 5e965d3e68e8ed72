package com.zenbefen.android.util.rom;

import android.content.Context;

import com.zenbefen.android.factory.compbase.R;

/**
 * The text that tells the user why a permission is asked, by the request code the screens use
 * (0 camera, 7 storage, 8 location, 9 calendar).
 */
public class PermissionConstant {

    public static String getPermissionText(Context context, int requestCode) {
        int resId;
        switch (requestCode) {
            case 0:
                resId = R.string.permission_text_camera;
                break;
            case 7:
                resId = R.string.permission_text_storage;
                break;
            case 8:
                resId = R.string.permission_text_location;
                break;
            case 9:
                resId = R.string.permission_text_calendar;
                break;
            default:
                resId = R.string.permission_text_default;
                break;
        }
        return context.getString(resId);
    }
}
