/*
 * Shows a paged set of VOD lists that all use VodTypeFiveAdapter. show builds or reuses one
 * ListViewLayout per tab and hands the pages and tags to the pager and the column bar. Choosing a
 * page triggers its first load 300 ms later. With the column bar hidden, any tabs given are
 * replaced by one placeholder tab.
 */
package com.zenbefen.android.factory.style;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.VodTypeFiveAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modvodbase.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * 5点播列表
 * */
public class VodTypeFiveDataList extends SimplePagerView implements BaseDataList {

	/**
	 * Passed to each list only when it is created, so it must be set before the first show.
	 */
	private DataLoadListener dataLoadListener;
	private ArrayList<TabData> tabs;

	/**
	 * A column bar adds a top margin of Util.toDip(45) to every list; without it the superclass
	 * margin stays.
	 */
	public VodTypeFiveDataList(Context context, Map<String, String> module_data,
						HogeActionBar actionBar,boolean isShowColumn) {
		super(context, R.layout.default_tag_pager_layout, module_data, actionBar);
		this.isShowColumn=isShowColumn;
		if (isShowColumn){
			listTopMargin = Util.toDip(45);
		}
	}
	public VodTypeFiveDataList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDataLoadListener(DataLoadListener dataLoadListener) {
		this.dataLoadListener = dataLoadListener;
	}

	@Override
	public void show(boolean isLocal) {
		if (isShowColumn){
			tabLayout.setVisibility(View.VISIBLE);
		}else {
			// Hidden columns always mean a fresh single "NO" tab, discarding whatever setTabs
			// supplied.
			tabs = new ArrayList<>();
			tabs.add(new TabData("NO", "NO"));
			tabLayout.setVisibility(View.GONE);
		}
		if (views == null) {
			views = new ArrayList<>();
		}
		List<View> tempViews = new ArrayList<>();

		for (int i = 0; i < tabs.size(); i++) {
			ListViewLayout list;

			// Indices already present in views reuse their list; only new indices build one.
			if (i >= views.size()) {
				// Starts at 20 and, in the tabbed main UI, adds Util.toDip of menuActualHeight,
				// which defaults to menuHeight and then to 0.
				int heightdip = 20;
				if(ConfigureUtils.getMainUI() == MainUI.tabbed){
					int menuheight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0);
					int menuActualHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", menuheight); //重设的高度
					heightdip = heightdip+ Util.toDip(menuActualHeight);
				}
				list = new ListViewLayout(getContext(),
						null, listTopMargin, heightdip);
				list.setListLoadCall(dataLoadListener);
				VodTypeFiveAdapter adapter = new VodTypeFiveAdapter(getContext(), module_data);
				list.setAdapter(adapter);
				list.setEmptyImage(R.drawable.favor_nodata_2x);
				// Only new lists get load more disabled; reused lists keep their settings.
				list.getListView().setPullLoadEnable(false);
			} else {
				list = (ListViewLayout) views.get(i);
			}

			// Index, local flag and tab are reapplied to every page, new or reused.
			list.setIndex(i);
			list.setLocal(isLocal);
			list.setTabData(tabs.get(i));
			tempViews.add(list);
		}
		// Exactly one page per tab is installed, so pages beyond the tab count drop out.
		setViews(tempViews);

		this.getCompColumnBarBase().setTagsList(tabs);

		if (mCompColumnBarBase != null) {
			mCompColumnBarBase.setTagsList(tabs).showColunmBar();
			// Column bar taps go through onPageSelected so they get the same delayed first load.
			mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {
				@Override
				public void onPageSelect(int position) {
					onPageSelected(position);
				}
			});

		}

	}



	@Override
	public void setTabs(ArrayList<TabData> tabs) {
		this.tabs = tabs;
	}

	@Override
	public View getCurrentListViewLayout() {
		return null;
	}

	@Override
	public int getPosition() {
		return 0;
	}

	@Override
	public void destory() {
	}


	@Override
	public void setMapping(ViewDataMapping mapping, FinalDb fdb) {
	}


	@Override
	public void setListAdapterType(int listAdapterType) {
	}

	public void setHeaderPagerSize(int headerPagerSize) {

	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setShowHeader(boolean isShowHeader) {
	}

	@Override
	public void reinit() {

	}

	@Override
    public void onPageSelected(final int position) {
        // firstLoad of the chosen page runs 300 ms later on the handler; position must index into
        // views.
        super.onPageSelected(position);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ListViewLayout)views.get(position)).firstLoad();
            }
        }, 300);
    }

	@Override
	public boolean isNonLeftView() {
		// True only when the column bar's selected position is 0.
		if (getCompColumnBarBase().getPosition() == 0)
			return true;
		else
			return false;
	}
}
