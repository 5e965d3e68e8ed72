package com.zenbefen.android.hz24.listener;

import androidx.viewpager.widget.ViewPager;

/**
 * A page change listener where only onPageSelected needs writing.
 */
public abstract class OnMyPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
