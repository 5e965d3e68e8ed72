/*
 * Shows a channel's program schedule as swipeable per-day tabs, each page an XListView filled
 * first from a cached response and then from the network. setTagData builds the pages and keys
 * every list by a zone offset where 0 is today. Selecting a page loads that zone's data after a
 * 500 ms handler delay, but only when no adapter exists for it yet. setProgramData builds an
 * adapter per zone and highlights the current program through setAdapterPoition. Item clicks hand
 * the program to the LivePlayProgramListener and post a refreshDrama event under sign, and the
 * event bus registration made in onCreateView is undone in onDestroy.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.PlayProgramAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.LivePlayProgramListener;
import com.zenbefen.android.factory.modlivebase.R;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModLivePlayProgramFragment extends BaseFragment {

	private FrameLayout program_layout;

	private String channel_id = "";

	private SimplePagerView mPagerView;
	private PlayProgramAdapter oldAdapter;
	private boolean isAudio = false;
	private int oldPosition;
	private int nowPosition = 0;
	/**
	 * These three maps share zone keys from 2-num up to 1, so with num 3 the keys are -1, 0 and 1;
	 * mAdapterMap gains an entry only once a zone has parsed data.
	 */
	private SparseArray<XListView> mListMap = new SparseArray<>();
	private SparseArray<PlayProgramAdapter> mAdapterMap = new SparseArray<>();
	private SparseArray<LinearLayout> mRequestLayoutMap = new SparseArray<>();
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1, so index 0 is Sunday.
	 */
	private static final String[] week = new String[]{"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
	private String save_time;
	private LiveChannelBean mbean;
	/**
	 * Number of day tabs: save_time hours divided by 24, never below 3.
	 */
	private int num;
	/**
	 * Zone of the program last chosen in audio mode; each zone is compared against it as its data
	 * renders.
	 */
	private int day = 0;
	private int dayOfWeek;
	private int begin;
	private LivePlayProgramListener mLiveInteractiveListener;
	private int index = 0;
	private boolean isFirst;

	public void setLiveInteractiveListener(LivePlayProgramListener liveInteractiveListener) {
		mLiveInteractiveListener = liveInteractiveListener;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.live_play_program_layout, null);
		assignViews(mContentView);
		mPagerView = new SimplePagerView(mContext,R.layout.default_tag_pager_layout,module_data,null);
		mPagerView.enableTabBar(true);
		mPagerView.setEnablePager(true);
		program_layout.addView(mPagerView);
		EventUtil.getInstance().register(this);
		// getArguments() must be non-null here; sign tags the refreshDrama events this fragment
		// posts.
		sign = getArguments().getString("sign");
		mbean = (LiveChannelBean) getArguments().getSerializable("channel_bean");
		setListeners();
		// Without a channel bean no tabs are built and the program layout keeps its inflated
		// visibility.
		if(mbean != null) {
			channel_id = mbean.getId();
			save_time = mbean.getSave_time();
			program_layout.setVisibility(View.VISIBLE);
			setTagData(save_time);
		}
		return mContentView;
	}

	private void assignViews(View mContentView) {
		program_layout = (FrameLayout) mContentView.findViewById(R.id.program_layout);
		
	}


	private void setListeners() {
		mPagerView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mPagerView.getCompColumnBarBase().move(position,positionOffset);
			}

			@Override
			public void onPageSelected(int position) {
				mPagerView.getCompColumnBarBase().updatePosition(position,true);
				// page position mapped to a zone key, today's page being zone 0
				int index= 2-num+position;
				ModLivePlayProgramFragment.this.index = index;
				// A zone that already has an adapter is not requested again; when that adapter
				// holds the current highlight, its list is only scrolled back to the highlighted
				// row.
				if(mAdapterMap.get(index) == null){
					mLoadDataHandler.sendEmptyMessageDelayed(index,500);
				}else if(oldAdapter != null && oldAdapter == mAdapterMap.get(index) && mListMap.get(index) != null){
					mListMap.get(index).setSelection(oldPosition);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void setTagData(String save_time) {
		if(TextUtils.isEmpty(save_time)){
			num=3;
		}else{
			// Integer division, so 72 hours gives 3 and 100 gives 4; a non-numeric value throws
			// NumberFormatException.
			num= Integer.parseInt(save_time)/24;
			if(num<3){
				num=3;
			}
		}
		Calendar c = Calendar.getInstance();
		Date date = new Date();
		c.setTime(date);
		dayOfWeek = c.get(Calendar.DAY_OF_WEEK)-1;
		// First tab's weekday, wrapped into 0..6: on a Wednesday (3) with num 3, begin is 2,
		// giving Tuesday, Wednesday and Thursday as zones -1, 0 and 1.
		begin = ((dayOfWeek - num + 2) % 7 + 7) % 7;

		List<View> views = new ArrayList<>();
		XListView mListView ;
		ArrayList<TabData> tagsList = new ArrayList<>();
		LinearLayout mRequestLayout;
		int height = Util.toDip(ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnHeight", "35")));
		// i can run past 6, hence the i % 7 lookups.
		for(int i = begin; i < begin + num; i++){
			tagsList.add(new TabData( week[i % 7],week[i % 7]));
			View itemLayout = mLayoutInflater.inflate(R.layout.live_detail_pager,null);
			mListView = (XListView) itemLayout.findViewById(R.id.list_view);
			mListView.init(height,0);
			mRequestLayout = (LinearLayout) itemLayout.findViewById(R.id.request_layout);
			views.add(itemLayout);
			// Same mapping as onPageSelected's 2-num+position, with position equal to i-begin.
			mListMap.put(i-begin-num+2,mListView);
			mRequestLayoutMap.put(i-begin-num+2,mRequestLayout);
		}
		mPagerView.getCompColumnBarBase().setTagsList(tagsList).showColunmBar();
		mPagerView.setViews(views);
		// Page num-2 is zone 0, today; since num is at least 3 this is never page 0, so the page
		// change fires onPageSelected and starts the first load.
		Util.getHandler(mContext).postDelayed(new Runnable() {
			@Override
			public void run() {
				mPagerView.getViewPager().setCurrentItem(num - 2,true);
			}
		},100);
	}

	/**
	 * Renders any cached response at once, then always requests fresh data, which re-renders on
	 * success.
	 */
	private void getProgramDataFromDB(int i) {
		String url = ConfigureUtils.getUrl(api_data, "program")+"&channel_id="+channel_id+"&zone="+i;
		DBListBean bean = Util.find(fdb,DBListBean.class,url);
		LinearLayout mLayout = mRequestLayoutMap.get(i);
		if(bean != null){
			mLayout.setVisibility(View.GONE);
			setProgramData(url,bean.getData(),i);
		}
		getProgramData(i);
	}

	private Handler mLoadDataHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			getProgramDataFromDB(msg.what);

		}
	};
	private void getProgramData(final int zone) {
		String url = ConfigureUtils.getUrl(api_data, "program")+"&channel_id="+channel_id+"&zone="+zone;
		final LinearLayout mLayout = mRequestLayoutMap.get(zone);
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String json) {

				LogUtil.e(System.currentTimeMillis() + "");
				if(mLayout != null){
					mLayout.setVisibility(View.GONE);
				}

				if (!Util.isEmpty(json)) {
					// The raw response is cached under the request URL, the same key the database
					// and error paths read.
					Util.save(fdb, DBListBean.class, json, url);
					setProgramData(url, json, zone);
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String content) {
				if(mLayout != null){
					mLayout.setVisibility(View.GONE);
				}
				// The toast appears only when a connection exists; offline failures fall back to
				// the cache without a message.
				if(Util.isConnected()){
					showToast(R.string.error_connection,100);
				}
				DBListBean bean = Util.find(fdb,DBListBean.class,url);
				if (bean != null) {
					setProgramData(url,bean.getData(), zone);
				}
			}
		});
	}

	private void setProgramData(final String cacheKey,String json, final int zone){

		final XListView mList = mListMap.get(zone);

		// Zones that have no page are ignored.
		if(mList == null){
			return;
		}

		ArrayList<PlayBean> playBeans = LiveJsonParse.parseJsonPlayData(json);
		// A null or empty parse result leaves the list and any earlier adapter as they are.
		if(playBeans != null && playBeans.size() > 0){
			mList.setVisibility(View.VISIBLE);
			PlayProgramAdapter adapter = new PlayProgramAdapter(mContext, module_data, playBeans);
			mAdapterMap.put(zone,adapter);
			mList.setAdapter(adapter);
			mList.setPullLoadEnable(false);
			mList.setPullRefreshEnable(false);
			if(isAudio){
				// Only on the first rendered zone is the parser's now-position taken and saved as
				// live_play_position.
				if(isFirst){
					nowPosition = LiveJsonParse.nowPosition;
					isFirst = false;
					mSharedPreferenceService.put("live_play_position",nowPosition);
				}
				// The highlight is restored only for the remembered zone and only when the stored
				// live_play_id matches this channel.
				if(zone == day && channel_id.equals(mSharedPreferenceService.get("live_play_id",""))){
					setAdapterPoition(mAdapterMap.get(zone),zone,nowPosition);
					mList.setSelection(nowPosition);
					PlayBean bean = null;
					if(nowPosition<playBeans.size()) {
						bean = playBeans.get(nowPosition);
					}
					if(bean != null){
						mLiveInteractiveListener.setProgramText("",bean.getTheme());
						mSharedPreferenceService.put("live_play_program",bean.getTheme());
					}
				}
			}else{
				// Outside audio mode, today's list is highlighted at the parser's now-position,
				// and that position is broadcast together with today's items.
				if(zone == 0){
					setAdapterPoition(mAdapterMap.get(zone),zone,LiveJsonParse.nowPosition);
					mList.setSelection(LiveJsonParse.nowPosition);
					Map<String, Object> mMap = new HashMap<>();
					mMap.put("liveData",mAdapterMap.get(zone).getItems());
					mMap.put("position",LiveJsonParse.nowPosition);
					EventUtil.getInstance().post(new EventBean(sign,"refreshDrama",mMap));
				}
			}
			mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Click positions run 2 ahead of adapter indices; a click before the first
					// item or past the last is ignored.
					int pos= position-2;
					if(pos<0){
						return;
					}
					if(pos >= mAdapterMap.get(zone).getItems().size()){
						return;
					}
					PlayBean playBean = (PlayBean) mAdapterMap.get(zone).getItem(pos);
					playBean.setLive(TextUtils.equals("1",playBean.getZhi_play()));
					String timeString = playBean.getDates() +" "+playBean.getStart_time();
					// A program is playable only when display isn't "0" and compareTime(start,
					// now) is false; other programs are ignored without moving the highlight.
					if(!"0".equals(playBean.getDisplay()) && !DataConvertUtil.compareTime(DataConvertUtil.formatTime(timeString, "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
						mLiveInteractiveListener.setProgramText("",playBean.getTheme());
						mLiveInteractiveListener.loadVideoHandler(playBean,mbean);
						// In audio mode the choice is persisted, so a later render can restore it
						// through day and nowPosition.
						if(isAudio){
							day = zone;
							nowPosition = pos;
							mSharedPreferenceService.put("live_play_program",playBean.getTheme());
							mSharedPreferenceService.put("live_play_position",nowPosition);
							mSharedPreferenceService.put("live_play_zone",day);
						}
					}else{
						return;
					}
					setAdapterPoition(mAdapterMap.get(zone),zone,pos);
					if(!isAudio) {
						Map<String, Object> mMap = new HashMap<>();
						mMap.put("liveData", mAdapterMap.get(zone).getItems());
						mMap.put("position", pos);
						EventUtil.getInstance().post(new EventBean(sign, "refreshDrama", mMap));
					}
				}
			});
		}
	}
	/**
	 * Keeps a single highlight across all zones by clearing the previous adapter with -1;
	 * oldAdapter and oldPosition let onPageSelected scroll back to it.
	 */
	private void setAdapterPoition(PlayProgramAdapter newAdapter,int zone,int position){
		if(oldAdapter != null){
			oldAdapter.setSelected(-1);
		}
		newAdapter.setSelected(position);
		oldAdapter = newAdapter;
		oldPosition = position;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventUtil.getInstance().unregister(this);
	}
}
