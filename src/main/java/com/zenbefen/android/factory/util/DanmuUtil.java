/*
 * Builds the query text of a bullet comment from a DanmuBean, in a fixed key order. Each non-null
 * field is appended as "&key=value" with its value URL-encoded as UTF-8. For example, content "hi
 * there" and color "red" give "&content=hi+there&color=red". A null bean gives "".
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.DanmuBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The query of a sent bullet comment ("&content=...&color=..."), appended to the create address.
 */
public class DanmuUtil {

    public static String getDanmuParams(DanmuBean bean) {
        StringBuilder sb = new StringBuilder();
        if (bean == null) {
            return "";
        }
        append(sb, "content", bean.getContent());
        append(sb, "color", bean.getColor());
        append(sb, "fontsize", bean.getFontsize());
        append(sb, "model", bean.getModel());
        append(sb, "bundle_id", bean.getBundle_id());
        append(sb, "original_content_id", bean.getOriginal_content_id());
        append(sb, "original_content_title", bean.getOriginal_content_title());
        append(sb, "source_bundle", bean.getSource_bundle());
        append(sb, "source_title", bean.getSource_title());
        append(sb, "program_start_time", bean.getProgram_start_time());
        append(sb, "program_end_time", bean.getProgram_end_time());
        return sb.toString();
    }

    private static void append(StringBuilder sb, String key, String value) {
        // Only null is skipped; an empty value still adds "&key=".
        if (value == null) {
            return;
        }
        try {
            sb.append('&').append(key).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // If the encoder rejects the charset, the raw value is appended unencoded.
            sb.append('&').append(key).append('=').append(value);
        }
    }
}
