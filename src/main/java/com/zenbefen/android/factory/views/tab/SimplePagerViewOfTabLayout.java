/*
 * Shows plain Views in a tab-layout pager, with tab titles from TagBean entries and page
 * selections forwarded to an optional listener. setViewPagerAdapter stores both lists and passes
 * the tags to the tab bar. The first call creates a SimpleViewPagerAdapter carrying the
 * instantiate listener; later calls refresh and update that adapter. The listener therefore has to
 * be set before the first setViewPagerAdapter call.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;

import java.util.List;
import java.util.Map;

public class SimplePagerViewOfTabLayout extends TabPagerViewOfTabLayout {

	protected List<View> views;

	protected Handler handler;

	private OnPageSelectListener pageSelectListener;

	public SimplePagerViewOfTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = Util.getHandler(context);
	}

	public SimplePagerViewOfTabLayout(Context context, Map<String, String> map, HogeActionBar actionBar) {
		super(context, map);
		handler = Util.getHandler(mContext);
	}

	public void setPageSelectListener(OnPageSelectListener pageSelectListener) {
		this.pageSelectListener = pageSelectListener;
	}

	public void setViewPagerAdapter(List<View> views, List<TagBean> tabBeans, boolean addData) {
		this.views = views;
		this.tagBeanList = tabBeans;
		setTagBeans(tabBeans);
		if(mPagerAdapter == null){
			mPagerAdapter = new SimpleViewPagerAdapter(views, tabBeans);
			((SimpleViewPagerAdapter) mPagerAdapter).setInstantiateItemListener(listener);
			setViewPagerAdapter(mPagerAdapter);
		} else {
			updateViewPagerAdapter(addData);
			((SimpleViewPagerAdapter) mPagerAdapter).updateViews(views, tabBeans);
		}
	}

	/**
	 * Returns the tab name at pos, or "" when there is no list, pos is at or past its end, or the
	 * entry is null.
	 */
	public String getTagByIndex(int pos){
		if (tagBeanList == null || pos >= tagBeanList.size()){
			return "";
		}
		TagBean temp = tagBeanList.get(pos);
		if (temp == null){
			return "";
		}
		return temp.getName();
	}

	/**
	 * Given to the adapter only when the adapter is created, so replacing it after the first
	 * setViewPagerAdapter call does not reach the adapter.
	 */
	private SimpleViewPagerAdapter.InstantiateItemListener listener;

	public void setInstantiateItemListener(SimpleViewPagerAdapter.InstantiateItemListener listener) {
		this.listener = listener;
	}

	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// The listener runs after the superclass has handled the selection, and only if set.
		if(pageSelectListener != null){
			pageSelectListener.onPageSelect(position);
		}
	}

	public void setViews(List<View> views) {
		// Only the field changes; the adapter keeps its own list until the next
		// setViewPagerAdapter call.
		this.views = views;
	}

	public MyViewPager getViewPager() {
		return mViewPager;
	}

	public CompColumnBarBaseOfTabLayout getCompColumnBarBase() {
		return mCompColumnBarBase;
	}

}
