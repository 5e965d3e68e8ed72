package com.zenbefen.android.util.file;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams, ignoring null ones and close failures.
 */
public class CloseUtils {

    public static void closeIO(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
