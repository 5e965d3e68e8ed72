/*
 * Shows a list of ready-made Views in the inherited viewPager and forwards page selections to an
 * optional listener. setViews creates the inner adapter and attaches it on the first call, and
 * only notifies it on later calls. The inner adapter reads the outer views field on each call, so
 * a replaced list takes effect at the next refresh.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.Util;

import java.util.List;
import java.util.Map;

public class SimplePagerView extends TabPagerView {

	/**
	 * Read by ViewPagerAdapter through the outer instance, so it must be set through setViews
	 * before the pager lays out pages.
	 */
	protected List<View> views;

	protected ViewPagerAdapter adapter;

	protected Handler handler;

	private OnPageSelectListener pageSelectListener;

	public SimplePagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = Util.getHandler(mContext);
	}

	public SimplePagerView(Context context, int tagPagerLayoutId, Map<String, String> map, HogeActionBar actionBar) {
		super(context, tagPagerLayoutId, map, actionBar);
		handler = Util.getHandler(mContext);
	}

	public void setPageSelectListener(OnPageSelectListener pageSelectListener) {
		this.pageSelectListener = pageSelectListener;
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// The listener runs after the superclass has handled the selection, and only if one was
		// set.
		if(pageSelectListener != null){
			pageSelectListener.onPageSelect(position);
		}
	}

	/**
	 * Replaces module data and action bar together, then reapplies them to this view through
	 * setModuleDataToView.
	 */
	public void setModule_data(Map<String, String> map, HogeActionBar actionBar) {
		this.module_data = map;
		this.actionBar = actionBar;
		setModuleDataToView();
	}

	/**
	 * The flag is stored first because setTabVisibility applies isShowColumn.
	 */
	public void enableTabBar(boolean enable) {
		isShowColumn = enable;
		setTabVisibility();
	}

	public void setViews(List<View> views) {
		this.views = views;
		if(adapter == null){
			adapter = new ViewPagerAdapter();
			viewPager.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	public MyViewPager getViewPager() {
		return viewPager;
	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			// Views come from the list rather than being created, so a view that is still attached
			// is returned as is; adding a view that already has a parent would throw.
			if(view.getParent() == null){
				((ViewPager) container).addView(view, 0);
			}
			return view;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged re-instantiate every page from the current
			// list.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

}
