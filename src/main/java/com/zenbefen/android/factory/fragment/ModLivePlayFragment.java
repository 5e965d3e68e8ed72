/*
 * Plays a live TV channel above a tabbed pager that holds one program-list fragment per channel.
 * getContentView builds the views once. loadChannelTab then loads channel data from the local
 * cache and the network, and setTagaPage makes the first channel current. Tab changes, and
 * callbacks from the program fragments, go through resetChannelPrams. It copies the channel's
 * fields into shared state (id_2, channel_name, program_name, logo, content_url, statisticsBean),
 * which the comment and share actions read later. Live statistics start whenever the current
 * channel changes, stop in onStop and restart in onStart after a stop.
 */
package com.zenbefen.android.factory.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.LiveUtil;
import com.zenbefen.android.factory.interfaces.LivePlayProgramListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlivebase.R;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.FragmentStatePagerViewOfTabLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Serves two roles: as VideoPlayListener it handles player controls (share, comment, back,
 * fullScreen, loadVideoUrl), and as LivePlayProgramListener it handles program-fragment callbacks
 * (loadVideoHandler, setProgramText).
 */
public class ModLivePlayFragment extends BaseSimpleFragment implements VideoPlayListener, LivePlayProgramListener {

    private RelativeLayout main_layout;
    private FrameLayout pager_layout;
    private LinearLayout play_video_layout, play_comment_layout;
    private TextView play_comment_text;
    private LinearLayout live_play_comment_layout;
    private LinearLayout live_play_share_layout;
    private LinearLayout live_play_faver_layout;

    private FragmentStatePagerViewOfTabLayout pagerViewOfTabLayout;

    private VideoPlayerBase playVideoLayout;
    /**
     * The 4:3 default is used only until resetChannelPrams replaces it with the selected channel's
     * own ratio.
     */
    private int ratioWidth = 4;
    private int ratioHeight = 3;

    private ArrayList<TagBean> tag_list;
    private ArrayList<LiveChannelBean> channelList;
    private String channel_name = "";
    private String program_name = "";
    /**
     * id_2 holds the current channel id and stays null until resetChannelPrams first runs; setData
     * calls equals on it, so resetChannelPrams must run before setData.
     */
    private String logo, brief, content_url, id_2;
    private LiveChannelBean curbean;
    /**
     * onStatisticsDisConnAction sets this to -1, and onStart resumes reporting only in that case,
     * so reporting restarts after a stop but not on the first start.
     */
    private int videoState = 0;
    /**
     * Keyed by tag id, so when the pager is rebuilt (for example from cached data and then again
     * from the network) the existing program fragments are reused.
     */
    private HashMap<String, ModLivePlayProgramFragment> mFragmentsMap;
    private ArrayList mFragments;
    /**
     * Periodic online-presence reporter; at most one is kept, and it is replaced on each channel
     * change and released on stop.
     */
    private ScheduledExecutorService mScheduledExecutorService;
    private CloudStatisticsShareBean statisticsBean;
    /**
     * The value "1" keeps the channel logo out of the share bundle.
     */
    private String live_shareImage_isLogo;

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mContentView == null) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            mContentView = inflater.inflate(R.layout.live_play_detail_layout, null);
            assignViews();
            initBaseViews(mContentView);
            setLisenter();
            loadChannelTab();
        }
        // The cached view can still be attached to its old container, and Android throws when a
        // view that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    /**
     * Must run before setLisenter, which reads play_comment_text and the pager created here.
     */
    private void assignViews() {
        mFragmentsMap = new HashMap<>();
        main_layout = mContentView.findViewById(R.id.main_layout);

        pager_layout = mContentView.findViewById(R.id.play_pager_layout);
        play_video_layout = mContentView.findViewById(R.id.play_video_layout);
        play_comment_layout = mContentView.findViewById(R.id.play_comment_layout);
        play_comment_text = mContentView.findViewById(R.id.play_comment_text);

        live_play_comment_layout = mContentView.findViewById(R.id.live_play_comment_layout);
        live_play_share_layout = mContentView.findViewById(R.id.live_play_share_layout);
        live_play_faver_layout = mContentView.findViewById(R.id.live_play_faver_layout);

        ThemeUtil.setSolideBgWithoutPush(play_comment_text, 0x19000000, Util.toDip(2.0f));

        playVideoLayout = VideoPlayer.createVideoPlayer(mContext);
        // First player setup uses the default 4:3 ratio across the full screen width, in portrait.
        playVideoLayout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                .setOnVideoPlayListener(this).showWithActionBar(actionBar).setAutoRoate(false)
                .onOrientationPortrait();

        play_video_layout.addView(playVideoLayout);

        pagerViewOfTabLayout = new FragmentStatePagerViewOfTabLayout(mContext, 0, module_data, actionBar);
        pagerViewOfTabLayout.getCompColumnBarBase().setActionBar(actionBar);
        pagerViewOfTabLayout.getCompColumnBarBase().setModuleData(module_data);
        ViewPager viewPager = pagerViewOfTabLayout.getViewPager();
        // Pads the pager by the column bar's height so page content starts below that bar.
        viewPager.setPadding(0, pagerViewOfTabLayout.getCompColumnBarBase().getColumnBarHeight(), 0, 0);
        pager_layout.addView(pagerViewOfTabLayout);

        live_shareImage_isLogo = ConfigureUtils.getMultiValue(module_data, "attrs/live_shareImage_isLogo", "");
    }

    /**
     * Cached lists are only loaded here, not shown; they are used only when the request fails, in
     * which case the error listener builds the pager from them.
     */
    private void loadChannelTab() {
        final String url = ConfigureUtils.getUrl(api_data, "channel");
        DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
        showProgressView(false, main_layout);
        if (dbListBean != null) {
            tag_list = JsonUtil.getTagBeanList(dbListBean.getData());
            channelList = (ArrayList<LiveChannelBean>) LiveJsonParse.getChannelData(dbListBean.getData());
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String results) {
                try {
                    // Invalid results show the failure view and leave any cached lists in place;
                    // valid results are saved under the same url and then rebuild the pager.
                    if (!ValidateHelper.isHogeValidData(mActivity, results, false)) {
                        showLoadingFailureContainer(false, main_layout);
                    } else {
                        showContentView(false, main_layout);
                        Util.save(fdb, DBListBean.class, results, url);
                        tag_list = JsonUtil.getTagBeanList(results);
                        channelList = (ArrayList<LiveChannelBean>) LiveJsonParse.getChannelData(results);
                        setTagaPage();
                    }
                } catch (Exception e) {
                    showLoadingFailureContainer(false, main_layout);
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // If the network fails but cached tags exist, the cached channels are still shown
                // without an error.
                if (tag_list == null || tag_list.size() == 0) {
                    showLoadingFailureContainer(false, main_layout);
                    ValidateHelper.showFailureError(mActivity, error);
                } else {
                    setTagaPage();
                }
            }
        });
    }

    /**
     * tag_list and channelList are indexed in parallel, so fragment i gets channelList.get(i);
     * channelList must be at least as long as tag_list. The first channel is then applied
     * directly.
     */
    private void setTagaPage() {
        if (tag_list == null || tag_list.size() == 0) {
            return;
        }
        mFragments = new ArrayList();
        for (int i = 0; i < tag_list.size(); i++) {
            TagBean tagBean = tag_list.get(i);
            ModLivePlayProgramFragment fragment = mFragmentsMap.get(tagBean.getId());
            if (fragment == null) {
                fragment = new ModLivePlayProgramFragment();
                fragment.setLiveInteractiveListener(this);
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                bundle.putSerializable("channel_bean", channelList.get(i));
                fragment.setArguments(bundle);
                mFragmentsMap.put(tagBean.getId(), fragment);
            }
            mFragments.add(fragment);
        }
        pagerViewOfTabLayout.setViewPagerAdapter(mFragments, tag_list, false, getChildFragmentManager());
        pagerViewOfTabLayout.setCurrentIndex(0);
        resetChannelPrams(channelList.get(0));
        setData(channelList.get(0));
    }

    /**
     * If the "live_play_id" preference already holds the current channel id, the player is left
     * alone. Otherwise a live, playable PlayBean is built from the channel's stream and passed to
     * the player together with the channel's ad data.
     */
    private void setData(LiveChannelBean liveChannelBean) {
        String id = mSharedPreferenceService.get("live_play_id", "");
        if (!id_2.equals(id)) {
            PlayBean bean = new PlayBean();
            bean.setCanplay(true);
            bean.setLive(true);
            bean.setM3u8(liveChannelBean.getM3u8());
            bean.setId(liveChannelBean.getId());
            playVideoLayout.initAdData(liveChannelBean.getAdbean(), bean);
        }
    }

    /**
     * Compares by reference, so selecting the same bean object again does nothing and doesn't
     * resend statistics. A new bean updates the title, the share and comment fields and the
     * player's ratio, logo and program label.
     */
    private void resetChannelPrams(LiveChannelBean liveChannelBean) {
        if (liveChannelBean != null && curbean != liveChannelBean) {
            curbean = liveChannelBean;
            id_2 = curbean.getId();
            channel_name = curbean.getName();
            brief = curbean.getBrief();
            program_name = curbean.getCur_program_name();
            logo = curbean.getLogo_square();
            content_url = liveChannelBean.getContent_url();
            actionBar.setTitle(program_name);
            ratioWidth = curbean.getRatioWidth();
            ratioHeight = liveChannelBean.getRatioHeight();

            playVideoLayout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                    .setUploadData(true, id_2, channel_name, "", "")
                    .displayLogo(logo).setLive(true)
                    .setProgramName(channel_name + " " + curbean.getCur_program_name())
                    .setHideAudioLogo(true).setIs_audio(liveChannelBean.getAudio_only())
                    .onOrientationPortrait();

            // Each new channel gets its own statistics bean, and a click event plus online
            // reporting are sent right away.
            statisticsBean = LiveUtil.getCloudShareBean(curbean);
            onStatisticsAction();
        }
    }

    private void setLisenter() {
        play_comment_text.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goComment(true);
            }
        });

        live_play_comment_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goComment(false);
            }
        });
        live_play_share_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goShare("");
            }
        });
        // The bounds check keeps a tab with no matching entry in channelList from throwing; such a
        // selection is ignored.
        pagerViewOfTabLayout.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position < channelList.size()) {
                    resetChannelPrams(channelList.get(position));
                    setData(channelList.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * The channel id is sent as both cmid and content_id. shouldShowEdit is true from the comment
     * text box and from the player's comment callback, and false from the comment icon.
     */
    private void goComment(boolean shouldShowEdit) {
        Bundle bundle = new Bundle();
        bundle.putString("cmid", id_2);
        bundle.putString("content_id", id_2);
        bundle.putString("content_title", channel_name);
        bundle.putString("mod_uniqueid", "live");
        bundle.putString("app_uniqueid", "live");
        bundle.putSerializable("CloudStatisticsbean", statisticsBean);
        Go2Util.goToComment(mContext, sign, shouldShowEdit, bundle);
    }

    @Override
    public void loadVideoUrl(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        playVideoLayout.setVideoUrl(videoUrl);
    }

    @Override
    public void finish() {

    }

    @Override
    public void left2Right() {

    }

    /**
     * Only the orientation is requested here; onConfigurationChanged then switches the layout to
     * full-screen video.
     */
    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void share() {
        // "1" tells the share screen that sharing started from full-screen video.
        String full_screen = playVideoLayout.isFull() ? "1" : "";
        goShare(full_screen);
    }

    /**
     * A configured prefix replaces the whole default title, including the hot-play suffix. Without
     * a default share link, the page parameters are appended to content_url using "&" if it
     * already has a query and "?" otherwise: "page" with id 12 gives
     * "page?_hgOutLink=live/livedetail&channel_id=12", and "page?a=1" gives
     * "page?a=1&_hgOutLink=...". If content_url is empty and no default link is set, the shared
     * link stays an empty string.
     */
    private void goShare(String full_video) {
        String config_copy_prefix = ConfigureUtils.getMultiValue(module_data, "attrs/live_shareCopy_prefix", "");
        String config_copy_suffix = ConfigureUtils.getMultiValue(module_data, "attrs/live_shareCopy_suffix", "");

        String title = getString(R.string.live_share_live) + ": " + program_name + getString(R.string.live_hot_play);
        if (!TextUtils.isEmpty(config_copy_prefix)) {
            title = config_copy_prefix + " " + program_name;
        }
        Bundle bundle = new Bundle();
        String domainUrl = "";
        if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            if (!Util.isEmpty(this.content_url)) {
                if (content_url.contains("?")) {
                    domainUrl = content_url + "&_hgOutLink=live/livedetail&channel_id=" + id_2;
                } else {
                    domainUrl = content_url + "?_hgOutLink=live/livedetail&channel_id=" + id_2;
                }
            }
        } else {
            // A configured default link takes priority over the channel's content_url.
            domainUrl = Variable.SHARE_Default_Link +
                    "pages/live/index.html?id=" + id_2;
        }
        bundle.putString("content", brief);
        bundle.putString("module", "common");
        if (!TextUtils.isEmpty(config_copy_suffix)) {
            bundle.putString("share_from", config_copy_suffix);
        }
        if (!TextUtils.equals("1", live_shareImage_isLogo)) {
            bundle.putString("pic_url", logo);
        }
        bundle.putString("title", title);
        bundle.putString("content_url", domainUrl);
        if (!TextUtils.isEmpty(full_video)) {
            bundle.putString("from_full_video", full_video);
        }
        bundle.putSerializable("CloudStatisticsbean", statisticsBean);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    @Override
    public void comment() {
        goComment(true);
    }

    @Override
    public void back() {
        // In landscape, back only returns to portrait; the fragment is left only from portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (videoState == -1) {
            onStatisticsAction();
        }
    }


    /**
     * The old reporter is released before a new one is created, so a channel switch never leaves
     * two periodic reporters running.
     */
    private void onStatisticsAction() {
        if (statisticsBean != null) {
            CloudStatisticsUtil.sendLiveContent(mContext, statisticsBean, String.valueOf(CloudEvent.click));
            if (mScheduledExecutorService != null) {
                ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            }
            mScheduledExecutorService = CloudStatisticsUtil.sendLiveOnlineContent(mContext, statisticsBean);
        }
    }

    /**
     * The played time is the player position in milliseconds divided by 1000, e.g. 95400 ms gives
     * "95". It is sent as a duration event, followed by a disconnect event, and then the reporter
     * is stopped.
     */
    private void onStatisticsDisConnAction() {
        videoState = -1;
        if (statisticsBean != null) {
            long duration = playVideoLayout.getCurrentPosition();
            statisticsBean.setData_num(ConvertUtils.toString(duration / 1000));
            CloudStatisticsUtil.sendLiveContent(mContext, statisticsBean, String.valueOf(CloudEvent.duration));
            CloudStatisticsUtil.sendLiveOnDisContent(mContext, statisticsBean);
        }
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        SystemBarTintUtil.StatusBarDarkMode(mActivity);
        // Forwards the lifecycle to the player after setting dark status-bar icons.
        playVideoLayout.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        playVideoLayout.onStop();
        // Statistics close after the player stops, so the duration comes from the player's
        // position at that moment.
        onStatisticsDisConnAction();
    }

    @Override
    public void onPause() {
        super.onPause();
        playVideoLayout.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released once and the reference cleared so a second onDestroy does
        // nothing.
        if (playVideoLayout != null) {
            playVideoLayout.onDestroy();
            playVideoLayout = null;
        }
    }

    @Override
    public void loadVideoHandler(PlayBean bean, LiveChannelBean liveChannelBean) {
        resetChannelPrams(liveChannelBean);
        playVideoLayout.initAdData(liveChannelBean.getAdbean(), bean.getM3u8());
    }

    @Override
    public void setProgramText(String channel_name, String t_text) {
        this.channel_name = channel_name;
        this.program_name = t_text;
        actionBar.setTitle(t_text);
        playVideoLayout.setProgramName(channel_name + " " + t_text);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the pager and comment bar and turns off mCanL2R; portrait restores both.
        // Any other orientation value leaves the layout unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCanL2R = false;
            playVideoLayout.onOrientationLandscape();
            play_comment_layout.setVisibility(View.GONE);
            pager_layout.setVisibility(View.GONE);
        } else {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mCanL2R = true;
                playVideoLayout.onOrientationPortrait();
                pager_layout.setVisibility(View.VISIBLE);
                play_comment_layout.setVisibility(View.VISIBLE);
            }
        }
    }
}
