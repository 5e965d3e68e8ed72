/*
 * Drives a home tab with three modes: live video channels (type 0), live audio channels (type 1),
 * and a list of programme columns. The channel list is fetched once, cached, and filtered by the
 * current type into channellist. The first matching channel is then selected, and its schedule is
 * classified against the clock and shown while one shared MyJzvdStd player is reset onto its live
 * URL. In audio mode, hiding the fragment while playing hands the current URL and position to
 * LiveFloatingService, which needs overlay permission on newer Android versions. Showing the
 * fragment again stops or pauses that service. The column mode loads its columns and then the
 * programmes of the chosen column through two Retrofit calls.
 */
package com.zenbefen.android.hz24.activity.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.adapter.ProjectListAdapter;
import com.zenbefen.android.hz24.adapter.TvShowAdapter;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.ChannelInfoVo;
import com.zenbefen.android.hz24.data.NewVideoInfoVo;
import com.zenbefen.android.hz24.data.ProjectResult;
import com.zenbefen.android.hz24.event.ShowFloatMenuEvent;
import com.zenbefen.android.hz24.event.StopLookEvent;
import com.zenbefen.android.hz24.livefloat.LiveFloatingService;
import com.zenbefen.android.hz24.net.data.GetChannelListResult;
import com.zenbefen.android.hz24.net.data.GetVideoDetailParam;
import com.zenbefen.android.hz24.params.GetUserInfoParams;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.DateUtilLj;
import com.zenbefen.android.hz24.util.NetWorkStateUtil;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.util.videoutil.M3u8Server;
import com.zenbefen.android.hz24.view.CustomJzvd.MyJzvdStd;

import cn.jzvd.Jzvd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class Home4_TVFragment extends BaseFragment {
    /**
     * Channel chosen in the strip. Its schedule list and live URL feed both initLookData and
     * initListenData, so it must be set before either runs.
     */
    private ChannelInfoVo programVo;
    /**
     * Holds only the channels whose type equals the current type, rebuilt by initProgrammelist. It
     * is also the backing list that HLooksAdapter reads directly.
     */
    private List<ChannelInfoVo> channellist = new ArrayList<>();

    private View ll_top_view;
    private View look_groups,project_view;
    private MyJzvdStd liveView;
    private ListView project_list;
    private RecyclerView h_lookfrom, project_hlist;
    private TextView tv_project;
    /**
     * 0 for the video tab and 1 for the audio tab. The tab click handlers set it before
     * initProgrammelist filters channels by it.
     */
    private int type;
    private HLooksAdapter hLooksAdapter;
    private TvShowAdapter tvShowAdapter;
    private ListView listView;
    /**
     * Stays 0 until the first playback set-up. That first call of restVideoPlay or restAudioPlay
     * only prepares the source and sets this to 1, and later calls also start playback.
     */
    private int first = 0;
    /**
     * Becomes true once findViews has built the views, so setSelect knows it may refetch the
     * column data.
     */
    private boolean onInit = false;
    TitleAdapter topadapter;
    /**
     * Column titles for the horizontal title strip. Exactly one entry is marked chosen after a
     * successful load or click.
     */
    List<ProjectResult.Project1> topdata;
    private ProjectListAdapter project_adapter;
    /**
     * Programmes of the chosen column. The list is cleared and refilled in place, because
     * project_adapter was built around this same list object.
     */
    private List<ProjectResult.Project2> project_data;

    /**
     * Binds the channel strip, the schedule list and the player. It must run before
     * initVideoViews, which uses liveView, listView, rl_play_box and hLooksAdapter.
     */
    private void findLookGroupsViews(View view) {
        h_lookfrom = (RecyclerView) view.findViewById(R.id.h_lookfrom);
        // One span with horizontal orientation makes the staggered grid a single scrolling row of
        // channel chips.
        h_lookfrom.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        hLooksAdapter = new HLooksAdapter();
        h_lookfrom.setAdapter(hLooksAdapter);
        listView = (ListView) view.findViewById(R.id.tv_show_list);
        listView.setSelected(true);
        liveView = (MyJzvdStd) view.findViewById(R.id.live_view);
        rl_play_box = (RelativeLayout) view.findViewById(R.id.rl_play_box);
    }

    private RelativeLayout rl_play_box;

    /**
     * Pauses the floating player, if it is playing, so that it does not compete with the inline
     * video, then switches the player to video layout.
     */
    public void clickLookView() {
        if (LiveFloatingService.isPlaying()) {
            LiveFloatingService.pause();
        }
        initVideoViews();
    }

    public void clickListenView() {
        // Makes the player fill its box and centres it, because audio mode shrinks the box to a
        // 70dp strip in initMp4.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        liveView.setLayoutParams(params);
        initMp4();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and the local M3u8 server. It also unregisters from EventBus, which
        // pairs with the register call in onInitView.
        M3u8Server.finish();
        liveView.unregister();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause and onStop both pass the activity to checkChange, so the player sees both
        // lifecycle steps.
        liveView.checkChange(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        liveView.checkChange(getActivity());
    }

    /**
     * 查看看点与听点分组数据
     *
     * @param position
     */
    private void getLookContentList(int position) {
        // position must be a valid index into channellist, which holds only channels of the
        // current type.
        programVo = channellist.get(position);
        initLookData();
    }

    private void getListenContentList(int position) {
        programVo = channellist.get(position);
        initListenData();
    }

    /**
     * Starts the channel's live audio before looking at the schedule. A channel with an empty or
     * null schedule still plays, but its list is left untouched.
     */
    private void initListenData() {
            audioUrl = programVo.getLive_url();  //获取音频地址
            restAudioPlay(programVo.getLive_url());
            if (programVo.getList() == null || programVo.getList().size() == 0) {
                return;
            }
        // Each branch calls dealTimeStr again and reads the clock afresh. An item whose result is
        // -1 keeps whatever status it already had.
        for (int i = 0; i < programVo.getList().size(); i++) {
            NewVideoInfoVo vo = programVo.getList().get(i);
            if (dealTimeStr(vo.getStart(), vo.getEnd()) == 0) {  //直播过的
                vo.setStatus(0);
            } else if (dealTimeStr(vo.getStart(), vo.getEnd()) == 1) {   //正在直播
                // Records the live item so that the list can scroll to it. If no item is live, the
                // value from the previous load is kept.
                position = i;
                vo.setStatus(1);
            } else if (dealTimeStr(vo.getStart(), vo.getEnd()) == 2) {  //即将直播 (包括时间段里面没有加载出来数据的)
                vo.setStatus(2);
            }
        }
        tvShowAdapter.setData(programVo.getList());
        listView.setAdapter(tvShowAdapter);
        // post delays the scroll until the list has laid out the adapter that was just set.
        // Versions before API 8 lack the smooth call and jump with setSelection instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    // Scrolls so that the live programme sits 220 pixels below the top of the
                    // list.
                    listView.smoothScrollToPositionFromTop(position, 220);
                }
            });
        } else {
            listView.setSelection(position);
        }
    }

    /**
     * Video counterpart of initListenData. It returns silently when no channel is selected, for
     * example when the filtered channel list was empty.
     */
    private void initLookData() {
        if (programVo == null) {
            return;
        }
            restVideoPlay(programVo.getLive_url());
            if (programVo.getList() == null || programVo.getList().size() == 0) {
                return;
            }
        for (int i = 0; i < programVo.getList().size(); i++) {
            NewVideoInfoVo vo = programVo.getList().get(i);
            if (dealTimeStr(vo.getStart(), vo.getEnd()) == 0) {  //直播过的
                vo.setStatus(0);
            } else if (dealTimeStr(vo.getStart(), vo.getEnd()) == 1) {   //正在直播
                position = i;
                vo.setStatus(1);
                // The live entry takes the channel's live stream as its URL, while past entries
                // keep their own replay URLs.
                vo.setUrl(programVo.getLive_url());
            } else if (dealTimeStr(vo.getStart(), vo.getEnd()) == 2) {  //即将直播 (包括时间段里面没有加载出来数据的)
                vo.setStatus(2);
            }
        }
        tvShowAdapter.setData(programVo.getList());
        listView.setAdapter(tvShowAdapter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.smoothScrollToPositionFromTop(position, 220);
                }
            });
        } else {
            listView.setSelection(position);
        }

    }


    private int position = 0;
    /**
     * End time in milliseconds of the most recent slot that dealTimeStr found live.
     */
    private long endt;

    /**
     * Builds today's date string, as formatted by DateUtilLj, plus "HH:mm:00" for each bound and
     * compares both with the current time. For example, with start "08:00", end "09:00" and a
     * current time of 08:30, the start is not after now and the end is after it, so the result is
     * 1. At 07:59 the result is 2, and at 09:01 it is 0.
     */
    private int dealTimeStr(String start, String end) {
        Date date = new Date();
        long tt = date.getTime();
        String start_t = DateUtilLj.getCurrentTimeString(7) + " " + start + ":00";
        String end_t = DateUtilLj.getCurrentTimeString(7) + " " + end + ":00";
        long startMillis = DateUtilLj.stringToMilliseconds(2, start_t);  //将字符串转换为毫秒
        long endMillis = DateUtilLj.stringToMilliseconds(2, end_t);  //将字符串转换为毫秒
        //返回 0 表示直播过的 ，  1表示正在直播， 2表示即将直播
        if (startMillis <= tt && endMillis > tt) {
            endt = endMillis;
            return 1;
        } else if (startMillis > tt) {
            return 2;
        } else if (tt > endMillis) {
            return 0;
        } else {
            // Reached only when the current millisecond equals the end time exactly, since every
            // other ordering is caught above.
            return -1;
        }
    }

    //网络判断界面
    private boolean isFristIn = false;

    /**
     * Reselects the network dialog from getAPNType. A result other than 1 shows the dialog and
     * marks this call so that playback is prepared but not started.
     */
    public void restVideoPlay(String video_url) {
        if (NetWorkStateUtil.getAPNType(getContext()) == 1) {
            liveView.hideWifiDialog();

            isFristIn = false;
        } else {
            liveView.showWifiDialog();
            isFristIn = true;
        }
        // reset is skipped when the player has no media interface yet, for example before any
        // source has been set.
        if (liveView.mediaInterface != null) {
            liveView.reset();
        }
        liveView.setUp(video_url, "");
        // A call that shows the dialog never starts playback and leaves first unchanged. Otherwise
        // the very first call only sets first, and later calls start playback.
        if (isFristIn) {
            isFristIn = false;
        } else {
            if (first != 0) {
                liveView.startVideo();
            } else {
                first = 1;
            }
        }
    }

    /**
     * Last audio source set up. It is sent as "liveUrl" to the floating service and returned by
     * getLiveUrl, and the video path never updates it.
     */
    private String audioUrl = "";

    /**
     * Unlike restVideoPlay, this always hides the network dialog and resets the player
     * unconditionally. It shares the same first flag, so whichever reset method runs first only
     * prepares playback.
     */
    public void restAudioPlay(String video_url) {
        liveView.hideWifiDialog();
        liveView.reset();
        audioUrl = video_url;
        liveView.setUp(audioUrl, "");
        if (first != 0) {
            liveView.startVideo();
        } else {
            first = 1;
        }

    }

    //判断当前时间是否在节目时间段内
    private boolean isLive(String start, String end) {
        //获得当前的时间
        Calendar c = Calendar.getInstance();
        // Works at minute precision with the device's local hour and minute.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Both strings must have the form "H:mm" or "HH:mm". A missing part or a non-number throws
        // while parsing.
        String[] startParts = start.split(":");
        String[] endParts = end.split(":");
        boolean ret = false;

        // Both bounds are inclusive at the minute. With "08:00" to "09:00", 09:00 counts as live
        // and 09:01 does not. A slot that crosses midnight, such as "23:00" to "01:00", is never
        // live, because the hour can't be both at least 23 and at most 1.
        if (hour < Integer.parseInt(startParts[0])) {
            ret = false;
        } else if (hour == Integer.parseInt(startParts[0]) && minute < Integer.parseInt(startParts[1])) {
            ret = false;
        } else if (hour > Integer.parseInt(endParts[0])) {
            ret = false;
        } else if (hour == Integer.parseInt(endParts[0]) && minute > Integer.parseInt(endParts[1])) {
            ret = false;
        } else {
            ret = true;
        }

        return ret;
    }

    //音频点播
    public void initMp4() {

        // Audio mode puts a fresh, empty TvShowAdapter on the list. The schedule appears only
        // after initListenData later sets its data.
        liveView.setPalyMode(MyJzvdStd.CONTANT_START_AUDIO);
        // Shrinks the player box to a 70dp bar, since audio has no picture.
        rl_play_box.getLayoutParams().height = DensityUtils.dp2px(getActivity(), 70.0F);
        tvShowAdapter = new TvShowAdapter(getActivity());
        listView.setAdapter(tvShowAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only programmes that have already aired respond to a tap. Live and upcoming rows
                // are ignored.
                if (tvShowAdapter.getData().get(position).getStatus() == 0) {   //直播过的
                    tvShowAdapter.setStatus(position);
                    restAudioPlay(tvShowAdapter.getData().get(position).getUrl());
                    // When the tapped slot still covers the current minute, setVisibility(false)
                    // is passed. Otherwise true is passed, which enables seeking in the replay.
                    if (isLive(tvShowAdapter.getData().get(position).getStart(), tvShowAdapter.getData().get(position).getEnd())) {
                        //当前视频正在播放，不能拖动进度条
                        liveView.setVisibility(false);
                    } else {
                        //当前播放的是回放视频，可以拖动进度条
                        liveView.setVisibility(true);
                    }
                }
            }
        });
    }

    private void initVideoViews() {
        // Video mode also refreshes the channel strip. It is called from findViews during set-up
        // and from every tap on the video tab.
        liveView.setPalyMode(MyJzvdStd.CONTANT_START_VIDEO);
        if (NetWorkStateUtil.getAPNType(getContext()) == 1) {
            liveView.hideWifiDialog();

        } else {
            liveView.showWifiDialog();
        }
        // Sizes the box to 16:9 of the display width using integer division. For example, a width
        // of 1080 gives 1080 * 9 / 16 = 607.
        rl_play_box.getLayoutParams().height = Settings.DISPLAY_WIDTH * 9 / 16;
        tvShowAdapter = new TvShowAdapter(getActivity());
        listView.setAdapter(tvShowAdapter);
        hLooksAdapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tvShowAdapter.getData().get(position).getStatus() == 0) {   //直播过的
                    tvShowAdapter.setStatus(position);
                    restVideoPlay(tvShowAdapter.getData().get(position).getUrl());
                    // Same playback and seek rule as the audio list, but through restVideoPlay, so
                    // the network dialog check applies.
                    if (isLive(tvShowAdapter.getData().get(position).getStart(), tvShowAdapter.getData().get(position).getEnd())) {
                        //当前视频正在播放，不能拖动进度条
                        liveView.setVisibility(false);
                    } else {
                        //当前播放的是回放视频，可以拖动进度条
                        liveView.setVisibility(true);
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the tab is visible, the floating player is stopped in audio mode and only paused
        // in video mode, so that the inline player takes over.
        if (!hidden) {
            if (type == 1 && LiveFloatingService.isStarted) {
                LiveFloatingService.stop();

            }
            if (type == 0 && LiveFloatingService.isStarted) {
                LiveFloatingService.pause();
            }
        }
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {

        // Registered here and unregistered in onDestroy. The StopLookEvent handler below gives
        // EventBus the subscriber method that register requires.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.frag4, container,
                false);

        // addListeners must run before initview, because initview fires a click on the video tab
        // and needs its listener in place.
        findViews(view);
        addListeners();
        initview();
        return view;
    }

    public String getLiveUrl() {
        return audioUrl;
    }

    /**
     * Current playback position of the shared player, in the unit that MyJzvdStd reports.
     */
    public long getmLastPos() {
        return liveView.getCurrentPositionWhenPlaying();
    }

    /**
     * From API 23 on, drawing over other apps needs explicit user permission. Without it, the user
     * is sent to the system settings page instead of starting the service.
     */
    public void startLiveFloatingService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!android.provider.Settings.canDrawOverlays(getActivity())) {
                Toast.makeText(getActivity(), "当前无权限，请授权", Toast.LENGTH_SHORT).show();
                Log.e("测试流程3", "测试流程3");
                // Request code 0 is the only code that onActivityResult treats as this permission
                // round trip.
                startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getActivity().getPackageName())), 0);
            } else {
                Log.e("测试流程4", "测试流程4");
                // Passes the current audio URL and playback position so that the floating service
                // can continue from where the inline player is.
                getActivity().startService(new Intent(getActivity(),
                        LiveFloatingService.class).putExtra("liveUrl", audioUrl).
                        putExtra("position", liveView.getCurrentPositionWhenPlaying()).setAction(TelephonyManager.ACTION_RESPOND_VIA_MESSAGE));
            }
        } else {
            getActivity().startService(new Intent(getActivity(),
                    LiveFloatingService.class).putExtra("liveUrl", audioUrl).
                    putExtra("position", liveView.getCurrentPositionWhenPlaying()).setAction(TelephonyManager.ACTION_RESPOND_VIA_MESSAGE));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On return from the settings page the permission is checked again. The floating service
        // starts only if it was granted, and every other request code goes to the player.
        if (requestCode == 0) {
            if (Build.VERSION.SDK_INT >= 23 && !android.provider.Settings.canDrawOverlays(getActivity())) {
                // SYSTEM_ALERT_WINDOW permission not granted...
                Log.e("测试流程5", "测试流程5");
                Toast.makeText(getActivity(), "授权失败", Toast.LENGTH_SHORT).show();
            } else {
                Log.e("测试流程6", "测试流程6");
                Toast.makeText(getActivity(), "授权成功", Toast.LENGTH_SHORT).show();
                getActivity().startService(new Intent(getActivity(),
                        LiveFloatingService.class).putExtra("liveUrl", audioUrl).
                        putExtra("position", liveView.getCurrentPositionWhenPlaying()).setAction(TelephonyManager.ACTION_RESPOND_VIA_MESSAGE));
            }
        } else {
            if (liveView != null) {
                liveView.onResultActivity(requestCode, getActivity());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private long mediaTime;

    /**
     * Last visibility state applied by onVisiableChanged. It lets repeated calls with the same
     * value return early.
     */
    private boolean hidden = false;

    //type == 0 看点；type == 1 听点
    public void onVisiableChanged(boolean hidden) {
        // Runs the showing or hiding hand-over only on a real change, and records the new state at
        // the end.
        if (this.hidden == hidden) {
            return;
        }

        if (!hidden) {
            // Each return to the tab starts with floatPlayState cleared. Only the branch below
            // that prepares the live source without playing sets it to 3.
            floatPlayState = 0;
            if (LiveFloatingService.isStarted) {
                // Set to true on return while the floating service runs, and set to false when
                // leaving in audio mode.
                MyJzvdStd.WIFI_TIP_DIALOG_SHOWED = true;
                if (type == 1) {
                    LiveFloatingService.stop();
                    if (MenuActivityNew.isFloatPlay) {
                        // If the host activity marks floating play as active, live audio resumes
                        // inline on the selected channel. This path requires programVo to be set.
                        restAudioPlay(programVo.getLive_url());
                    } else {
                        // Pausing here is also what makes the leave branch below skip starting
                        // the floating service.
                        liveView.pauseVideo();
                        liveView.hideWifiDialog();
                        liveView.reset();
                        audioUrl = programVo.getLive_url();
                        // The live source is prepared but not started, and floatPlayState is then
                        // set to 3. That value is what makes the leave branch skip starting the
                        // floating service.
                        liveView.setUp(programVo.getLive_url(), "");
                        //直播
                        floatPlayState = 3;
                    }
                } else if (type == 0) {
                    // In video mode the floating player is only paused, not stopped.
                    LiveFloatingService.pause();
                }
            } else {
                // Without a floating service, the inline player is paused when the tab returns.
                liveView.pauseVideo();
            }
        } else {
            //离开
            if (type == 1) {
                MyJzvdStd.WIFI_TIP_DIALOG_SHOWED = false;
                // Hands off to the floating player only in audio mode, when the player is in video
                // or audio mode and not paused, and floatPlayState is not 3.
                if (liveView != null && (liveView.isPalyVideo() || liveView.isPalyAudio()) && liveView.state != Jzvd.STATE_PAUSE) {
                    //开启悬浮窗
                    if (floatPlayState != 3) {
                        startLiveFloatingService();
                    }
                }
            }
            // Leaving in either mode pauses inline playback, so the floating service, if started,
            // is the only active player.
            if (liveView != null && (liveView.isPalyVideo() || liveView.isPalyAudio())) {
                liveView.pauseVideo();
            }
        }
        this.hidden = hidden;
    }

    /**
     * Binds the column views and their adapters, then the channel views, then loads the column
     * titles. findLookGroupsViews has to precede initVideoViews.
     */
    private void findViews(View view) {
        ll_top_view = view.findViewById(R.id.ll_top_view);
        tv_look = (TextView) view.findViewById(R.id.tv_look);
        tv_listen = (TextView) view.findViewById(R.id.tv_listen);
        tv_project = (TextView) view.findViewById(R.id.tv_project);
        look_groups = view.findViewById(R.id.look_groups);
        project_list = (ListView) view.findViewById(R.id.project_list);
        project_view = view.findViewById(R.id.project_view);
        project_hlist = (RecyclerView) view.findViewById(R.id.my_title_view);
        project_hlist.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        project_data = new ArrayList<>();
        project_adapter = new ProjectListAdapter(project_data, getActivity());
        project_list.setAdapter(project_adapter);

        topdata = new ArrayList<>();
        topadapter = new TitleAdapter();
        project_hlist.setAdapter(topadapter);
        // Lets setSelect refetch the columns later, now that the adapters exist.
        onInit = true;
        findLookGroupsViews(view);
        initVideoViews();
        getTopData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 判断当前网络是否连接
     */
    public void checkNetWork() {
        // Uses the host's network error view, which assumes the activity is a MenuActivityNew. Any
        // exception along the way, such as a different host or a missing inner fragment, is
        // printed and ignored.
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

    @Override
    public void setSelect() {
        // Returns early before onInitView has built the adapters.
        super.setSelect();
        if (topadapter == null)
            return;
        // If either the column titles or the programme list is empty, the tab shows the network
        // state and retries the column load. Otherwise the error view is hidden.
        if (topadapter.getItemCount() == 0 || project_adapter.getCount() == 0) {
            checkNetWork();
            if (onInit) {
                getTopData();
            }
        } else {
            ((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView.setVisibility(View.GONE);
        }
    }

    private void initview() {
        isFristIn = true;
        // Opens the tab in video mode by running the same handler as a user tap.
        tv_look.performClick();
        StatService.onEvent(getContext(), "shouyeguangdian", "首页广电页面", 1);
    }

    private void addListeners() {
        tv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The video tab pauses any floating player and shows the channel strip while
                // hiding the column views. The cached channel result is reused, and it is fetched
                // only when it is missing or empty.
                CommonUtils.sendLivePlayBroadcast(getActivity(), liveView);

                if (LiveFloatingService.isStarted) {
                    LiveFloatingService.pause();
                }
                tv_look.setTextColor(getResources().getColor(R.color.civic_center_orange));
                tv_listen.setTextColor(getResources().getColor(R.color.char_gray2));
                tv_project.setTextColor(getResources().getColor(R.color.char_gray2));
                look_groups.setVisibility(View.VISIBLE);
                project_list.setVisibility(View.GONE);
                project_hlist.setVisibility(View.GONE);
                project_view.setVisibility(View.GONE);
                // type must change before initProgrammelist, which filters the cached channels by
                // it.
                type = 0;
                MenuActivityNew.lastInderx2 = 0;
                clickLookView();
                if (getChannelListResult == null || getChannelListResult.getChannellist() == null || getChannelListResult.getChannellist().size() == 0) {
                    new GetChannelListTask().execute();
                } else {
                    initProgrammelist(getChannelListResult);
                }
            }
        });

        tv_listen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Audio has no side-by-side floating mode, so an active floating service is
                // stopped outright.
                if (LiveFloatingService.isStarted) {
                    LiveFloatingService.stop();
                }
                StatService.onEvent(getContext(), "guangdianguangbo", "广电广播页面", 1);
                tv_listen.setTextColor(getResources().getColor(R.color.civic_center_orange));
                tv_look.setTextColor(getResources().getColor(R.color.char_gray2));
                tv_project.setTextColor(getResources().getColor(R.color.char_gray2));
                look_groups.setVisibility(View.VISIBLE);
                type = 1;
                // Rebuilds the player for audio before the channel data is applied, so that
                // initListenData fills the new adapter.
                clickListenView();
                MenuActivityNew.lastInderx2 = 1;
                if (getChannelListResult == null || getChannelListResult.getChannellist() == null || getChannelListResult.getChannellist().size() == 0) {
                    new GetChannelListTask().execute();
                } else {
                    initProgrammelist(getChannelListResult);
                }
                project_list.setVisibility(View.GONE);
                project_hlist.setVisibility(View.GONE);
                project_view.setVisibility(View.GONE);
            }
        });
        tv_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving for the column view hands playback to the floating service. If that
                // service is already running and the previous tab was video, the inline video is
                // paused instead.
                if (!LiveFloatingService.isStarted) {
                    startLiveFloatingService();
                } else {
                    if (MenuActivityNew.lastInderx2 == 0) {
                        liveView.pauseVideo();
                    }
                }
                StatService.onEvent(getContext(), "guangdianglanmu", "广电栏目页面", 1);
                // Assigned only after the check above, because that check reads which tab was
                // active before.
                MenuActivityNew.lastInderx2 = 2;
                MenuActivityNew.sendBit(true);
                // Tells subscribers elsewhere to show the floating menu, with argument 1.
                EventBus.getDefault().post(new ShowFloatMenuEvent(1));
                tv_listen.setTextColor(getResources().getColor(R.color.char_gray2));
                tv_look.setTextColor(getResources().getColor(R.color.char_gray2));
                tv_project.setTextColor(getResources().getColor(R.color.civic_center_orange));
                look_groups.setVisibility(View.GONE);
                project_list.setVisibility(View.VISIBLE);
                project_hlist.setVisibility(View.VISIBLE);
                project_view.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Rebuilds channellist from the channels whose type matches the current tab. If any match, the
     * first is selected and its schedule loaded, and the strip is refreshed either way.
     */
    private void initProgrammelist(GetChannelListResult result) {
        if (result.getChannellist() != null) {
            channellist.clear();
            for (int i = 0; i < result.getChannellist().size(); i++) {
                if (result.getChannellist().get(i).getType() == type) {
                    channellist.add(result.getChannellist().get(i));
                }
            }
            // When no channel matches, programVo and the schedule list keep their previous
            // contents.
            if (channellist.size() > 0) {
                for (int i = 0; i < channellist.size(); i++) {
                    channellist.get(i).setChoose(false);
                }
                channellist.get(0).setChoose(true);
                if (type == 0) {
                    getLookContentList(0);
                }
                if (type == 1) {
                    getListenContentList(0);
                }
            }
            hLooksAdapter.notifyDataSetChanged();
        }

    }

    private class GetChannelListTask extends AsyncTask<Void, Void, GetChannelListResult> {
        /**
         * The field initialiser runs when the task object is constructed on the main thread,
         * before doInBackground.
         */
        JSONAccessor accessor = new JSONAccessor(getActivity(), 1);

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected GetChannelListResult doInBackground(Void... Void) {
            accessor.enableJsonLog(true);
            GetChannelListResult result;
            GetVideoDetailParam param = new GetVideoDetailParam();
            param.setAction("getChannelList");
            try {
                // Any failure is turned into an empty result object, so onPostExecute receives an
                // object rather than an exception.
                result = accessor.execute("https://api.broadcast.example/ihangzhou/media", param, GetChannelListResult.class);
            } catch (Exception e) {
                result = new GetChannelListResult();
            }
            return result;
        }

        @Override
        protected void onPostExecute(GetChannelListResult result) {
            super.onPostExecute(result);
            if (result != null) {
                // Only a result with code 1 is cached. Failures show the server message and are
                // fetched again on the next tab tap.
                if (result.getCode() == 1) {
                    this.stop();
                    // Cached for both tabs. Switching between video and audio re-filters this copy
                    // instead of calling the network again.
                    getChannelListResult = result;
                    initProgrammelist(result);
                } else {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        private void stop() {
            if (accessor != null) {
                accessor.stop();
            }
        }

    }

    private TextView tv_look, tv_listen;
    private GetChannelListResult getChannelListResult;

    /**
     * Renders channellist as selectable chips, where the single chosen chip gets the highlighted
     * background.
     */
    private class HLooksAdapter extends RecyclerView.Adapter<HLooksAdapter.MyViewHolder> {


        @Override
        public int getItemCount() {
            if (channellist == null)
                return 0;
            return channellist.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView tv_name;
            ImageView img_logo;
            View item_look;

            public MyViewHolder(View itemView) {
                super(itemView);

                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                img_logo = (ImageView) itemView.findViewById(R.id.img_logo);
                item_look = itemView.findViewById(R.id.item_look);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_looks_h, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            holder.tv_name.setText(channellist.get(position).getName().trim());
            // isChoose decides the chip style. initProgrammelist and the click handler keep
            // exactly one channel chosen.
            if (channellist.get(position).isChoose()) {
                Log.e("onBindViewHolder", "onBindViewHolder: " + position);
                holder.item_look.setBackgroundResource(R.drawable.look_circle_circle_icon);
                holder.tv_name.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.item_look.setBackgroundResource(R.drawable.look_circle_circle_icon_2);
                holder.tv_name.setTextColor(Color.parseColor("#222222"));
            }
            try {
                // Logo load failures are swallowed, so a bad logo URL leaves the image empty
                // instead of failing the bind.
                Glide.with(getActivity()).load(channellist.get(position).getLogo_url()).into(holder.img_logo);
            } catch (Exception e) {
            }
            holder.item_look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears every selection before marking the tapped channel, keeping the choice
                    // single.
                    for (int index = 0; index < channellist.size(); index++) {
                        channellist.get(index).setChoose(false);
                    }
                    channellist.get(position).setChoose(true);
                    // Logs a statistics event for a fixed set of channel ids. Other ids are not
                    // logged.
                    switch (channellist.get(position).getChannel_id()) {
                        case 2:
                            StatService.onEvent(getContext(), "dianshimingzhu", "电视西湖明珠", 1);
                            break;
                        case 3:
                            StatService.onEvent(getContext(), "dianshishenghuo", "电视杭州生活", 1);
                            break;
                        case 4:
                            StatService.onEvent(getContext(), "dianshiyingshi", "电视杭州影视", 1);

                            break;
                        case 5:
                            StatService.onEvent(getContext(), "dianshishaoer", "电视杭州少儿", 1);

                            break;
                        case 30:
                            StatService.onEvent(getContext(), "dianshiwenhua", "电视文化频道", 1);
                            break;
                        case 32:
                            StatService.onEvent(getContext(), "guangboFM1054", "广播FM1054", 1);

                            break;
                        case 40:
                            StatService.onEvent(getContext(), "guangboAM954", "广播AM954", 1);

                            break;
                        case 46:
                            StatService.onEvent(getContext(), "guangboFM907", "广播FM907", 1);
                            break;
                    }
                    notifyDataSetChanged();
                    // The player mode, not the type field, decides whether to reload the video or
                    // the audio schedule.
                    if (liveView.isPalyVideo()) {
                        getLookContentList(position);
                    }
                    if (liveView.isPalyAudio()) {
                        getListenContentList(position);
                    }

                }
            });

        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * 获得顶部的文件夹
     */
    private interface TopData {
        /**
         * Form-encoded POST that returns the column titles as a ProjectResult.
         */
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/getBroadcastColumn")
        Call<ProjectResult> getUserInfo(@FieldMap Map<String, Object> params);
    }

    /**
     * Builds the request parameters and stores a signature computed from them, then sends them as
     * a form map. On code 1 the titles replace topdata, the first becomes chosen, and its
     * programmes are fetched.
     */
    private void getTopData() {
        TopData apiService = CommonUtils.buildRetrofit("https://api.broadcast.example/").create(TopData.class);
        //新建一个请求参数体
        final GetUserInfoParams task_param = new GetUserInfoParams();

        //sign项用来签名

        task_param.setSign(CommonUtils.getMapParams(task_param));
        apiService.getUserInfo(CommonUtils.getPostMap(task_param)).enqueue(new Callback<ProjectResult>() {
            @Override
            public void onResponse(Call<ProjectResult> call, Response<ProjectResult> response) {
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<ProjectResult>() {
                    @Override
                    public void onSuccess(ProjectResult result) {
                        if (result.getCode() == 1) {
                            // topdata is cleared on every successful response, so an empty list
                            // leaves the strip empty.
                            topdata.clear();
                            if (result.getList().size() > 0) {
                                for (int i = 0; i < result.getList().size(); i++) {
                                    result.getList().get(i).setChoose(false);
                                }
                                result.getList().get(0).setChoose(true);
                                topdata.addAll(result.getList());
                                getProjectListData(0);
                            }
                            topadapter.notifyDataSetChanged();
                        }

                    }

                    // Server errors, network errors and call failures are ignored without any
                    // message.
                    @Override
                    public void onError(String code, String message) {

                    }

                    @Override
                    public void onNetError() {
                    }

                });

            }

            @Override
            public void onFailure(Call<ProjectResult> call, Throwable t) {

            }
        });
    }

    /**
     * Horizontal strip of column titles. Tapping one loads that column's programmes and moves the
     * single selection to it.
     */
    private class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.MyViewHolder> {

        @Override
        public int getItemCount() {
            if (topdata == null)
                return 0;
            return topdata.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView tv;

            public MyViewHolder(View itemView) {
                super(itemView);

                tv = (TextView) itemView.findViewById(R.id.title_gv_item_tv);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.info_title_gridview_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.tv.setText(topdata.get(position).getName().trim());
            // The chosen title gets the highlighted colour. The entry is read with isChoosen but
            // written with setChoose.
            if (topdata.get(position).isChoosen())
                holder.tv.setTextColor(Color.parseColor("#ff3800"));
            else
                holder.tv.setTextColor(Color.parseColor("#414141"));
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request starts before the selection changes, using the tapped position.
                    getProjectListData(position);
                    for (int i = 0; i < topdata.size(); i++) {
                        topdata.get(i).setChoose(false);
                    }
                    topdata.get(position).setChoose(true);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    //获得列表中的文件
    private interface ProjectListData {
        /**
         * Form-encoded POST that returns the programmes of one column in getProgramList.
         */
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/getBroadcastProgram")
        Call<ProjectResult> getUserInfo(@FieldMap Map<String, Object> params);
    }

    private void getProjectListData(int position) {
        ProjectListData apiService = CommonUtils.buildRetrofit("https://api.broadcast.example/").create(ProjectListData.class);
        final GetUserInfoParams task_param = new GetUserInfoParams();
        // position must be a valid index into topdata, which getTopData and the title clicks
        // guarantee.
        task_param.setColumn_id(topdata.get(position).getColumn_id());
        task_param.setSign(CommonUtils.getMapParams(task_param));

        apiService.getUserInfo(CommonUtils.getPostMap(task_param)).enqueue(new Callback<ProjectResult>() {
            @Override
            public void onResponse(Call<ProjectResult> call, Response<ProjectResult> response) {
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<ProjectResult>() {
                    @Override
                    public void onSuccess(ProjectResult result) {
                        if (result.getCode() == 1) {
                            // Replaces the list contents in place so that project_adapter, which
                            // was built on this list, sees the change.
                            project_data.clear();
                            project_data.addAll(result.getProgramList());
                            project_adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String code, String message) {

                    }

                    @Override
                    public void onNetError() {
                    }

                });

            }

            @Override
            public void onFailure(Call<ProjectResult> call, Throwable t) {

            }
        });
    }

    /**
     * Holds either 0 or 3. Value 3 is set only when returning to the audio tab without floating
     * play, after the live source was prepared but not started.
     */
    private int floatPlayState = 0; //3：未悬浮播放时已重置直播源

    /**
     * Takes no action. It is the subscriber method that lets the EventBus.register call in
     * onInitView succeed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StopLookEvent event) {

    }
}
