package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Environment;

import com.zenbefen.android.factory.base.BaseApplication;

import java.io.File;

/**
 * The app's folders: its own files, the image cache and the shared storage.
 */
public class FilePathUtil {

    private static Context app() {
        return BaseApplication.getInstance();
    }

    /**
     * The app's files folder ("" before the app is up).
     */
    public static String getBaseAppPath() {
        Context c = app();
        return c == null ? "" : c.getFilesDir().getAbsolutePath();
    }

    public static String getImageCachePath() {
        Context c = app();
        return c == null ? "" : c.getCacheDir().getAbsolutePath() + File.separator;
    }

    public static String getBaseSDPath() {
        Context c = app();
        File dir = c == null ? null : c.getExternalFilesDir(null);
        if (dir == null) {
            dir = Environment.getExternalStorageDirectory();
        }
        return dir.getAbsolutePath();
    }
}
