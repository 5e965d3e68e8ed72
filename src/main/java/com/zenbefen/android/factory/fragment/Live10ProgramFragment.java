/*
 * Shows a horizontal strip of live channels and, for the selected channel, seven program lists
 * keyed by zone -6 through 0. These lists are stacked in one frame, and only the chosen day's list
 * is visible. Channels are fetched from the "channel" API when the view is first built, or again
 * when the page becomes visible after setProgramParams passed isChange true. The selected channel
 * is posted as a refresh_live_bean event. setProgramParams depends on the week adapter and frame
 * created in onCreateView, so it must run after that method; it resets the per-day maps and calls
 * setData to build the day views. Each day's programs load through a 500 ms delayed handler
 * message: cached database data is shown first, then the network response. Tapping a row plays it
 * through the LiveInteractiveListener and highlights it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.Live10ChannelAdapter;
import com.zenbefen.android.factory.adapter.Live10ProgramAdapter;
import com.zenbefen.android.factory.adapter.Live10WeekAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.interfaces.LiveInteractiveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlivestyle10.R;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Live10ProgramFragment extends BaseFragment{
    /**
     * Monday-first day names, indexed by getWeekOfDate's shifted Calendar value.
     */
    private static final String[] week = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private String channel_name = "";//频道名称
    private String channel_id = "";//频道ID
    /**
     * True until the first audio program list is parsed, which then takes its position from the
     * parser.
     */
    private boolean isFirst;
    private boolean isAudio = false;//是否为音频直播
    /**
     * When true, the next time the page becomes visible the per-day caches are dropped and the
     * channels are fetched again.
     */
    private boolean isChange;
    /**
     * The channel's save time, given to the week adapter and, in date mode, divided by 24 in
     * setData to pick the selected entry.
     */
    private String save_time;
    private int nowPosition = 0;//音频直播时保存的位置
    private int day = 0; //音频直播时保存的星期
    private Live10ChannelAdapter mChannelAdapter;
    private RecyclerView channel_recycler;
    private RecyclerView week_recycleview;
    /**
     * The adapter whose row was last highlighted. It is paired with oldPosition so that returning
     * to that day scrolls back to the highlighted row.
     */
    private Live10ProgramAdapter oldAdapter;
    private int oldPosition;
    private LiveInteractiveListener mLiveInteractiveListener;
    /**
     * All three maps are keyed by zone (-6 to 0, filled in setData) and must be cleared together
     * with viewList whenever the channel changes.
     */
    private SparseArray<XListView> mListMap = new SparseArray<>();//用于保存各日期的XListView
    private SparseArray<Live10ProgramAdapter> mAdapterMap = new SparseArray<>();//用于保存各日期的列表数据
    private SparseArray<LinearLayout> mRequestLayoutMap = new SparseArray<>();//用于各日期的请求加载布局
    /**
     * Index into viewList of the day shown by default. Index 6 is the view created for zone 0, the
     * last one added in setData.
     */
    private int dayOfWeek = 6;
    private int num;//显示的星期数
    /**
     * Day views in creation order, so index = zone + 6; showViews hides all but one.
     */
    private List<View> viewList = new ArrayList<>();
    private FrameLayout program_layout;
    private LinearLayout loading_failure_layout, request_layout;
    /**
     * Set by an appointment_cancel event, and consumed on the next main tab change to redraw the
     * loaded lists.
     */
    private boolean isOrderStateChange = false;//预约状态是否发生改变
    private boolean autoPlay = false;//是否自动播放
    /**
     * Channel id to preselect. If the channel adapter does not match it and autoPlay is set, the
     * first channel is played instead.
     */
    private String initId;
    private String nodeId;
    /**
     * When false, tapping a program row does nothing.
     */
    private boolean canSeeBack;
    private Live10WeekAdapter mLive10WeekAdapter;
    private boolean showWeek;
    private boolean isShowDate;

    /**
     * The message's what field carries the zone, so one handler serves every day. A delayed empty
     * message for zone -3, for example, ends in getProgramDataFromDB(-3).
     */
    private Handler mLoadDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.e(System.currentTimeMillis() + "");
            getProgramDataFromDB(msg.what);//从数据库获取数据
        }
    };

    /**
     * Android re-creates fragments through this public no-argument constructor. In that case
     * module_data, initId, nodeId and autoPlay keep their defaults.
     */
    public Live10ProgramFragment() {
        super();
    }

    public Live10ProgramFragment(Map<String, String> module_data, String initId, String nodeId, boolean autoPlay) {
        this.module_data = module_data;
        this.initId = initId;
        this.nodeId = nodeId;
        this.autoPlay = autoPlay;
    }

    public void setLiveInteractiveListener(LiveInteractiveListener mLiveInteractiveListener) {
        this.mLiveInteractiveListener = mLiveInteractiveListener;
    }


    /**
     * 音频直播选择节目时，需要重设数据
     *
     * @param mItem    频道内容
     * @param position 播放位置
     * @param first    是否第一次
     * @param day      选中日期
     */
    public void setProgramParams(LiveChannelBean mItem, int position, boolean first, boolean isAudio, int day, boolean isChange) {
        this.isAudio = isAudio;
        isFirst = first;
        nowPosition = position;
        this.day = day;
        this.isChange = isChange;

        mListMap.clear();
        mAdapterMap.clear();
        mRequestLayoutMap.clear();
        viewList.clear();

        channel_name = mItem.getName();
        channel_id = mItem.getId();
        save_time = mItem.getSave_time();
        mLive10WeekAdapter.setTime(save_time);

        program_layout.setVisibility(View.VISIBLE);
        if (program_layout.getChildCount() > 0) {
            program_layout.removeAllViews();
        }
        setData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser&&isChange) {
            mListMap.clear();
            mAdapterMap.clear();
            mRequestLayoutMap.clear();
            viewList.clear();
            getChannelData();
        }
        if (mChannelAdapter != null && mChannelAdapter.getItemCount() > 0) {
            LiveChannelBean bean = mChannelAdapter.getSelectedItem();
            if (bean == null) {
                bean = (LiveChannelBean) mChannelAdapter.getItem(0);
                mChannelAdapter.setSelected(0);
                mChannelAdapter.setCurrentPlayId(bean.getId());
            }
            EventUtil.getInstance().post(sign, "refresh_live_bean", bean);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            // Must run before the width below, which depends on isShowDate: 70 dp with dates,
            // otherwise 63 dp.
            initConfig();
            mContentView = mLayoutInflater.inflate(R.layout.live10_program_layout, null);
            initBaseViews();
            mListMap.clear();
            mAdapterMap.clear();
            mRequestLayoutMap.clear();
            program_layout = (FrameLayout) mContentView.findViewById(R.id.program_layout);
            week_recycleview = (RecyclerView) mContentView.findViewById(R.id.week_recycleview);
            channel_recycler = (RecyclerView) mContentView.findViewById(R.id.channel_recycler);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置为横向排列
            channel_recycler.setLayoutManager(mLayoutManager);
            mChannelAdapter = new Live10ChannelAdapter(mContext, sign);
            channel_recycler.setAdapter(mChannelAdapter);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) week_recycleview.getLayoutParams();
            if (isShowDate){
                params.width = Util.dip2px(70);
            } else {
                params.width = Util.dip2px(63);
            }
            week_recycleview.setLayoutParams(params);

            loading_failure_layout = (LinearLayout) mContentView.findViewById(R.id.loading_failure_layout);
            request_layout = (LinearLayout) mContentView.findViewById(R.id.request_layout);

            EventUtil.getInstance().register(this);
            getChannelData();
        }
        // A reused view may still be attached to an earlier container, and must be detached before
        // it is returned again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        mLive10WeekAdapter = new Live10WeekAdapter(mContext,isShowDate);
        mLive10WeekAdapter.setItemClickListener(new OnClickEffectiveListener(){

            @Override
            public void onClickEffective(View view) {
                reportDateSelect();
            }
        });
        week_recycleview.setAdapter(mLive10WeekAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为纵向排列
        week_recycleview.setLayoutManager(mLayoutManager);
        ResourceUtils.setVisibility(week_recycleview,showWeek?View.VISIBLE:View.GONE);
        return mContentView;
    }

    /**
     * Sends a date-select statistics record for the selected channel. The week adapter's "今天"
     * label is replaced by the current date in MM.dd form.
     */
    private void reportDateSelect() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("module_id", ConfigureUtils.getMultiValue(module_data, "module_id", ""));
        map.put("data_module_sign", sign);
        map.put("data_column_name", mChannelAdapter.getSelectedChannelName());
        String selectedDate = mLive10WeekAdapter.getSelectedDate();
        map.put("data_publish_time", "今天".equals(selectedDate) ? MXUTimeFormatUtil.getDateNow("MM.dd") : selectedDate);
        map.put("op_type", EventTrackNameUtil.EventTrackOpType.dateSelect.name());
        HGLNewsReport.sendNewsReportWithDict(map);
    }

    /**
     * canSeeBack and showWeek default to "1" when absent; showDate defaults to an empty string.
     */
    private void initConfig() {
        String config = ConfigureUtils.getMultiValue(module_data, "attrs/canSeeBack", "1");
        canSeeBack = ConvertUtils.toBoolean(config);
        config = ConfigureUtils.getMultiValue(module_data, "attrs/showWeek", "1");
        showWeek = ConvertUtils.toBoolean(config);
        String showDate = ConfigureUtils.getMultiValue(module_data, "attrs/showDate", "");
        isShowDate = ConvertUtils.toBoolean(showDate);
    }

    /**
     * listView显示
     *
     * @param position
     */
    private void showViews(int position) {
        // Positions outside 0..viewList.size()-1 leave every view hidden, because no index
        // matches.
        for (int i = 0; i < viewList.size(); i++) {
            if (i == position) {
                viewList.get(i).setVisibility(View.VISIBLE);
            } else {
                viewList.get(i).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (eventBean == null) {
            return;
        }
        if (TextUtils.equals(eventBean.sign, "Live10WeekAdapter")) {
            if (TextUtils.equals(eventBean.action, "appointment_cancel")) {
                isOrderStateChange = true;
                return;
            }
            int position = (int) eventBean.object;
            // A day with no adapter yet is loaded after 500 ms. A day already loaded is scrolled
            // back to oldPosition, but only if the highlighted adapter belongs to that day.
            if (mAdapterMap.get(position) == null) {
                mLoadDataHandler.sendEmptyMessageDelayed(position, 500);
            } else {
                if (oldAdapter != null) {
                    if (oldAdapter == mAdapterMap.get(position)) {
                        if (mListMap.get(position) != null) {
                            mListMap.get(position).setSelection(oldPosition);
                        }
                    }
                }
            }
            // Converts the zone to a viewList index; zone -2, for example, shows view 4.
            showViews(position + 6);

        } else if (TextUtils.equals(eventBean.sign, "main_tab_change_sign")) {
            if (TextUtils.equals(eventBean.action, "main_tab_change_action")) {
                if (isOrderStateChange) {
                    if (mAdapterMap != null && mAdapterMap.size() > 0) {
                        // keyAt walks only the days that have an adapter. invalidateViews redraws
                        // their rows so that the appointment state is shown again.
                        for (int i = 0; i < mAdapterMap.size(); i++) {
                            int pos = mAdapterMap.keyAt(i);
                            if (mAdapterMap.get(pos) != null && mListMap.get(pos) != null) {
                                mListMap.get(pos).invalidateViews();
                            }
                        }
                    }
                    isOrderStateChange = false;
                }
            }
        }
    }


    /**
     * Delegates to the channel adapter; its boolean result is not used here.
     */
    public void checkBroadCastData(String chechBroadCastId) {
        mChannelAdapter.chechBroadCastId(chechBroadCastId);
    }

    /**
     * 根据日期返回星期
     *
     * @param datetime 指定日期
     * @return 星期
     */
    public static String getWeekOfDate(String datetime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date == null) {
            return "";
        } else {
            // 一周的第几天
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, and it is shifted so Monday gives index 0
            // and Sunday gives 6 into week.
            int dayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;

            if (dayOfWeek < 0) {
                dayOfWeek = 0;
            }

            // Wednesday has DAY_OF_WEEK 4, so (4 + 5) % 7 = 2, which selects the third name.
            return week[dayOfWeek];
        }
    }


    private void getChannelData() {
        // With no connection, only a toast is shown and no request or failure layout is involved.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        StringBuilder url = new StringBuilder(ConfigureUtils.getUrl(api_data, "channel"));
        // node_id is added only when a node id was supplied to the constructor.
        if (!TextUtils.isEmpty(nodeId)) {
            url.append("&node_id=").append(nodeId);
        }
        mDataRequestUtil.request(url.toString(), new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            if (request_layout != null) {
                                request_layout.setVisibility(View.GONE);
                            }
                            if (ValidateHelper.isHogeValidData(mActivity, response, false)) {
                                // The raw response is stored under the request URL as its key.
                                Util.save(fdb, DBListBean.class, response, url.toString());
                                ArrayList<LiveChannelBean> channelBeans;
                                try {
                                    channelBeans = (ArrayList<LiveChannelBean>) LiveJsonParse.getChannelData(response);
                                } catch (Exception e) {
                                    channelBeans = null;
                                }
                                if (channelBeans != null && channelBeans.size() > 0) {
                                    mChannelAdapter.setList(channelBeans);
                                    // Playback falls back to the first channel only when initId
                                    // does not select a channel and autoPlay is on. The bean is
                                    // posted, then selected and marked as the current play id.
                                    if (!mChannelAdapter.chechBroadCastId(initId) && autoPlay) {
                                        LiveChannelBean channelBean = channelBeans.get(0);
                                        if (channelBean != null) {
                                            EventUtil.getInstance().post(sign, "refresh_live_bean", channelBean);
                                        }
                                        mChannelAdapter.setSelected(0);
                                        mChannelAdapter.setCurrentPlayId(channelBean.getId());
                                    }
                                }
                            }

                        } catch (Exception e) {
                        }

                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorMsg) {
                        // The error toast is shown only when connected, since offline failures are
                        // reported by the check at the start of getChannelData.
                        if (Util.isConnected()) {
                            showToast(R.string.error_connection, 100);
                        }
                        // Tapping the failure layout switches to the loading layout and sends the
                        // request again.
                        loading_failure_layout.setVisibility(View.VISIBLE);
                        loading_failure_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                program_layout.setVisibility(View.GONE);
                                loading_failure_layout.setVisibility(View.GONE);
                                request_layout.setVisibility(View.VISIBLE);
                                getChannelData();
                            }
                        });
                    }
                }
        );
    }

    /**
     * Inflates one list page per zone from -6 to 0. Each page is added hidden to program_layout
     * and registered in the zone maps, then the default day is shown and zone 0 is scheduled for
     * loading.
     */
    private void setData() {
        LogUtil.e(System.currentTimeMillis() + "");
        num = 7;
        for (int i = -6; i < 1; i++) {
            View mView = mLayoutInflater.inflate(R.layout.live_detail_pager, null);
            XListView mListView = (XListView) mView.findViewById(R.id.list_view);
            mListView.init(0, 0);
            LinearLayout request_layout = (LinearLayout) mView.findViewById(R.id.request_layout);
            ImageView request_loading_iv = mView.findViewById(R.id.request_loading_iv);
            ImageLoaderUtil.loadingApngImage(mContext, request_loading_iv, R.drawable.request_loading);
            mView.setVisibility(View.GONE);

            viewList.add(mView);
            program_layout.addView(mView);
            mListMap.put(i, mListView);
            mRequestLayoutMap.put(i, request_layout);
        }
        showViews(dayOfWeek);
        // In date mode the selection comes from save_time in hours. "12" gives 12/24 = 0, which
        // selects 0; "48" gives 2, which selects 2; "72" gives 3, which selects 6. With no
        // save_time, 6 is selected.
        if (isShowDate){
            if (!TextUtils.isEmpty(save_time)){
                int select = Integer.parseInt(save_time)/24;
                if (select <1){
                    select = 0;
                }else if (select<3){
                    select = 2;
                }else{
                    select = 6;
                }
                mLive10WeekAdapter.setDataSelected(select);
            }else {
                mLive10WeekAdapter.setDataSelected(6);
            }
        }else {
            mLive10WeekAdapter.setSelected(dayOfWeek);
        }
        // Zone 0 is loaded only if no adapter exists for it. setProgramParams clears the map just
        // before this runs, so after a channel change this branch always requests data.
        if (mAdapterMap.get(0) == null) {  //如果该页面数据已经加载过，则不再重新加载
            mLoadDataHandler.sendEmptyMessageDelayed(0, 500);
        } else {
            if (oldAdapter != null) {
                if (oldAdapter == mAdapterMap.get(0)) {
                    if (mListMap.get(0) != null) {
                        mListMap.get(0).setSelection(oldPosition);
                    }
                }
            }
        }
    }

    /**
     * 根据当前选中的频道、日期先从数据库获取数据
     */
    private void getProgramDataFromDB(int zone) {
        LogUtil.e(System.currentTimeMillis() + "");
        String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + channel_id + "&zone=" + zone;
        DBListBean dbBean = Util.find(fdb, DBListBean.class, url);
        LinearLayout requestLayout = mRequestLayoutMap.get(zone);
        if (dbBean != null) {
            Util.setVisibility(requestLayout, View.GONE);
            setProgramData(url, dbBean.getData(), zone);
        }
        getProgramData(zone);
    }

    /**
     * 根据当前选中的频道、日期请求数据
     */
    private void getProgramData(final int zone) {
        LogUtil.e(System.currentTimeMillis() + "");
        // Must match the URL built in getProgramDataFromDB, because that URL is the database cache
        // key.
        final String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + channel_id + "&zone=" + zone;
        final LinearLayout requestLayout = mRequestLayoutMap.get(zone);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        LogUtil.e(System.currentTimeMillis() + "");
                        if (requestLayout != null) {
                            requestLayout.setVisibility(View.GONE);
                        }
                        if (!Util.isEmpty(response)) {
                            // A non-empty response is cached before display, so the next load of
                            // this zone can show it from the database.
                            Util.save(fdb, DBListBean.class, response, url);
                            setProgramData(url, response, zone);
                        }
                    }
                },

                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorMsg) {
                        if (requestLayout != null) {
                            requestLayout.setVisibility(View.GONE);
                        }
                        if (Util.isConnected()) {
                            showToast(R.string.error_connection, 100);
                        }
                        // On failure, the cached copy for this URL is shown if one exists;
                        // otherwise the list stays empty.
                        DBListBean dbBean = Util.find(fdb, DBListBean.class, url);//请求失败，从数据库读取
                        if (dbBean != null) {
                            setProgramData(url, dbBean.getData(), zone);
                        }
                    }
                }
        );

    }

    /**
     * 设置列表数据
     *
     * @param url  接口地址
     * @param data 接口数据
     * @param zone 日期
     */
    private void setProgramData(final String url, final String data, final int zone) {
        LogUtil.e(System.currentTimeMillis() + "");
        final XListView mListView = mListMap.get(zone);
        // Zones without a list view, including any outside -6..0, are ignored.
        if (mListView == null) return;
        ArrayList<PlayBean> playBeans = LiveJsonParse.parseJsonPlayData(data);
        if (playBeans != null && playBeans.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            Live10ProgramAdapter mAdapter = new Live10ProgramAdapter(mContext, module_data, playBeans, isAudio);
            mAdapter.setZone(zone);
            mAdapterMap.put(zone, mAdapter);
            mListView.setAdapter(mAdapter);
            mListView.setPullLoadEnable(false);
            mListView.setPullRefreshEnable(false);
            if (isAudio) {
                // The first audio list takes LiveJsonParse.nowPosition as the play position and
                // saves it, so later days and channels restore from the saved value instead.
                if (isFirst && isAudio) {
                    nowPosition = LiveJsonParse.nowPosition;
                    isFirst = false;
                    mSharedPreferenceService.put("live_play_position", nowPosition);
                }
                // The saved row is restored only for the day it was played on and for the channel
                // whose id is stored as live_play_id. The program text is updated only when the
                // saved index is within the list.
                if (zone == day && channel_id.equals(mSharedPreferenceService.get("live_play_id", ""))) {//当选择是当前播放的频道和日期时恢复原播放位置
                    setAdapterPoition(mAdapterMap.get(zone), zone, nowPosition);
                    mListView.setSelection(nowPosition);
                    PlayBean bean = null;
                    if (nowPosition < playBeans.size()) {
                        bean = playBeans.get(nowPosition);

                    }
                    if (bean != null) {
                        // 节目刷新
                        mLiveInteractiveListener.setProgramText(channel_name, bean.getTheme());
                        mSharedPreferenceService.put("live_play_program", bean.getTheme());
                    }
                }
            } else {
                // For video, only zone 0 is auto-selected, at the parser's current position. The
                // list and that position are then posted as a refreshDrama event.
                if (zone == 0) {
                    setAdapterPoition(mAdapterMap.get(zone), zone, LiveJsonParse.nowPosition);
                    mListView.setSelection(LiveJsonParse.nowPosition);

                    Map<String, Object> objectMap = new HashMap<>();
                    objectMap.put("liveData", mAdapterMap.get(zone).getItems());
                    objectMap.put("position", LiveJsonParse.nowPosition);
                    EventUtil.getInstance().post(new EventBean(sign, "refreshDrama", objectMap));
                }
            }
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The tapped position is reduced by two before it is used as an adapter index.
                    // Taps that map below zero are ignored.
                    position = position - 2;
                    if (position >= 0) {
                        if (canSeeBack) {
                            // 直播列表数据播放
                            try {
                                PlayBean playBean = (PlayBean) mAdapterMap.get(zone).getItem(position);
                                boolean isLive = TextUtils.equals("1", playBean.getZhi_play());
                                playBean.setLive(isLive);
                                String cTime = playBean.getDates() + " " + playBean.getStart_time();
                                // Playback is skipped when the item's display flag is "0", or when
                                // compareTime reports true for the program's date plus start time
                                // against the current minute.
                                if ("0".equals(playBean.getDisplay()) || DataConvertUtil.compareTime
                                        (DataConvertUtil.formatTime(cTime, "yyyy-MM-dd HH:mm"),
                                                DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
                                    return;
                                }
                                mLiveInteractiveListener.setProgramText(channel_name, playBean.getTheme());
                                mLiveInteractiveListener.loadVideoHandler(playBean);
                                // For audio, the day, position and program title are saved so that
                                // setProgramData can restore the selection later.
                                if (isAudio) {
                                    day = zone;
                                    nowPosition = position;
                                    mSharedPreferenceService.put("live_play_program", playBean.getTheme());
                                    mSharedPreferenceService.put("live_play_position", nowPosition);//点击时将该位置保存
                                    mSharedPreferenceService.put("live_play_zone", day);
                                }
                                setAdapterPoition(mAdapterMap.get(zone), zone, position);
                                // 发出刷新节目回放列表的事件
                                if (!isAudio) {
                                    Map<String, Object> objectMap = new HashMap<>();
                                    objectMap.put("liveData", mAdapterMap.get(zone).getItems());
                                    objectMap.put("position", position);
                                    EventUtil.getInstance().post(new EventBean(sign, "refreshDrama", objectMap));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Unhighlights the previously selected adapter before highlighting the new row. This keeps at
     * most one highlighted row across all days, and remembers the adapter and row for restoring
     * the scroll.
     */
    private void setAdapterPoition(Live10ProgramAdapter adapter, int zone, int position) {
        if (oldAdapter != null) {
            oldAdapter.setSelected(-1);
        }
        adapter.setSelected(position);
        oldAdapter = adapter;
        oldPosition = position;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call made when the view was first inflated in onCreateView.
        EventUtil.getInstance().unregister(this);
    }
}
