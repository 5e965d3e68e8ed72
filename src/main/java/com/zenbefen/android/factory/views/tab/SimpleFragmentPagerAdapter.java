/*
 * Serves caller-supplied fragments to a ViewPager as a FragmentStatePagerAdapter, with titles from
 * a tag list indexed the same way. When the nested-column config flag is on, getItem can replace
 * listed fragments with fresh instances built by their static newInstance(Bundle). getItemPosition
 * answers POSITION_NONE, so each refresh rebuilds all pages. destroyItem hands pages to the
 * superclass only when column sort is on and the last updateViews marked a tag change.
 */
package com.zenbefen.android.factory.views.tab;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ReflectUtil;

import java.util.Arrays;
import java.util.List;

public class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter{

    protected List<Fragment>  fragments;

    protected List<TagBean> tagBeanList;

	/**
	 * Only fragments of these exact class names are recreated in getItem; all others are returned
	 * from the list unchanged.
	 */
	private final List<String> NEW_INSTANCE_FRAGMENTS = Arrays.asList(
			"com.zenbefen.android.factory.ModListContainerStyle1Fragment",
			"com.zenbefen.android.factory.ModHarvestStyle10MapSubdistrictFragment",
			"com.zenbefen.android.factory.ModShortVideoStyle8Fragment"
	);

    public SimpleFragmentPagerAdapter(FragmentManager fm , List<Fragment> fragments, List<TagBean> tagBeanList) {
        super(fm);
        this.fragments  =fragments;
        this.tagBeanList = tagBeanList;
    }

    private boolean openColumnSort;

    public  void openColumnSort(boolean openColumnSort){
        this.openColumnSort = openColumnSort;
    }

    private final String NEW_INSTANCE_METHOD = "newInstance";

    @Override
    public Fragment getItem(int index) {
        // 开启栏目嵌套时，对指定的 fragment 用其参数重新创建实例
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
                "attrs/hasCompColumnBarNested", "0"), false)) {
            Fragment oldFragment = fragments.get(index);
            String fragmentName = oldFragment.getClass().getName();
            if (!NEW_INSTANCE_FRAGMENTS.contains(fragmentName)) {
                return fragments.get(index);
            }
            // The new instance gets the old fragment's arguments and replaces it in the list. If
            // the reflective call returns null, the stored fragment is used instead.
            Fragment newFragment = (Fragment) ReflectUtil.invokeByStaticMethod(
                    fragmentName, NEW_INSTANCE_METHOD, new Class[]{Bundle.class}, new Object[]{oldFragment.getArguments()});
            if (newFragment == null) {
                return fragments.get(index);
            }
            fragments.set(index, newFragment);
            return newFragment;
        }
        return fragments.get(index);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return fragments==null?0:fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tagBeanList.get(position).getName();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Unless both flags are set, old pages are not passed to the superclass, which would
        // otherwise remove their fragments and save their state.
        if(openColumnSort && isChangeTag){
            super.destroyItem(container,position,object);
        }
    }

    public void updateViews(List<Fragment>  fragments , List<TagBean> tagBeanList){
		updateViews(false, fragments, tagBeanList);
    }
	/**
	 * isChangeTag 为 true 且开启栏目排序时，destroyItem 才会销毁旧页面
	 */
    public void updateViews(boolean isChangeTag, List<Fragment>  fragments , List<TagBean> tagBeanList){
        // Stored before notifyDataSetChanged so the destroyItem calls it triggers see the new
        // value; it stays until the next updateViews.
        this.isChangeTag = isChangeTag;
        this.fragments  =fragments;
        this.tagBeanList = tagBeanList;
        try {
            // Any exception thrown while refreshing the pager is swallowed.
            this.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    private boolean isChangeTag = false;

    @Override
    public int getItemPosition(Object object) {
        // Makes ViewPager treat every page as gone on notifyDataSetChanged and request it again
        // through getItem.
        return POSITION_NONE;
    }

}
