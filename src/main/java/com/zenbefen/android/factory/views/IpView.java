/*
 * A TextView that shows a province as an IP location label.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "IP location" line under a chat message.
 */
public class IpView extends TextView {

    public IpView(Context context) {
        super(context);
    }

    public IpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIpAddress(String province) {
        // Null or empty input clears the text instead of showing the label with no place.
        setText(TextUtils.isEmpty(province) ? "" : "IP属地：" + province);
    }
}
