/*
 * Feeds a list of BaseFragment pages, with optional titles, to a ViewPager through
 * FragmentPagerAdapter. getItemPosition returns POSITION_NONE, so each notifyDataSetChanged makes
 * the pager rebuild every page. setFragments first removes the old fragments from the
 * FragmentManager, while setNewFragments only swaps the list.
 */
package com.zenbefen.android.hz24.InformationsListItem;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.hz24.activity.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    List<BaseFragment> fragmentdata = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    private FragmentManager mFragmentManager;

    public MyFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentdata) {
        super(fm);
        this.mFragmentManager = fm;
        this.fragmentdata = fragmentdata;
    }

    public MyFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentdata, List<String> titles) {
        super(fm);
        this.mFragmentManager = fm;
        this.fragmentdata = fragmentdata;
        this.titles = titles;
    }

    @Override
    public BaseFragment getItem(int i) {
        return fragmentdata.get(i);
    }


    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return fragmentdata != null ? fragmentdata.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as gone, so after notifyDataSetChanged the pager calls
        // getItem again for each position.
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // When titles is non-empty, it must hold an entry for every position, or get throws
        // IndexOutOfBoundsException.
        if (titles != null && titles.size() > 0) {
            return titles.get(position);
        } else {
            return super.getPageTitle(position);
        }
    }

    public void setFragments(List<BaseFragment> fragmentdata) {
        if (this.fragmentdata != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            for (BaseFragment f : this.fragmentdata) {
                ft.remove(f);
            }
            // executePendingTransactions carries out the removal at once, so the old fragments are
            // gone before the new list is queried. Without it, the pager could reuse old fragments
            // that it finds again by their position tag.
            ft.commit();
            mFragmentManager.executePendingTransactions();
        }
        this.fragmentdata = fragmentdata;
        notifyDataSetChanged();
    }

    public void setNewFragments(List<BaseFragment> fragmentdata) {
        this.fragmentdata = fragmentdata;
        notifyDataSetChanged();
    }

    public void clear() {
        if (fragmentdata != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            for (BaseFragment f : fragmentdata) {
                ft.remove(f);
            }
            ft.commit();
            mFragmentManager.executePendingTransactions();
        }
    }
}
