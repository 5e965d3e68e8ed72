/*
 * Pages a list of fragments in a ViewPager, and updateData swaps in a new list. getItemPosition
 * answers POSITION_NONE for every object, so each notifyDataSetChanged drops all current pages and
 * asks getItem for fresh ones.
 */
package com.zenbefen.android.factory.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class WeatherPagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<Fragment> list;
    FragmentManager fManager;

    public WeatherPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        this.fManager = fm;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return list == null ? 0 : list.size();
    }

    public void updateData(ArrayList<Fragment> newList) {
        if (newList != null) {
            // Each fragment in the new list is removed from the manager, and
            // executePendingTransactions applies that at once, before notifyDataSetChanged lets
            // the pager add them again. A null list skips this step and leaves the pager empty.
            FragmentTransaction ft = fManager.beginTransaction();
            for (Fragment fragment : newList) {
                ft.remove(fragment);
            }
            ft.commit();
            fManager.executePendingTransactions();
        }
        list = newList;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public int getItemPosition(Object object) {

        return POSITION_NONE;
    }

}
