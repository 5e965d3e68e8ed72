/*
 * Splits the query part of a URL into a map from lower-cased parameter names to raw, undecoded
 * values.
 */
package com.zenbefen.android.hz24.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class URLUtil {
    /**
     * 截取请求参数部分
     *
     * @param url
     * @return
     */
    private static String truncateUrlPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Keeps the URL's case; keys are lower-cased later, e.g. "?ID=AB"
        // gives id=AB.
        url = url.trim();
        String[] strArray = null;
        // Only the text between the first and second '?' is kept, so "a?x=1?y=2" yields "x=1"; a
        // URL ending in a bare '?' yields null because split drops trailing empty strings.
        strArray = url.split("[?]");
        return strArray.length > 1 ? (strArray[1] != null ? strArray[1]
                : null) : null;
    }

    /**
     * 得到url中key-value
     *
     * @param strURL
     * @return
     */
    public static Map<String, String> getRequestParamMap(String strURL) {
        if (TextUtils.isEmpty(strURL)) {
            return null;
        }
        String strPage = truncateUrlPage(strURL);
        if (TextUtils.isEmpty(strPage)) {
            return null;
        }
        Map<String, String> mapRequest = new HashMap<String, String>();
        String[] arrSplit = strPage.split("[&]");
        for (String strSplit : arrSplit) {
            // Pairs without a second part are skipped, so "flag" and "flag=" are both absent;
            // "t=a=b" keeps only "a", and a key repeated in any case, as in "ID=1&id=2", ends as
            // id=2.
            String[] arrSplitEqual = strSplit.split("[=]");
            if (arrSplitEqual.length > 1) {

                if (!TextUtils.isEmpty(arrSplitEqual[1])) {
                    mapRequest.put(arrSplitEqual[0].toLowerCase(), arrSplitEqual[1]);

                } else {
                    mapRequest.put(arrSplitEqual[0].toLowerCase(), "");
                }
            }
        }
        return mapRequest;
    }
}
