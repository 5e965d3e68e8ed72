package com.zenbefen.android.factory.views.jswebview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A bridge web view for article pages laid out in a screen's layout.
 */
public class SimpleBridgeWebView extends BridgeWebView {

    public SimpleBridgeWebView(Context context) {
        super(context);
    }

    public SimpleBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
