/*
 * Contract for a tabbed list component that exposes its root View, current list layout, column bar
 * and ViewPager. It takes tabs, a data mapping with a FinalDb and a data-load listener, while
 * show, reinit and destory drive its lifecycle.
 */
package com.zenbefen.android.factory.interfaces;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

import java.util.ArrayList;

import net.tsz.afinal.db.FinalDb;

public interface BaseDataList {

	public void enableTabBar(boolean enable);

	public View getView();

	public View getCurrentListViewLayout();

	public CompColumnBarBase getCompColumnBarBase();

	public void show(boolean is_first);

	public void destory();

	public ViewPager getViewPager();

	public void reinit();

	public void setMapping(ViewDataMapping mMapping, FinalDb fdb);

	public void setDataLoadListener(DataLoadListener listener);

	public void setTabs(ArrayList<TabData> tabs);

	public int getPosition();

	public void setShowHeader(boolean isShowBar);

	public boolean isNonLeftView();

	public void setListAdapterType(int type);
}
