/*
 * Feeds a ViewPager a fixed list of ready-made views. Each page is the view at its index: it is
 * added to the pager's container when the pager asks for it and removed when the pager lets it go.
 * The view itself serves as the page's key.
 */
package com.zenbefen.android.factory.comp.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * The pages of a slider: one prepared view per page.
 */
public class SliderImageViewPager extends PagerAdapter {
    /**
     * Kept as the caller gave it; a null list counts as zero pages.
     */
    private final List<View> views;

    public SliderImageViewPager(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page matches its key only when they are the same view, because instantiateItem returns
        // the view as the key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // A view can have only one parent, so it is taken out of any earlier one first; otherwise
        // addView would throw IllegalStateException.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
