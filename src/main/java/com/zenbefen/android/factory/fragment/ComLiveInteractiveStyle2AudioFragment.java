/*
 * Builds the audio screen for one interactive live channel: it loads the channel detail, then the
 * count of new notices, and then builds a pager with one tab fragment for each configured column,
 * plus a row of custom tab buttons. On first view creation the calls run in a chain:
 * getContentView calls loadTab and getChannelData, whose response calls getNewNotice, whose
 * response calls initView, which registers the receivers, sets the listeners and builds the tab
 * buttons. Playback is not run here: handler messages send intents to AudioService, and local
 * broadcasts from the player update the progress bar, the play button and the play field. The play
 * field, the shared preferences and the static ComLiveApi notice fields hold the state that these
 * steps share.
 */
package com.zenbefen.android.factory.fragment;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ComLiveInteractiveChannelBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.compLiveInteractivestyle2.R;
import com.zenbefen.android.factory.constants.ComLiveApi;
import com.zenbefen.android.factory.live.interfaces.ComLiveInteractiveListener;
import com.zenbefen.android.factory.parse.LiveInteractiveJsonParse;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.factory.views.tab.FragmentStatePagerView;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ComLiveInteractiveListener so that the program fragment built in initView can call
 * back into setProgramText and loadVideoHandler when the user picks a program.
 */
public class ComLiveInteractiveStyle2AudioFragment extends BaseSimpleFragment implements ComLiveInteractiveListener {

    private RelativeLayout rootLayout;
    private RelativeLayout topLayout;
    private HorizontalScrollView liveVideoTagLayoutHs;
    private ImageView mixmediaDetailImg;
    private CircleImageView mixmediaDetaiChannelLogo;
    private FrameLayout pagerLayout;
    private LinearLayout liveAudioTagLayout;
    private LinearLayout controlLayout;
    /**
     * 暂停，播放按钮
     */
    private ImageView pauseBtn;
    /**下一个按钮*/
    private ImageView nextBtn;
    /**当前时间*/
    private TextView curTime;
    /**进度条*/
    private NoDragSeekBar seekBar;
    /**结束时间*/
    private TextView endTime;
    /**清晰度切换栏*/
    private LinearLayout videoExtraLayout;
    /**清晰度按钮*/
    private CheckedTextView switchVideorate;
    /**声音按钮*/
    private ImageView volumeBtn;
    private ImageView fullScreen;

    /**
     * 底部进出动画
     */
    private Animation anim_bottom_in, anim_bottom_out;
    /**
     * 顶部进出动画
     */
    private Animation anim_top_in, anim_top_out;

    private FragmentStatePagerView mPagerView;

    /**
     * Channel id. It is sent as topic_id and channel_id in requests, put into the outLink map,
     * used in share URLs and kept across instance-state saves.
     */
    private String id_2="";
    private String isOpenQuitEnter;
    /**
     * Live stream URL taken from the channel detail's m3u8 field. loadVideoHandler uses it instead
     * of the URL it is given whenever isLive is "1".
     */
    private String audioLiveUrl;
    /**
     * Read in onResume from "live_play_position" (default -1) and passed to the program fragment
     * when initView builds it.
     */
    private int nowPosition=0;
    private String channel_name="";
    private String program_name="";
    private String logo="";
    private String content_url="";
    private String brief;
    private Map<String, String> sharemap;
    /**
     * Playback state as a string: "play", "playing", "pause", "stop" or empty. It is set by the
     * handler, the seek bar, onResume and the state receiver, and the pause button and
     * loadVideoHandler choose their action from it.
     */
    private String play;
    private String isLive;
    /**
     * True when the loaded channel differs from the channel id stored under
     * "live_play_chinnal_id"; it is passed on to the program fragment.
     */
    private boolean isFirst = false;
    /**
     * Read from "live_play_zone" in onResume and reset to 0 when a different channel is loaded.
     */
    private int day=0;
    /**
     * Tab button views in the same order as columns_list. Their index is also the pager page index
     * used by the click handler and by changeState.
     */
    private ArrayList<View> rbtivelist = new ArrayList<View>();

    private List<Fragment> views;
    private List<TabData> tags;
    private String live_shareImage_isLogo;
    //颜色
    private String checkedColor;
    private PlayCompletionBroadCastReceiver playreceiver;
    private MyProgressBroadCastReceiver receiver;
    private MediaStateBroadcastReceiver stateReceiver;

    /**
     * Whether the action bar and control layout are visible; show and hide toggle it, and the
     * delayed auto-hide checks it.
     */
    private boolean isShow = true;
    private static final int HIDE_CONTROLBAR = 2;
    /**
     * Hides the controls when a HIDE_CONTROLBAR message arrives and they are still shown; show
     * schedules that message 5 seconds ahead.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE_CONTROLBAR:
                    if (isShow) {
                        hide();
                    }
                    break;
            }
        }
    };
    /**
     * 0 开始播放，1 继续播放，2 暂停，3 停止服务
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 0 to 2 each start AudioService with a "state" extra and an outLink built from
            // sign, the component name and the channel id. Each then updates the pause button
            // icon, the play field and the logo rotation to match. Code 0 also sets the service
            // mode to live and passes the URL carried in msg.obj.
            switch (msg.what) {
                case 0: {
                    AudioService.MODE = "live";
                    Intent intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "play");
                    intent.putExtra("url", "" + msg.obj);
                    Map<String, String> map = new HashMap<>();
                    map.put("id", id_2);
                    intent.putExtra("outLink", Go2Util.join(sign, "CompLiveInteractiveStyle2", map));
                    mContext.startService(intent);
                    ThemeUtil.setImageResource(mContext,pauseBtn,R.drawable.video_player_pause);
                    play = "play";
                    setAnimation(true);
                    break;
                }
                case 1: {
                    Intent intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "playing");
                    Map<String, String> map = new HashMap<>();
                    map.put("id", id_2);
                    intent.putExtra("outLink", Go2Util.join(sign, "CompLiveInteractiveStyle2", map));
                    mContext.startService(intent);
                    ThemeUtil.setImageResource(mContext,pauseBtn,R.drawable.video_player_pause);
                    play = "playing";
                    setAnimation(true);
                    break;
                }
                case 2: {
                    Intent intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "pause");
                    Map<String, String> map = new HashMap<>();
                    map.put("id", id_2);
                    intent.putExtra("outLink", Go2Util.join(sign, "CompLiveInteractiveStyle2", map));
                    mContext.startService(intent);
                    ThemeUtil.setImageResource(mContext,pauseBtn,R.drawable.video_player_play);
                    play = "pause";
                    setAnimation(false);
                    break;
                }
                // Code 3 only stops the service; the button icon and the play field are left as
                // they are.
                case 3: {
                    Intent intent = new Intent(mContext, AudioService.class);
                    mContext.stopService(intent);
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * URL most recently chosen by loadVideoHandler. setAnimation creates the logo rotation only
     * once this is non-empty.
     */
    private String audioCurUrl;

    public ComLiveInteractiveStyle2AudioFragment() {
    }

    /**
     * Keeps the channel id that every request, outLink and share URL in this class is built from.
     */
    public ComLiveInteractiveStyle2AudioFragment(String channel_id) {
        this.id_2 = channel_id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is read back from the bundle only when the field is null at this point.
        if (savedInstanceState != null && id_2 == null) {
            id_2 = savedInstanceState.getString("id_2");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can read it back after the fragment is recreated.
        outState.putString("id_2", id_2);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view is inflated once and reused. Setup, configuration reads and the network chain
        // therefore run only the first time.
        if (mContentView == null) {
            mContentView = (RelativeLayout)mLayoutInflater.inflate(R.layout.live_audio_interactive2 , null);
            initAnim();
            assignViews();
            // A value of "1" makes the back menu call saveSharePre after goBack.
            isOpenQuitEnter = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/canShowQuickEntry" , "0");
            FloatViewUtil.closeFloatView(mContext);
            live_shareImage_isLogo = ConfigureUtils.getMultiValue(api_data, "live_shareImage_isLogo", "");
            //颜色
            checkedColor = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87");
            // loadTab must fill columns_list before the request chain reaches initView and
            // setActionBarTab, because both loop over that list.
            loadTab();
            getChannelData();
        }

        // The cached view can still be attached to the container from a previous call, and Android
        // throws IllegalStateException when a view that already has a parent is added again, so it
        // is removed first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }
    private void assignViews() {
        rootLayout = (RelativeLayout)mContentView.findViewById(R.id.root_layout);
        topLayout = (RelativeLayout)mContentView.findViewById(R.id.top_layout);
        mixmediaDetailImg = (ImageView)mContentView.findViewById(R.id.mixmedia_detail_img);
        mixmediaDetaiChannelLogo = (CircleImageView)mContentView.findViewById(R.id.mixmedia_detai_channel_logo);
        pagerLayout = (FrameLayout)mContentView.findViewById(R.id.pager_layout);
        liveVideoTagLayoutHs = (HorizontalScrollView)mContentView.findViewById(R.id.live_video_tag_layout_hs);
        liveAudioTagLayout = (LinearLayout)mContentView.findViewById(R.id.live_audio_tag_layout);
        controlLayout = (LinearLayout)mContentView.findViewById(R.id.control_layout);
        pauseBtn = (ImageView)mContentView.findViewById(R.id.pause_btn);
        nextBtn = (ImageView)mContentView.findViewById(R.id.next_btn);
        curTime = (TextView)mContentView.findViewById(R.id.cur_time);
        seekBar = (NoDragSeekBar)mContentView.findViewById(R.id.seek_bar);
        endTime = (TextView)mContentView.findViewById(R.id.end_time);
        videoExtraLayout = (LinearLayout)mContentView.findViewById(R.id.video_extra_layout);
        switchVideorate = (CheckedTextView)mContentView.findViewById(R.id.switch_videorate);
        volumeBtn = (ImageView)mContentView.findViewById(R.id.volume_btn);
        fullScreen = (ImageView)mContentView.findViewById(R.id.full_screen);
        // This audio layout has no full-screen mode, so the button is hidden.
        Util.setVisibility(fullScreen, View.GONE);
        VideoPlayerUtil.setSeekBarBg(seekBar);
    }
    private void initAnim() {
        anim_top_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_top_in);
        anim_top_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_top_out);
        anim_bottom_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_in);
        anim_bottom_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_out);
    }
    /**
     * 查询有没有新的公告
     */
    private void getNewNotice(){
        // Asks for the notice total of this channel, passing the channel id as topic_id.
        String path = ConfigureUtils.getUrl(api_data, "live_interactive_new_count")+"&topic_id="+id_2;
        mDataRequestUtil.request(path, new HGLNet.SuccessResponseListener(){

            @Override
            public void successResponse(String result) {
                // On a non-empty reply the server total goes into LIVE_NOTICE_NUM and is compared
                // with the count stored when notices were last opened. For example, stored 3 and
                // server 5 clears the click flag and shows the badge. Server 3 shows the badge
                // only if the notice tab has not been opened since. An empty reply leaves the
                // badge state unchanged.
                if(!Util.isEmpty(result)){
                    try {
                        JSONObject json = new JSONObject(result);
                        String count = JsonUtil.parseJsonBykey(json, "total");
                        ComLiveApi.LIVE_NOTICE_NUM = ConvertUtils.toInt(count);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(mSharedPreferenceService.get("LIVE_IINTERACTIVE_NOTICE_NUM" , 0)<ComLiveApi.LIVE_NOTICE_NUM){
                        mSharedPreferenceService.put("LIVE_IINTERACTIVE_NOTICE_CLICK" , false);
                        ComLiveApi.LIVE_NOTICE_SHOW = true;
                    }else{
                        ComLiveApi.LIVE_NOTICE_SHOW = !mSharedPreferenceService.get("LIVE_IINTERACTIVE_NOTICE_CLICK" , false);
                    }
                }
                // initView runs after both success and failure, so the pager is built whatever the
                // notice request returns.
                initView();
            }

        }, new HGLNet.ErrorResponseListener(){

            @Override
            public void errorResponse(String msg) {
                initView();

            }
        });
    }

    /**
     * Action names carry the package name as a prefix. The three receivers are unregistered in
     * onDetach.
     */
    private void initReceiver() {
        playreceiver = new PlayCompletionBroadCastReceiver();
        IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".complete");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(playreceiver,filter);
        receiver = new MyProgressBroadCastReceiver();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver,
                new IntentFilter(mContext.getPackageName() + ".progress"));
        stateReceiver = new MediaStateBroadcastReceiver();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(stateReceiver,
                new IntentFilter(mContext.getPackageName() + ".media.state"));
    }
    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Override
    protected void initActionBar() {
        actionBar.setBackView(R.drawable.nav_back_reversed_selector);
        actionBar.hideDivider();
        actionBar.setTitleColor(Color.WHITE);
        actionBar.setBackgroundColor(0x00000000);
        // Menu id 3 is the one that onMenuClick maps to share.
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare","0"),true)){
            actionBar.addMenu(3, R.drawable.photo_share_selector);
        }
    }

    @Override
    public void onMenuClick(int mid, View view) {
        switch (mid) {
            // Id -2 is handled as the back button: it leaves the screen and, when the quick entry
            // option is "1", saves the current program first.
            case -2: {
                goBack();
                if (!Util.isEmpty(isOpenQuitEnter) && TextUtils.equals("1", isOpenQuitEnter)){
                    saveSharePre();
                }
                Util.hideSoftInput(view);
                break;
            }
            case 3: {
                share();
                break;
            }
        }
    }

    /**
     * 保存当前播放的节目信息
     */
    public void saveSharePre() {
        // The title comes from "live_play_name", which setProgramText writes, and the image is the
        // channel logo from the channel detail.
        VodBean bean = new VodBean();
        bean.setTitle(mSharedPreferenceService.get("live_play_name", ""));
        bean.setIndexpic(logo);
        FloatViewUtil.saveMusic2DBTask(mContext, bean, null,null,true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Button state is restored from preferences. Any stored state other than "play" or
        // "playing" shows the play icon.
        day = mSharedPreferenceService.get("live_play_zone", 0);
        nowPosition = mSharedPreferenceService.get("live_play_position", -1);
        play = mSharedPreferenceService.get("audio_play_state", "");
        if ("play".equals(play) || "playing".equals(play)) {
            ThemeUtil.setImageResource(mContext,pauseBtn,R.drawable.video_player_pause);
        }else if("pause".equals(play)){
            ThemeUtil.setImageResource(mContext,pauseBtn,R.drawable.video_player_play);
        }  else{
            ThemeUtil.setImageResource(mContext,pauseBtn,R.drawable.video_player_play);
        }
        // If the floating window service is running, it is stopped 100 ms later through mHandler.
        if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContext.stopService(new Intent(mContext, FloatWindowService.class));
                }
            }, 100);
        }
    }
    @Override
    public void onDetach() {
        // Saves the program, unregisters the receivers and clears both handlers, the rotation
        // animator and the pause timer. The handlers are set to null after their pending messages
        // are removed.
        saveSharePre();
        super.onDetach();
        if (null != playreceiver) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(playreceiver);
        }

        if (null != receiver) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        }

        if (null != stateReceiver) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(stateReceiver);
        }
        // Playback continues in AudioService after the fragment goes away, so a notice is shown
        // when this happens without Wi-Fi.
        if (!Util.isWifiActive(mContext) && AudioService.playing) {
            showToast(mContext.getString(R.string.audio_playing_tip), 100);
        }
        if (null!=handler){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (null!=mHandler){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (animator!=null){
            animator.cancel();
            animator = null;
        }
        if (timer!=null){
            timer.cancel();
            timer = null;
        }
    }
    /**
     * actionbartab
     */
    private void setActionBarTab() {
        int tabcounts = columns_list.size();
        // Each tab gets an equal share of the screen width after the 8 dp margins are taken off.
        // For example, with a width of 1080, 8 dp = 24 px and 5 tabs: (1080 - (24 + 120)) / 5 =
        // 187 px per tab.
        int tabWidth = (Variable.WIDTH - (Util.toDip(8) + Util.toDip(8) * tabcounts)) / tabcounts;
        for (int i = 0; i < columns_list.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            final View btn = inflater.inflate(R.layout.live_video_interactive2_radiobtn2,null);
            ImageView image = (ImageView) btn.findViewById(R.id.live_video_interactive3_rbt_img);
            TextView text = (TextView) btn.findViewById(R.id.live_video_interactive3_rbt_txt);
            ImageView live_tab_lable = (ImageView) btn.findViewById(R.id.live_tab_lable);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabWidth, Util.toDip(30));
            params.setMargins(0, 0, Util.toDip(8), 0);
            btn.setLayoutParams(params);
            // The tag holds the tab index. A click moves the pager to that index, and the pager's
            // select listener then calls changeState.
            btn.setTag(i);
            text.setText(columns_list.get(i).getTitle());
            StateListDrawable continueDrawable = null;
            String sign = columns_list.get(i).getSign();
            // The column sign picks the selector icon. A sign that matches none of these leaves
            // the drawable null.
            if ("program".equals(sign)) {
                continueDrawable = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_program_active, R.drawable.live_video_interactive3_rbt_program);
            }else if ("chat".equals(sign)) {
                continueDrawable = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_chat_active, R.drawable.live_video_interactive3_rbt_chat);
            } else if ("topic".equals(sign)) {
                continueDrawable = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_theme_active, R.drawable.live_video_interactive3_rbt_theme);
            } else if ("impresario".equals(sign)) {
                continueDrawable = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_manager_activce, R.drawable.live_video_interactive3_rbt_manager);
            } else if ("notice".equals(sign)) {
                continueDrawable = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_notice_activce, R.drawable.live_video_interactive3_rbt_notice);
            }
            // The red badge is shown only on the notice tab, and only while LIVE_NOTICE_SHOW is
            // set.
            if (TextUtils.equals(sign , "notice") && ComLiveApi.LIVE_NOTICE_SHOW){
                Util.setVisibility(live_tab_lable,View.VISIBLE);
            }else{
                Util.setVisibility(live_tab_lable,View.GONE);
            }
            image.setBackgroundDrawable(continueDrawable);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    int index = (Integer) btn.getTag();
                    mPagerView.getViewPager().setCurrentItem(index);
                }
            });
            liveAudioTagLayout.addView(btn, i);
            rbtivelist.add(btn);
        }
        // Highlights the first tab to match the pager's starting page.
        changeState(0);
    }
    public StateListDrawable getSelecorDrawableByRes(int pressedname, int normalname) {
        return ThemeUtil.getButtonSelector(pressedname, normalname, true);
    }
    /**
     * Gives tab i a solid checkedColor background with white text and a selected icon; the other
     * tabs get a grey outline and grey text. When tab i is the notice tab, the notices are marked
     * as read: badges are hidden, the click flag is stored, and the current total is saved so that
     * getNewNotice shows the badge again only when the total grows.
     */
    private void changeState(int i) {
        for (int j = 0; j < rbtivelist.size(); j++) {
            if (columns_list!=null && columns_list.size()>0 && columns_list.get(i).getSign().equals("notice")){
                mSharedPreferenceService.put("LIVE_IINTERACTIVE_NOTICE_CLICK" , true);
                ImageView live_tab_lable = (ImageView) rbtivelist.get(j).findViewById(R.id.live_tab_lable);
                live_tab_lable.setVisibility(View.GONE);
                ComLiveApi.LIVE_NOTICE_SHOW = false;
                mSharedPreferenceService.put("LIVE_IINTERACTIVE_NOTICE_CLICK" , true);
                mSharedPreferenceService.put("LIVE_IINTERACTIVE_NOTICE_NUM" , ComLiveApi.LIVE_NOTICE_NUM);
            }
            if (j == i) {
                TextView tv = (TextView) rbtivelist.get(j).findViewById(R.id.live_video_interactive3_rbt_txt);
                tv.setTextColor(Color.parseColor("#ffffff"));
                ThemeUtil.setSolideBg(rbtivelist.get(j), Color.parseColor(checkedColor), Util.toDip(5));
                ImageView image = (ImageView) rbtivelist.get(j).findViewById(R.id.live_video_interactive3_rbt_img);
                image.setSelected(true);
            } else {
                TextView tv = (TextView) rbtivelist.get(j).findViewById(R.id.live_video_interactive3_rbt_txt);
                tv.setTextColor(Color.parseColor("#999999"));
                ThemeUtil.setStrokeBg(rbtivelist.get(j), Color.parseColor("#999999"), Util.toDip(5));
                ImageView image = (ImageView) rbtivelist.get(j).findViewById(R.id.live_video_interactive3_rbt_img);
                image.setSelected(false);
            }
        }
    }
    /**
     * Tab definitions parsed by loadTab, in the order they appear in the configuration string.
     */
    private ArrayList<TagBean> columns_list = new ArrayList<>();
    private void loadTab() {
        // The configuration string holds comma-separated "sign=title" pairs. The default lists
        // five columns: program, chat, impresario, topic and notice.
        String sliCStr = ConfigureUtils.getMultiValue(
                module_data,
                "attrs/CompLiveInteractive/liveInteractiveColumnContent",
                "program=节目单,chat=聊天室,impresario=主持人,topic=直播主题,notice=公告");
        String[] tcArrs = sliCStr.split(",");
        // tab内容
        for (String tcArr : tcArrs) {
            // An item without "=" makes itmArrs[1] throw, which is caught. For example, "chat"
            // gives a tag with sign "chat" and no title. That tag is still added.
            String[] itmArrs = tcArr.split("=");
            TagBean ct = new TagBean();
            ct.setSign(itmArrs[0]);
            try {
                String showTil = itmArrs[1];
                // The "@" is removed only when the title is exactly that value.
                if (itmArrs[1].equals("@主持人")) {
                    showTil = itmArrs[1].replace(
                            "@主持人",
                            "主持人");
                }
                ct.setTitle(showTil);
            } catch (Exception e) {
            }
            columns_list.add(ct);
        }
    }
    private void initView() {
        // The pager's own tab bar is turned off because the custom buttons built in
        // setActionBarTab replace it. Page changes are sent back to changeState.
        mPagerView = new FragmentStatePagerView(mContext,
                R.layout.default_tag_pager_layout, module_data, null);
        mPagerView.setEnablePager(true);
        mPagerView.enableTabBar(false);
        mPagerView.setPageSelectListener(new OnPageSelectListener() {

            @Override
            public void onPageSelect(int index) {
                Util.hideSoftInput(mPagerView);
                changeState(index);
            }
        });
        views = new ArrayList<>();
        tags = new ArrayList<>();
        // One fragment is added for each of the five recognised signs. A TabData entry holding the
        // sign and its index is added for every column.
        for (int i = 0; i < columns_list.size(); i++) {
            String sign = columns_list.get(i).getSign();
            // 节目单
            if (TextUtils.equals("program", sign)) {
                // This fragment receives the listener, so choosing a program calls back into
                // setProgramText and loadVideoHandler.
                ComLiveInteractiveStyle2ProgramFragment program = new ComLiveInteractiveStyle2ProgramFragment(
                        module_data, channel_name, id_2, nowPosition,
                        isFirst, true, day);
                program.setLiveInteractiveListener(this);
                views.add(program);
                // 聊天室
            } else if (TextUtils.equals("chat", sign)) {
                views.add(new ComLiveInteractiveStyle2ChatFragment(
                        module_data, id_2, false,null,mixmediaDetaiChannelLogo));
                // 主持人
            } else if (TextUtils.equals("impresario", sign)) {
                // Same fragment class as the chat tab; the true flag is the only difference
                // between the two.
                views.add(new ComLiveInteractiveStyle2ChatFragment(
                        module_data, id_2, true,null,mixmediaDetaiChannelLogo));
                // 主题
            } else if (TextUtils.equals("topic", sign)) {
                views.add(new ComLiveInteractiveStyle2DetailFragment(
                        module_data, id_2));
                //公告
            } else if (TextUtils.equals("notice", sign)) {
                views.add(new CompLiveInteractiveStyle2NoticeFragment(
                        module_data, id_2));
            }
            // 初始化tags字段
            TabData tag = new TabData(sign, i);
            tags.add(tag);
        }
        // The receivers, listeners and tab buttons are set up only after the pager exists, so
        // broadcasts and tab clicks always find the pager and its views.
        mPagerView.setViews(views, getChildFragmentManager());
        pagerLayout.addView(mPagerView);
        initReceiver();
        setListeners();
        setActionBarTab();

    }

    private void setListeners() {
        pauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles through the handler: code 2 pauses while playing and code 1 resumes
                // while paused. With no state yet, the user is asked to choose a program.
                if ("play".equals(play) || "playing".equals(play)) {
                    handler.sendEmptyMessage(2);

                }else if("pause".equals(play)){
                    handler.sendEmptyMessage(1);
                } else{
                    showToast("请选择要播放的节目", Toast.LENGTH_SHORT);
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A drag by the user sets the icon and state to playing before the new position is
                // sent.
                if (fromUser) {
                    ThemeUtil.setImageResource(mContext,pauseBtn,R.drawable.video_player_pause);
                    play="play";
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Broadcasts the final position as a ".seekBar" action for the player to act on. The
            // progress receiver sets this value as a percentage of the total.
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar.setProgress(seekBar.getProgress());
                Intent intent = new Intent(mContext.getPackageName() + ".seekBar");
                intent.putExtra("seekBarPosition", seekBar.getProgress());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        });

        // Tapping the top area toggles the controls.
        topLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (isShow){
                    hide();
                }else{
                    show();
                }
            }
        });
    }

    /**
     * Shows the action bar and controls with slide-in animations and arranges an auto-hide after 5
     * seconds. The hide is queued twice, once as a Runnable on Util's handler and once as the
     * HIDE_CONTROLBAR message; both check isShow first. Removing the earlier message keeps at most
     * one HIDE_CONTROLBAR pending on mHandler.
     */
    private void show() {
        isShow = true;
        Util.setVisibility(actionBar, View.VISIBLE);
        Util.startAnimation(actionBar, anim_top_in);
        Util.setVisibility(controlLayout, View.VISIBLE);
        Util.startAnimation(controlLayout, anim_bottom_in);
        final Handler mhandler = Util.getHandler(mContext);
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShow){
                    hide();
                }
            }
        }, 5 * 1000);
        mHandler.removeMessages(HIDE_CONTROLBAR);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(HIDE_CONTROLBAR), 5 * 1000);
    }

    /**
     * Sets isShow to false and slides the action bar up and the controls down.
     */
    private void hide() {
        isShow = false;
        Util.setVisibility(actionBar, View.GONE);
        Util.startAnimation(actionBar, anim_top_out);
        Util.setVisibility(controlLayout, View.GONE);
        Util.startAnimation(controlLayout, anim_bottom_out);
    }

    @Override
    public void setProgramText(String name, String title) {
        this.channel_name=name;
        this.program_name=title;
        actionBar.setTitle(name);
        mSharedPreferenceService.put("live_play_program",name);
        mSharedPreferenceService.put("live_play_name",title);
        mSharedPreferenceService.put("live_play_logo",logo);
    }

    @Override
    public void loadVideoHandler(String videoUrl, String isLive, ArrayList<VideoRateBean> streams) {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        // An empty URL returns before the live check, even for live items.
        if (TextUtils.isEmpty(videoUrl))
            return;
        this.isLive = isLive;
        Message message = new Message();

        if (!Util.isEmpty(isLive)&&TextUtils.equals("1", isLive)){//直播
            seekBar.setEnabled(false);
            message.obj = this.audioLiveUrl;
            audioCurUrl = this.audioLiveUrl;
        }else {
            seekBar.setEnabled(true);
            message.obj = videoUrl;
            audioCurUrl = videoUrl;
        }
        if (Util.isEmpty(mSharedPreferenceService.get("vod_play_url" , "")) || !TextUtils.equals(mSharedPreferenceService.get("vod_play_url" , "") ,(String)message.obj)){
            mSharedPreferenceService.put("vod_play_url" , (String)message.obj);
            message.what = 0;
            handler.sendMessage(message);
        }else{
            if ("play".equals(play) || "playing".equals(play)) {
                handler.sendEmptyMessage(2);
            }else if("pause".equals(play) || AudioService.playing){
                handler.sendEmptyMessage(1);
            } else{
                message.what = 0;
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public void loadVideoHandler(PlayBean bean) {
    }

    //获取频道详情
    private void getChannelData() {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        // With no channel id, no request is made.
        if (TextUtils.isEmpty(id_2))
            return;
        String path = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id="+id_2;
        mDataRequestUtil.request(path, new HGLNet.SuccessResponseListener(){

            @Override
            public void successResponse(String result) {
                if (!Util.isEmpty(result)) {
                    try {
                        // Uses the first parsed channel. Any parse failure, including an empty
                        // list, is caught and leaves the fields as they were, and the notice
                        // request still follows.
                        ComLiveInteractiveChannelBean channelBean = LiveInteractiveJsonParse.getChannelData(result).get(0);
                        channel_name = channelBean.getName();
                        program_name = channelBean.getCur_program_name();
                        sharemap = channelBean.getShareMap();
                        logo = channelBean.getLogo_square();
                        content_url = channelBean.getContent_url();
                        brief=channelBean.getBrief();
                        actionBar.setTitle(channelBean.getName());
                        audioLiveUrl = channelBean.getM3u8();
                        // A channel other than the one stored as last played starts live playback
                        // at once and writes the program text. The same channel leaves the current
                        // playback alone.
                        if (!id_2.equals(mSharedPreferenceService.get("live_play_chinnal_id", ""))) {
                            isFirst = true;
                            day=0;
                            loadVideoHandler(channelBean.getM3u8(), "1", null);
                            setProgramText(channel_name, program_name);
                        } else {
                            isFirst = false;
                        }
                    } catch (Exception e) {

                    }
                }
                getNewNotice();
            }

        } , new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String arg0) {
                // When offline, only the error is shown and the chain stops before the pager is
                // built. Otherwise it continues with the notice request.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                } else {
                    getNewNotice();

                }
            }
        });
    }

    /**
     * 分享
     */
    public void share() {
        String shareCopyPrefix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_prefix", "");
        String shareFrom = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_suffix", "");
        // The default text is replaced when a prefix is configured. The logo is omitted as the
        // image when live_shareImage_isLogo is "1".
        String share_content = "直播分享: " + program_name + " 正在热播";
        if (!TextUtils.isEmpty(shareCopyPrefix)){
            share_content = shareCopyPrefix + " " + program_name;
        }
        Bundle bundle = new Bundle();
        bundle.putString("content", brief);
        if (!TextUtils.equals("1", live_shareImage_isLogo)){
            bundle.putString("pic_url", logo);
        }
        bundle.putString("module", "common");
        if (!TextUtils.isEmpty(shareFrom)){
            bundle.putString("share_from", shareFrom);
        }
        bundle.putString("title", share_content);
        // With no default share link, the channel's content URL gets the out-link parameters
        // appended, joined by "&" when it already has a query and by "?" when it does not.
        // Otherwise a fixed page path on the default link is used.
        if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            String shareUrl;
            if (content_url.contains("?")) {
                shareUrl = content_url + "&_hgOutLink=live/livedetail&channel_id=" + id_2;
            }else{
                shareUrl = content_url + "?_hgOutLink=live/livedetail&channel_id=" + id_2;
            }
            bundle.putString("content_url", shareUrl);
        }else{
            bundle.putString("content_url", Variable.SHARE_Default_Link + "pages/live/index.html?id="+id_2);
        }

        Go2Util.goShareActivity(mContext, sign, bundle, sharemap);
    }
    /**
     * Receives progress from the player. For example, position 30000 of total 120000 gives (30000
     * * 100) / 120000 = 25. A total or position of zero instead shows the current clock time as
     * the end time and "00:00" as the current time.
     */
    private class MyProgressBroadCastReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            long position = intent.getLongExtra("position", 0);
            long total = intent.getLongExtra("total", 0);
            if (total > 0 && position > 0) {
                int progress = (int) (position * 100 / total);
                seekBar.setProgress(progress);
                seekBar.invalidate();
                String curPosition = Util.generateTime(position);
                curTime.setText(curPosition);
                String endPosition = Util.generateTime(total);
                endTime.setText(endPosition);
            } else {
                if (endTime != null)
                    endTime.setText(DataConvertUtil.getNowTime("HH:mm:ss"));
                if (curTime != null)
                    curTime.setText("00:00");
            }
        }
    }

    /**
     * Copies the broadcast state into play. Only "pause", "playing" and "stop" change the icon and
     * the rotation; any other state is stored without changing the screen.
     */
    private class MediaStateBroadcastReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {

            play = intent.getStringExtra("state");
            if (play.equals("pause")){
                ThemeUtil.setImageResource(mContext,pauseBtn,R.drawable.video_player_play);
                setAnimation(false);
            }
            if (play.equals("playing")){
                ThemeUtil.setImageResource(mContext,pauseBtn,R.drawable.video_player_pause);
                setAnimation(true);
            }
            if (play.equals("stop")){
                ThemeUtil.setImageResource(mContext,pauseBtn,R.drawable.video_player_play);
                setAnimation(false);
            }
        }
    }

    /**
     * On completion the play-off icon is shown and the bar is reset to 0; the play field is not
     * changed.
     */
    private class PlayCompletionBroadCastReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            ThemeUtil.setImageResource(mContext,pauseBtn,R.drawable.live_radio_button_play_off);
            seekBar.setProgress(0);
        }
    }
    private MyAnimatorUpdateListener animatorUpdateListener = null;
    private ObjectAnimator animator = null;
    private CountDownTimer timer=null;
    /**
     * The first call made after a URL is set creates the logo rotation (one turn every 20 s,
     * linear, repeating) and starts it. Later calls do not stop the animator: they set or clear
     * the listener's pause flag, which freezes or frees the rotation.
     */
    private void setAnimation(boolean isRotat){
        if (animatorUpdateListener ==null){
            animatorUpdateListener = new MyAnimatorUpdateListener();
        }
		if(animator==null&&!TextUtils.isEmpty(audioCurUrl)){
            animator = ObjectAnimator.ofFloat(mixmediaDetaiChannelLogo, "rotation", -1,359);
			animator.setDuration(20000);
			animator.setInterpolator(new LinearInterpolator());
			animator.setRepeatCount(Animation.INFINITE);
			animator.setRepeatMode(Animation.RESTART);
			animator.addUpdateListener(animatorUpdateListener);
			animator.start();
		}else{
			if(isRotat){
				if (animatorUpdateListener.isPause()) {
					animatorUpdateListener.play();
				}
			}else{
				animatorUpdateListener.pause();
			}
		}
    }
    /**
     * Pauses the rotation without stopping the animator. On the first paused frame it records the
     * play time and fraction and swaps in an interpolator that always returns that fraction, so
     * the angle holds. A one-frame CountDownTimer then keeps resetting the play time to the
     * recorded value. After play() clears the flags, the next update sets the interpolator to
     * null, which ValueAnimator treats as linear, and rotation resumes.
     */
    class MyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        /**
         * isPause means a pause was requested; isPaused means the frozen fraction and time have
         * already been captured for that pause.
         */
        private boolean isPause = false;
        boolean isPaused = false;
        float fraction = 0;
        long mCurrentPlayTime=0;
        public boolean isPause() {
            return isPause;
        }

        public void pause() {
            isPause = true;
        }
        public void play() {
			isPause = false; isPaused = false;
		}
        @Override
        public void onAnimationUpdate(final ValueAnimator animation) {
            if (isPause) {
                if (!isPaused) {
                    mCurrentPlayTime = animation.getCurrentPlayTime();
                    fraction = animation.getAnimatedFraction();
                    animation.setInterpolator(new TimeInterpolator() {
						@Override
						public float getInterpolation(float arg0) {
							return fraction;
						}
					});
                    isPaused = true; //更新暂停动画
                }
                // The timer is a field of the fragment shared across frames. It is created once
                // and restarted on each paused frame, and onDetach cancels it.
                if (timer==null){
                    timer = new CountDownTimer(ValueAnimator.getFrameDelay(),ValueAnimator.getFrameDelay()) {
						@Override
						public void onTick(long arg0) {
						}
						@Override
						public void onFinish() {
							if (animator != null&&null!=animatorUpdateListener) {
								animator.setCurrentPlayTime(mCurrentPlayTime);
							}
						}
					};
					timer.start();
                }else {
                    timer.start();
                }
            }else {
                animation.setInterpolator(null);
            }
        }
    }
    /**
     * No action is taken for this listener callback here.
     */
    @Override
    public void left2Right() {

    }
}
