/*
 * Hands a fixed list of prebuilt page views to a ViewPager; each page's key object is the view
 * itself, which isViewFromObject checks by identity.
 */
package com.zenbefen.android.factory.views.emoji;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of the emoji picker, given as ready views.
 */
public class EmojiViewPagerAdapter extends PagerAdapter {

    private final List<View> pageViews;

    public EmojiViewPagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        // A view that is still attached is not added again, since adding a view that already has a
        // parent throws.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page is only detached; it stays in pageViews so it can be added again later.
        container.removeView((View) object);
    }
}
