package com.zenbefen.android.factory.util;

import android.content.Context;
import android.net.Uri;

/**
 * Opens the app from a link: a module address ("module://...") goes to its screen.
 */
public class SchemeGoUtil {

    /**
     * True when the address was a module address and its screen was opened.
     */
    public static boolean appScheme(Context context, Uri uri) {
        if (uri == null || !uri.toString().startsWith(Go2Util.SCHEME)) {
            return false;
        }
        Go2Util.goTo(context, uri.toString(), "", "", null);
        return true;
    }
}
