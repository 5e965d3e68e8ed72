/*
 * Empties a folder depth first.
 */
package com.zenbefen.android.util;

import java.io.File;

/**
 * Emptying cache folders.
 */
public class CleanUtils {

    /**
     * Deletes everything in the folder, keeping the folder.
     */
    public static boolean deleteFilesInDir(String dirPath) {
        File dir = new File(dirPath);
        // A missing path or a plain file gives false.
        if (!dir.isDirectory()) {
            return false;
        }
        boolean ok = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // The &= keeps deleting after a failure but makes the result false.
                ok &= delete(f);
            }
        }
        return ok;
    }

    private static boolean delete(File f) {
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files != null) {
                for (File c : files) {
                    // Nested results are ignored; a child left behind makes this folder's own
                    // delete fail, so the failure still surfaces.
                    delete(c);
                }
            }
        }
        return f.delete();
    }
}
