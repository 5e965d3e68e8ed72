/*
 * Drives a home-screen tab with two views: a pull-to-refresh page of upcoming live bookings and a
 * paged live list, and a second tab with a grid of camera channels whose selected stream plays in
 * a SurfaceView through LiveControl. A pull-down or setSelect on an empty list calls getHomeLive
 * and getPointState. getPointState calls getPointList only when the state is 0, and getPointList
 * creates the player objects once and picks the first channel. startPlay works on a worker thread,
 * and LiveControl reports result codes back through MyHandler, which updates the overlay and
 * isPlay. EventBus events mark bookings as booked, and page is shared by loading and rollback on
 * failure.
 */
package com.zenbefen.android.hz24.activity.fragment.home;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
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
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class Home3_LiveFragment_2 extends BaseFragment implements SurfaceHolder.Callback, LiveCallBack {

    private PullToRefreshScrollView scrollView;
    private ListAdapter mAdapter;
    /**
     * Accumulates live items across pages; getHomeLive clears it only when a page-1 response
     * carries a non-null list, so later pages append.
     */
    private List<HomeHotLiveVo> mLiveDatas = new ArrayList<>();
    /**
     * Holds at most two bookings: getHomeLive copies only the first two server entries, which the
     * position < 2 check in onEventMainThread relies on.
     */
    private List<LiveAppointVo> mAppointDatas = new ArrayList<>();
    private NoticeAdapter appointAdapter;
    /**
     * Page requested next; pull-up increments it before the request and each failure path
     * decrements it again, never below 1.
     */
    private int page = 1;
    private boolean showFoot = false;
    private boolean isLogin = false;
    /**
     * Set in initview so setSelect only starts loading after the views exist.
     */
    private boolean onInit = false;
    private MyListView reservelist, livelist;
    private TextView more_reserve;
    private RadioGroup groupView;
    private LinearLayout llEyeView, llTabView;
    private LinearLayout llLiveView;
    private GridView gvData;
    private HkChannelAdapter channelAdapter;

    private SurfaceView mSurfaceView;
    private LiveControl mLiveControl;
    private Handler mMessageHandler = new MyHandler();
    private ProgressBar mProgressBar;

    //视频控件
    private ImageView ivPlay, ivPause, imgVidioFace;
    private TextView tvTitle;

    /**
     * True from playback-success code 10002 until stop code 10003; gates the surface tap overlay
     * and the stop on switching back to the live tab.
     */
    private boolean isPlay = false;
    /**
     * Set just before startPlay stops a stream that is already in state 2, so the following 10003
     * message only clears this flag instead of restoring the cover and play button.
     */
    private boolean isPrepareToStart = false;

    /**
     * Stays null until getPointList receives a non-empty channel list; startPlay returns early
     * while it or mLiveControl is null.
     */
    private GetPlayUrlController playUrlController;
    private PointStateResult result;//课堂状态
    /**
     * What value of the pauseHandler message that hides the pause button and title after the 5000
     * ms delay set in the surface click listener.
     */
    private static final int VIDIOPAUSE = 1001;
    /**
     * Read from the arguments in onAttach and sent as rzj_id with every live-list request.
     */
    private int id = 0;

    public boolean isPlay() {
        return isPlay;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires the fragment to be created with an arguments bundle; a bundle without the "id"
        // key yields 0 through Bundle.getInt's default.
        id = getArguments().getInt("id");
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.frag3, container, false);
        // Registration here is paired with the unregister in onDestroy, so events are received for
        // the whole life of the view setup through destruction.
        EventBus.getDefault().register(this);
        findViews(view);
        initview();
        addListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        // Stops the stream and cancels the pending overlay hide before the fragment tears down.
        stopPlay();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoPlayEvent event) {
        if (event != null) {
            // A type-3 event with position 0 or 1 indexes straight into the two-entry booking
            // list; for example, position 1 marks the second booking as booked and redraws.
            if (event.getType() == 3 && event.getPosition() < 2 && event.getPosition() != -1) {
                LiveAppointVo model = mAppointDatas.get(event.getPosition());
                model.setIsappiont(1);
                appointAdapter.notifyDataSetChanged();
            } else if (event.getPosition() == -1 && event.getId() != null) {
                for (LiveAppointVo model : mAppointDatas) {
                    if (model.getId() == Integer.parseInt(event.getId())) {
                        model.setIsappiont(1);
                        break;
                    }
                }
                this.appointAdapter.notifyDataSetChanged();
            }
        }
    }

    private void findViews(View view) {
        // The host activity must be a BaseActivity; the login flag is captured once here and not
        // refreshed later in this class.
        isLogin = ((BaseActivity) getActivity()).isLogin();
        reservelist = (MyListView) view.findViewById(R.id.reservelist);
        livelist = (MyListView) view.findViewById(R.id.live_list);
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollView);
        // Starts with pull-down only; getHomeLive switches to BOTH when the server reports more
        // pages, which enables pull-up paging.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        more_reserve = (TextView) view.findViewById(R.id.more_reserve);

        llEyeView = view.findViewById(R.id.ll_eye_view);
        llTabView = view.findViewById(R.id.tab_view);
        llLiveView = view.findViewById(R.id.ll_live_view);
        groupView = view.findViewById(R.id.group_view);
        gvData = view.findViewById(R.id.gv_channel);
        mSurfaceView = view.findViewById(R.id.surfaceView);
        mProgressBar = view.findViewById(R.id.liveProgressBar);
        ivPlay = view.findViewById(R.id.iv_paly);
        ivPause = view.findViewById(R.id.iv_pause);
        imgVidioFace = view.findViewById(R.id.img_vidio_face);
        tvTitle = view.findViewById(R.id.tv_title);

        mAdapter = new ListAdapter();
        appointAdapter = new NoticeAdapter(getActivity());
        reservelist.setAdapter(appointAdapter);
        livelist.setAdapter(mAdapter);
        // Gives focus to the scroll view so the page opens at its top rather than scrolled to a
        // focusable child in the nested lists.
        view.findViewById(R.id.scrollView).setFocusable(true);
        view.findViewById(R.id.scrollView).setFocusableInTouchMode(true);
        view.findViewById(R.id.scrollView).requestFocus();
    }

    /**
     * Shows or hides the network error view owned by the host MenuActivityNew's mDynamicFragment
     * according to connectivity; any exception, including a failed cast when the host is a
     * different activity, is caught and printed.
     */
    public void checkNetWork() {
        try {
            if (((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView != null) {
                boolean isnet = CommonUtils.checkNetworkState(getActivity());
                if (!isnet) {
                    ((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView.setVisibility(View.VISIBLE);
                    return;
                }
                ((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks initialisation done, shows the refresh spinner and selects the live tab, making the
     * live page visible and the camera page hidden.
     */
    private void initview() {
        onInit = true;
        scrollView.setRefreshing();
        groupView.check(R.id.tab_live);
        llLiveView.setVisibility(View.VISIBLE);
        llEyeView.setVisibility(View.GONE);
    }

    /**
     * Loads data only when the live list is still empty and initview has run; with data already
     * present it just hides the host's network error view, provided the fragment is still
     * attached.
     */
    @Override
    public void setSelect() {
        super.setSelect();
        if (mAdapter.getCount() == 0) {
            checkNetWork();
            if (onInit) {
                getHomeLive();
                getPointState();
            }
            return;
        } else if (getActivity() == null) {
            return;
        }
        ((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView.setVisibility(View.GONE);
    }

    private void addListeners() {
        reservelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Routes a booking tap by type and livetype: types 2 and 4 with livetype 1 open
                // the picture-text detail, other livetypes open LiveHZActivity; other types with
                // livetype 1 also open the picture-text detail, otherwise LiveBookActivity with
                // the booked flag (any non-zero isappiont counts as true).
                LiveAppointVo model = mAppointDatas.get(position);
                boolean isAppiont = model.getIsappiont() == 0 ? false : true;
                if (model.getType() == 2 || model.getType() == 4) {//回顾
                    if (model.getLivetype() == 1) {
                        startActivity(new Intent(getContext(), LivePicTextDetailActivity.class).putExtra("liveId", model.getId()));
                    } else {
                        startActivity(new Intent(getContext(), LiveHZActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("liveId", model.getId()));
                    }

                } else {
                    if (model.getLivetype() == 1) {
                        startActivity(new Intent(getContext(), LivePicTextDetailActivity.class).putExtra("liveId", model.getId()));
                    } else {
                        startActivity(new Intent(getContext(), LiveBookActivity.class).putExtra("liveId", model.getId()).putExtra("isappiont", isAppiont));
                    }
                }
            }
        });

        more_reserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full booking list; shown only when the server returned more than two
                // bookings.
                getActivity().startActivity(new Intent(getActivity(), LiveNoticeActivity.class).putExtra("needResult", true));
            }
        });
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down restarts at page 1 and also refreshes the camera tab state, which may
                // rebuild the channel grid.
                page = 1;
                getHomeLive();
                getPointState();
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up only reloads the live list; the incremented page is undone if the
                // request fails.
                page++;
                getHomeLive();
            }
        });

        groupView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.tab_live:
                        // Leaving the camera tab stops a running stream; entering it does not
                        // start playback, which waits for a play or channel tap.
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
            public void onClick(View view) {
                // Taps only matter while playing: the first shows the pause button and title and
                // schedules their auto-hide after 5000 ms, the second hides them and cancels that
                // pending hide.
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
            public void onClick(View view) {
                startPlay();
            }
        });

        ivPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlay();
            }
        });

        gvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped channel, shows its name and cover, and points the URL
                // controller at its camera code before starting playback; channelAdapter and
                // playUrlController are both set in getPointList before the grid has items.
                channelAdapter.setSelect(position);
                PointListBean data = channelAdapter.getItem(position);
                tvTitle.setText(data.getName());
                Glide.with(getActivity()).load(data.getPic_url()).into(imgVidioFace);
                playUrlController.setmCameraID(data.getPoint().getCamera_index_code());
                startPlay();
            }
        });
    }

    /**
     * Returns without change until getPointList has created both player objects; otherwise shows
     * the spinner, hides cover, title and play button, and leaves the outcome to the codes
     * LiveControl reports.
     */
    private void startPlay() {
        if (mLiveControl == null || playUrlController == null) {
            return;
        }
        //开始播放海康威视
        mProgressBar.setVisibility(View.VISIBLE);
        imgVidioFace.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);

        // The play URL lookup and LiveControl calls run on a new thread rather than the main
        // thread; all UI changes after this point come through onMessageCallback and MyHandler.
        new Thread() {
            @Override
            public void run() {
                super.run();
                mLiveControl.setLiveParams(playUrlController.getPlayUrl(), playUrlController.getmName(), playUrlController.getmPassword());
                // When the control reports state 2, isPrepareToStart is raised before stop so the
                // resulting 10003 message does not redraw the idle cover over the stream about to
                // start.
                if (2 == mLiveControl.getLiveState()) {
                    isPrepareToStart = true;
                    mLiveControl.stop();
                }

                // Starts only when the control is in state 0, which after the stop above lets a
                // channel switch restart the stream on the same surface.
                if (mLiveControl.getLiveState() == 0) {
                    mLiveControl.startLive(mSurfaceView);
                }
            }
        }.start();
    }

    //播放暂停海康威视
    public void stopPlay() {
        // Cancels any pending overlay hide and stops the stream; the idle UI is restored later by
        // the 10003 code, not here.
        if (mLiveControl != null) {
            pauseHandler.removeMessages(VIDIOPAUSE);
            mLiveControl.stop();
        }
    }


    /**
     * Bound to the looper of the thread creating the fragment; its one message hides the pause
     * button and title.
     */
    private Handler pauseHandler = new Handler() {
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
     * SurfaceView session加载回调方法
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    /**
     * SurfaceView格式改变回调方法
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    /**
     * SurfaceView格式销毁回调方法,在该方法中销毁播放源
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Stops the stream when the surface goes away so LiveControl is not left rendering into a
        // destroyed surface.
        if (mLiveControl != null) {
            mLiveControl.stop();
        }
    }

    /**
     * Binds mLiveDatas to rows; showNum comes from the server's showlivenum and controls the count
     * row and an extra passed to the detail screens.
     */
    private class ListAdapter extends BaseAdapter {
        private int showNum = 0;

        public int getShowNum() {
            return showNum;
        }

        public void setShowNum(int showNum) {
            this.showNum = showNum;
        }

        @Override
        public int getCount() {
            return mLiveDatas.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return mLiveDatas.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.live_item,
                        parent, false);
                mHolder = new ViewHolder();
                mHolder.image = (ImageView) convertView.findViewById(R.id.image);
                mHolder.line = convertView.findViewById(R.id.line1);
                mHolder.islive = convertView.findViewById(R.id.islive);
                mHolder.twTv = convertView.findViewById(R.id.tv_live_type);
                mHolder.title = (TextView) convertView.findViewById(R.id.title);
                mHolder.hot = (TextView) convertView.findViewById(R.id.seetime);
                mHolder.seetime = (TextView) convertView.findViewById(R.id.talktime);
                mHolder.countLL = convertView.findViewById(R.id.count_ll);
                mHolder.img_rl = convertView.findViewById(R.id.img_rl);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            // Each row image is set to half the display width in height, reapplied on every bind
            // because views are recycled.
            mHolder.img_rl.getLayoutParams().height = Settings.DISPLAY_WIDTH / 2;
            mHolder.img_rl.requestLayout();

            mHolder.title.setText(mLiveDatas.get(position).getTitle());

            // A non-empty superscript becomes a tag with a colour chosen by text: exactly "回放生成中"
            // gets blue, any other text containing "回" gets green, and the rest get orange.
            if (!TextUtils.isEmpty(mLiveDatas.get(position).getSuperscript())) {
                mHolder.islive.setVisibility(View.VISIBLE);
                mHolder.islive.setText("•" + " " + mLiveDatas.get(position).getSuperscript());
                if (mLiveDatas.get(position).getSuperscript().contains("回")) {
                    if (mLiveDatas.get(position).getSuperscript().equals("回放生成中"))
                        mHolder.islive.setBackgroundResource(R.drawable.tag_bg_blue);
                    else
                        mHolder.islive.setBackgroundResource(R.drawable.tag_green_bg);
                } else
                    mHolder.islive.setBackgroundResource(R.drawable.tag_orange_bg);
            } else {
                mHolder.islive.setVisibility(View.GONE);
            }

            // For livetype 1 the status overrides the superscript tag: 0, 1 and 2 pick green,
            // orange and blue with their own text, and any other status keeps whatever the
            // superscript branch set.
            if (mLiveDatas.get(position).getLivetype() == 1) {
                mHolder.islive.setVisibility(View.VISIBLE);
                switch (mLiveDatas.get(position).getStatus()) {
                    case 0:
                        mHolder.islive.setBackgroundResource(R.drawable.tag_green_bg);
                        mHolder.islive.setText("• 直播未开始");
                        break;
                    case 1:
                        mHolder.islive.setBackgroundResource(R.drawable.tag_orange_bg);
                        mHolder.islive.setText("• 直播");
                        break;
                    case 2:
                        mHolder.islive.setBackgroundResource(R.drawable.tag_bg_blue);
                        mHolder.islive.setText("• 直播已结束");
                        break;
                }
                mHolder.twTv.setVisibility(View.VISIBLE);
            } else {
                mHolder.twTv.setVisibility(View.GONE);
            }
            // The count row shows only when both the list-wide showNum and the item's show_count
            // are 0; for example showNum 1 hides it for every row.
            if (showNum == 0 && mLiveDatas.get(position).getShow_count() == 0) {
                mHolder.countLL.setVisibility(View.VISIBLE);
            } else {
                mHolder.countLL.setVisibility(View.GONE);
            }
            List<LinesVo> lineList = new Gson().fromJson(mLiveDatas.get(position).getLine(), new TypeToken<List<LinesVo>>() {
            }.getType());
            // live_num arrives as a string and is parsed to int before CommonUtils formats it for
            // display.
            mHolder.hot.setText(CommonUtils.getCountStr(Integer.parseInt(mLiveDatas.get(position).getLive_num())));
            mHolder.seetime.setText(mLiveDatas.get(position).getComment_num());
            // The listener is replaced on every bind so it captures the current position, not the
            // one the recycled view was first built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mLiveDatas.get(position).getLivetype() == 1) {

                        startActivity(new Intent(getActivity(), LivePicTextDetailActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("showNum", 0).putExtra("liveId", mLiveDatas.get(position).getId()));

                    } else {

                        // Non-picture-text items pass the superscript as the "zb" extra, or the
                        // literal "直播" when the superscript is empty, together with showNum.
                        startActivity(new Intent(getActivity(), LiveHZActivity.class).putExtra("liveId", mLiveDatas.get(position).getId()).putExtra("zb", !TextUtils.isEmpty(mLiveDatas.get(position).getSuperscript()) ? mLiveDatas.get(position).getSuperscript() : "直播").putExtra("showNum", showNum));

                    }

                }
            });

            // Loads the cover as a bitmap with a fallback drawable on error; any exception thrown
            // while starting the load is swallowed so one row cannot break the list.
            try {
                Glide.with(getActivity()).asBitmap()
                        .load(mLiveDatas.get(position).getPic_url())
                        .error(R.drawable.newslist_audioclass_136x136)
                        .into(mHolder.image);
            } catch (Exception e) {

            }
            return convertView;
        }

        /**
         * Caches row views in the convertView tag so recycled rows skip findViewById.
         */
        private class ViewHolder {
            ImageView image;
            TextView title;
            TextView hot;
            TextView seetime;
            LinearLayout countLL;
            View line;
            TextView islive;
            TextView twTv;
            RelativeLayout img_rl;
        }
    }

    /**
     * 获取直播列表
     **/

    private void getHomeLive() {
        // Builds the request from page, rzj id and user id, then computes the sign from those
        // fields; the sign must be set last so it covers the other values before the object
        // becomes the POST map.
        GetHomeLiveData api = CommonUtils.buildRetrofit("https://api.example/").create(GetHomeLiveData.class);
        GetVideoParam param = new GetVideoParam();
        param.setPage(page);
        param.setRzj_id(id);
        param.setUserid(AppApplication.mUserInfo.getUserid());
        param.setSign(CommonUtils.getMapParams(param));
        api.getData(CommonUtils.getPostMap(param)).enqueue(new retrofit2.Callback<HomeLiveResult>() {
            @Override
            public void onResponse(Call<HomeLiveResult> call, Response<HomeLiveResult> response) {
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<HomeLiveResult>() {
                    @Override
                    public void onSuccess(HomeLiveResult data) {
                        // Ends the spinner first on every successful response, including ones
                        // whose live list is null.
                        if (scrollView.isRefreshing()) {
                            scrollView.onRefreshComplete();
                        }
                        List<HomeHotLiveVo> list = data.getLivelist();
                        List<LiveAppointVo> appointList = data.getAppointlist();
                        // Only page 1 touches bookings: a non-empty list keeps its first one or
                        // two entries, for example four bookings become entries 0 and 1, and an
                        // empty or missing list clears the section.
                        if (page == 1 && appointList != null && appointList.size() != 0) {
                            mAppointDatas.clear();
                            if (appointList.size() == 1) {
                                mAppointDatas.addAll(appointList);
                            } else {
                                mAppointDatas.add(appointList.get(0));
                                mAppointDatas.add(appointList.get(1));
                            }
                            appointAdapter.setData(mAppointDatas);
                        } else if (page == 1 && (appointList == null || appointList.size() == 0)) {
                            mAppointDatas.clear();
                            appointAdapter.notifyDataSetChanged();
                        }
                        // The "more" link depends on this response alone, so a later page with no
                        // booking list hides it again.
                        if (appointList != null && appointList.size() > 2) {
                            more_reserve.setVisibility(View.VISIBLE);
                        } else {
                            more_reserve.setVisibility(View.GONE);
                        }
                        if (list != null) {
                            // A fresh first page replaces the live list; any later page appends
                            // below what is loaded.
                            if (page == 1) {
                                mLiveDatas.clear();
                            }
                            // havemore 0 turns pull-up off so no further pages are requested; any
                            // other value keeps both directions enabled.
                            if (data.getHavemore() == 0) {
                                scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                scrollView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            mLiveDatas.addAll(list);
                            mAdapter.setShowNum(data.getShowlivenum());
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onNetError() {
                        // Undoes the pull-up increment so the same page is retried next time; page
                        // 1 stays at 1.
                        if (page > 1) page--;
                        opsNoData();
                    }

                    @Override
                    public void onError(String msg, String code) {
                        if (page > 1) page--;
                        opsNoData();
                    }
                });
            }

            @Override
            public void onFailure(Call<HomeLiveResult> call, Throwable t) {
                // Transport failure gets the same rollback and spinner stop as server errors.
                if (page > 1) page--;
                opsNoData();
            }
        });
    }

    //获取课堂状态
    private void getPointState() {
        // Only the signed base parameters are sent; state 0 shows the tab bar and loads channels,
        // state 1 hides it, and other states or any failure leave the tab bar unchanged without
        // touching the spinner.
        GetPointState api = CommonUtils.buildRetrofit("https://api.example/").create(GetPointState.class);
        BaseParam param = new BaseParam();
        param.setSign(CommonUtils.getMapParams(param));
        api.getData(CommonUtils.getPostMap(param)).enqueue(new retrofit2.Callback<PointStateResult>() {
            @Override
            public void onResponse(Call<PointStateResult> call, Response<PointStateResult> response) {
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<PointStateResult>() {
                    @Override
                    public void onSuccess(PointStateResult data) {
                        if (data != null) {
                            Home3_LiveFragment_2.this.result = data;
                            switch (data.getState()) {
                                case 0:
                                    //开课
                                    llTabView.setVisibility(View.VISIBLE);
                                    getPointList();
                                    break;
                                case 1:
                                    //未开课
                                    llTabView.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(String msg, String code) {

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

    //获取课堂列表
    private void getPointList() {
        // The response may arrive after the fragment has detached, so it returns early when no
        // activity is attached.
        GetPointList api = CommonUtils.buildRetrofit("https://api.example/").create(GetPointList.class);
        BaseParam param = new BaseParam();
        param.setSign(CommonUtils.getMapParams(param));
        api.getData(CommonUtils.getPostMap(param)).enqueue(new retrofit2.Callback<PointListResult>() {
            @Override
            public void onResponse(Call<PointListResult> call, Response<PointListResult> response) {
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<PointListResult>() {
                    @Override
                    public void onSuccess(PointListResult data) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (data != null) {
                            if (data.getPointlist() != null && data.getPointlist().size() > 0) {
                                // A fresh adapter replaces the grid's data on every refresh, with
                                // the first channel pre-selected to match the camera chosen below.
                                channelAdapter = new HkChannelAdapter(getActivity(), data.getPointlist());
                                channelAdapter.getData().get(0).setSelect(true);
                                gvData.setAdapter(channelAdapter);

                                // LiveControl and the URL controller are created and logged in
                                // once; later refreshes reuse them and only change the camera.
                                if (playUrlController == null) {
                                    mLiveControl = new LiveControl();
                                    mLiveControl.setLiveCallBack(Home3_LiveFragment_2.this);
                                    playUrlController = new GetPlayUrlController(getActivity());
                                    playUrlController.login();
                                }
                                // Resets the selected camera, title and cover to the first
                                // channel, so a refresh during playback points later starts back
                                // at channel 0.
                                playUrlController.setmCameraID(data.getPointlist().get(0).getPoint().getCamera_index_code());
                                // Skips the cover load when the activity is finishing, since Glide
                                // is given that activity as its context.
                                if (!getActivity().isFinishing())
                                    Glide.with(getActivity()).load(data.getPointlist().get(0).getPic_url()).into(imgVidioFace);
                                tvTitle.setText(data.getPointlist().get(0).getName());
                            }
                        }
                    }

                    @Override
                    public void onNetError() {
                        opsNoData();
                    }

                    @Override
                    public void onError(String msg, String code) {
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
     * Shared failure handler that only stops the refresh spinner; existing list data is left as it
     * was.
     */
    private void opsNoData() {
        if (scrollView.isRefreshing()) {
            scrollView.onRefreshComplete();
        }
    }

    /**
     * 海康威视接口回调方法
     */
    @Override
    public void onMessageCallback(int message) {
        // Forwards LiveControl's code to mMessageHandler so the UI changes in MyHandler run on the
        // handler's looper thread whichever thread reports the code.
        sendMessageCase(message);
    }

    @SuppressLint("HandlerLeak")
    private final class MyHandler extends Handler {
        public void handleMessage(final Message msg) {
            // The code travels in arg1; codes not listed here are ignored.
            switch (msg.arg1) {
                // An RTSP failure hides the spinner and also stops the control, while a
                // player-library failure (10001) only hides the spinner.
                case 10006:
                    UIUtil.showToast(getActivity(), "RTSP链接失败");
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    if (mLiveControl != null) {
                        mLiveControl.stop();
                    }
                    break;
                case 10001:
                    UIUtil.showToast(getActivity(), "开启播放库失败");
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    break;
                case 10008:
                    UIUtil.showToast(getActivity(), "SD卡不可用");
                    break;
                case 10011:
                    UIUtil.showToast(getActivity(), "非播放状态不能录像");
                    break;
                case 10012:
                    UIUtil.showToast(getActivity(), "非播放状态不能开启音频");
                    break;
                case 10007:
                    UIUtil.showToast(getActivity(), "获取OSD时间失败");
                    break;
                case 10009:
                    UIUtil.showToast(getActivity(), "SD卡空间不足");
                    break;
                case 10010:
                    UIUtil.showToast(getActivity(), "非播放状态不能抓拍");
                    break;

                // Success marks playing and clears the spinner, cover and play button so the
                // stream is visible.
                case 10002:
                    //播放成功
                    if (mProgressBar != null) {
                        isPlay = true;
                        ivPlay.setVisibility(View.GONE);
                        imgVidioFace.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                    }

                    break;
                // Stop always clears isPlay; if startPlay is switching streams the flag is
                // consumed once and the cover stays hidden, otherwise the idle cover, title and
                // play button return.
                case 10003:
                    //播放停止
                    isPlay = false;
                    if (!isPrepareToStart) {
                        if (imgVidioFace != null) {
                            mProgressBar.setVisibility(View.GONE);
                            ivPause.setVisibility(View.GONE);
                            imgVidioFace.setVisibility(View.VISIBLE);
                            tvTitle.setVisibility(View.VISIBLE);
                            ivPlay.setVisibility(View.VISIBLE);
                        }
                    } else {
                        isPrepareToStart = false;
                    }
                    break;
            }
        }
    }

    /**
     * Wraps the code in a recycled Message from the pool; codes are dropped only if the handler
     * field is null.
     */
    private void sendMessageCase(int message) {
        if (mMessageHandler != null) {
            Message msg = Message.obtain();
            msg.arg1 = message;
            mMessageHandler.sendMessage(msg);
        }
    }

    /**
     * --------------------------------------------------------------------------------------------
     * 以下为Retrofit封装代码
     */

    //首页直播
    private interface GetHomeLiveData {
        /**
         * Each endpoint posts the signed parameter map as form fields and is resolved against the
         * base URL given to CommonUtils.buildRetrofit.
         */
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/getRzjLive")
        Call<HomeLiveResult> getData(@FieldMap Map<String, Object> param);
    }

    //获取课堂状态
    private interface GetPointState {
        /**
         * Returns the point state whose value 0 or 1 decides whether the camera tab is offered.
         */
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/point/state")
        Call<PointStateResult> getData(@FieldMap Map<String, Object> param);
    }

    //获取课堂列表
    private interface GetPointList {
        /**
         * Returns the channel list that fills the grid and supplies camera codes to
         * GetPlayUrlController.
         */
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/point/list")
        Call<PointListResult> getData(@FieldMap Map<String, Object> param);
    }
}
