/*
 * Drives a single-video detail screen. onCreate runs a fixed order: read bundle and config, let
 * the subclass bind views and the adapter, build the player inside a container sized by a
 * height-to-width ratio, wire the list, then ask the presenter for detail data. The presenter
 * answers through the IVideoDetailView callbacks, and onLoadMore pages related videos by the
 * adapter's item count. Tapping the play icon copies videoBean into a PlayBean and hands it to the
 * player, and rotation resizes the container and hides or shows the list. Lifecycle calls are
 * forwarded to the player, and exit statistics are sent using the time the page was shown.
 */
package com.zenbefen.android.factory;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.zenbefen.android.factory.adapter.VideoRelateAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.VideoDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.presenter.VideoDetailPresenter;
import com.zenbefen.android.factory.simpleutil.NewsDetailApiUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailSimpleUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.DownloadInfo;
import com.zenbefen.android.factory.videocache.DownloadManager;
import com.zenbefen.android.factory.videocache.DownloadRequestCallBack;
import com.zenbefen.android.factory.videocache.DownloadService;
import com.zenbefen.android.factory.videocache.util.VideoCacheUtil;
import com.zenbefen.android.factory.views.IVideoDetailView;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.rom.PermissionUtil;
import com.zenbefen.android.util.security.EncodeUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public abstract class VideoDetailSingleBaseActivity extends BaseSimpleActivity implements IVideoDetailView, RecyclerDataLoadListener {
    private String platformType;
    private String pushId;
    /**
     * Passed with moduleId to newsDetailUtil.setParams in initConfig.
     */
    private String hgOutlink = "vod/VideoDetail";
    private String moduleId = "video";
    private boolean showBottomView = true;//是否显示底部View  分享收藏
    /**
     * Seconds since the epoch, set in showSuccessPage; it stays 0 if no success page arrived
     * before onDestroy sends exit statistics.
     */
    private long pageShownTime =0;
    //paly 参数
    protected float heightWidthRatio;


    protected VideoRelateAdapter mAdapter;
    protected boolean collectNeedLogin;

    protected VideoPlayerBase videoPlayerBase;
    protected RecyclerViewLayout recyclerViewLayout;
    protected ImageView mPlayIcon;
    protected ImageView mIndexPic;
    protected RelativeLayout mVideoContainer;
    protected NewsDetailBottomBaseView bottomView;

    protected NewsDetailSimpleUtil newsDetailUtil;

    protected PlayBean playBean;
    protected VideoDetailPresenter presenter;
    protected VideoDetailBean videoBean;
    protected String isAutoPlay;
    protected String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResId());
        actionBar.setVisibility(View.GONE);
        initConfig();
        initViewAndAdapter();
        // Must run after initViewAndAdapter, because it adds the player to mVideoContainer and
        // sizes mIndexPic, which the subclass binds.
        initVideoView();
        // Must follow initVideoView, because setView reads heightWidthRatio, which stays 0 until
        // initVideoView has parsed it.
        setView();
        initHeaderView();
        setListener();
        getDetailData(true);
    }
    protected abstract int getResId();
    protected void initConfig() {
        id = bundle.getString("id");
        platformType = bundle.getString("platformType");

        // Kept as the raw config string, "0" when the module sets nothing.
        isAutoPlay = ConfigureUtils.getMultiValue(module_data, "attrs/newsVodAutoPlay", "0");
        presenter = new VideoDetailPresenter(mActivity, this);
        newsDetailUtil = new NewsDetailSimpleUtil(mActivity, sign);
        newsDetailUtil.setParams(hgOutlink, moduleId, null, getEventTrackingPageTag());
        pushId = bundle.getString("data_content_push_id", "");
        // The global "attrs/collectNeedLogin" flag defaults to "0" before ConvertUtils.toBoolean
        // converts it.
        collectNeedLogin = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/collectNeedLogin", "0"));
    }
    protected abstract void initViewAndAdapter();
    protected void initHeaderView() {
    }
    protected void setView() {

        recyclerViewLayout.setEmpty_tip(ResourceUtils.getString(R.string.no_data));
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setAdapter(mAdapter);
        recyclerViewLayout.setItemAnimator(new DefaultItemAnimator());
        // Fixes the portrait height of the container to the ratio computed earlier;
        // updatePortraitVideo restores the same value after rotation.
        mVideoContainer.getLayoutParams().height = (int) (Variable.WIDTH * heightWidthRatio);
    }


    protected void getDetailData(boolean needDB) {
        // Only the exact value "plus" selects the alternate API key; null or any other
        // platformType uses "publish/detail_url".
        String api_spec_detail = "plus".equals(platformType) ? "publish/detail_url_plus" : "publish/detail_url";
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, api_spec_detail);
        // Appended with "&", so the configured URL is expected to already carry a query string.
        url += "&id=" + id;
        presenter.getDetailData(url);
    }
    protected void setListener() {
        mPlayIcon.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                playVideo();
            }
        });
    }

    private void initVideoView() {
        String heightWidthRatioTmp = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/heightWidthRatio", "");
        // An empty or unparseable config value falls back to 0.5625; "0.75" would give 810 px on a
        // 1080 px-wide screen.
        if (TextUtils.isEmpty(heightWidthRatioTmp)) {
            heightWidthRatio = 0.5625f;
        } else {
            try {
                heightWidthRatio = Float.parseFloat(heightWidthRatioTmp);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                heightWidthRatio = 0.5625f;
            }
        }
        videoPlayerBase = VideoPlayer.createVideoPlayer(mContext, false);
        videoPlayerBase.setOnVideoPlayListener(videoPlayListener);
        videoPlayerBase.setVideoLayoutBaseData(sign, module_data, Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio), Variable.WIDTH)
                .setHasFixedActionBar(true)
                .setAutoRoate(true);
        // The player starts in portrait layout, matching the container size set below.
        videoPlayerBase.onOrientationPortrait();
        mVideoContainer.addView(videoPlayerBase);
        videoPlayerBase.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onComplement() {
                // When playback ends in full screen, the activity is forced back to portrait so
                // the player does not stay full screen with nothing playing.
                if (videoPlayerBase.isFull()) {
                    VideoDetailSingleBaseActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        // The cover image gets the same width and height as the portrait player area, so it fills
        // the same space before playback.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.WIDTH,
                (int) (Variable.WIDTH * heightWidthRatio));
        mIndexPic.setLayoutParams(params);
    }
    protected void getPlayBean() {
        // With no videoBean the previous playBean, possibly null, is left unchanged.
        if (videoBean == null)
            return;
        playBean = new PlayBean();
        playBean.setM3u8(videoBean.getVideo_url());
        playBean.setId(videoBean.getId());
        playBean.setTitle(videoBean.getTitle());
        playBean.setImg(videoBean.getIndexpic());
        playBean.setDuration(videoBean.getDuration());
    }
    protected void playVideo() {
        // Returns early only when the player is already playing the same video URL, so a second
        // tap cannot restart it. A different URL, or a stopped player, falls through and rebuilds
        // the play bean. A null videoBean returns at once, before its URL is read.
        if (videoBean == null) {
            return;
        }
        if (videoPlayerBase.isPlaying() && videoPlayerBase.getPlayBean() != null && TextUtils.equals(videoPlayerBase.getPlayBean().getM3u8(), videoBean.getVideo_url())) {
            return;
        }
        // Refreshes playBean from videoBean, which is non-null here.
        getPlayBean();

        // The stream and clarity list is set before the play bean, so it is already in place when
        // playback is set up.
        videoPlayerBase.setLiveChannelRateList(videoBean.getChannel_stream(),videoBean.getClarity());

        videoPlayerBase.setPlayBean(playBean);
        // Switches from the cover image and play icon to the player view.
        Util.setVisibility(mVideoContainer, View.VISIBLE);
        Util.setVisibility(mIndexPic, View.GONE);
        Util.setVisibility(mPlayIcon, View.GONE);
        videoPlayerBase.initAdData(null, playBean);
        videoPlayerBase.setVideoLayout(true);
        ImageView imageView = new ImageView(mContext);
        ThemeUtil.setImageResource(imageView, R.drawable.news_player_loading);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The loading image is sized from the container's current layout params, so it matches
        // whichever size the container holds at that moment.
        videoPlayerBase.setLoadImage(imageView, mVideoContainer.getLayoutParams().width, mVideoContainer.getLayoutParams().height);
    }

    @Override
    protected void left2Right() {
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape widens the container, hides the list and the bottom view, and turns the status
        // bar tint off; portrait reverses each step.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateLandScapeVideo();
            Util.setVisibility(recyclerViewLayout, View.GONE);
            videoPlayerBase.onOrientationLandscape();
            if (showBottomView) {
                Util.setVisibility(bottomView, View.GONE);
            }
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this, layout_4, false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            updatePortraitVideo();
            Util.setVisibility(recyclerViewLayout, View.VISIBLE);
            videoPlayerBase.onOrientationPortrait();
            if (showBottomView) {
                Util.setVisibility(bottomView, View.VISIBLE);
            }
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this, layout_4, true);
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape rotates to portrait instead of leaving, and back in portrait finishes.
        // With any other orientation value the key is still consumed and nothing happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                VideoDetailSingleBaseActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void updateLandScapeVideo() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoContainer.getLayoutParams();
        // Uses HEIGHT as the width and WIDTH as the height, e.g. stored values of 1080 and 1920
        // give a container 1920 wide and 1080 tall.
        layoutParams.width = Variable.HEIGHT;
        layoutParams.height = Variable.WIDTH;
        mVideoContainer.setLayoutParams(layoutParams);
    }

    protected void updatePortraitVideo() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoContainer.getLayoutParams();
        layoutParams.width = Variable.WIDTH;
        layoutParams.height = (int) (Variable.WIDTH * heightWidthRatio);
        mVideoContainer.setLayoutParams(layoutParams);
    }
    /**
     * Of these player callbacks, only share has a body.
     */
    public VideoPlayListener videoPlayListener = new VideoPlayListener() {
        @Override
        public void back() {

        }

        @Override
        public void finish() {

        }

        @Override
        public void fullScreen() {

        }

        @Override
        public void comment() {

        }

        @Override
        public void share() {
            // Shares the current videoBean and the bundle id through newsDetailUtil.
            newsDetailUtil.goShareActivity(sign, videoBean, id, true);

        }

        @Override
        public void loadVideoUrl(String url) {

        }
    };


    public void download() {

        // Request code 7 asks for storage permission; if it is denied, nothing is downloaded and
        // no message is shown.
        requestPermission(7, PermissionUtil.getStoragePermission(), new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                if (videoBean == null) {
                    return;
                }
                // An empty video URL shows the cache error toast and queues nothing.
                if (TextUtils.isEmpty(videoBean.getVideo_url())) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.video_cache_error), 0);
                    return;
                }

                DownloadManager manager = DownloadService.getDownloadManager(BaseApplication.getInstance(), Util.getFinalDb(), R.drawable.app_logo);
                String video_id = videoBean.getId();
                if (Util.isEmpty(video_id)) {
                    // An empty video id is replaced with "1" before it is parsed as an integer
                    // below.
                    video_id ="1";
                }
                // The folder name is the MD5 of the video URL, so each URL maps to one folder
                // under the cache path.
                String path = VideoCacheUtil.getPath(mContext, Variable.PACKAGE_NAME) + EncodeUtils.md5(videoBean.getVideo_url()) + "/";
                File f = new File(path);
                // An existing folder counts as already cached and only shows a tip. A new folder
                // is created first and then the download is queued.
                if (!f.exists()) {
                    f.mkdirs();
                    DownloadInfo downloadInfo = new DownloadInfo();
                    downloadInfo.setDownloadUrl(videoBean.getVideo_url());
                    downloadInfo.setAutoRename(true);
                    downloadInfo.setAutoResume(true);
                    downloadInfo.setFileName(videoBean.getTitle());
                    downloadInfo.setFileSavePath(path);
                    downloadInfo.setVideo_id(Integer.parseInt(video_id));
                    downloadInfo.setIndexpic(videoBean.getIndexpic());
                    downloadInfo.setCreate_time(System.currentTimeMillis() + "");
                    try {
                        // A non-numeric duration is logged and skipped, so the download is still
                        // queued without it.
                        downloadInfo.setDuration(Long.parseLong(videoBean.getDuration()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    manager.addNewDownload(mContext, downloadInfo, new DownloadRequestCallBack());
                } else {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.video_cache_tip), 0);
                }
            }

            @Override
            public void permissionsDenied() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayerBase != null) {
            videoPlayerBase.onResume();
        }
        SystemBarTintUtil.StatusBarDarkMode(mActivity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayerBase != null) {
            videoPlayerBase.onPause();
        }

        // When the activity is finishing, the player is released as soon as it pauses rather than
        // waiting for onDestroy.
        if (mActivity.isFinishing()) {
            if (videoPlayerBase != null)
                videoPlayerBase.onDestroy();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (videoPlayerBase != null) {
            videoPlayerBase.onStop();
        }

    }

    @Override
    protected void onDestroy() {
        // Exit statistics go out before super.onDestroy, with pageShownTime in seconds, and only
        // once detail data has been loaded.
        if(newsDetailUtil!=null && videoBean!=null){
            newsDetailUtil.onStatisticsExitAction(videoBean, String.valueOf(StatsEventType.click),pageShownTime);
        }

        super.onDestroy();
        if (videoPlayerBase != null) {
            videoPlayerBase.onDestroy();
        }

    }
    @Override
    public void showFailurePage() {
    }
    @Override
    public void showSuccessPage(JSONObject t, VideoDetailBean detail, boolean readCache) {
        pageShownTime = System.currentTimeMillis()/1000;
        // Results read from cache skip enter statistics and event recording. The pushId from the
        // bundle is attached first, so the enter event carries it.
        if (!readCache && detail != null) {
            detail.setPushId(pushId);
            newsDetailUtil.onStatisticsEnterAction(detail, String.valueOf(StatsEventType.click));
            newsDetailUtil.recordEvent(detail.getContent_id(), true);
        }
    }

    @Override
    public void canclePraiseSuccess() {
    }

    @Override
    public void praiseSuccess() {
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
        // A refresh restarts at offset 0. Otherwise the offset is the current item count, e.g.
        // with 20 items the next page starts at 20.
        int offset = isRefresh ? 0 : mAdapter.getAdapterItemCount();
        // Cache reads are requested only while the list is still empty, which is the first load.
        boolean readCache = mAdapter.getAdapterItemCount() == 0;
        presenter.getRelateData(isRefresh, readCache, NewsDetailApiUtil.getVideoRelateUrl(videoBean, offset, platformType));
    }

    @Override
    public void loadRelateNewsSuccess(ArrayList<VideoDetailBean> relateListData, boolean isRefresh, boolean readCache) {
    }



    @Override
    public void loadRelateNewsFailure(boolean isRefresh) {
    }




    @Override
    public void setCommentCount(int commentCount) {
    }

    @Override
    public void setDataToPraiseView(String value, String isPraise) {
    }

    @Override
    public void loadPastProgrameSuccess(ArrayList<VideoDetailBean> data) {
    }

    @Override
    public void loadPastProgrameFailure() {
    }
    protected void sendCloudStatisticsConent() {
        // The player position is divided by 1000, so 95400 becomes "95". Both videoBean and the
        // player must be non-null here.
        CloudStatisticsUtil.sendDuraContent(mContext, videoBean.getSite_id(), videoBean.getId(), videoBean.getContent_fromid(),
                videoBean.getTitle(), videoBean.getColumn_id(), videoBean.getColumn_name(), videoBean.getBundle_id(),
                String.valueOf(StatsEventType.duration), String.valueOf(videoPlayerBase.getCurrentPosition() / 1000), String.valueOf(StatsContentType.content));
    }
}
