package com.zenbefen.android.hz24.util;

import java.io.File;

/**
 * The size of a file or folder in a chosen unit.
 */
public class FileSizeUtil {

    /** Size in bytes (unit 1), KB (2), MB (3) or GB (4). */
    public static double getFileOrFilesSize(String path, int unit) {
        long size = path == null ? 0 : sizeOf(new File(path));
        switch (unit) {
            case 2:
                return size / 1024.0;
            case 3:
                return size / (1024.0 * 1024);
            case 4:
                return size / (1024.0 * 1024 * 1024);
            default:
                return size;
        }
    }

    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
