/*
 * Pages through a caller-supplied list of Fragments with FragmentStatePagerAdapter. setList swaps
 * the list and notifies the pager. A null list gives zero pages.
 */
package com.zenbefen.android.factory.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Held by reference, so changes the caller makes to this list show up at the next query or
     * notify.
     */
    private List<Fragment> fragmentList;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }


    @Override
    public Fragment getItem(int position) {
        // Returns null for a null or empty list. A non-empty list is indexed directly.
        if (fragmentList != null && fragmentList.size() != 0) {
            return fragmentList.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        if (fragmentList == null) {
            return 0;
        }
        return fragmentList.size();
    }

    /**
     * Nothing runs here, so the base class's removal and state saving for pages leaving the window
     * are skipped.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    /**
     * Replaces the list and asks the pager to refresh its pages and count.
     */
    public void setList(List<Fragment> list) {
        this.fragmentList = list;
        notifyDataSetChanged();
    }
}
