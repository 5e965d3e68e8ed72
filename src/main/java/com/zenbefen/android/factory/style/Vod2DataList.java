/*
 * Shows a horizontally paged set of VOD lists, one ListViewLayout per tab. show builds or reuses a
 * page for each TabData and picks a two- or three-column adapter from the tab's column number.
 * Each new page gets a hidden slider header. The pages and tags are then handed to the pager and
 * the column bar. Selecting a page triggers that page's first load 300 ms later. Tabs and the
 * data-load listener must be set before show.
 */
package com.zenbefen.android.factory.style;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.Vod2_2Adapter;
import com.zenbefen.android.factory.adapter.Vod2_3Adapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modvodbase.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * 1.二次版点播-横滑
 *
 * */
public class Vod2DataList extends SimplePagerView implements BaseDataList {

	/**
	 * Handed to each list only when that list is first created, so set it before the first show.
	 */
	private DataLoadListener dataLoadListener;
	private ArrayList<TabData> tabs;

	/**
	 * The list top margin becomes Util.toDip(45) only when the column bar is shown; otherwise the
	 * superclass value stays.
	 */
	public Vod2DataList(Context context, Map<String, String> module_data,
						HogeActionBar actionBar,boolean isShowColumn) {
		super(context, R.layout.default_tag_pager_layout, module_data, actionBar);
		this.isShowColumn=isShowColumn;
		if (isShowColumn){
			listTopMargin = Util.toDip(45);
		}
	}
	/**
	 * Leaves isShowColumn and listTopMargin as the superclass sets them.
	 */
	public Vod2DataList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDataLoadListener(DataLoadListener dataLoadListener) {
		this.dataLoadListener = dataLoadListener;
	}

	@Override
	public void show(boolean isLocal) {
		// When columns are shown, tabs must already have been given through setTabs, because the
		// loop below reads it.
		if (isShowColumn){
			tabLayout.setVisibility(View.VISIBLE);
		}else {
			// With columns hidden and no tabs, a single placeholder tab "NO" with a null tag
			// yields one page, and that page uses the three-column adapter.
			if (tabs==null||tabs.size()==0){
				tabs=new ArrayList<TabData>();
				tabs.add(new TabData("NO", null));
			}
			tabLayout.setVisibility(View.GONE);
		}
		if (views == null) {
			views = new ArrayList<>();
		}
		List<View> tempViews = new ArrayList<>();

		for (int i = 0; i < tabs.size(); i++) {
			ListViewLayout list;

			// Pages already in views are reused by index, so their adapter and header stay as
			// first built even if the tab changes. Only extra indices get new lists.
			if (i >= views.size()) {
				// Base value 20; in the tabbed main UI it grows by Util.toDip(menuActualHeight),
				// which falls back to menuHeight and then to 0.
				int heightdip = 20;
				if(ConfigureUtils.getMainUI() == MainUI.tabbed){
					int menuheight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0);
					int menuActualHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", menuheight); //重设的高度
					heightdip = heightdip+ Util.toDip(menuActualHeight);
				}
				list = new ListViewLayout(getContext(),
						null, listTopMargin, heightdip);
				list.setHeaderView(getSlideImage());
				TagBean tagBean = (TagBean) tabs.get(i).getTag();
				DataListAdapter adapter;
				// Column number "2" selects Vod2_2Adapter; anything else, including a missing tag,
				// selects Vod2_3Adapter.
				if (tagBean!=null&&TextUtils.equals(tagBean.getColumn_num(), "2")){
					adapter = new Vod2_2Adapter(mContext, module_data);
				}else {
					adapter = new Vod2_3Adapter(mContext, module_data);
				}
				adapter.setListView(list);
				list.setEmptyImage(R.drawable.favor_nodata_2x);
				list.setAdapter(adapter);
				list.setListLoadCall(dataLoadListener);
				// Pull-to-load-more is switched off only on newly built lists.
				list.getListView().setPullLoadEnable(false);
			} else {
				list = (ListViewLayout) views.get(i);
			}

			// Index, local flag and tab data are refreshed on every page, new or reused, on each
			// show.
			list.setIndex(i);
			list.setLocal(isLocal);
			list.setTabData(tabs.get(i));
			tempViews.add(list);
		}
		// tempViews holds exactly one page per tab, so any surplus old pages are dropped from the
		// pager.
		setViews(tempViews);

		getCompColumnBarBase().setTagsList(tabs);
		tabLayout.setVisibility(isShowColumn ? View.VISIBLE : View.GONE);

		if (mCompColumnBarBase != null) {
			mCompColumnBarBase.setTagsList(tabs).showColunmBar();
			// Routes column bar taps through onPageSelected so they also trigger the delayed first
			// load.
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

	/**
	 * 幻灯片
	 */
	private SliderImageViewBase getSlideImage() {

		int slideWidth = Variable.WIDTH;
		int slideHeight = Util.parseSize320(ConfigureUtils.getMultiNum(
				module_data, "attrs/slideHeight", 200));
		String slide_image_height_as_width_ratio = ConfigureUtils
				.getMultiValue(module_data,
						"attrs/slideImageHeightAsWidthRatio", "");
		if (!TextUtils.isEmpty(slide_image_height_as_width_ratio)
				&& !"0".equals(slide_image_height_as_width_ratio)) {
			float image_height_as_width_ratio = ConvertUtils.toFloat(
					slide_image_height_as_width_ratio, 1.0f);
		}

		// The slider is built from module_data with a 1 dp bottom padding and starts hidden.
		final SliderImageViewBase slide =  CompUtil.getSliderImage(mContext,module_data);
		slide.setPadding(0, 0, 0, Util.toDip(1));
		slide.setVisibility(GONE);
		Util.setVisibility(slide,GONE);

		return slide;
	}

	@Override
	public void reinit() {

	}

	@Override
    public void onPageSelected(final int position) {
        // After the superclass handles the switch, the selected page's firstLoad runs 300 ms later
        // on the handler. position must be a valid index into views.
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
		// True only while the column bar is on its first tab.
		if (getCompColumnBarBase().getPosition() == 0)
			return true;
		else
			return false;
	}
}
