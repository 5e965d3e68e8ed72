package com.zenbefen.android.util.file;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Files of the media screens.
 */
public class FileUtils {

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File c : children) {
                    deleteFile(c);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && deleteFile(new File(path));
    }

    /**
     * Deletes the folder with everything in it.
     */
    public static boolean deleteDir(String path) {
        return deleteFile(path);
    }

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static String getFileNameNoExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The folder for the app's pictures on the external storage.
     */
    public String getSDPATH() {
        File dir = new File(Environment.getExternalStorageDirectory(), "hoge" + File.separator);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
