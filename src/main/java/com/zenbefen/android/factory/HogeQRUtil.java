package com.zenbefen.android.factory;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.Go2Util;

/**
 * Scanned codes of the regional tag form "pizhou#<link>": the part after the tag is opened as a
 * link or route, as for the other link codes of the scanner.
 */
public class HogeQRUtil {
    private static final String PIZHOU_TAG = "pizhou#";

    public static void dealPiZhouTag(Context context, String result) {
        if (TextUtils.isEmpty(result) || !result.startsWith(PIZHOU_TAG)) {
            return;
        }
        String link = result.substring(PIZHOU_TAG.length()).trim();
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Go2Util.goTo(context, "", link, "", null);
    }
}
