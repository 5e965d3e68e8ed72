/*
 * Serves the fragments of a list, in order, as pager pages.
 */
package com.zenbefen.android.factory.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the harvest (style 10) column pagers: one fragment a page.
 */
public class Harvest10FragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public Harvest10FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The list must hold an entry for each position below getCount.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return fragments == null ? 0 : fragments.size();
    }
}
