/*
 * Runs the detail screen for one on-demand item. It loads the item by the id from its arguments,
 * then plays video in an embedded player or, for audio items, sends commands to AudioService
 * through Intents and shows a rotating logo with its own progress bar and pause button. A two-page
 * ViewPager holds a related-content list and a brief-text page; clicking a list item makes it
 * current through setDataView. Audio state flows both ways: StateHandler messages send play,
 * playing or pause commands to the service, and local broadcasts from the service update the seek
 * bar, the times, the logo rotation and the play field. The play string is the state shared by the
 * pause button, loadVideoHandler and the receivers, and onDestroy unregisters the receivers and
 * stops the animator and timer.
 */
package com.zenbefen.android.factory;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.VodStyle10DetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.modvodstyle10.R;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.VodUtil;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.ColumnBarImageIndicator;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ModVodStyle10DetailFragment extends BaseSimpleFragment implements VideoPlayListener, SmartRecyclerDataLoadListener {
    /**
     * Set for each item in setDataView from its is_audio flag. It picks the audio or video path in
     * loadVideoHandler, and onDestroy reads it to decide on the still-playing tip.
     */
    private boolean isAudio;
    private RelativeLayout main_layout;

    //音频布局字段
    private LinearLayout video_layout;
    private RelativeLayout audio_top_layout;
    private ImageView channel_logo;
    private TextView curTime, endTime;
    private NoDragSeekBar seekBar;
    private ImageView pauseBtn;
    private LinearLayout controlLayout;
    /**
     * Last known audio state. It is "play", "playing", "pause" or "stop", or null before any
     * playback. The state methods, both broadcast receivers and setDataView (from preferences)
     * write it, and the pause button and loadVideoHandler read it to choose the next command.
     */
    private String play;
    /**
     * Id of the audio item in playback. statePlay stores it in preferences under "live_play_id".
     */
    private String play_id;

    private SmartRecyclerViewLayout mRecyclerView;
    private VideoPlayerBase live_video_play_layout;
    /**
     * Item on screen now. setDataView returns early when a new item has the same id, and share and
     * onLoadMore read its title and fields. It stays null until the first setDataView.
     */
    private VodBean mCurrentVodBean;
    /**
     * Comes from the "id" argument, or from the column id of a passed vod_bean when one is
     * present. It is used as the id in the item request and as the channel id stored in
     * preferences for audio.
     */
    private String id_2;
    private String column_id;
    private Drawable cursorDrawable;
    private VodStyle10DetailAdapter detailAdapter;
    private CommonNavigator commonNavigator;
    private RelativeLayout indicatorLayout;
    private MyViewPager viewPager;
    /**
     * Kept parallel with titles: index 0 is the related-content list and index 1 is the brief
     * view. The navigator adapter calls titles.get(index) for each page in pageList, so both lists
     * must stay the same size.
     */
    private List<View> pageList;
    private ArrayList<String> titles;

    /**
     * Whether the audio control bar is shown. It starts true, so the first show or hide toggle
     * from a tap on the audio area hides the bar.
     */
    private boolean isShow = true;
    private Animation anim_bottom_in;
    private Animation anim_bottom_out;

    private RelativeLayout rlBriefEmpty;
    private TextView tvBrief;

    /**
     * Handles only message 3, which hides the audio control bar. show() clears any pending message
     * 3 and queues a new one 5000 ms ahead.
     */
    private Handler mHandler = new ControlBarHandler(this);

    /**
     * Holds the fragment through a weak reference, so a queued delayed message does not keep the
     * fragment reachable. Once the fragment is collected, handleMessage does nothing.
     */
    private static class ControlBarHandler extends Handler {
        private final WeakReference<ModVodStyle10DetailFragment> activityWeakReference;

        public ControlBarHandler(ModVodStyle10DetailFragment activity) {
            activityWeakReference = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityWeakReference == null || activityWeakReference.get() == null) {
                return;
            }
            ModVodStyle10DetailFragment activity = activityWeakReference.get();
            switch (msg.what) {
                // Queued by show() with a 5000 ms delay. hideControlBar hides the bar only if it
                // is still shown.
                case 3:
                    activity.hideControlBar();
                    break;
            }
        }
    }


    private MediaStateBroadcastReceiver stateReceiver;
    private TelephoneBroadcastReceiver telReceiver;
    private MyProgressBroadCastReceiver receiver;
    /**
     * Turns message codes into audio commands: 0 is statePlay with the URL in obj, 1 is
     * statePlaying and 2 is statePause. The pause button and loadVideoHandler post to it.
     * onDestroy clears pending messages and sets it to null.
     */
    private StateHandler stateHandler = new StateHandler(this);
    /**
     * Rotates channel_logo. setAnimation creates it lazily. It is cancelled and set to null when a
     * video item is shown and in onDestroy.
     */
    private ObjectAnimator animator = null;
    private MyAnimatorUpdateListener animatorUpdateListener = null;
    /**
     * One-frame countdown that MyAnimatorUpdateListener creates while the rotation is paused.
     * onDestroy cancels it.
     */
    private CountDownTimer timer = null;

    private static class StateHandler extends Handler {
        private final WeakReference<ModVodStyle10DetailFragment> activityWeakReference;

        public StateHandler(ModVodStyle10DetailFragment activity) {
            activityWeakReference = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityWeakReference == null || activityWeakReference.get() == null) {
                return;
            }
            ModVodStyle10DetailFragment activity = activityWeakReference.get();
            switch (msg.what) {
                case 0:
                    // String.valueOf turns the payload into the URL. loadVideoHandler always sets
                    // obj to the item's video URL for code 0.
                    activity.statePlay(String.valueOf(msg.obj));
                    break;
                case 1:
                    activity.statePlaying();
                    break;
                case 2:
                    activity.statePause();
                    break;
            }
        }
    }

    private void hideControlBar() {
        if (isShow) {
            hide();
        }
    }

    /**
     * Starts audio playback. It stores play_id, sets the static AudioService.MODE, and starts the
     * service with state "play", the URL and an "outLink" built from sign. The button then shows
     * the pause icon and the logo starts rotating.
     */
    private void statePlay(String url) {
        mSharedPreferenceService.put("live_play_id", play_id);
        AudioService.MODE = "live";
        Intent startIntent = new Intent(mContext, AudioService.class);
        startIntent.putExtra("state", "play");
        startIntent.putExtra("url", url);
        String join = Go2Util.join(sign, "", null);
        startIntent.putExtra("outLink", join);
        mContext.startService(startIntent);
        ThemeUtil.setImageResource(pauseBtn, R.drawable.video_player_pause);
        setAnimation(true);
        play = "play";
    }

    /**
     * Resumes audio. It sends state "playing" with no URL, unlike statePlay, then shows the pause
     * icon and resumes the rotation.
     */
    private void statePlaying() {
        Intent startIntent = new Intent(mContext, AudioService.class);
        startIntent.putExtra("state", "playing");
        String join = Go2Util.join(sign, "", null);
        startIntent.putExtra("outLink", join);
        mContext.startService(startIntent);
        ThemeUtil.setImageResource(pauseBtn, R.drawable.video_player_pause);
        play = "playing";
        setAnimation(true);
    }

    /**
     * Pauses audio through the service, shows the play icon and freezes the logo rotation through
     * setAnimation(false).
     */
    private void statePause() {
        Intent startIntent = new Intent(mContext, AudioService.class);
        startIntent.putExtra("state", "pause");
        String join = Go2Util.join(sign, "", null);
        startIntent.putExtra("outLink", join);
        mContext.startService(startIntent);
        ThemeUtil.setImageResource(pauseBtn, R.drawable.video_player_play);
        play = "pause";
        setAnimation(false);
    }

    /**
     * Adds the keep-screen-on flag to the host window. This relies on mContext being an Activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Order matters here. assignViews must run before initReceiver and setListeners, because both
     * use its views. The player is created and put into video_layout before setPages builds the
     * pages and indicator. The progress view stays up until loadDetailData succeeds and calls
     * showContentView. The detail request is posted 500 ms later on the Util handler.
     */
    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = mLayoutInflater.inflate(R.layout.vod10_detail_layout, null);
        initBaseViews(mContentView);
        assignViews(mContentView);
        initAnim();
        initReceiver();
        setListeners();
        showProgressView(false, main_layout);
        live_video_play_layout = VideoPlayer.createVideoPlayer(mContext);
        video_layout.addView(live_video_play_layout);
        setPages();
        EventUtil.getInstance().register(this);
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDetailData();
            }
        }, 500);
        return mContentView;
    }

    /**
     * Reads arguments before the views are built. Example: id "12" with a vod_bean whose column id
     * is "7" gives id_2 = "7". column_id is kept apart and used only by the related-content query.
     */
    @Override
    protected void getModuleData() {
        super.getModuleData();
        if (getArguments() == null) {
            return;
        }
        Bundle bundle = getArguments();
        id_2 = bundle.getString("id");
        column_id = bundle.getString("column_id");//获取栏目id
        if (bundle.containsKey("vod_bean")) {
            VodBean vodBean = (VodBean) bundle.getSerializable("vod_bean");
            if (vodBean != null)
                id_2 = vodBean.getColumn_id();
        }
    }

    /**
     * Looks up the views used by the audio and video layouts. The full-screen button is only
     * hidden here and gets no listener.
     */
    private void assignViews(View mContentView) {
        main_layout = (RelativeLayout) mContentView.findViewById(R.id.main_layout);
        video_layout = (LinearLayout) mContentView.findViewById(R.id.video_layout);
        audio_top_layout = (RelativeLayout) mContentView.findViewById(R.id.audio_layout);
        channel_logo = (ImageView) mContentView.findViewById(R.id.detail_channel_logo);
        curTime = (TextView) mContentView.findViewById(R.id.cur_time);
        seekBar = (NoDragSeekBar) mContentView.findViewById(R.id.seek_bar);
        endTime = (TextView) mContentView.findViewById(R.id.end_time);
        pauseBtn = (ImageView) mContentView.findViewById(R.id.pause_btn);
        ImageView fullScreen = (ImageView) mContentView.findViewById(R.id.full_screen);
        controlLayout = (LinearLayout) mContentView.findViewById(R.id.control_layout);
        indicatorLayout = (RelativeLayout) mContentView.findViewById(R.id.indicator_layout);
        viewPager = (MyViewPager) mContentView.findViewById(R.id.viewpager);

        Util.setVisibility(fullScreen, View.GONE);//没有全屏，所以隐藏

        VideoPlayerUtil.setSeekBarBg(seekBar);
    }

    /**
     * Builds the tab strip. It must run after setPages fills pageList and titles, because the
     * adapter reads both. A tab click jumps to its page without smooth scrolling. The page-change
     * listener forwards each scroll and selection event to the MagicIndicator, keeping the tabs in
     * step with swipes.
     */
    private void initTabMagicIndicator() {
        int normalColor = ColorUtil.getColor("#666666");
        int selectedColor = ColorUtil.getColor("#333333");
        cursorDrawable = ThemeUtil.getDrawable(R.drawable.vod10_detail_indicator);
        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pageList != null ? pageList.size() : 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setNormalColor(normalColor);
                simplePagerTitleView.setSelectedColor(selectedColor);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index, false);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The cursor is drawn from vod10_detail_indicator at 20 dp by 2 dp, with 2 dp
                // corners and a 5 dp vertical offset.
                ColumnBarImageIndicator indicator = new ColumnBarImageIndicator(context, cursorDrawable);
                indicator.setMode(2);
                indicator.setLineWidth(SizeUtils.dp2px(20));
                indicator.setLineHeight(SizeUtils.dp2px(2));
                indicator.setRoundRadius(SizeUtils.dp2px(2));
                indicator.setYOffset(SizeUtils.dp2px(5));
                return indicator;
            }
        });
        final MagicIndicator magicIndicator = new MagicIndicator(mContext);
        magicIndicator.setNavigator(commonNavigator);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int i) {
                magicIndicator.onPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                magicIndicator.onPageScrollStateChanged(i);
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorLayout.addView(magicIndicator, params);
    }

    /**
     * Fills pageList and titles in matching order (list first, brief second), attaches an adapter
     * that serves those fixed views, and then builds the indicator that depends on them.
     */
    private void setPages() {
        pageList = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putInt("isFromListContainer", 1);

        titles = new ArrayList<>();
        titles.add("点播列表");
        titles.add("简介");
        pageList.add(initRecyclerView());
        pageList.add(getBriefView());

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageList != null ? pageList.size() : 0;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A View can have only one parent, and adding one that is still attached throws
                // IllegalStateException. So the page is detached from any earlier parent before it
                // is added to the container.
                View view = pageList.get(position);
                ViewGroup vp = (ViewGroup) pageList.get(position).getParent();
                if (vp != null) {
                    vp.removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pageList.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // With two pages and a limit of 2, the ViewPager keeps both pages attached while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(pageList.size());
        initTabMagicIndicator();
    }

    /**
     * Reuses the existing SmartRecyclerViewLayout but makes a new adapter on every call.
     * autoRefresh starts the list load right away. That load can run before the detail request
     * returns, and then onLoadMore sends no search_text.
     */
    private SmartRecyclerViewLayout initRecyclerView() {
        if (mRecyclerView == null) {
            mRecyclerView = new SmartRecyclerViewLayout(mContext);
        }
        mRecyclerView.setPullRefreshEnable(true);
        mRecyclerView.setPullLoadEnable(true);
        mRecyclerView.setSmartRecycleDataLoadListener(this);

        detailAdapter = new VodStyle10DetailAdapter(mContext);
        mRecyclerView.setAdapter(detailAdapter);

        detailAdapter.setOnItemClicker(new VodStyle10DetailAdapter.OnItemClicker() {
            @Override
            public void onItemClick(int position, Object data) {
                // Only VodBean items react. The item is highlighted by id and made current through
                // setDataView, which ignores a repeat of the current id. Each click is reported,
                // even a repeat.
                if(data instanceof VodBean){
                    VodBean dataBean= (VodBean) data;
                    detailAdapter.setSelectedId(dataBean.getId());
                    setDataView(dataBean);
                    reportVideoItemSelected(dataBean);
                }
            }
        });

        mRecyclerView.autoRefresh();
        return mRecyclerView;
    }

    /**
     * Inflates the brief page and keeps the text and empty views that setDataView toggles for each
     * item.
     */
    private View getBriefView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vod10_detail_brief_layout, null);
        tvBrief = (TextView) view.findViewById(R.id.vod_detail_brief);
        rlBriefEmpty = (RelativeLayout) view.findViewById(R.id.empty_layout);

        return view;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        // The share menu is added under id 3 only when the module config enables it. onMenuClick
        // sends that id to share().
        boolean isOpenShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), true);
        if (isOpenShare) {
            int padding = SizeUtils.dp2px(12);
            ImageView ivMenu = new ImageView(mContext);
            ivMenu.setPadding(padding, padding, padding, padding);
            ThemeUtil.setImageResource(ivMenu, R.drawable.vod10_icon_more);
            actionBar.addMenu(3, ivMenu);
        }
    }

    @Override
    public void onMenuClick(int id, View view) {
        super.onMenuClick(id, view);
        if (id == 3) {
            share();
        }
    }

    /**
     * Requests the item by id_2. A response starting with "[{" is parsed as a list and its first
     * element is used; anything else is parsed as one object. If nothing parses, a toast is shown
     * and the progress view stays. JSONException is only logged. On a request error, a toast
     * appears only when there is no connection.
     */
    private void loadDetailData() {
        String url = ConfigureUtils.getUrl(api_data, "item") + "&id=" + id_2;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    return;
                }
                VodBean vodBean = null;
                try {
                    if (response.startsWith("[{")) {
                        ArrayList<VodBean> vodBeanList = VodJsonParse.getVodList(response);
                        if (vodBeanList != null && vodBeanList.size() > 0) {
                            vodBean = vodBeanList.get(0);
                        }
                    } else {
                        vodBean = VodJsonParse.getVodBean(new JSONObject(response));
                    }

                    if (null == vodBean) {
                        showToast("数据有误");
                        return;
                    }
                    setDataView(vodBean);
                    reportPageEnter(vodBean);
                    showContentView(false, main_layout);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    /**
     * 统计
     */
    private void reportVideoItemSelected(VodBean dataBean) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("data_title", dataBean.getTitle());
        params.put("data_content_id", dataBean.getId());
        params.put("data_duration", dataBean.getDuration());//点量统计时长
        params.put("module_id", dataBean.getModule_id());
        params.put("data_module_sign", sign);
        params.put("event_page_tag", getEventTrackingPageTag());
        params.put("op_type", EventTrackNameUtil.EventTrackOpType.click.name());

        HGLNewsReport.sendNewsReportWithDict(params);
    }

    /**
     * Sent once per successful detail load. data_column_name carries the item title, the same
     * value as data_title.
     */
    private void reportPageEnter(VodBean dataBean) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("data_module_sign",sign);
        params.put("module_id",dataBean.getModule_id());
        params.put("event_page_tag", getEventTrackingPageTag());
        params.put("data_column_id",dataBean.getColumn_id());
        params.put("data_column_name",dataBean.getTitle());
        params.put("data_content_id",dataBean.getId());
        params.put("data_title",dataBean.getTitle());
        params.put("op_type", EventTrackNameUtil.EventTrackOpType.detail_enter.name());
        HGLNewsReport.sendNewsReportWithDict(params);
    }

    /**
     * Switches the screen to one item. It returns early for the current id. Audio items pause the
     * video player, show the control bar and audio layout, and load the logo at 60×60 dp. Video
     * items stop the audio service, configure the player and start playback. The brief page is
     * updated on both paths.
     */
    private void setDataView(VodBean dataBean) {
        if (mCurrentVodBean != null && TextUtils.equals(mCurrentVodBean.getId(), dataBean.getId())) {//去重
            return;
        }

        String title = dataBean.getTitle();
        actionBar.setTitle(title);

        int ratioWidth = dataBean.getRatioWidth();
        int ratioHeight = dataBean.getRatioHeight();

        isAudio = ConvertUtils.toBoolean(dataBean.getIs_audio());
        if (isAudio) {//音频
            live_video_play_layout.onPause();

            show();
            showAudioLayout();

            ImageLoaderUtil.loadingImg(mContext, dataBean.getIndexpic(), channel_logo, R.drawable.vod10_detail_channel_defimg, SizeUtils.dp2px(60), SizeUtils.dp2px(60));

            String chinnal_id = id_2;
            // The player state is reused only when the stored channel id matches id_2 and the
            // current item is this same item. In that case the pause button shows the last state
            // saved in preferences. Otherwise this item becomes current and its playback starts.
            if (!chinnal_id.equals(mSharedPreferenceService.get("vod_play_chinnal_id", ""))) {
                mCurrentVodBean = dataBean;
                loadVideoHandler(dataBean);
            } else {
                if (mCurrentVodBean != null && TextUtils.equals(mCurrentVodBean.getId(), dataBean.getId())) {
                    play_id = mCurrentVodBean.getId();
                    play = mSharedPreferenceService.get("audio_play_state", "");
                    if ("play".equals(play) || "playing".equals(play)) {
                        ThemeUtil.setImageResource(pauseBtn, R.drawable.video_player_pause);
                    } else if ("pause".equals(play)) {
                        ThemeUtil.setImageResource(pauseBtn, R.drawable.video_player_play);
                    }
                } else {
                    mCurrentVodBean = dataBean;
                    loadVideoHandler(dataBean);
                }
            }
            // The channel id is saved after every audio item. A later audio item on the same
            // channel can then restore the button from the saved state instead of restarting
            // playback.
            mSharedPreferenceService.put("vod_play_chinnal_id", id_2);
        } else {

            showVideoLayout();

            // The audio service is stopped only when it is running, so audio from an earlier item
            // stops when a video item is shown.
            if (Util.isServiceRunning("com.zenbefen.android.factory.service.AudioService")) {
                Intent service = new Intent(mContext,
                        AudioService.class);
                mContext.stopService(service);
            }
            // The rotation animator is cancelled and dropped, so the next audio item builds a new
            // one through setAnimation.
            if (animator != null) {
                animator.cancel();
            }
            animator = null;
            animatorUpdateListener = null;

            mCurrentVodBean = dataBean;
            // Configures the player for portrait with the item's aspect ratio and the screen
            // width. This fragment becomes the play listener, and the player's top share button is
            // hidden.
            live_video_play_layout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH).
                    setOnVideoPlayListener(this).
                    setHasFixedActionBar(true).
                    setTopShareBtnVisible(false).
                    onOrientationPortrait();
            // When the item has channel streams, the first stream's clarity becomes the default in
            // the rate list, and portrait layout is applied again after the list is set.
            if (null != mCurrentVodBean.getChannel_stream() && mCurrentVodBean.getChannel_stream().size() > 0) {
                live_video_play_layout.setLiveChannelRateList(mCurrentVodBean.getChannel_stream(), mCurrentVodBean.getChannel_stream().get(0).getClarity());
                live_video_play_layout.onOrientationPortrait();
            }

            loadVideoHandler(dataBean);
        }
        // An empty brief shows the empty layout instead of the text.
        if (!TextUtils.isEmpty(dataBean.getBrief())) {
            tvBrief.setText(dataBean.getBrief());
            Util.setVisibility(tvBrief, View.VISIBLE);
            Util.setVisibility(rlBriefEmpty, View.GONE);
        } else {
            Util.setVisibility(tvBrief, View.GONE);
            Util.setVisibility(rlBriefEmpty, View.VISIBLE);
        }
    }

    /**
     * 视频交给播放器播放，音频交给AudioService播放
     *
     * @param dataBean
     */
    public void loadVideoHandler(VodBean dataBean) {
        CCMemberCreditUtil.creditOpration("vod", null);
        if (!isAudio) {
            PlayBean playBean = new PlayBean();
            playBean.setM3u8(dataBean.getVideo());
            playBean.setId(dataBean.getId());
            playBean.setModuleId(dataBean.getModule_id());
            playBean.setPageTag(getEventTrackingPageTag());
            playBean.setTitle(dataBean.getTitle());
            playBean.setName(dataBean.getTitle());
            live_video_play_layout.initAdData(dataBean.getAd_basebean(), playBean);
        } else {
            if (!Util.isConnected()) {
                showToast(R.string.no_connection, 100);
                return;
            }

            if (TextUtils.isEmpty(dataBean.getVideo())) return;

            play_id = dataBean.getId();

            Message msg = new Message();

            // Compares the item URL with the one saved under "vod_play_url". Example: saved A,
            // item A, play "playing" gives message 2 (pause). Saved A, item A, play "pause" or the
            // service playing gives 1 (resume). Saved A, item A, no state gives 0 (start). Saved
            // A, item B saves B and gives 0.
            if (!Util.isEmpty(mSharedPreferenceService.get("vod_play_url", ""))
                    && TextUtils.equals(mSharedPreferenceService.get("vod_play_url", ""), dataBean.getVideo())) {
                if ("play".equals(play) || "playing".equals(play)) {
                    stateHandler.sendEmptyMessage(2);
                } else if ("pause".equals(play) || AudioService.playing) {
                    stateHandler.sendEmptyMessage(1);
                } else {
                    msg.obj = dataBean.getVideo();
                    msg.what = 0;
                    stateHandler.sendMessage(msg);
                }
            } else {
                mSharedPreferenceService.put("vod_play_url", dataBean.getVideo());
                msg.obj = dataBean.getVideo();
                msg.what = 0;
                stateHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecycleListener, final boolean isRefresh) {
        int offset = 0;
        if (!isRefresh) {
            offset = detailAdapter.getAdapterItemCount();
        }
        StringBuilder builder = new StringBuilder(ConfigureUtils.getUrl(api_data, "related_content"));
        builder.append("&column_id=").append(column_id);
        if (mCurrentVodBean != null) {
            builder.append("&search_text=").append(mCurrentVodBean.getTitle());
        }
        builder.append("&offset=").append(offset);
        builder.append("&count=").append(Variable.DEFAULT_COUNT);
        String url = builder.toString();

        // A cached response stored under this exact URL is shown first, and only when it parses to
        // a non-empty list. The network request then runs anyway.
        DBListBean dbListBean = Util.find(fdb,DBListBean.class, url);
        if(dbListBean != null){
            ArrayList<VodBean> vodBeanArrayList = VodJsonParse.getVodDetailList(dbListBean.getData());
            if(vodBeanArrayList != null && vodBeanArrayList.size() > 0) {
                detailAdapter.clearData();
                detailAdapter.appendData(vodBeanArrayList);
                smartRecycleListener.showData(true);
            }
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                try {
                    // Invalid data on refresh empties the list and still caches the response under
                    // the URL. On load-more it shows the no-more-data toast and turns pull-load
                    // off.
                    if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                        if (isRefresh) {
                            detailAdapter.clearData();
                        }
                        if (!isRefresh) {
                            showToast(ResourceUtils.getString(R.string.no_more_data));
                            smartRecycleListener.setPullLoadEnable(false);
                        }
                        if(isRefresh){
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                        return;
                    }
                    // Only refresh responses are cached, so the cache lookup above finds data only
                    // for offset-0 URLs.
                    if(isRefresh) {
                        Util.save(fdb, DBListBean.class, response, url);
                    }
                    ArrayList<VodBean> mArrayList = VodJsonParse.getVodDetailList(response);
                    if (mArrayList.size() == 0) {
                        if (isRefresh) {
                            detailAdapter.clearData();
                        }
                        if (!isRefresh) {
                            showToast(ResourceUtils.getString(R.string.no_more_data));
                        }
                    } else {
                        // A non-empty page replaces the list on refresh and is appended on
                        // load-more. An empty page clears the list on refresh and only shows a
                        // toast on load-more.
                        if (isRefresh)
                            detailAdapter.clearData();
                        detailAdapter.appendData(mArrayList);
                    }
                    // Pull-load is turned on again after any valid response, even an empty page.
                    smartRecycleListener.setPullLoadEnable(true);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every success path, including the early return for invalid data and
                    // a caught exception.
                    smartRecycleListener.showData(false);
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                // On a request error only the refresh indicator is stopped. The toast appears only
                // when offline.
                mRecyclerView.stopRefresh();
                if (!Util.isConnected()) {
                    showToast(ResourceUtils.getString(R.string.error_connection));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (live_video_play_layout != null) {
            live_video_play_layout.onResume();
        }
        //停止浮窗服务
        if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent FloatWindow = new Intent(mContext, FloatWindowService.class);
                    mContext.stopService(FloatWindow);
                }
            }, 100);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (live_video_play_layout != null) {
            live_video_play_layout.onPause();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (live_video_play_layout != null) {
            live_video_play_layout.onStop();
        }
    }

    @Override
    public void comment() {

    }

    @Override
    public void loadVideoUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        live_video_play_layout.setVideoUrl(url);
    }

    @Override
    public void finish() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCanL2R = false;
            live_video_play_layout.onOrientationLandscape();
            Util.setVisibility(mRecyclerView, View.GONE);
            Util.setVisibility(actionBar, View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCanL2R = true;
            live_video_play_layout.onOrientationPortrait();
            Util.setVisibility(mRecyclerView, View.VISIBLE);
            Util.setVisibility(actionBar, View.VISIBLE);
        }

    }

    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void share() {
        String shareTitlePre = ConfigureUtils.getMultiValue(module_data, "attrs/live_shareCopy_prefix", "");
        String shareTitleSuf = ConfigureUtils.getMultiValue(module_data, "attrs/live_shareCopy_suffix", "");
        boolean isShareLogo = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/live_shareImage_isLogo", ""));
        // Nothing is shared until the detail has loaded. mCurrentVodBean is null until setDataView runs.
        if (mCurrentVodBean == null) {
            return;
        }
        String title = mCurrentVodBean.getTitle();
        if (!TextUtils.isEmpty(shareTitlePre)) {
            title = shareTitlePre + " " + mCurrentVodBean.getTitle();
        }
        Bundle bundle = new Bundle();
        String url = VodUtil.getVideoShareUrl(mCurrentVodBean);
        bundle.putString("content", mCurrentVodBean.getBrief());
        bundle.putString("module", "common");
        if (!TextUtils.isEmpty(shareTitleSuf)) {
            bundle.putString("share_from", shareTitleSuf);
        }
        if (!isShareLogo) {
            bundle.putString("pic_url", mCurrentVodBean.getIndexpic());
        }
        bundle.putString("title", title);
        bundle.putString("content_url", url);

        //电视回顾相关统计参数
        String module_title = "电视回顾详情页";
        String column_title = "点击分享标识";
        String keyword = "";
        String cid = "C01";

        CloudStatisticsShareBean bean = VodUtil.getCloudBean(mCurrentVodBean);

        bundle.putSerializable("CloudStatisticsbean", bean);
        HashMap<String, Object> mBaseExtraDatas = NewsReportExtraUtil.getTRSExtraParams(
                module_title, column_title, keyword, cid);
        bundle.putSerializable("Statitics_data_extras", mBaseExtraDatas);
        Go2Util.goShareActivity(mContext, sign, bundle, null);

        HGLNewsReport.setExtraDatas(mBaseExtraDatas);
        HGLNewsReport.sendNewsReportByPlat(NewsReportDataUtil.getContentDataByCode(mContext,
                "300001", bean, String.valueOf(StatsEventType.share)), "TianMuYun");
    }

    @Override
    public void back() {
        if (live_video_play_layout.isFull()) {
            /**设置为竖屏*/
            ((Activity) mContext).setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    /**
     * Hides the video area and shows the audio area, changing each one only if it is in the other
     * state.
     */
    private void showAudioLayout() {
        if (video_layout != null && video_layout.getVisibility() == View.VISIBLE)
            video_layout.setVisibility(View.GONE);

        if (audio_top_layout != null && audio_top_layout.getVisibility() == View.GONE)
            audio_top_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the video area and hides the audio area, the mirror of showAudioLayout.
     */
    private void showVideoLayout() {
        if (video_layout != null && video_layout.getVisibility() == View.GONE)
            video_layout.setVisibility(View.VISIBLE);
        if (audio_top_layout != null && audio_top_layout.getVisibility() == View.VISIBLE)
            audio_top_layout.setVisibility(View.GONE);
    }

    /**
     * Loads the slide-in and slide-out animations used by show and hide. onDestroy sets them to
     * null.
     */
    private void initAnim() {
        anim_bottom_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_in);
        anim_bottom_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_out);
    }

    /**
     * Registers three local receivers on actions built from the package name plus ".progress",
     * ".media.state" and ".telephone". onDestroy unregisters all three.
     */
    private void initReceiver() {
        receiver = new MyProgressBroadCastReceiver();
        LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(receiver, new IntentFilter(mContext.getPackageName() + ".progress"));
        stateReceiver = new MediaStateBroadcastReceiver();
        LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(stateReceiver, new IntentFilter(mContext.getPackageName() + ".media.state"));
        telReceiver = new TelephoneBroadcastReceiver();
        LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(telReceiver, new IntentFilter(mContext.getPackageName() + ".telephone"));
    }

    private class MyProgressBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            long position = intent.getLongExtra("position", 0);
            long total = intent.getLongExtra("total", 0);
            if (total > 0 && position > 0) {
                int progress = (int) (position * 100 / total);
                seekBar.setProgress(progress);
                seekBar.invalidate();
                String finalTime = Util.generateTime(position);
                curTime.setText(finalTime);
                endTime.setText(Util.generateTime(total));
            } else {
                if(endTime!=null)endTime.setText(DataConvertUtil.getNowTime("HH:mm:ss"));
                if(curTime!=null)
                    curTime.setText("00:00");
            }
        }

    }

    private void setListeners() {
        // The button toggles through StateHandler: 2 pauses while playing, 1 resumes while paused.
        // With no state yet it asks the user to pick a program.
        pauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("play".equals(play) || "playing".equals(play)) {
                    stateHandler.sendEmptyMessage(2);
                } else if ("pause".equals(play)) {
                    stateHandler.sendEmptyMessage(1);
                } else {
                    showToast("请选择要播放的节目", 0);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release, the bar's 0–100 progress is broadcast under the package name plus
                // ".seekBar".
                Intent progress = new Intent(mContext.getPackageName() + ".seekBar");
                progress.putExtra("seekBarPosition", seekBar.getProgress());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }
        });

        // Tapping the audio area toggles the control bar.
        audio_top_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    hide();
                } else {
                    show();
                }

            }
        });
    }

    /**
     * Shows the bar and arms two 5000 ms hides: a posted Runnable and message 3. removeMessages(3)
     * clears only an earlier message 3. Runnables posted by earlier calls still run and hide the
     * bar if isShow is true then.
     */
    private void show() {
        isShow = true;
        Util.setVisibility(controlLayout, View.VISIBLE);
        Util.startAnimation(controlLayout, anim_bottom_in);
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    hide();
                }
            }
        }, 5000);
        mHandler.removeMessages(3);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(3), 5000);
    }

    /**
     * Sets the bar to GONE before starting the slide-out animation on it.
     */
    private void hide() {
        isShow = false;
        Util.setVisibility(controlLayout, View.GONE);
        Util.startAnimation(controlLayout, anim_bottom_out);
    }

    private class MediaStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            play = intent.getStringExtra("state");
            if (play.equals("pause")) {
                ThemeUtil.setImageResource(pauseBtn, R.drawable.video_player_play);
                setAnimation(false);
            }
            if (play.equals("playing")) {
                ThemeUtil.setImageResource(pauseBtn, R.drawable.video_player_pause);
                setAnimation(true);
            }
            if (play.equals("stop")) {
                ThemeUtil.setImageResource(pauseBtn, R.drawable.video_player_play);
                setAnimation(false);
            }
        }

    }

    private class TelephoneBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ThemeUtil.setImageResource(pauseBtn, R.drawable.video_typetwo_play_btn_hover);
            play = "pause";
        }

    }

    /**
     * The first call creates and starts the animator whatever isRotat is: one turn from -1 to 359
     * degrees every 20000 ms, linear and repeating without end. Later calls only pause or resume
     * it through the update listener.
     */
    private void setAnimation(boolean isRotat) {
        if (animatorUpdateListener == null) {
            animatorUpdateListener = new MyAnimatorUpdateListener();
        }
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(channel_logo, "rotation", -1f, 359.0f);
            animator.setDuration(20000);//设置动画时间
            animator.setInterpolator(new LinearInterpolator());//动画时间线性渐变
            animator.setRepeatCount(ObjectAnimator.INFINITE);//无限循环
            animator.setRepeatMode(ObjectAnimator.RESTART);//循环模式
            animator.addUpdateListener(animatorUpdateListener);
            animator.start();
        } else {
            if (isRotat) {
                if (animatorUpdateListener.isPause()) {
                    animatorUpdateListener.play();
                }
            } else {
                animatorUpdateListener.pause();
            }
        }
    }

    @Override
    protected EventTrackNameUtil.EventTrackPageTag getEventTrackingPageTag() {
        return EventTrackNameUtil.EventTrackPageTag.vodDetail;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (live_video_play_layout != null) {
            live_video_play_layout.onDestroy();
            live_video_play_layout = null;
        }
        if (receiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        }
        if (telReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(telReceiver);
        }
        if (stateReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(stateReceiver);
        }
        if (isAudio && !Util.isWifiActive(mContext) && AudioService.playing) {
            showToast(mContext.getString(R.string.audio_playing_tip), 100);
        }
        if (stateHandler != null) {
            stateHandler.removeCallbacksAndMessages(null);
            stateHandler = null;
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        anim_bottom_in = null;
        anim_bottom_out = null;

        EventUtil.getInstance().unregister(this);
    }

    /**
     * Pauses the rotation without stopping the animator. On the first frame after pause() it saves
     * the play time and fraction and swaps in an interpolator that always returns that fraction,
     * so the logo holds its angle. isPaused makes that capture happen once per pause.
     */
    class MyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private boolean isPause = false;
        private boolean isPaused = false;
        /**
         * Animated fraction at the moment of pause, returned by the frozen interpolator.
         */
        private float fraction = 0.f;
        private long mCurrentPlayTime = 0;//保存暂停时的动画执行时间

        public boolean isPause() {
            return isPause;
        }

        public void pause() {
            isPause = true;
        }

        /**
         * Clears both flags. The next frame sets the interpolator to null, which makes
         * ValueAnimator use linear timing again.
         */
        public void play() {
            isPause = false;
            isPaused = false;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (isPause) {//如果动画暂停，马上暂停该次循环动画，并延时一个执行周期重新执行动画
                if (!isPaused) {
                    mCurrentPlayTime = animation.getCurrentPlayTime();
                    fraction = animation.getAnimatedFraction();
                    animation.setInterpolator(new TimeInterpolator() {
                        @Override
                        public float getInterpolation(float input) {
                            return fraction;
                        }
                    });
                    isPaused = true;
                }
                // On every paused frame the shared one-frame timer is started or restarted. When
                // it finishes, it puts the animator back to the saved play time, so the animator
                // stays at the pause point until play() is called.
                if (timer == null) {
                    timer = new CountDownTimer(ValueAnimator.getFrameDelay(), ValueAnimator.getFrameDelay()) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (animator != null && animatorUpdateListener != null) {
                                animator.setCurrentPlayTime(mCurrentPlayTime);
                            }
                        }
                    };
                    timer.start();
                } else {
                    timer.start();
                }
            } else {
                animation.setInterpolator(null);
            }
        }
    }
}
