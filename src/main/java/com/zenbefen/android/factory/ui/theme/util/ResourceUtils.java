/*
 * Reads a whole asset file into a string; a null context or name, or any read failure, yields an
 * empty string rather than an exception.
 */
package com.zenbefen.android.factory.ui.theme.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads files packed with the app.
 */
public class ResourceUtils {

    /**
     * The text of the asset file (UTF-8); "" when it can't be read.
     */
    public static String geFileFromAssets(Context context, String fileName) {
        if (context == null || fileName == null) {
            return "";
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies 4096-byte chunks until read returns -1, so files of any length are gathered
            // whole.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            // Runs on success and failure alike; a close error is ignored so it cannot override
            // the result.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
