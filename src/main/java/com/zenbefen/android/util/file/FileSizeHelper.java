package com.zenbefen.android.util.file;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Sizes of files and folders, and their text (B, KB, MB, GB).
 */
public class FileSizeHelper {

    /**
     * The size of a file; 0 when it doesn't exist.
     */
    public long getFileSizes(File file) {
        return file != null && file.exists() ? file.length() : 0;
    }

    /**
     * The size of a folder with everything in it.
     */
    public long getFileSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFileSize(f) : f.length();
        }
        return size;
    }

    public String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size <= 0) {
            return "0B";
        } else if (size < 1024) {
            return df.format((double) size) + "B";
        } else if (size < 1048576) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            return df.format((double) size / 1048576) + "MB";
        }
        return df.format((double) size / 1073741824) + "GB";
    }
}
