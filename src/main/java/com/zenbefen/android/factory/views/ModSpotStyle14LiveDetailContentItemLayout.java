package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The content of a live message; when it links somewhere it takes the touches of its children,
 * so a tap anywhere in it opens the link.
 */
public class ModSpotStyle14LiveDetailContentItemLayout extends LinearLayout {

    private boolean needIntercept;

    public ModSpotStyle14LiveDetailContentItemLayout(Context context) {
        super(context);
    }

    public ModSpotStyle14LiveDetailContentItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedIntercept(boolean needIntercept) {
        this.needIntercept = needIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return needIntercept || super.onInterceptTouchEvent(ev);
    }
}
