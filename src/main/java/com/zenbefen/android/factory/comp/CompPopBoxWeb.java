package com.zenbefen.android.factory.comp;

import android.content.Context;

/**
 * The web component of the pop box (PopBoxActivity), loaded by name by CompUtil.getPopBoxWebView:
 * the X5 web component, shown in the box's card or bottom sheet.
 */
public class CompPopBoxWeb extends CompWeb {

    public CompPopBoxWeb(Context context) {
        super(context);
    }

    public static CompPopBoxWeb getInstance(Context context) {
        return new CompPopBoxWeb(context);
    }
}
