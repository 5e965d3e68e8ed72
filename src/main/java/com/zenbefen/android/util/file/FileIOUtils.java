package com.zenbefen.android.util.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writing bytes to files.
 */
public class FileIOUtils {

    /**
     * Writes the bytes as the file's content (its folder made when missing).
     */
    public static boolean writeFileFromBytesByStream(File file, byte[] bytes) {
        if (file == null || bytes == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
