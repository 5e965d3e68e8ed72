/*
 * Shows a home tab with two panes: a paged list of live streams with up to two upcoming bookings,
 * and a camera pane that plays a chosen camera point into a SurfaceView. A pull-down refresh or
 * setSelect calls getHomeLive, which fills the two lists, and getPointState; when that state is 0,
 * getPointList fills the channel grid and creates mLiveControl and playUrlController once. Taps on
 * the grid or the play icon call startPlay, which starts the player on a worker thread. The player
 * reports codes through onMessageCallback, and MyHandler applies them on the main thread by
 * flipping isPlay and the overlay views. EventBus events mark bookings as booked, and the surface
 * callbacks stop a stream when the surface goes away and restart it when the surface comes back.
 */
package com.zenbefen.android.hz24.activity.fragment.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.LiveHZActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.home.LiveBookActivity;
import com.zenbefen.android.hz24.activity.live.LivePicTextDetailActivity;
import com.zenbefen.android.hz24.adapter.HkChannelAdapter;
import com.zenbefen.android.hz24.adapter.NoticeAdapter;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.HomeHotLiveVo;
import com.zenbefen.android.hz24.data.LiveAppointVo;
import com.zenbefen.android.hz24.event.VideoPlayEvent;
import com.zenbefen.android.hz24.haikang.GetPlayUrlController;
import com.zenbefen.android.hz24.haikang.LiveCallBack;
import com.zenbefen.android.hz24.haikang.LiveControl;
import com.zenbefen.android.hz24.haikang.PointListBean;
import com.zenbefen.android.hz24.haikang.PointListResult;
import com.zenbefen.android.hz24.haikang.PointStateResult;
import com.zenbefen.android.hz24.haikang.UIUtil;
import com.zenbefen.android.hz24.net.data.GetVideoParam;
import com.zenbefen.android.hz24.net.data.HomeLiveResult;
import com.zenbefen.android.hz24.net.data.LinesVo;
import com.zenbefen.android.hz24.params.BaseParam;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.view.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 首页--直播界面
 */
public class Home3_LiveFragment extends BaseFragment implements SurfaceHolder.Callback, LiveCallBack {
    /**
     * Rows rendered directly by ListAdapter; a page-1 response replaces them and later pages
     * append to them.
     */
    private List<HomeHotLiveVo> mLiveDatas = new ArrayList<>();
    /**
     * Holds at most two bookings copied from the response; onEventMainThread indexes into it by
     * event position, and NoticeAdapter receives it through setData.
     */
    private List<LiveAppointVo> mAppointDatas = new ArrayList<>();
    private MyListView reservelist, livelist;
    private TextView more_reserve;
    private NoticeAdapter appointAdapter;
    private ListAdapter mAdapter;
    /**
     * 1-based page sent with getHomeLive; pull-up increments it before the request and every
     * failure path decrements it again (never below 1), so a retry asks for the same page.
     */
    private int page = 1;
    private PullToRefreshScrollView scrollView;
    private boolean showFoot = false;
    private boolean isLogin = false;
    /**
     * Set in initview so setSelect only starts loading once the views it writes to exist.
     */
    private boolean onInit = false;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment; player codes posted here are handled there.
     */
    private Handler mMessageHandler = new MyHandler();
    //直播
    private SurfaceView mSurfaceView;
    /**
     * The player; it stays null until getPointList succeeds, and startPlay, stopPlay and
     * surfaceDestroyed all check for that.
     */
    private LiveControl mLiveControl;
    /**
     * Set true by code 10002 and false by code 10003; it decides whether a surface tap toggles the
     * overlay and whether switching to the live tab stops the stream.
     */
    private boolean isPlay = false;
    /**
     * Supplies the play URL and credentials to the player; its camera id is replaced on each grid
     * selection before startPlay runs.
     */
    private GetPlayUrlController playUrlController;
    private ProgressBar mProgressBar;
    private ImageView ivPlay, ivPause, imgVidioFace;
    private LinearLayout llEyeView, llLiveView, llTabView;
    private RadioGroup groupView;
    private GridView gvData;
    private HkChannelAdapter channelAdapter;
    private TextView tvTitle;
    /**
     * Message code for the delayed auto-hide of the title and pause icon.
     */
    private static final int VIDIOPAUSE = 1001;
    private PointStateResult result;
    /**
     * startPlay sets this before stopping a running stream, so that the 10003 stop message from
     * that stop does not bring back the idle cover and play icon.
     */
    private boolean isPrepareToStart = false;//停止后是否准备重新开始播放
    private boolean playOnSurface = false;//画面销毁时正在播放，画面恢复后重新播放
    //点击播放界面5秒后自动隐藏
    private Handler pauseHandler = new Handler() {

        // Runs 5000 ms after a surface tap shows the overlay; removing this message (second tap,
        // stopPlay) cancels the hide.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == VIDIOPAUSE) {
                tvTitle.setVisibility(View.GONE);
                ivPause.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Lets callers outside the fragment ask whether a stream is currently showing.
     */
    public boolean isPlay() {
        return isPlay;
    }
    
    /**
     * arg1 carries the code given to sendMessageCase by the player callback; 10002 and 10003
     * change playback state and overlays, the other handled codes show a toast, and 10006 and
     * 10001 also hide the spinner.
     */
    @SuppressLint("HandlerLeak")
	private final class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 10002: {
                    //播放成功
                    if(mProgressBar != null) {
                    	isPlay = true;
                    	ivPlay.setVisibility(View.GONE);
                    	imgVidioFace.setVisibility(View.GONE);
                    	mProgressBar.setVisibility(View.GONE);
                    }
                    break;
                }
                case 10003: {
                    //播放停止
                    isPlay = false;
                    // A normal stop restores the cover image, title and play icon so the user can
                    // start again.
                    if(!isPrepareToStart){
                        if (imgVidioFace != null) {
                            mProgressBar.setVisibility(View.GONE);
                            ivPause.setVisibility(View.GONE);
                            imgVidioFace.setVisibility(View.VISIBLE);
                            tvTitle.setVisibility(View.VISIBLE);
                            ivPlay.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // Consumes the restart flag so that the next ordinary stop shows the
                        // overlay again.
                        isPrepareToStart = false;
                    }
                    break;
                }
                case 10006: {
                    UIUtil.showToast(getActivity(), "RTSP链接失败");
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    // After an RTSP connect failure the player is stopped as well, not just the
                    // spinner hidden.
                    if (mLiveControl != null) {
                        mLiveControl.stop();
                    }
                    break;
                }
                case 10001: {
                    UIUtil.showToast(getActivity(), "开启播放库失败");
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    break;
                }
                case 10007: {
                    UIUtil.showToast(getActivity(), "获取OSD时间失败");
                    break;
                }
                case 10008: {
                    UIUtil.showToast(getActivity(), "SD卡不可用");
                    break;
                }
                case 10009: {
                    UIUtil.showToast(getActivity(), "SD卡空间不足");
                    break;
                }
                case 10010: {
                    UIUtil.showToast(getActivity(), "非播放状态不能抓拍");
                    break;
                }
                case 10011: {
                    UIUtil.showToast(getActivity(), "非播放状态不能录像");
                    break;
                }
                case 10012: {
                    UIUtil.showToast(getActivity(), "非播放状态不能开启音频");
                    break;
                }
                // Codes not listed here are ignored.
                default: {
                    break;
                }
            }
        }
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        // The order matters: findViews assigns every field that initview and addListeners then
        // use.
        View view = inflater.inflate(R.layout.frag3, container, false);
        EventBus.getDefault().register(this);
        findViews(view);
        initview();
        addListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onInitView so that events stop arriving once the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * Type 3 with position 0 or 1 marks that list entry as booked; the bound of 2 matches the at
     * most two entries kept in mAppointDatas. For example, type 3 with position 1 updates
     * mAppointDatas.get(1). Position -1 with an id parses the id as an int, marks the first entry
     * whose id matches and stops. Either branch then redraws the booking list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoPlayEvent videoEvent) {
        if (videoEvent != null) {
            if (videoEvent.getType() == 3 && videoEvent.getPosition() < 2 && videoEvent.getPosition() != -1) {
                mAppointDatas.get(videoEvent.getPosition()).setIsappiont(1);
                appointAdapter.notifyDataSetChanged();
            } else if (videoEvent.getPosition() == -1 && videoEvent.getId() != null) {
                for (LiveAppointVo vo : mAppointDatas) {
                    if (vo.getId() == Integer.parseInt(videoEvent.getId())) {
                        vo.setIsappiont(1);
                        break;
                    }
                }
                appointAdapter.notifyDataSetChanged();
            }
        }
    }

    private void findViews(View view) {
        // The cast requires the hosting activity to be MenuActivityNew; any other activity throws
        // ClassCastException here.
        isLogin = ((MenuActivityNew) getActivity()).isLogin();
        reservelist = view.findViewById(R.id.reservelist);
        livelist = view.findViewById(R.id.live_list);
        scrollView = view.findViewById(R.id.scrollView);
        // Starts as pull-down only; getHomeLive switches to BOTH when the server reports more
        // pages.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        more_reserve = view.findViewById(R.id.more_reserve);
        llEyeView = view.findViewById(R.id.ll_eye_view);
        llTabView = view.findViewById(R.id.tab_view);
        llLiveView = view.findViewById(R.id.ll_live_view);
        groupView = view.findViewById(R.id.group_view);
        gvData = view.findViewById(R.id.gv_channel);
        mSurfaceView = view.findViewById(R.id.surfaceView);
        // Registers this fragment so that surfaceCreated and surfaceDestroyed drive the stop and
        // resume of the stream.
        mSurfaceView.getHolder().addCallback(this);
        mProgressBar = view.findViewById(R.id.liveProgressBar);
        ivPlay = view.findViewById(R.id.iv_paly);
        ivPause = view.findViewById(R.id.iv_pause);
        imgVidioFace = view.findViewById(R.id.img_vidio_face);
        tvTitle = view.findViewById(R.id.tv_title);
        mAdapter = new ListAdapter();
        appointAdapter = new NoticeAdapter(getActivity());
        reservelist.setAdapter(appointAdapter);
        livelist.setAdapter(mAdapter);
        view.findViewById(R.id.scrollView).setFocusable(true);
        view.findViewById(R.id.scrollView).setFocusableInTouchMode(true);
        view.findViewById(R.id.scrollView).requestFocus();
    }

    /**
     * Shows or hides the activity's shared network-error view based on connectivity; any
     * exception, such as a failed cast or a null fragment, is printed and ignored.
     */
    public void checkNetWork() {
        try {
            if (((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView != null) {
                if (!CommonUtils.checkNetworkState(getActivity())) {
                    ((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView.setVisibility(View.VISIBLE);
                } else {
                    ((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the views as ready, shows the refresh spinner, and opens on the live tab with the
     * camera pane hidden.
     */
    private void initview() {
        onInit = true;
        scrollView.setRefreshing();
        groupView.check(R.id.tab_live);
        llLiveView.setVisibility(View.VISIBLE);
        llEyeView.setVisibility(View.GONE);
    }

    /**
     * Loads only when the live list is empty and the views are ready; the current page value is
     * sent as is. When mAdapter is still null, or it already has rows, the else branch only hides
     * the shared error view.
     */
    @Override
    public void setSelect() {
        super.setSelect();
        if (mAdapter != null && mAdapter.getCount() == 0) {
            checkNetWork();
            if (onInit) {
                getHomeLive();
                getPointState();
            }
        } else {
            if (((MenuActivityNew) getActivity()) != null) {
                ((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView.setVisibility(View.GONE);
            }
        }
    }

    private void addListeners() {
        reservelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 1 bookings open the picture-text detail screen; every other type opens the
                // booking screen, where a nonzero isappiont means already booked.
                LiveAppointVo vo = mAppointDatas.get(position);
                boolean isappiont = vo.getIsappiont() != 0;
                if (vo.getLivetype() == 1) {
                    startActivity(new Intent(getContext(), LivePicTextDetailActivity.class).putExtra("liveId", vo.getId()));
                } else {
                    startActivity(new Intent(getContext(), LiveBookActivity.class).putExtra("liveId", vo.getId()).putExtra("isappiont", isappiont));
                }

            }
        });

        more_reserve.setOnClickListener(v -> {
            // Records a statistics event before opening the full list of upcoming bookings.
            StatService.onEvent(getContext(), "zhibigengduoyugao", "直播更多预告", 1);
            getActivity().startActivity(new Intent(getActivity(), LiveNoticeActivity.class).putExtra("needResult", true));
        });
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to page 1 makes getHomeLive replace rows and bookings instead of
                // appending; the point state is also re-read, which can rebuild the channel grid.
                page = 1;
                getHomeLive();
                getPointState();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advances the page before the request; getHomeLive rolls it back if the request
                // fails.
                page++;
                getHomeLive();
            }
        });
        groupView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tab_live:
                        // Leaving the camera pane stops a playing stream, since its surface is
                        // about to be hidden.
                        if (isPlay) {
                            mLiveControl.stop();
                        }
                        llLiveView.setVisibility(View.VISIBLE);
                        llEyeView.setVisibility(View.GONE);
                        break;
                    case R.id.tab_eye:
                        llLiveView.setVisibility(View.GONE);
                        llEyeView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        mSurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps only matter while playing: showing the overlay schedules its hide after
                // 5000 ms, and hiding it cancels the pending message so a later show is not cut
                // short.
                if (isPlay) {
                    if (ivPause.getVisibility() == View.GONE) {
                        ivPause.setVisibility(View.VISIBLE);
                        tvTitle.setVisibility(View.VISIBLE);
                        pauseHandler.sendEmptyMessageDelayed(VIDIOPAUSE, 5000);
                    } else {
                        pauseHandler.removeMessages(VIDIOPAUSE);
                        ivPause.setVisibility(View.GONE);
                        tvTitle.setVisibility(View.GONE);
                    }
                }
            }
        });
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlay();
            }
        });
        ivPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlay();
            }
        });
        gvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped channel, updates the title and cover, points the controller at
                // that camera's index code, and then restarts playback.
                channelAdapter.setSelect(position);
                PointListBean bean = channelAdapter.getItem(position);
                tvTitle.setText(bean.getName());
                Glide.with(getActivity()).load(bean.getPic_url())
                        .into(imgVidioFace);
                playUrlController.setmCameraID(bean.getPoint().getCamera_index_code());
                startPlay();
            }
        });
    }
    private void startPlay() {
        // Before getPointList has built the player and the controller, a tap starts nothing.
        if (mLiveControl == null || playUrlController == null) {
            return;
        }
    	// Shows the spinner and clears the overlay; code 10002 hides the spinner once frames play.
    	mProgressBar.setVisibility(View.VISIBLE);
    	imgVidioFace.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
    	
        // The play URL, login data and player start are fetched off the main thread; mLiveControl
        // and playUrlController exist only after getPointList succeeds, so a tap before that
        // starts nothing.
        new Thread() {
            @Override
            public void run() {
                super.run();
                mLiveControl.setLiveParams(playUrlController.getPlayUrl(),
                		playUrlController.getmName(), playUrlController.getmPassword());
                // 2：正在播放，先停止再重新开始
                if (2 == mLiveControl.getLiveState()) {
                    // Set before stop so that the resulting 10003 message leaves the overlay
                    // hidden during the restart.
                    isPrepareToStart = true;
                    mLiveControl.stop();
                }
                // 0：已停止
                if (0 == mLiveControl.getLiveState()) {
                    mLiveControl.startLive(mSurfaceView);
                }
            }
        }.start();
    }

    /**
     * Cancels any pending auto-hide first; the overlay comes back when the player reports the stop
     * with code 10003.
     */
    public void stopPlay() {
        if (mLiveControl != null) {
            pauseHandler.removeMessages(VIDIOPAUSE);
            mLiveControl.stop();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag is cleared before restarting, so each surface destruction leads to at most one
        // resume.
        if (playOnSurface) {
            playOnSurface = false;
            startPlay();
        }
    }

    /**
     * Size and format changes need no action for playback here.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Leaving the surface stops the stream, since the player draws into it; a stream stopped
     * this way starts again when the surface is created anew.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mLiveControl != null) {
            // Any state other than LIVE_INIT counts as needing a resume; for example, state 2
            // (playing, per the check in startPlay) sets the flag to true.
            playOnSurface = mLiveControl.getLiveState() != LiveControl.LIVE_INIT;
            mLiveControl.stop();
        }
    }

    /**
     * Renders mLiveDatas directly; showNum comes from the server's getShowlivenum, controls the
     * count row and is passed to the detail screens.
     */
    private class ListAdapter extends BaseAdapter {
	    public int getShowNum() {
            return showNum;
        }
	
	    public void setShowNum(int showNum) {
            this.showNum = showNum;
        }
		
		private int showNum = 0;
        @Override
        public int getCount() {
            return mLiveDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mLiveDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the cached ViewHolder from the recycled view's tag, and inflates and caches a new
         * one only when convertView is null.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.live_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_live_type = convertView.findViewById(R.id.tv_live_type);
                viewHolder.image = convertView.findViewById(R.id.image);
                viewHolder.line = convertView.findViewById(R.id.line1);
                viewHolder.islive = convertView.findViewById(R.id.islive);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.hot = (TextView) convertView.findViewById(R.id.seetime);
                viewHolder.seetime = (TextView) convertView.findViewById(R.id.talktime);
                viewHolder.countLL = (LinearLayout) convertView.findViewById(R.id.count_ll);
                viewHolder.img_rl = convertView.findViewById(R.id.img_rl);
                viewHolder.iv_play = convertView.findViewById(R.id.iv_play);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Type 1 items are picture-text lives: they show a type label and no play icon.
            if (mLiveDatas.get(position).getLivetype() == 1) {
                viewHolder.tv_live_type.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_live_type.setVisibility(View.GONE);
            }
            // Fixes the image height to half of DISPLAY_WIDTH, so a value of 1080 gives 540;
            // requestLayout applies the changed params.
            viewHolder.img_rl.getLayoutParams().height = Settings.DISPLAY_WIDTH / 2;
            viewHolder.img_rl.requestLayout();
            viewHolder.title.setText(mLiveDatas.get(position).getTitle());

            if (mLiveDatas.get(position).getLivetype() == 1) {
                viewHolder.iv_play.setVisibility(View.GONE);
                // For picture-text items the status decides the superscript text written back into
                // the item: 0 and 2 get a blue badge and 1 gets orange. Other status values keep
                // the earlier text and background.
                switch (mLiveDatas.get(position).getStatus()) {
                    case 0:
                        mLiveDatas.get(position).setSuperscript("直播未开始");
                        viewHolder.islive.setBackgroundResource(R.drawable.tag_bg_blue);
                        break;
                    case 1:
                        mLiveDatas.get(position).setSuperscript("直播");
                        viewHolder.islive.setBackgroundResource(R.drawable.tag_orange_bg);
                        break;
                    case 2:
                        mLiveDatas.get(position).setSuperscript("直播已结束");
                        viewHolder.islive.setBackgroundResource(R.drawable.tag_bg_blue);
                        break;
                }

                viewHolder.islive.setText("• " + mLiveDatas.get(position).getSuperscript());
            } else {
                viewHolder.iv_play.setVisibility(View.VISIBLE);

                // For other types the server's superscript decides the badge: text containing 回 is
                // blue unless it is exactly 回放生成中, which is gray, any other text is orange, and
                // empty text hides the badge.
                if (!TextUtils.isEmpty(mLiveDatas.get(position).getSuperscript())) {
                    viewHolder.islive.setVisibility(View.VISIBLE);
                    viewHolder.islive.setText("• " + mLiveDatas.get(position).getSuperscript());
                    if (mLiveDatas.get(position).getSuperscript().contains("回")) {
                        if (mLiveDatas.get(position).getSuperscript().equals("回放生成中")) {
                            viewHolder.islive.setBackgroundResource(R.drawable.tag_bg_gray);
                        } else {
                            viewHolder.islive.setBackgroundResource(R.drawable.tag_bg_blue);
                        }

                    } else {
                        viewHolder.islive.setBackgroundResource(R.drawable.tag_orange_bg);
                    }
                } else {
                    viewHolder.islive.setVisibility(View.GONE);
                }
            }

            // The count row shows only when both showNum and the item's show_count are 0.
            if (showNum == 0 && mLiveDatas.get(position).getShow_count() == 0) {
                viewHolder.countLL.setVisibility(View.VISIBLE);
            } else {
                viewHolder.countLL.setVisibility(View.GONE);
            }

            final ViewHolder finalViewHolder = viewHolder;

            Gson gson = new Gson();

            List<LinesVo> linesVo = gson.fromJson(mLiveDatas.get(position).getLine(), new TypeToken<List<LinesVo>>() {
            }.getType());

            // live_num arrives as a string and is parsed to int before formatting; comment_num is
            // shown as received.
            viewHolder.hot.setText(CommonUtils.getCountStr(Integer.parseInt(mLiveDatas.get(position).getLive_num())));
            viewHolder.seetime.setText(mLiveDatas.get(position).getComment_num());

            // The click target depends on type; non-picture-text items pass the superscript as
            // "zb", or a default live label when it is empty.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mLiveDatas.get(position).getLivetype() == 1) {
                        startActivity(new Intent(getActivity(), LivePicTextDetailActivity.class).putExtra("liveId", mLiveDatas.get(position).getId()).putExtra("showNum", showNum));
                    } else {
                        startActivity(new Intent(getActivity(), LiveHZActivity.class).putExtra("liveId", mLiveDatas.get(position).getId()).putExtra("zb", !TextUtils.isEmpty(mLiveDatas.get(position).getSuperscript()) ? mLiveDatas.get(position).getSuperscript() : "直播").putExtra("showNum", showNum));
                    }
                }
            });
            // A failing Glide call is swallowed so the row still renders; a failed load falls back
            // to the error drawable.
            try {
                Glide.with(getActivity()).load(mLiveDatas.get(position).getPic_url()).error(R.drawable.newslist_audioclass_136x136).into(finalViewHolder.image);
            } catch (Exception ignored) {
            }
            return convertView;
        }

        /**
         * Caches the child views of one row so they are looked up only when the row is inflated.
         */
        private class ViewHolder {
            TextView title;
            ImageView image;
            TextView seetime;
            TextView islive;
            View line;
            TextView hot;
            RelativeLayout img_rl;
            TextView tv_live_type;
            ImageView iv_play;
            LinearLayout countLL;
        }
    }

    /**
     * Form-encoded POST whose body is the signed map built by CommonUtils.getPostMap; each request
     * builds its Retrofit instance anew.
     */
    private interface GetHomeLiveData {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/gethomeliveNew")
        Call<HomeLiveResult> getData(@FieldMap Map<String, Object> fields);
    }

    private interface GetPointState {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/point/state")
        Call<PointStateResult> getData(@FieldMap Map<String, Object> fields);
    }

    private interface GetPointList {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/point/list")
        Call<PointListResult> getData(@FieldMap Map<String, Object> fields);
    }

    /**
     * Posts the current page and user id and merges the result into both lists. With 5 bookings on
     * page 1, the first two are shown and more_reserve appears; with exactly 2 they are shown and
     * it stays hidden. Any failure path rolls back the page and ends the refresh spinner.
     */
    private void getHomeLive() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.live.example/");
        GetHomeLiveData data = retrofit.create(GetHomeLiveData.class);
        GetVideoParam param = new GetVideoParam();
        param.setPage(page);
        String uid = AppApplication.mUserInfo.getUserid();
        param.setUserid(uid);
        // The sign is computed from the param's fields and set before getPostMap, so the posted
        // map includes it.
        Map<String, String> sign = CommonUtils.getMapParams(param);
        param.setSign(sign);
        Call<HomeLiveResult> call = data.getData(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<HomeLiveResult>() {
            @Override
            public void onResponse(Call<HomeLiveResult> call, Response<HomeLiveResult> response) {
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<HomeLiveResult>() {
                    @Override
                    public void onSuccess(HomeLiveResult obj) {
                        if (scrollView.isRefreshing()) {
                            scrollView.onRefreshComplete();
                        }
                        List<HomeHotLiveVo> items = obj.getLivelist();
                        List<LiveAppointVo> mLiveAppointVo = obj.getAppointlist();
                        // Bookings are replaced only on page 1; for later pages they are left
                        // unchanged.
                        if (page == 1 && mLiveAppointVo != null && mLiveAppointVo.size() != 0) {
                            mAppointDatas.clear();

                            if (mLiveAppointVo.size() == 1) {
                                mAppointDatas.addAll(mLiveAppointVo);
                            } else {
                                mAppointDatas.add(mLiveAppointVo.get(0));
                                mAppointDatas.add(mLiveAppointVo.get(1));
                            }
                            appointAdapter.setData(mAppointDatas);
                        } else if (page == 1 && (mLiveAppointVo == null || mLiveAppointVo.size() == 0)) {
                            mAppointDatas.clear();
                            appointAdapter.notifyDataSetChanged();
                        }
                        // More than two bookings means some are hidden, so the link to the full
                        // list is shown.
                        if (mLiveAppointVo != null && mLiveAppointVo.size() > 2) {
                            more_reserve.setVisibility(View.VISIBLE);
                        } else {
                            more_reserve.setVisibility(View.GONE);
                        }

                        if (items != null) {
                            if (page == 1) {
                                mLiveDatas.clear();
                            }
                            // A havemore of 0 disables pull-up, so no further page is requested.
                            if (obj.getHavemore() == 0) {
                                scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                scrollView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            mLiveDatas.addAll(items);
                            // showNum is updated before the redraw so the rows use the new value.
                            mAdapter.setShowNum(obj.getShowlivenum());
                            mAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(String code, String msg) {
                        // Undoes the increment from pull-up so a retry asks for the same page.
                        if (page > 1) page--;
                        opsNoData();
                    }

                    @Override
                    public void onNetError() {
                        if (page > 1) page--;
                        opsNoData();
                    }
                });
            }

            @Override
            public void onFailure(Call<HomeLiveResult> call, Throwable t) {
                if (page > 1) page--;
                opsNoData();
            }
        });
    }

    /**
     * A state of 0 shows the tab bar and loads the camera points; 1 hides the tab bar; other
     * values change nothing. Failures are ignored, so the tab bar keeps its previous visibility.
     */
    private void getPointState() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.live.example/");
        GetPointState data = retrofit.create(GetPointState.class);
        BaseParam param = new BaseParam();
        Map<String, String> sign = CommonUtils.getMapParams(param);
        param.setSign(sign);
        Call<PointStateResult> call = data.getData(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<PointStateResult>() {
            @Override
            public void onResponse(Call<PointStateResult> call, Response<PointStateResult> response) {
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<PointStateResult>() {
                    @Override
                    public void onSuccess(PointStateResult obj) {
                        if (null != obj) {
                        	result = obj;
                            switch (obj.getState()) {
                                case 0:
                                	llTabView.setVisibility(View.VISIBLE);
                                	getPointList();
                                    break;
                                case 1:
                                	llTabView.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<PointStateResult> call, Throwable t) {

            }
        });
    }

    /**
     * Builds a new channel adapter on each success, with the first point selected, its camera set
     * on the controller, and its cover and title shown. Errors only end the refresh spinner.
     */
    private void getPointList() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.live.example/");
        GetPointList data = retrofit.create(GetPointList.class);
        BaseParam param = new BaseParam();
        Map<String, String> sign = CommonUtils.getMapParams(param);
        param.setSign(sign);
        Call<PointListResult> call = data.getData(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<PointListResult>() {
            @Override
            public void onResponse(Call<PointListResult> call, Response<PointListResult> response) {
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<PointListResult>() {
                    @Override
                    public void onSuccess(PointListResult obj) {
                        // The fragment may be detached by the time the response arrives;
                        // getActivity is needed below for the adapter and Glide.
                        if (getActivity() == null) {
                            return;
                        }
                        if (obj != null && obj.getPointlist() != null && obj.getPointlist().size() > 0) {
                        	channelAdapter = new HkChannelAdapter(getActivity(), obj.getPointlist());
                            channelAdapter.getData().get(0).setSelect(true);
                            gvData.setAdapter(channelAdapter);
                            // Player and controller are created and logged in once; later
                            // refreshes reuse them and only change the camera id.
                            if(playUrlController == null) {
	                            mLiveControl = new LiveControl();
	                            mLiveControl.setLiveCallBack(Home3_LiveFragment.this);
	                            playUrlController = new GetPlayUrlController(getActivity());
	                            playUrlController.login();
                            }
	                        playUrlController.setmCameraID(obj.getPointlist().get(0).getPoint().getCamera_index_code());
	                        Glide.with(getActivity()).load(obj.getPointlist().get(0).getPic_url())
	                                .into(imgVidioFace);
                            tvTitle.setText(obj.getPointlist().get(0).getName());
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        opsNoData();
                    }

                    @Override
                    public void onNetError() {
                        opsNoData();
                    }
                });
            }

            @Override
            public void onFailure(Call<PointListResult> call, Throwable t) {
                opsNoData();
            }
        });
    }

    /**
     * Only ends the refresh animation; the lists keep whatever they held.
     */
    private void opsNoData() {
        if (scrollView.isRefreshing()) {
            scrollView.onRefreshComplete();
        }

    }
    
    /**
     * Player callbacks may come from a thread other than the main one (startLive runs on a worker
     * thread), so the code is routed through mMessageHandler before any view is touched.
     */
    @Override
    public void onMessageCallback(int type) {
        sendMessageCase(type);
    }

    private void sendMessageCase(final int type) {
        if (mMessageHandler != null) {
            // Only arg1 carries the code; what stays 0, which MyHandler ignores.
            Message msg = Message.obtain();
            msg.arg1 = type;
            mMessageHandler.sendMessage(msg);
        }
    }
}
