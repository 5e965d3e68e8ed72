package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.util.Util;

/**
 * The bar at the top of a module screen: a fixed height, and whether the content lies below it
 * or under it.
 */
public class BaseActionBar extends RelativeLayout {
    protected int actionBarHeight;
    protected boolean belowActionBar = true;

    public BaseActionBar(Context context) {
        this(context, null);
    }

    public BaseActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        actionBarHeight = Util.toDip(46);
    }

    public int getActionBarHeight() {
        return actionBarHeight;
    }

    public void setActionBarHeight(int height) {
        this.actionBarHeight = height;
        if (getLayoutParams() != null) {
            getLayoutParams().height = height;
            requestLayout();
        }
    }

    public boolean isBelowActionBar() {
        return belowActionBar;
    }

    public void setBelowActionBar(boolean belowActionBar) {
        this.belowActionBar = belowActionBar;
    }
}
