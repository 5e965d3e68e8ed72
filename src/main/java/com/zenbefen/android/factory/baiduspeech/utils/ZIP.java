/*
 * Extracts a zip archive into a folder through one static method, streaming each entry through an
 * 8 KB buffer. Each entry's path is resolved against the target folder and checked before anything
 * is written for it. Directories are created, and files are written over any existing file of the
 * same name.
 */
package com.zenbefen.android.factory.baiduspeech.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the speech data package.
 */
public class ZIP {

    /**
     * Unpacks every entry of the zip file into the folder.
     */
    public static void UnZipFolder(String zipFileString, String outPathString) throws IOException {
        File outDir = new File(outPathString);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFileString))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                // Canonical paths resolve ".." and symbolic links, so e.g. an entry "../x" under
                // /data/out resolves to /data/x, fails the check and throws IOException; files
                // extracted before it stay on disk.
                String basePath = outDir.getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                // The separator is appended so that a sibling such as /data/outside does not count
                // as starting with /data/out.
                if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
                    throw new IOException("Zip entry is outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are made for files whose directory entry is missing from the
                // archive or comes later in it.
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (OutputStream out = new FileOutputStream(target)) {
                    int len;
                    // in.read returns only the current entry's data and ends with -1 at that
                    // entry's end, so each file gets exactly its own bytes.
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                }
            }
        }
    }
}
