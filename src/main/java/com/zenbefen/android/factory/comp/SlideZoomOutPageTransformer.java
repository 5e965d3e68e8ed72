package com.zenbefen.android.factory.comp;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Only pages fully off screen get a scale of 1; pages inside [-1, 1] are not changed, so MIN_SCALE
 * and MIN_ALPHA have no effect.
 */
public class SlideZoomOutPageTransformer implements ViewPager.PageTransformer {
    // 默认缩放比率是1
    private static float defaultScale = 1.0f;
    private static final float MIN_SCALE = 0.90f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();
        if (position < -1) { // [-INFINITY,-1) / page滑出屏幕左侧
            // This page is way off-screen to the left. // page在屏幕左侧不可见
            page.setScaleX(defaultScale);
            page.setScaleY(defaultScale);
        } else if (!(position <= 1)) { // (1,+INFINITY] page滑出屏幕右侧
            // This page is way off-screen to the right.// page在屏幕右侧不可见
            page.setScaleX(defaultScale);
            page.setScaleY(defaultScale);
        }
    }
}
