// Stand-in for xUtils 2 (com.lidroid.xutils, not served): the MIME type of a file from its extension.
package com.lidroid.xutils.util;

import android.webkit.MimeTypeMap;

import java.util.Locale;

public class MimeTypeUtils {

    public static String getMimeType(String fileName) {
        String type = null;
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0) {
            String extension = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type == null ? "application/octet-stream" : type;
    }
}
