/*
 * Supplies the fragments of a ViewPager from a replaceable list and ties each fragment to its
 * object identity rather than its slot. After setList, pages that moved report their new index and
 * pages gone from the list are removed. Fragments still in the list stay attached when they scroll
 * out of range.
 */
package com.zenbefen.android.factory.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenbefen.android.factory.base.BaseFragment;

import java.util.List;

public class ModSpotStyle14DetailPagerAdapter extends FragmentPagerAdapter {


    private List<BaseFragment> fragmentList;

    public ModSpotStyle14DetailPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int i) {
        if (fragmentList == null || fragmentList.size() == 0) {
            return null;
        } else {
            return fragmentList.get(i);
        }
    }


    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    /**
     * 刷新列表
     */
    public void setList(List<BaseFragment> fragmentList) {
        this.fragmentList = fragmentList;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The identity hash serves as the id that FragmentPagerAdapter uses to tag and find
        // fragments, so a different fragment at the same index is not mistaken for the old one.
        return System.identityHashCode(fragmentList.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // Lets notifyDataSetChanged move a kept fragment to its new index and drop one that is no
        // longer listed.
        int index = fragmentList == null ? -1 : fragmentList.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    /**
     * Pages still in the list are not detached when they scroll out of range; they stay
     * attached. Pages no longer in the list are detached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (fragmentList == null || !fragmentList.contains(object)) {
            super.destroyItem(container, position, object);
        }
    }

}
