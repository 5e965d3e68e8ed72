/*
 * Turns every row of a RollingTextAdapter into a child view and lets ViewFlipper show them one at
 * a time, sliding each new row up from below while the old one slides up and out. Flipping starts
 * on its own only when auto-start was set before setAdapter and there are at least two rows.
 */
package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.zenbefen.android.hz24.adapter.home.RollingTextAdapter;

/**
 * Rolls through the rows of its adapter one at a time, each sliding up out of view (news ticker).
 */
public class TextViewSwitcher extends ViewFlipper {

    /**
     * Own copy of the auto-start flag, read in setAdapter after the rows are replaced.
     */
    private boolean mAutoStart;
    /**
     * Length in milliseconds of each slide animation; it does not change how long a row stays
     * shown.
     */
    private int mFlipDuration = 500;

    public TextViewSwitcher(Context context) {
        super(context);
    }

    public TextViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(RollingTextAdapter adapter) {
        // Flipping stops before the rows change; a null adapter leaves the view empty and stopped.
        stopFlipping();
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(getContext(), null, i);
            // Rows for which the adapter returns null are left out.
            if (child != null) {
                addView(child);
            }
        }
        setAnimations();
        // With one row or none there is nothing to flip between.
        if (mAutoStart && getChildCount() > 1) {
            startFlipping();
        }
    }

    @Override
    public void setAutoStart(boolean autoStart) {
        mAutoStart = autoStart;
        super.setAutoStart(autoStart);
    }

    public void setFlipDuration(int duration) {
        mFlipDuration = duration;
        setAnimations();
    }

    private void setAnimations() {
        // Enters from one own height below its place up to rest.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(mFlipDuration);
        // Leaves from rest to one own height above, so both rows move upward together.
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(mFlipDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }
}
