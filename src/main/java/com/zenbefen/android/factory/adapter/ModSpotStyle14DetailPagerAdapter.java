package com.zenbefen.android.factory.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenbefen.android.factory.base.BaseFragment;

import java.util.List;

/**
 * Pages backed by a fixed list of fragments, swappable with setList.
 */
public class ModSpotStyle14DetailPagerAdapter extends FragmentPagerAdapter {


    private List<BaseFragment> fragmentList;

    public ModSpotStyle14DetailPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int i) {
        // An empty or null list returns null; getCount is 0 then, so the pager should not ask.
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

    /**
     * Left empty so pages are not detached when they scroll out of range; every fragment stays
     * attached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

}
