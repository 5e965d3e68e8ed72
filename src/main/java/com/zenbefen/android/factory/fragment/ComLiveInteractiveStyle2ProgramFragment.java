/*
 * Shows one channel's programme schedule as a pager with one tab per day, each tab holding a list
 * of that day's programmes. Creating the view or calling setliveProgramParams builds the pager and
 * asks the server for the channel detail, whose save_time sets how many past days get tabs. Each
 * tab is keyed by a zone (day offset, 0 for today), and the maps of lists, loading layouts and
 * adapters all share that key. Selecting a page loads that zone's programmes, caches the response,
 * and fills its list. Tapping a playable item hands it to the ComLiveInteractiveListener, which
 * must be set before data arrives.
 */
package com.zenbefen.android.factory.fragment;

import android.content.Context;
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

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.LiveInteractiveProgramType2Adapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.ComLiveInteractiveChannelBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.compLiveInteractivestyle2.R;
import com.zenbefen.android.factory.live.interfaces.ComLiveInteractiveListener;
import com.zenbefen.android.factory.parse.LiveInteractiveJsonParse;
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
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ComLiveInteractiveStyle2ProgramFragment extends BaseFragment {
    /**
     * Index 0 is Sunday, matching Calendar.DAY_OF_WEEK minus 1 as computed in setTagData and
     * setTagData2.
     */
    private static final String week[] = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private String channel_name = "";
    private String channel_id = "";
    private boolean isAudio = false;
    private SimplePagerView mPagerView;

    private FrameLayout program_layout;
    private LinearLayout loading_failure_layout;
    private LinearLayout request_layout;
    private int dayOfWeek;
    /**
     * Number of day tabs, derived from save_time and never below 3.
     */
    private int num;
    /**
     * Weekday index of the first tab; the tab loops count up from it and reduce with % 7.
     */
    private int begin;
    private int nowPosition = 0;
    private int day = 0;

    /**
     * These three maps are keyed by zone, the day offset from today, so keys run negative for past
     * days, 0 for today and 1 for tomorrow.
     */
    private SparseArray<XListView> mListMap = new SparseArray<XListView>();
    private SparseArray<LiveInteractiveProgramType2Adapter> mAdapterMap = new SparseArray<LiveInteractiveProgramType2Adapter>();
    private SparseArray<LinearLayout> mRequestLayoutMap = new SparseArray<LinearLayout>();
    /**
     * oldAdapter and oldPosition record the last highlighted row so onPageSelected can scroll back
     * to it and setAdapterPoition can clear it.
     */
    private int oldPosition;
    private LiveInteractiveProgramType2Adapter oldAdapter;
    private ComLiveInteractiveListener mLiveInteractiveListener;
    /**
     * Zone of the currently selected page.
     */
    private int index = 0;
    private String save_time;
    private boolean isFirst;
    private boolean showChoseDateView;
    private boolean startToday = false;

    public ComLiveInteractiveStyle2ProgramFragment() {

    }

    public ComLiveInteractiveStyle2ProgramFragment(Map<String, String> module_data, String channel_name, String channel_id, int nowPosition, boolean isFirst, boolean isAudio, int day) {
        this.module_data = module_data;
        this.channel_name = channel_name;
        this.channel_id = channel_id;
        this.isAudio = isAudio;
        this.isFirst = isFirst;
        this.nowPosition = nowPosition;
        this.day = day;
        // Both flags come from module configuration; startToday picks whether the tabs end at
        // today or at tomorrow.
        showChoseDateView = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompLiveInteractive/showChoseDateView", ""));
        startToday = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompLiveInteractive/startToday", "0"));
    }

    /**
     * Before the view exists only the fields are stored, and onCreateView later uses them;
     * afterwards the whole pager is torn down and rebuilt for the new channel.
     */
    public void setliveProgramParams(String channel_name, String channel_id, int nowPosition, boolean isFirst, boolean isAudio, int day) {
        this.channel_name = channel_name;
        this.channel_id = channel_id;
        this.isAudio = isAudio;
        this.isFirst = isFirst;
        this.nowPosition = nowPosition;
        this.day = day;

        if (mContentView == null || mDataRequestUtil == null) {
            return;
        }

        // The zone-keyed maps must be emptied because the rebuilt tabs reuse the same keys and a
        // late response would otherwise fill a detached list.
        mAdapterMap.clear();
        mListMap.clear();
        mRequestLayoutMap.clear();
        program_layout.removeAllViews();

        mPagerView = new SimplePagerView(mContext, R.layout.default_tag_pager_layout, module_data, null);
        mPagerView.enableTabBar(true);
        mPagerView.setEnablePager(true);

        // The tab bar stays hidden unless the date chooser is enabled in configuration.
        if (mPagerView.getCompColumnBarBase() != null && !showChoseDateView) {
            mPagerView.enableTabBar(false);
        }
        program_layout.addView(mPagerView);
        setListeners();
        getChannelData();

    }

    public void setLiveInteractiveListener(ComLiveInteractiveListener mLiveInteractiveListener) {
        this.mLiveInteractiveListener = mLiveInteractiveListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content view is built once and reused, so pager setup, event registration and the
        // first request happen only on the first call.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.live_interactive_program2, null);
            initBaseViews();
            assignViews(mContentView);

            mPagerView = new SimplePagerView(mContext, R.layout.default_tag_pager_layout, module_data, null);
            mPagerView.enableTabBar(true);
            mPagerView.setEnablePager(true);
            if (mPagerView.getCompColumnBarBase() != null && !showChoseDateView) {
                mPagerView.enableTabBar(false);
            }
            program_layout.addView(mPagerView);
            EventUtil.getInstance().register(this);

            setListeners();
            getChannelData();
        }
        // A reused view may still be attached to an earlier container, and adding it again to a
        // new one requires removing it first.
        ViewGroup viewGroup = (ViewGroup) mContentView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mContentView);
        }
        return mContentView;
    }

    private void assignViews(View fragmentView) {
        program_layout = (FrameLayout) fragmentView.findViewById(R.id.program_layout);
        loading_failure_layout = (LinearLayout) fragmentView.findViewById(R.id.loading_failure_layout);
        request_layout = (LinearLayout) fragmentView.findViewById(R.id.request_layout);
    }

    private void setListeners() {
        mPagerView.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Maps the page position to its zone: for example with num 3 and tabs ending
                // tomorrow, pages 0, 1, 2 become zones -1, 0, 1; with startToday they become -2,
                // -1, 0.
                mPagerView.getCompColumnBarBase().updatePosition(position, true);
                index = position + (startToday ? 1 : 2) - num;
                // Zones with no adapter yet are loaded after a 200 ms delay through
                // mLoadDataHandler; a loaded page that holds the last highlighted adapter is
                // scrolled back to the highlighted row.
                if (mAdapterMap.get(index) == null) {
                    mLoadDataHandler.sendEmptyMessageDelayed(index, 200);
                } else if (oldAdapter != null && oldAdapter == mAdapterMap.get(index) && mListMap.get(index) != null) {
                    mListMap.get(index).setSelection(oldPosition);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps the tab bar indicator in step with the swipe offset.
                mPagerView.getCompColumnBarBase().move(position, positionOffset);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void getChannelData() {
        // Without a connection only a toast is shown and the pager stays empty.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }

        if (TextUtils.isEmpty(channel_id)) {
            return;
        }
        // Only the first channel bean's save_time is used; any exception from parsing, an empty
        // list or a non-numeric save_time is caught, and the tabs are then not built.
        String channel_detail_url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + channel_id;
        mDataRequestUtil.request(channel_detail_url, new HGLNet.SuccessResponseListener() {

                    @Override
                    public void successResponse(String response) {
                        request_layout.setVisibility(View.GONE);
                        if (!Util.isEmpty(response)) {
                            try {
                                List<ComLiveInteractiveChannelBean> beanlist = LiveInteractiveJsonParse.getChannelData(response);
                                ComLiveInteractiveChannelBean bean = beanlist.get(0);
                                save_time = bean.getSave_time();
                                program_layout.setVisibility(View.VISIBLE);
                                if (startToday) {
                                    setTagData2(save_time);
                                } else {
                                    setTagData(save_time);
                                }

                            } catch (Exception e) {
                            }
                        }
                    }

                }, new HGLNet.ErrorResponseListener() {

                    @Override
                    public void errorResponse(String error) {
                        // The error toast appears only when the device is online; the failure
                        // layout is shown either way and a tap on it hides it, shows loading and
                        // repeats the request.
                        if (Util.isConnected()) {
                            showToast(R.string.error_connection, 100);
                        }
                        loading_failure_layout.setVisibility(View.VISIBLE);
                        loading_failure_layout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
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
     * 按照（save_time，单位小时）显示最早可往回播放的日期，至少显示3天
     */

    private void setTagData(String save_time) {
        if (TextUtils.isEmpty(save_time)) {
            this.num = 3;
        } else {
            // save_time is in hours: "168" gives 7 tabs, "72" gives 3, and "48" gives 2, which is
            // raised to 3.
            num = Integer.parseInt(save_time) / 24;
            if (num < 3) {
                num = 3;
            }
        }

        Calendar date = Calendar.getInstance();
        date.setTime(new Date());
        this.dayOfWeek = date.get(Calendar.DAY_OF_WEEK) - 1;
        // Steps back num minus 2 days from today, so one tab is left for tomorrow; the extra + 7
        // and % 7 keep the result in 0..6 when the sum is negative. Example: Wednesday (3) with
        // num 3 gives (3+7-3+2)%7 = 2, Tuesday, so tabs are Tue, Wed, Thu; with num 20, 3+7-20+2 =
        // -8, -8 % 7 = -1, and (-1+7)%7 = 6.
        begin = ((dayOfWeek + 7 - num + 2) % 7 + 7) % 7;

        List<View> views = new ArrayList<View>();
        ArrayList<TabData> tabs = new ArrayList<TabData>();
        int height = Util.toDip(ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnHeight", "35")));

        // The loop counter keeps counting past 6 and week[i % 7] wraps it, so the last three tabs
        // are always labelled yesterday, today and tomorrow.
        for (int i = begin; i < num + begin; i++) {

            // 滑动标签标题
            TabData tabData;
            if (i == num + begin - 3) {
                tabData = new TabData(ResourceUtils.getString(R.string.yesterday_str), week[i % 7]);
            } else if (i == num + begin - 2) {
                tabData = new TabData(ResourceUtils.getString(R.string.today_str), week[i % 7]);
            } else if (i == num + begin - 1) {
                tabData = new TabData(ResourceUtils.getString(R.string.tomorrow_str), week[i % 7]);
            } else {
                tabData = new TabData(week[i % 7], week[i % 7]);
            }

            tabs.add(tabData);
            View view = mLayoutInflater.inflate(R.layout.live_detail_pager, null);
            XListView listView = (XListView) view.findViewById(R.id.list_view);
            listView.init(height, 0);
            LinearLayout request_layout = (LinearLayout) view.findViewById(R.id.request_layout);
            startRequestLoadingAnimation((ImageView) view.findViewById(R.id.request_loading_iv), mContext);
            views.add(view);
            // Turns the tab index into a zone: with num 3 and begin 2, i = 2, 3, 4 gives keys -1,
            // 0, 1.
            mListMap.put(i - begin - num + 2, listView);
            mRequestLayoutMap.put(i - begin - num + 2, request_layout);
        }
        mPagerView.getCompColumnBarBase().setTagsList(tabs).showColunmBar();
        mPagerView.setViews(views);

        //默认选中今天
        Util.getHandler(mContext).postDelayed(new Runnable() {

            @Override
            public void run() {
                // Page num minus 2 is today; since num is at least 3 this is never page 0, so the
                // change fires onPageSelected and loads today's list.
                mPagerView.getViewPager().setCurrentItem(num - 2, true);
            }
        }, 500);
    }

    /**
     * Same as setTagData except the last tab is today, so there is no tomorrow tab and the labels
     * name only yesterday and today.
     */
    private void setTagData2(String save_time) {
        if (TextUtils.isEmpty(save_time)) {
            this.num = 3;
        } else {
            num = Integer.parseInt(save_time) / 24;
            if (num < 3) {
                num = 3;
            }
        }

        Calendar date = Calendar.getInstance();
        date.setTime(new Date());
        this.dayOfWeek = date.get(Calendar.DAY_OF_WEEK) - 1;
        // Steps back num minus 1 days so today is the last tab: Wednesday with num 3 gives
        // (3+7-3+1)%7 = 1, Monday, so tabs are Mon, Tue, Wed.
        begin = ((dayOfWeek + 7 - num + 1) % 7 + 7) % 7;

        List<View> views = new ArrayList<View>();
        ArrayList<TabData> tabs = new ArrayList<TabData>();
        int height = Util.toDip(ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnHeight", "35")));

        for (int i = begin; i < num + begin; i++) {

            // 滑动标签标题
            TabData tabData;
            if (i == begin + num - 2) {
                tabData = new TabData(getResources().getString(R.string.yesterday_str), getResources().getString(R.string.yesterday_str));
            } else if (i == begin + num - 1) {
                tabData = new TabData(getResources().getString(R.string.today_str), getResources().getString(R.string.today_str));
            } else {
                tabData = new TabData(week[i % 7], week[i % 7]);
            }

            tabs.add(tabData);
            View view = mLayoutInflater.inflate(R.layout.live_detail_pager, null);
            XListView listView = (XListView) view.findViewById(R.id.list_view);
            listView.init(height, 0);
            LinearLayout request_layout = (LinearLayout) view.findViewById(R.id.request_layout);
            ConfigureUtils.getLoadingGifView(mContext, request_layout);
            views.add(view);
            // Zones here run from -(num-1) up to 0 for today.
            mListMap.put(i - begin - num + 1, listView);
            mRequestLayoutMap.put(i - begin - num + 1, request_layout);
        }
        mPagerView.getCompColumnBarBase().setTagsList(tabs).showColunmBar();
        mPagerView.setViews(views);

        //默认选中今天
        Util.getHandler(mContext).postDelayed(new Runnable() {

            @Override
            public void run() {
                // Page num minus 1 is today's tab, the last one.
                mPagerView.getViewPager().setCurrentItem(num - 1, true);
            }
        }, 100);
    }

    private void startRequestLoadingAnimation(ImageView loading_iv, Context context) {
        loading_iv.setImageDrawable(Util.getRequestLoading(context));
    }

    /**
     * Shows the cached response for this zone's URL at once if there is one, then always requests
     * fresh data, which replaces it on arrival.
     */
    private void getProgramDataFromDB(final int zone) {
        String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + channel_id + "&zone=" + zone;
        DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
        LinearLayout mRequestLayout = mRequestLayoutMap.get(zone);
        if (dbListBean != null) {
            mRequestLayout.setVisibility(View.GONE);
            setProgramData(url, dbListBean.getData(), zone);
        }
        getProgramData(zone);
    }

    private void getProgramData(final int zone) {
        // The request URL is also the cache key, so getProgramData and getProgramDataFromDB read
        // and write the same entry.
        final String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + channel_id + "&zone=" + zone;
        final LinearLayout mRequestLayout = mRequestLayoutMap.get(zone);

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

                    @Override
                    public void successResponse(String response) {
                        if (mRequestLayout != null) {
                            mRequestLayout.setVisibility(View.GONE);
                        }
                        if (!Util.isEmpty(response)) {
                            // The raw response is saved under the URL before it is shown so later
                            // failures can fall back to it.
                            Util.save(fdb, DBListBean.class, response, url);
                            setProgramData(url, response, zone);
                        }
                    }

                }, new HGLNet.ErrorResponseListener() {

                    @Override
                    public void errorResponse(String volleyError) {

                        if (mRequestLayout != null) {
                            mRequestLayout.setVisibility(View.GONE);
                        }

                        if (Util.isConnected()) {
                            showToast(R.string.error_connection, 100);
                        }

                        // On failure the last cached response for this URL is shown if present;
                        // otherwise the list stays empty.
                        DBListBean dBListBean = Util.find(fdb, DBListBean.class, url);
                        if (dBListBean != null) {
                            setProgramData(url, dBListBean.getData(), zone);
                        }


                    }
                }

        );

    }

    private void setProgramData(String url, String response, final int zone) {
        // Responses for zones whose list is gone, for example after setliveProgramParams cleared
        // the maps, are dropped.
        XListView listView = mListMap.get(zone);
        if (listView == null) {
            return;
        }

        final ArrayList<PlayBean> beans = LiveInteractiveJsonParse.parseJsonData(response);
//实时定位获得·LiveInteractiveJsonParse.nowPosition的值
        if (beans != null && beans.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            final LiveInteractiveProgramType2Adapter adapter = new LiveInteractiveProgramType2Adapter(mContext, module_data, beans);
            mAdapterMap.put(zone, adapter);
            listView.setAdapter(adapter);
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(false);

            // For audio only the zone recorded in day is highlighted, and only when this channel
            // is the one saved as live_play_id; for video today's zone is highlighted with the
            // position the parser computed.
            if (isAudio) {

                // On the first load the playing position comes from
                // LiveInteractiveJsonParse.nowPosition and is saved so later loads and other
                // screens use it.
                if (isFirst) {
//                    默认传入的nowPosition等于当前的，之后会再次通过LiveInteractiveJsonParse获得值
                    nowPosition = LiveInteractiveJsonParse.nowPosition;
                    isFirst = false;
                    mSharedPreferenceService.put("live_play_position", nowPosition);
                    listView.setSelection(nowPosition);
                }

                if (zone == day && channel_id.equals(mSharedPreferenceService.get("live_play_id", ""))) {
                    setAdapterPoition(mAdapterMap.get(zone), zone, nowPosition);
                    listView.setSelection(nowPosition);

//                    当下正在播放节目的position
                    PlayBean nowBean = nowPosition < beans.size() ? beans.get(nowPosition) : null;
                    if (nowBean != null) {
                        mLiveInteractiveListener.setProgramText(channel_name, nowBean.getTheme());
                        mSharedPreferenceService.put("live_play_program", nowBean.getTheme());
                    }
                }
            } else {
                if (zone == 0) {
                    setAdapterPoition(mAdapterMap.get(zone), zone, LiveInteractiveJsonParse.nowPosition);
                    listView.setSelection(LiveInteractiveJsonParse.nowPosition);
                    // Sends the adapter of today's list to subscribers of the refreshDrama event.
                    EventUtil.getInstance().post(new EventBean(sign, "refreshDrama", mAdapterMap.get(zone)));
                }
            }

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    position = position - 2;// 减去列表头部占用的位置
                    if (position < 0) {
                        return;
                    }

                    PlayBean bean = (PlayBean) mAdapterMap.get(zone).getItem(position);
                    String begin_time = bean.getDates() + " " + bean.getStart_time();

                    // Acts only when the item's display flag isn't "0" and
                    // DataConvertUtil.compareTime on its start time and the current minute returns
                    // false.
                    if (!"0".equals(bean.getDisplay()) && !(DataConvertUtil.compareTime(DataConvertUtil.formatTime(begin_time, "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm"))) {

                        mLiveInteractiveListener.setProgramText(channel_name, bean.getTheme());

                        // Audio playback receives only the stream fields, while video receives the
                        // whole bean.
                        if (isAudio) {
                            mLiveInteractiveListener.loadVideoHandler(bean.getM3u8(), bean.getZhi_play(), bean.getChannel_stream());
                        } else {
                            mLiveInteractiveListener.loadVideoHandler(bean);
                        }

                        // Audio selections are saved as zone, position and theme so the highlight
                        // and the programme text can be restored when lists reload.
                        if (isAudio) {
                            day = zone;
                            nowPosition = position;
                            mSharedPreferenceService.put("live_play_program", bean.getTheme());
                            mSharedPreferenceService.put("live_play_position", nowPosition);
                            mSharedPreferenceService.put("live_play_zone", day);
                        }

                        setAdapterPoition(mAdapterMap.get(zone), zone, position);

                        if (!isAudio) {
                            EventUtil.getInstance().post(new EventBean(sign, "refreshDrama", mAdapterMap.get(zone)));
                        }

                    }

                }
            });
        }

    }

    /**
     * Keeps at most one highlighted row across all day lists: the previous adapter is reset with
     * -1 before the new row is marked.
     */
    private void setAdapterPoition(LiveInteractiveProgramType2Adapter programAdapter, int zone, int position) {
        if (oldAdapter != null) {
            oldAdapter.setSelected(-1);
        }
        programAdapter.setSelected(position);
        oldAdapter = programAdapter;
        oldPosition = position;
    }

    /**
     * The message's what field carries the zone to load, which may be negative for past days.
     */
    private Handler mLoadDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getProgramData(msg.what);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call made when the content view was first built.
        EventUtil.getInstance().unregister(this);
    }
}
