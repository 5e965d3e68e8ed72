/*
 * Backs a view pager with a fixed set of fragments whose tab titles come from the tab entities at
 * the same positions. The page count follows the tab list, so the fragment list must hold at least
 * that many entries or getItem fails on the higher positions.
 */
package com.zenbefen.android.factory.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

public class SelectorPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<CustomTabEntity> tabEntitys;
    private List<Fragment> fragmentList;

    public SelectorPagerAdapter(FragmentManager fm, ArrayList<CustomTabEntity> tabEntitys, List<Fragment> mFragments) {
        super(fm);
        this.fragmentList = mFragments;
        this.tabEntitys = tabEntitys;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return tabEntitys.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabEntitys.get(position).getTabTitle();
    }
}
