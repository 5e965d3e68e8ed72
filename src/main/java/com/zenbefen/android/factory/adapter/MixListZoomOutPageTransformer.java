/*
 * Shrinks the side pages of a ViewPager vertically only, down to 87.5% height, while the centered
 * page stays at full height.
 */
package com.zenbefen.android.factory.adapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class MixListZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.875f;

    @Override
    public void transformPage(View view, float position) {
        // For example, position 0.1 gives 0.9; from 0.125 onward, and for every page one or more
        // slots away, the floor of 0.875 holds.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        if (position <= -1) {
            view.setScaleY(MIN_SCALE);
        } else if (position < 0) {
            view.setScaleY(scale);
        } else if (position >= 0 && position < 1) {
            view.setScaleY(scale);
        } else if (position >= 1) {
            view.setScaleY(scale);
        }
    }

}
