package com.zenbefen.android.factory.simpleutil;

import android.text.Html;
import android.text.TextUtils;

/**
 * Turns an HTML body into its plain text (tags and image marks dropped, entities decoded), e.g. for reading aloud.
 */
public class HtmlUtil {

    public static String htmlDecode(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().replace("\uFFFC", "").trim();
    }
}
