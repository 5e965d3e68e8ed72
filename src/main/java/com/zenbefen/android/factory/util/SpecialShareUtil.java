/*
 * The share link is built by ShareUtils from the type "special" and the given id alone.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.utils.ShareUtils;

/**
 * The share link of a special (topic).
 */
public class SpecialShareUtil {

    public static String getShareLink(SpecialSlideBean slideBean, String id) {
        return ShareUtils.getShareLink("special", id, null, null);
    }
}
