/*
 * Feeds a ViewPager with ready-made views that last as long as the adapter, one page per view,
 * with titles looked up by the same index. Pages are attached in instantiateItem and detached in
 * destroyItem, never rebuilt, so a view keeps its state between visits.
 */
package com.zenbefen.android.hz24.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of views, each with its title: the Ask tab's government-affairs pages (one per department), its city-service grids, the radio channels of 带你听.
 */
public class AskZhengPagerAdapter extends PagerAdapter {

    private final List<String> mTitles;
    private final List<? extends View> mViews;

    public AskZhengPagerAdapter(List<String> titles, List<? extends View> views) {
        mTitles = titles;
        mViews = views;
    }

    @Override
    public int getCount() {
        // The page count follows the views, not the titles; a shorter title list just yields empty
        // titles.
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check is the
        // match.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViews.get(position);
        // A View can have only one parent, so addView would throw IllegalStateException while the
        // view is still attached to another container.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : "";
    }
}
