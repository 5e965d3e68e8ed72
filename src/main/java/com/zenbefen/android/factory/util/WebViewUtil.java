package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.views.jswebview.CallBackFunction;

/**
 * The web page's bridge state the web screen reads: a page may ask to confirm before it is
 * left (its data: the texts of the question) and be told the answer ("1" stay, "0" leave).
 */
public class WebViewUtil {
    public String stopUnloadData;
    public CallBackFunction stopUnloadFunction;
}
