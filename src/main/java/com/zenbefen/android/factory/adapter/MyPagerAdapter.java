/*
 * Pages a ViewPager over a caller-supplied list of ready-made views, using each view itself as its
 * page key.
 */
package com.zenbefen.android.factory.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {
    private List<View> views;

    public MyPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        //views变小后position可能越界，此时直接移除传入的view
        if (position < views.size()) {
            ((ViewPager) collection).removeView(views.get(position));
        } else {
            ((ViewPager) collection).removeView((View) view);
        }
    }

    /**
     * POSITION_NONE makes the ViewPager drop and re-create every page on notifyDataSetChanged, so
     * a changed list is picked up.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        View view = views.get(position);
        // A view that already has a parent is not added again, since Android throws when adding a
        // child that already has a parent.
        if (view.getParent() == null) {
            ((ViewPager) collection).addView(view, 0);
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }
}
