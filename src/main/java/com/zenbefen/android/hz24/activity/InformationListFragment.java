/*
 * Shows news columns as a horizontal tab strip above a ViewPager that holds one child fragment per
 * column. The column list is parsed from JSON cached in shared preferences, with a "latest" column
 * of id 0 put in front. That one list drives both the tab adapter and the pager fragments, so a
 * tab index equals a page index. The selected column id is kept as a string in columId, and each
 * column's chosen flag decides how its tab is drawn.
 */
package com.zenbefen.android.hz24.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.InformationsListItem.FavoriteFragment;
import com.zenbefen.android.hz24.InformationsListItem.InforListFragment;
import com.zenbefen.android.hz24.InformationsListItem.MyFragmentPagerAdapter;
import com.zenbefen.android.hz24.data.ColumnInfoVo;
import com.zenbefen.android.hz24.data.NewsData;
import com.zenbefen.android.hz24.net.data.GetColumnResult;
import com.zenbefen.android.hz24.view.XiaLaDialog;

import java.util.ArrayList;
import java.util.List;

public class InformationListFragment extends BaseFragment{

	private FragmentManager childManager;
	private TextView mRefreshOne;
	private TextView mRefreshTwo;
	private RelativeLayout mRefreshLayout;
	private List<NewsData> mNewsDatas = new ArrayList<NewsData>();
	private List<ColumnInfoVo> columnList;
	private RecyclerView myTitle;
	private ViewPager inforlistViewpager;
	private TitleAdapter titleAdapter;
	private ImageView xiala;
	private XiaLaDialog xiaLaDialog;
	private MenuActivity mMenuActivity;
	private String columId = "0";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must be a MenuActivity or this cast throws; the reference is later
		// used for preferences, inflation and statistics.
		mMenuActivity = (MenuActivity) activity;
	}

	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.information_list, container,
				false);

		inforlistViewpager = (ViewPager) view
				.findViewById(R.id.inforlist_viewpager);
		xiala = (ImageView) view.findViewById(R.id.xiala);
		mRefreshLayout = (RelativeLayout) view
				.findViewById(R.id.refresh_layout);
		mRefreshOne = (TextView) view.findViewById(R.id.refresh_one);

		mRefreshTwo = (TextView) view.findViewById(R.id.refresh_two);
		myTitle = (RecyclerView) view.findViewById(R.id.my_title_view);
		addListeners();

		titleAdapter = new TitleAdapter();
		columnList = new ArrayList<ColumnInfoVo>();
		myTitle.setLayoutManager(new StaggeredGridLayoutManager(1,
				StaggeredGridLayoutManager.HORIZONTAL));
		myTitle.setAdapter(titleAdapter);

		SharedPreferences preferences = mMenuActivity.getSharedPreferences(
				"PrefsFile", Context.MODE_PRIVATE);
		String columsData = preferences.getString("PREFS_KEY_COLUMS_DATA", "");
		Log.d("aihangzhou", "columsData:" + columsData);
		Gson gson = new Gson();
		GetColumnResult getColumnResult = gson.fromJson(columsData,
				GetColumnResult.class);
		// Gson returns null for an empty string, so with nothing cached columnList stays empty:
		// the tab strip shows nothing while the pager still gets the single "latest" page.
		if (getColumnResult != null) {
			columnList.clear();
			// Index 0 is reserved for the id-0 "latest" column, chosen from the start, matching
			// the first fragment built in initAllFragment.
			columnList.add(new ColumnInfoVo(0, "最新", true));
			if (getColumnResult.getColumnList() != null) {
				columnList.addAll(getColumnResult.getColumnList());
			}
			titleAdapter.notifyDataSetChanged();
		}
		childManager = getChildFragmentManager();
		// Must run after columnList is filled, because the fragments are built from it in the same
		// order.
		initAllFragment();
		viewPagerAdapter = new MyFragmentPagerAdapter(childManager,
				fragmentList);
		inforlistViewpager.setAdapter(viewPagerAdapter);

		inforlistViewpager.setCurrentItem(0);
		inforlistViewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		return view;
	}

	private MyFragmentPagerAdapter viewPagerAdapter;

	@Override
	public void getIntentData() {
		super.getIntentData();
		if (getArguments() != null) {
			// Replaces the default "0"; onResume then moves the pager to this column.
			columId = getArguments().getString("columnId");
			Log.d("aihangzhou", "getArguments:" + columId);
		}
	}

	/**
	 * Only stores the id; it takes effect on the next onResume or when the fragment is shown
	 * again.
	 */
	public void initShowPosition(String columnId) {
		this.columId = columnId;
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			int currentPosition = position;
			if (position > columnList.size()) {
				currentPosition = columnList.size() - 1;
			}
			// Remembering the page's id lets changePosition restore the same column after the
			// fragment is hidden and shown.
			columId = "" + columnList.get(currentPosition).getId();
			myTitle.scrollToPosition(currentPosition);
			// Only the iteration where i equals position acts: it clears every flag and marks that
			// column, so swiping to page 2 highlights tab 2 alone.
			for (int i = 0; i < columnList.size(); i++) {
				if (i == position) {
					for (int j = 0; j < columnList.size(); j++) {
						columnList.get(j).setIsChosen(false);
					}
					columnList.get(i).setIsChosen(true);
					titleAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Holds one fragment per entry of columnList, at the same index.
	 */
	List<BaseFragment> fragmentList = new ArrayList<BaseFragment>();

	private void initAllFragment() {
		fragmentList.clear();
		// The first page always shows the "latest" column
		BaseFragment lastF = new InforListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("columId", 0);
		lastF.setArguments(bundle);
		fragmentList.add(lastF);
		// Starts at 1 because index 0 is the "latest" page already added above.
		for (int i = 1; i < columnList.size(); i++) {
			BaseFragment f;
			// Two specific column names get their own fragment types; every other column gets an
			// InforListFragment. Each receives its numeric id under the key "columId".
			if (columnList.get(i).getName().equals("最爱这一刻")) {
				f = new FavoriteFragment();
			} else if (columnList.get(i).getName().equals("专题")) {
				f = new SubjectFragment();
			} else {
				f = new InforListFragment();
			}

			Bundle inbundle = new Bundle();
			inbundle.putInt("columId", columnList.get(i).getId());
			f.setArguments(inbundle);
			fragmentList.add(f);
		}
	}

	private class TitleAdapter extends
			RecyclerView.Adapter<TitleAdapter.MyViewHolder> {

		class MyViewHolder extends RecyclerView.ViewHolder {
			TextView tv;

			public MyViewHolder(View view) {
				super(view);
				tv = (TextView) view.findViewById(R.id.title_gv_item_tv);
			}
		}

		@Override
		public int getItemCount() {
			return columnList != null ? columnList.size() : 0;
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			MyViewHolder temp = new MyViewHolder(LayoutInflater.from(
					mMenuActivity).inflate(R.layout.info_title_gridview_item,
					parent, false));
			return temp;
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, final int position) {
			// A chosen column is drawn in the highlight colour and the rest in the default grey.
			holder.tv.setText(columnList.get(position).getName().trim());
			if (columnList.get(position).isChosen()) {
				holder.tv.setTextColor(Color.parseColor("#ff3800"));
			} else {
				holder.tv.setTextColor(Color.parseColor("#3c3c3c"));
			}
			holder.tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Moving the pager fires onPageSelected, which updates the chosen flags and
					// redraws the strip.
					inforlistViewpager.setCurrentItem(position);

				}
			});

		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	private void addListeners() {
		xiala.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog gets the same columnList, and the id it returns is used as a list
				// index for both the chosen flag and the pager page.
				xiaLaDialog = new XiaLaDialog(getActivity(),
						new XiaLaDialog.IsYes() {

							@Override
							public void yesselect(int id) {
								xiaLaDialog.dismiss();
								// 恢复以前选项的状态
								for (int i = 0; i < columnList.size(); i++) {
									columnList.get(i).setIsChosen(false);
								}
								columnList.get(id).setIsChosen(true);
								inforlistViewpager.setCurrentItem(id);
								titleAdapter.notifyDataSetChanged();
							}
						}, columnList);
				xiaLaDialog.show();

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		StatService.onPageStart(mMenuActivity, "城事");
		// Id "0" is the latest column on page 0, which the pager already shows first, so only
		// other ids need repositioning.
		if (!columId.equals("0")) {
			changePosition(columId);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			Log.d("aihangzhou", "columId:" + columId);
			// Re-applies the remembered column each time the fragment becomes visible.
			changePosition(columId);
		}
	}

	/**
	 * Matches by comparing each column's id, in string form, with the given id, and marks only the
	 * matching column chosen. For "12" at index 3, page 3 is selected and tab 3 is scrolled into
	 * view. If nothing matches, every flag is cleared and the page stays put.
	 */
	private void changePosition(String id) {
		for (int i = 0; i < columnList.size(); i++) {
			if (("" + columnList.get(i).getId()).equals(id)) {
				columnList.get(i).setIsChosen(true);
				inforlistViewpager.setCurrentItem(i);
				myTitle.scrollToPosition(i);
				Log.d("aihangzhou", "scrollTo:" + id);
			} else {
				columnList.get(i).setIsChosen(false);
			}
		}
		titleAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the statistics page opened in onResume under the same page name.
		StatService.onPause(this);
		StatService.onPageEnd(mMenuActivity, "城事");
	}
}
