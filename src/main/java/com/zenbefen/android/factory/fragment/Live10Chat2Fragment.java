/*
 * Shows a live chatroom's message list and an input bar that posts text, recorded audio, camera or
 * gallery images and recorded video to the chat server. getChatRoomData turns the channel id into
 * chatroom_id, then refreshChatList posts MSG_REFRESH so onLoadMore fetches messages and
 * reschedules itself every REFRESH_TIME while canAutoRefresh holds. Each send goes through
 * needLoginFirst, which replays the action via loginResult after login; text, audio and video go
 * through requestUrl, while images are posted one by one by sendImageMsg. Both paths end in
 * sendMsgOK or sendMsgFail, which reset the bar and clear pending attachments.
 */
package com.zenbefen.android.factory.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenbefen.android.factory.adapter.Live10Chat2Adapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.LiveCompereBean;
import com.zenbefen.android.factory.bean.LiveMessageBean;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modlivestyle10.R;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MultiMediaUtil;
import com.zenbefen.android.factory.util.PermissionUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.RecordImageViewWXStyle;
import com.zenbefen.android.factory.views.emoji.EmojiSelectFaceHelper;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.NetworkUtils;
import com.zenbefen.android.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class Live10Chat2Fragment extends BaseFragment implements DataLoadListener {
    /**
     * The only code the refresh handler acts on; each delivery runs one non-refresh onLoadMore,
     * which replaces the list with the newest messages and schedules the next delivery.
     */
    private static final int MSG_REFRESH = 0;

    /**
     * Set by the record button's onFinish; while non-empty, the record button's touch check
     * refuses a new recording. duration holds milliseconds as text, and sendAudio divides it by
     * 1000.
     */
    private String audio_url = "";
    private String duration = "";
    private String video_url = "";
    /**
     * Folder for generated video thumbnails, created in init; the receiver joins it with
     * video_pic_name to build the thumbnail file that sendVideo looks for.
     */
    private String video_pic_path = Variable.FILE_PATH + "video/";
    private String video_pic_name = null;
    /**
     * Paths of images waiting to upload; sendImageMsg walks it by index, and clearImage empties
     * it.
     */
    private List<String> imgLlist;

    private String send_url = "";
    /**
     * Id and name of the message author being replied to, set by the adapter's reply click;
     * requestUrl sends a non-empty mfid as "fid".
     */
    protected String mfid = "";
    protected String mfname = "";
    /**
     * id_2 is sent as channel_id to fetch the topic; chatroom_id stays empty until that fetch
     * succeeds, and onLoadMore fetches the topic again instead of messages while it is empty.
     */
    private String id_2 = "", channel_name, chatroom_id = "";
    public static LiveCompereBean comperebean;
    public static final int IMAGE_CAPTURE_CODE = 11;
    public static final int IMAGE_CODE = 21;
    public static final int RECORD_CODE = 23;
    private File dir;
    private String imgPath;
    private InputMethodManager minputMethodManager;
    /**
     * Pixel height subtracted when lifting the bottom bar above the keyboard; it stays 0 when
     * ConfigureUtils.isMoreModule(sign) is true.
     */
    private int menuHight;
    protected OnSoftKeyWordHeightListener monSoftKeyWordHeightListener;

    public ImageView reply_emoji, reply_audio, show_btn;
    public EditText input;
    private EmojiSelectFaceHelper mFaceHelper;
    private RelativeLayout emoji_layout;
    public RecordImageViewWXStyle record_btn;

    private Live10Chat2Adapter adapter;
    public ListViewLayout live_chat_list_layout;
    public ProgressBar send_pressbar;
    public LinearLayout input_layout;
    private FrameLayout camera_btn, photo_btn, video_btn;
    private LinearLayout media_layout, live5_chat_bottom_view;

    private int buttonColor;
    private CameraSelectorReceiver receiver;
    private String filepath = "", url;
    private String play = "";
    private final boolean mIsKitKat = Build.VERSION.SDK_INT >= 19;
    private CloudStatisticsShareBean statisticsShareBean;
    public LinearLayout main_layout;
    private boolean hasAudioPermission = false;
    /**
     * Lets only one requestUrl post run at a time: cleared just before the post and set again in
     * sendMsgOK or sendMsgFail. Image uploads in sendImageMsg do not check it.
     */
    private boolean canSend = true;
    private boolean isPrivate = false;
    /**
     * canAutoRefresh is true only while the fragment is visible and resumed; refreshChatList
     * schedules nothing while it is false. isRecord means the record button replaces the text
     * input.
     */
    private boolean isRecord = false, isEmojiShow = false, canAutoRefresh = true;
    private boolean isMediaShow = false;

    boolean isChange;

    private String liveInteractiveZan;

    private int input_lenght_org = 0;
    private int currentVolume = -1;
    private MediaPlayer player = null;

    /**
     * Index of the image currently being uploaded in the sendImageMsg chain; clearImage resets it
     * to 0.
     */
    private int mposition = 0;

    /**
     * Static, so every instance shares the value last written by the four-argument constructor: 60
     * 000 ms for a private chat, 10 000 ms otherwise.
     */
    private static int REFRESH_TIME = 10 * 1000;
    /**
     * Makes the first non-empty load smooth-scroll to the last row; later loads jump or keep their
     * position.
     */
    private boolean isfirst = true;

    /**
     * Created with the fragment; onDestroyView sets it to null and onCreateView creates a new one,
     * so refreshChatList needs a live view.
     */
    private Handler handler = createRefreshHandler();

    /**
     * A Handler built without a Looper uses the Looper of the thread that creates it, so
     * onLoadMore runs on that thread.
     */
    private Handler createRefreshHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_REFRESH:
                        // Called with refresh false: onLoadMore replaces the list with the latest
                        // count+1 messages, and its callbacks call refreshChatList(false) to queue
                        // the next delivery after REFRESH_TIME.
                        onLoadMore(live_chat_list_layout, false);
                        break;
                }
            }
        };
    }

    /**
     * Inserts the chosen emoji text at the cursor, e.g. text "ab" with the cursor at 1 and "x"
     * chosen gives "axb"; deleting through the emoji panel changes nothing here.
     */
    EmojiSelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new EmojiSelectFaceHelper.OnFaceOprateListener() {
        @Override
        public void onFaceSelected(String spanEmojiStr) {
            int index = input.getSelectionStart();//获取光标所在位置
            Editable editable = input.getText();
            editable.insert(index, spanEmojiStr);
        }

        @Override
        public void onFaceDeleted() {

        }
    };

    /**
     * The framework re-creates fragments through the public no-argument constructor, so
     * module_data and the other fields are unset on that path.
     */
    public Live10Chat2Fragment() {

    }

    public Live10Chat2Fragment(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    /**
     * Message codes for record_handler; the handler reads msg.obj as the audio url and msg.arg1 as
     * the list position, and onDestroyView sends STATE_PAUSE to stop playback.
     */
    public static final int STATE_PLAY = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    /**
     * STATE_PLAY always starts a new player for the url; STATE_PLAYING resumes the current player
     * or starts one if none exists; STATE_PAUSE pauses the current player. "play" records the last
     * state, and exceptions from playRecord are dropped, leaving it unchanged.
     */
    private Handler record_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_PLAY:
                    String url = "" + msg.obj;
                    int position = msg.arg1;
                    try {
                        playRecord(url, position);
                        play = "play";
                    } catch (Exception e) {
                    }

                    break;
                case STATE_PLAYING:
                    if (player != null) {
                        player.start();
                        play = "playing";
                    } else {
                        String u = "" + msg.obj;
                        int p = msg.arg1;
                        try {
                            playRecord(u, p);
                            play = "play";
                        } catch (Exception e) {
                        }

                    }

                    break;
                case STATE_PAUSE://点击播放的变成暂停
                    if (null != player) {
                        player.pause();
                        play = "pause";
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * isPrivate selects is_pm 1 instead of 2, the 60 s poll and skipping the header image;
     * video_layout is paused and resumed around audio recording, and audio_top_bg receives the
     * topic picture.
     */
    public Live10Chat2Fragment(Map<String, String> module_data, boolean isPirvate, VideoPlayerBase video_layout, ImageView audio_top_bg) {
        this.isPrivate = isPirvate;
        this.module_data = module_data;
        this.video_layout = video_layout;
        this.audio_top_bg = audio_top_bg;
        REFRESH_TIME = (isPrivate ? 60 : 10) * 1000;
    }

    private VideoPlayerBase video_layout;
    private ImageView audio_top_bg;

    /**
     * Must run before the page becomes visible: id is used as channel_id, and isChange true makes
     * the next setUserVisibleHint(true) clear the list and fetch the chatroom again.
     */
    public void setlive5Chat2Params(String id, String channel_name, CloudStatisticsShareBean statisticsShareBean, boolean isChange) {
        this.id_2 = id;
        this.channel_name = channel_name;
        this.isChange = isChange;
        this.statisticsShareBean = statisticsShareBean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once; later calls reuse mContentView and only re-register
        // listeners and the handler.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.live10_video_chat2_layout, null);
            assignViews(mContentView);
            // Makes this fragment the list's load callback, so list load requests land in
            // onLoadMore; loading more at the bottom stays disabled.
            live_chat_list_layout.setListLoadCall(this);
            live_chat_list_layout.setPullLoadEnable(false);
            // Config flag with "0" as default, handed to the adapter together with record_handler
            // so list rows can drive audio playback.
            liveInteractiveZan = ConfigureUtils.getMultiValue(module_data, "attrs/CompLiveInteractive/liveInteractiveZan", "0");
            adapter = new Live10Chat2Adapter(mContext, record_handler, sign, liveInteractiveZan);
            live_chat_list_layout.setAdapter(adapter);
            buttonColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#929292");
            // A ClipDrawable shows a share of its width set by its level, so with max 100 a
            // progress of 50 fills the left half in the button color.
            ClipDrawable set_draw = new ClipDrawable(new ColorDrawable(buttonColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
            send_pressbar.setProgressDrawable(set_draw);
            send_pressbar.setMax(100);
            init();
            setListeners();
            // Uses attrs/menuActualHeight, falling back to attrs/menuHeight and then 0, passed
            // through Util.toDip.
            if (!ConfigureUtils.isMoreModule(sign)) {
                menuHight = Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0)));
            }
            controlKeyboardLayout();
        }
        // Runs on every onCreateView; the null check on receiver keeps a single registration, and
        // the event-bus registration is undone in onDestroyView.
        registerBroadCast();
        if (handler == null) {
            handler = createRefreshHandler();
        }
        // A reused view still attached to its old parent cannot be added to a new one, so it is
        // removed from that parent first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    /**
     * Adds a layout listener to the window's decor view that is never removed. Each pass treats
     * the keyboard as shown when less than 80% of the decor height is visible, e.g. decor 2000 and
     * visible 1200 gives 0.6; with a 60 px status bar, menu 0 and Variable.VIRTUAL_HEIGHT 0 the
     * margin is 2000-1200-60 = 740.
     */
    private void controlKeyboardLayout() {
        final View decorView = mActivity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        // 获取当前windowDecorView 在屏幕中的可视区域，底部在屏幕可视范围的坐标
                        decorView.getWindowVisibleDisplayFrame(rect);
                        // 获取可见区域高度
                        int visibleHeight = rect.bottom - rect.top;
                        int allContentHeight = decorView.getHeight();
                        boolean isVisible = (double) visibleHeight / allContentHeight < 0.8;
                        int temp = 0;
                        try {
                            // Looks up the platform's status_bar_height dimension id by
                            // reflection; if any step throws, temp stays 0 and the margin keeps
                            // the status-bar height.
                            Class<?> c = Class.forName("com.android.internal.R$dimen");
                            Object o = c.newInstance();
                            Field field = c.getField("status_bar_height");

                            int x = Integer.parseInt(field.get(o).toString());
                            temp = mActivity.getResources().getDimensionPixelSize(x);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        int bottom = allContentHeight - visibleHeight - temp - menuHight;
                        bottom = bottom - Variable.VIRTUAL_HEIGHT;
                        onSoftKeyBoardVisible(isVisible, bottom);
                    }
                });
    }

    /**
     * Lifts the bottom input bar by giving it a bottom margin of bottom while the keyboard shows,
     * and 0 otherwise.
     */
    private void onSoftKeyBoardVisible(boolean isVisible, int bottom) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) live5_chat_bottom_view.getLayoutParams();
        // The same margin set again would lay the window out again, and call this again, on every frame.
        if (params.bottomMargin == (isVisible ? bottom : 0)) {
            return;
        }
        if (isVisible) {
            params.setMargins(0, 0, 0, bottom);
        } else {
            params.setMargins(0, 0, 0, 0);
        }
        live5_chat_bottom_view.setLayoutParams(params);
    }

    /**
     * Binds the layout's views to fields; each id must exist in live10_video_chat2_layout, since
     * the later setup calls methods on every one of them.
     */
    private void assignViews(View mContentView) {
        live_chat_list_layout = (ListViewLayout) mContentView.findViewById(R.id.live_chat_list_layout);
        send_pressbar = (ProgressBar) mContentView.findViewById(R.id.send_pressbar);
        reply_audio = (ImageView) mContentView.findViewById(R.id.reply_audio);
        show_btn = (ImageView) mContentView.findViewById(R.id.show_btn);
        reply_emoji = (ImageView) mContentView.findViewById(R.id.reply_emoji);
        input = (EditText) mContentView.findViewById(R.id.input);
        record_btn = (RecordImageViewWXStyle) mContentView.findViewById(R.id.record_btn);
        emoji_layout = (RelativeLayout) mContentView.findViewById(R.id.emoji_layout);
        input_layout = (LinearLayout) mContentView.findViewById(R.id.input_layout);
        camera_btn = (FrameLayout) mContentView.findViewById(R.id.camera_btn);
        media_layout = (LinearLayout) mContentView.findViewById(R.id.media_layout);
        photo_btn = (FrameLayout) mContentView.findViewById(R.id.photo_btn);
        video_btn = (FrameLayout) mContentView.findViewById(R.id.video_btn);
        live5_chat_bottom_view = (LinearLayout) mContentView.findViewById(R.id.live5_chat_bottom_view);
    }

    /**
     * Creates the storage folder and the thumbnail folder if missing. The record button's save
     * path is set once here, from the time of view creation, with an .aac ending.
     */
    private void init() {
        dir = new File(StorageUtils.getPath(mContext.getApplicationContext()));
        minputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        record_btn.setSavePath(dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".aac");
        record_btn.setRecordType(3);
        File file = new File(video_pic_path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Listens for CameraConfig.camera_broadcast_action through LocalBroadcastManager, so only
     * broadcasts sent inside this app arrive.
     */
    private void registerBroadCast() {
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(CameraConfig.camera_broadcast_action);
            receiver = new CameraSelectorReceiver();
            LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);
        }
        EventUtil.getInstance().register(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            canAutoRefresh = true;
            if (isChange) {
                if (adapter != null) {
                    adapter.clearData();
                }
                getChatRoomData();
            }
        } else {
            canAutoRefresh = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        canAutoRefresh = true;
        if (!TextUtils.isEmpty(chatroom_id)) {
            refreshChatList(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        canAutoRefresh = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        record_handler.sendEmptyMessage(STATE_PAUSE);
        canAutoRefresh = false;
        if (receiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
            receiver = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventUtil.getInstance().unregister(this);
        clearAudio();
        clearImage();
        clearVideo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION && resultCode == Activity.RESULT_OK && Variable.CAPTUREINTENT == null) {
            Variable.CAPTUREINTENT = data;
            Variable.CAPTURERESULT = resultCode;
            mSharedPreferenceService.put("screenpermission", true);
            return;
        }
        if (Activity.RESULT_OK == resultCode && IMAGE_CAPTURE_CODE == requestCode) {
            filepath = imgPath;
            imgLlist = new ArrayList<>();
            imgLlist.add(filepath);
            sendImageMsg(0);
        }
    }


    private void setListeners() {
        // A tap on the message list hides the keyboard.
        live_chat_list_layout.getListView().setTapListener(new XListView.ListTapClickListener() {
            @Override
            public void onTapClick() {
                Util.hideSoftInput(input);
            }
        });
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the text field closes both the emoji and media panels so they never sit
                // on top of the keyboard.
                if (hasFocus) {
                    emoji_layout.setVisibility(View.GONE);
                    media_layout.setVisibility(View.GONE);
                    isEmojiShow = false;
                    isMediaShow = false;
                }

            }
        });
        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                emoji_layout.setVisibility(View.GONE);
                media_layout.setVisibility(View.GONE);
                isMediaShow = false;
                isEmojiShow = false;
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send key posts text only when no post is running; returning false
                // lets the keyboard's default handling go on.
                if (actionId == EditorInfo.IME_ACTION_SEND && canSend) {
                    sendMsg();
                }
                return false;
            }
        });

        input.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // With a reply prefix present, one Delete press clears the whole input and the
                // reply target, e.g. "@Ann hi" with prefix length 5 becomes empty and mfid "".
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && (input_lenght_org > 0)) {
                    input.setText("");
                    mfid = "";
                    input_lenght_org = 0;
                }
                return false;
            }
        });

        // Toggles the media panel: closing it brings back the keyboard; opening it hides the
        // keyboard and the emoji panel and switches record mode back to text input.
        show_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideSoftInput(input);
                if (isMediaShow) {
                    Util.showSoftInput(input);
                    media_layout.setVisibility(View.GONE);
                    isMediaShow = false;
                } else {
                    Util.hideSoftInput(input);
                    media_layout.setVisibility(View.VISIBLE);
                    if (isEmojiShow) {
                        emoji_layout.setVisibility(View.GONE);
                        isEmojiShow = false;
                    }
                    if (isRecord) {
                        input.setVisibility(View.VISIBLE);
                        record_btn.setVisibility(View.GONE);
                        reply_emoji.setVisibility(View.VISIBLE);
                        ThemeUtil.setImageResource(mContext, reply_audio, R.drawable.live10_reply_audio);
                        isRecord = false;
                    }
                    isMediaShow = true;
                }
            }
        });

        // Toggles the emoji panel the same way; the EmojiSelectFaceHelper is built on first open
        // and reused afterwards.
        reply_emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEmojiShow) {
                    Util.showSoftInput(input);
                    emoji_layout.setVisibility(View.GONE);
                    isEmojiShow = false;
                } else {
                    Util.hideSoftInput(input);
                    if (isRecord) {
                        input.setVisibility(View.VISIBLE);
                        record_btn.setVisibility(View.GONE);
                        reply_emoji.setVisibility(View.VISIBLE);
                        ThemeUtil.setImageResource(mContext, reply_audio, R.drawable.live10_reply_audio);
                        isRecord = false;
                    }
                    if (isMediaShow) {
                        media_layout.setVisibility(View.GONE);
                        isMediaShow = false;
                    }
                    if (mFaceHelper == null) {
                        mFaceHelper = new EmojiSelectFaceHelper(mContext, emoji_layout);
                        mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
                    }
                    emoji_layout.setVisibility(View.VISIBLE);
                    isEmojiShow = true;
                }
            }
        });

        // Switches between the record button and the text input, hiding the keyboard and both
        // panels and swapping the icon to match.
        reply_audio.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Util.hideSoftInput(input);
                emoji_layout.setVisibility(View.GONE);
                media_layout.setVisibility(View.GONE);
                if (isRecord) {
                    isRecord = false;
                    Util.setVisibility(record_btn, View.GONE);
                    Util.setVisibility(input, View.VISIBLE);
                    ThemeUtil.setImageResource(mContext, reply_audio, R.drawable.live10_reply_audio);
                } else {
                    isRecord = true;
                    Util.setVisibility(record_btn, View.VISIBLE);
                    Util.setVisibility(input, View.GONE);
                    ThemeUtil.setImageResource(mContext, reply_audio, R.drawable.live10_reply_keyroad);
                }
            }
        });

        record_btn.setOnStateChangedListener(new RecordImageViewWXStyle.OnStateChangedListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onMove(boolean isRelieve) {

            }

            // A non-empty savePath stores the recording and sends it at once; an empty one only
            // resumes the video when it is not playing, undoing the pause made when recording
            // began.
            @Override
            public void onFinish(String savePath, long recordTime) {
                if (!TextUtils.isEmpty(savePath)) {
                    audio_url = savePath;
                    duration = "" + recordTime;
                    sendAudio();
                } else {
                    if (!video_layout.isPlaying()) {
                        video_layout.doPauseOrResume();
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });

        // Refuses to record while any other attachment is pending. On the first touch without
        // audio permission it resets the button, asks with request code 1 and consumes the touch.
        // Once permission is cached, later touches skip both the check and the video pause;
        // returning false leaves the touch to the record button.
        record_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!TextUtils.isEmpty(audio_url) || !TextUtils.isEmpty(filepath) || (imgLlist != null && imgLlist.size() > 0) || !TextUtils.isEmpty(video_url)) {
                    showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件", Toast.LENGTH_SHORT);
                    return false;
                }
                if (!hasAudioPermission) {
                    if (!PermissionUtil.Audio(mActivity)) {
                        record_btn.reset();
                        hasAudioPermission = false;
                        PermissionUtil.AudioPermission(mActivity, 1);
                        return true;
                    }
                    if (video_layout.isPlaying()) {
                        video_layout.doPauseOrResume();
                    }
                    hasAudioPermission = true;
                }
                return false;
            }
        });

        // Sends a GET to live_praise with the message id and op; a success is ignored and only a
        // failure shows a toast.
        adapter.setOnDianZanClickListener(new Live10Chat2Adapter.SetOnDianZanClickListener() {
            @Override
            public void onDianZanClickListener(String id, String op) {
                String url = ConfigureUtils.getUrl(api_data, "live_praise") + "&id=" + id + "&op=" +
                        op;
                mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        showToast("点赞失败");
                    }
                });

            }
        });

        // Leaves record mode, toggles the keyboard and clears the reply target. When fid and fname
        // are both present it writes "@fname " with the cursor at the end, e.g. fname "Ann" gives
        // "@Ann " and input_lenght_org 5.
        adapter.setOnReplyClickListener(new Live10Chat2Adapter.SetOnReplyClickListener() {
            @Override
            public void onReplyClickLsitener(String fid, String fname, String topic_id) {
                if (isRecord) {
                    isRecord = false;
                    Util.setVisibility(record_btn, View.GONE);
                    Util.setVisibility(input, View.VISIBLE);
                    ThemeUtil.setImageResource(mContext, reply_audio, R.drawable.live10_reply_audio);
                }
                minputMethodManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
                mfid = "";
                mfname = "";
                if (TextUtils.isEmpty(fid) || TextUtils.isEmpty(fname)) {
                    return;
                }
                mfid = fid;
                mfname = fname;
                input.setText("@" + mfname + " ");
                input_lenght_org = input.getText().length();
                input.setSelection(input_lenght_org);
            }
        });

        camera_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                takeCamera();
            }
        });

        // Opens the image selector with the theme button color and at most 10 images.
        photo_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {

                Bundle bundle = new Bundle();
                bundle.putInt(CameraConfig.camera_button_color, buttonColor);
                bundle.putInt(CameraConfig.camera_image_max_num, 10);
                Go2Util.go2ImagesSelection(mContext, bundle);

            }
        });

        // Opens the camera for video with a 10 to 60 limit and local paths returned;
        // CameraSelectorReceiver reads CameraConfig.video_url when camera_broadcast_action
        // arrives.
        video_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                int page_size = 1;
                int min = 10;
                int max = 60;
                boolean isAppShow = false;
                boolean face = true;
                boolean capture_saved = false;
                boolean logo = false;
                boolean return_local_path = true;
                String[] local_path = null;
                boolean report = false;
                // 调取摄像头
                Go2Util.goCamera(mContext, sign, page_size, min, max, isAppShow, face, capture_saved, page_size, return_local_path, local_path, logo, report);
            }
        });
    }

    private void takeCamera() {
        requestPermission(0, com.zenbefen.android.util.rom.PermissionUtil.getCameraPermission(), new com.zenbefen.android.util.rom.PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                if (Util.isEmpty(filepath)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    imgPath = StorageUtils.getPath(BaseApplication.getInstance()) + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
                    File file = new File(imgPath);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        ContentValues contentValues = new ContentValues(1);
                        contentValues.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
                        Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(file));
                    }
                    startActivityForResult(intent, IMAGE_CAPTURE_CODE);
                }
            }

            @Override
            public void permissionsDenied() {
            }
        });
    }

    /**
     * 判断是否需要登陆
     *
     * @param action 你执行的操作
     */
    private boolean needLoginFirst(final int action) {
        // Returns true when there is no user token; the caller must stop, and the login outcome
        // reaches loginResult with state 1 success, 2 cancel or 3 failure. Action codes: 1 text, 2
        // image, 3 video, 4 audio.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            showToast("请先登录", Toast.LENGTH_SHORT);
            LoginUtil.getInstance(mContext).register(mContext);
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {
                    loginResult(action, 1);
                }

                @Override
                public void onLoginCancel(Context mContext) {
                    loginResult(action, 2);
                }

                @Override
                public void onLoginFailure(Context mContext) {
                    loginResult(action, 3);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * On success it replays the send that asked for login; otherwise it drops that pending
     * attachment. Text (1) stays in the input either way.
     */
    private void loginResult(int action, int state) {
        LoginUtil.getInstance(mContext).unregister(mContext);
        if (state == 1) {
            switch (action) {
                case 1:
                    sendMsg();
                    break;
                case 2:
                    sendImageMsg(0);
                    break;
                case 3:
                    sendVideo();
                    break;
                case 4:
                    sendAudio();
                    break;
            }
        } else {
            switch (action) {
                case 2:
                    clearImage();
                    break;
                case 3:
                    clearVideo();
                    break;
                case 4:
                    clearAudio();
                    break;
            }
        }
    }

    private void sendMsg() {
        if (needLoginFirst(1)) {
            return;
        }
        String inContent = "";
        HashMap<String, Object> map = new HashMap<>();
        inContent = input.getText().toString().trim();
        if (!TextUtils.isEmpty(mfid) && input_lenght_org > 0) {
            if (inContent.length() > input_lenght_org) {
                inContent = inContent.substring(input_lenght_org, inContent.length());
            } else {
                inContent = "";
            }
        }
        if (TextUtils.isEmpty(inContent)) {
            showToast("请输入内容");
            return;
        }
        if (!TextUtils.isEmpty(inContent)) {
            map.put("message", inContent);
        }
        requestUrl(map);
        // The reply target is cleared even when requestUrl returned early because another post was
        // running.
        mfid = "";
    }

    /**
     * Resumes the video when it is not playing, then sends the optional caption and the audio
     * file. The prefix is cut whenever input_lenght_org > 0, and the duration is in whole seconds,
     * e.g. "4500" ms gives 4.
     */
    private void sendAudio() {
        if (needLoginFirst(4)) {
            return;
        }
        if (!video_layout.isPlaying()) {
            video_layout.doPauseOrResume();
        }
        String inContent = "";
        HashMap<String, Object> map = new HashMap<>();
        inContent = input.getText().toString().trim();
        if (input_lenght_org > 0) {
            if (inContent.length() > input_lenght_org) {
                inContent = inContent.substring(input_lenght_org, inContent.length());
            } else {
                inContent = "";
            }
        }
        if (!TextUtils.isEmpty(inContent)) {
            map.put("message", inContent);
        }
        if (!TextUtils.isEmpty(audio_url)) {
            map.put("audiofile", new File(audio_url));
            map.put("audio_duration", Integer.parseInt(duration) / 1000);
        }
        requestUrl(map);
    }

    /**
     * Attaches the video and its thumbnail only when video_url is set and the thumbnail file
     * exists; otherwise the post carries only any caption and is_pm.
     */
    private void sendVideo() {
        if (needLoginFirst(3)) {
            return;
        }
        String inContent = "";
        HashMap<String, Object> map = new HashMap<>();
        inContent = input.getText().toString().trim();
        if (input_lenght_org > 0) {
            if (inContent.length() > input_lenght_org) {
                inContent = inContent.substring(input_lenght_org, inContent.length());
            } else {
                inContent = "";
            }
        }
        if (!TextUtils.isEmpty(inContent)) {
            map.put("message", inContent);
        }
        if (!TextUtils.isEmpty(video_url) && new File(video_pic_path + video_pic_name).exists()) {
            map.put("videofile", new File(video_url));
            map.put("videoimg[]", new File(video_pic_path + video_pic_name));
        }
        requestUrl(map);
    }

    /**
     * Adds is_pm (1 private, 2 public) and any reply fid, then posts to replay_message for this
     * chatroom. A call made while canSend is false drops its map, and progress callbacks show the
     * bar.
     */
    private void requestUrl(HashMap<String, Object> map) {
        map.put("is_pm", isPrivate ? 1 : 2);
        if (!TextUtils.isEmpty(mfid)) {
            map.put("fid", mfid);
        }
        if (!canSend) {
            return;
        }
        canSend = false;
        send_url = ConfigureUtils.getUrl(api_data, "replay_message") + "&chatroom_id=" + chatroom_id;
        mDataRequestUtil.postWithProgress(send_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                sendMsgOK(result);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                sendMsgFail();
            }
        }, new HGLNet.ProgressResponseListener() {
            @Override
            public void progressResponse(int progress) {
                Util.setVisibility(send_pressbar, View.VISIBLE);
                send_pressbar.setProgress(progress);
            }
        }, map);
    }

    /**
     * Uploads images one request each: every response, success or error, raises mposition and
     * calls this again, and only the response for the last index calls sendMsgOK or sendMsgFail.
     * An index past the end clears the images. The chain follows mposition, so it must start at 0,
     * which clearImage ensures.
     */
    private void sendImageMsg(final int position) {
        if (needLoginFirst(2)) {
            return;
        }
        send_url = ConfigureUtils.getUrl(api_data, "replay_message") + "&chatroom_id=" + chatroom_id;
        HashMap<String, Object> params = new HashMap<>();
        params.put("is_pm", isPrivate ? 1 : 2);
        params.put("fid", mfid);
        if (position < imgLlist.size()) {
            filepath = imgLlist.get(position);
            params.put("imgs[]", new File(filepath));
            mDataRequestUtil.postWithProgress(send_url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String result) {

                    // With 3 images the third response (mposition 2) calls sendMsgOK, which clears
                    // the list and mposition; the next call then finds index 1 past the empty list
                    // and stops.
                    if (mposition == imgLlist.size() - 1) {
                        sendMsgOK(result);
                    }
                    mposition = mposition + 1;
                    sendImageMsg(mposition);
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {

                    if (mposition == imgLlist.size() - 1) {
                        sendMsgFail();
                    }
                    mposition = mposition + 1;
                    sendImageMsg(mposition);
                }
            }, new HGLNet.ProgressResponseListener() {
                @Override
                public void progressResponse(int progress) {
                    Util.setVisibility(send_pressbar, View.VISIBLE);
                    send_pressbar.setProgress(progress);
                }
            }, params);
        } else {
            clearImage();
        }
    }

    /**
     * The send state and the input bar are reset and a reload starts before the reply is checked.
     * A message.status of "0" means waiting for review and "1" means sent; parse errors are
     * ignored and then skip the statistics call.
     */
    private void sendMsgOK(String info) {
        canSend = true;
        refreshChatList(true);
        resetSendDate(true);
        Util.setVisibility(send_pressbar, View.GONE);
        if (!ValidateHelper.isValidData(getActivity(), info, false)) {
            return;
        }
        if (!TextUtils.isEmpty(info) && info.contains("message")) {
            try {
                JSONObject data = new JSONObject(info);
                JSONObject message = data.getJSONObject("message");
                String status = message.getString("status");
                if (TextUtils.equals("0", status)) {
                    showToast("发送成功,请等待审核");
                } else if (TextUtils.equals("1", status)) {
                    showToast("发送成功");
                }
                sendCommentStatis();
            } catch (Exception e) {

            }
        }
    }

    private void sendCommentStatis() {
        CloudStatisticsUtil.sendContent(mContext, statisticsShareBean, String.valueOf(CloudEvent.comment));
    }


    /**
     * Keeps the typed text (clean false) but still closes the panels and drops every pending
     * attachment.
     */
    private void sendMsgFail() {
        canSend = true;
        Util.setVisibility(send_pressbar, View.GONE);
        resetSendDate(false);
    }

    /**
     * Hides the keyboard, optionally clears the text and reply prefix, closes the panels, leaves
     * record mode and clears image, audio and video state.
     */
    private void resetSendDate(boolean clean) {
        Util.hideSoftInput(input);
        if (clean) {
            input.setText("");
            input_lenght_org = 0;
        }

        if (isEmojiShow) {
            Util.setVisibility(emoji_layout, View.GONE);
            isEmojiShow = false;
        }

        if (isMediaShow) {
            media_layout.setVisibility(View.GONE);
            isMediaShow = false;
        }

        if (isRecord) {
            Util.setVisibility(record_btn, View.GONE);
            Util.setVisibility(input, View.VISIBLE);
            ThemeUtil.setImageResource(mContext, reply_audio, R.drawable.live10_reply_audio);
            isRecord = false;
        }

        clearImage();
        clearAudio();
        clearVideo();
    }

    /**
     * Empties the image queue, the selection container and filepath, so takeCamera can take a new
     * photo.
     */
    public void clearImage() {
        Bimp.clearContainer();
        mposition = 0;
        filepath = "";
        if (imgLlist != null) {
            imgLlist.clear();
        }
    }

    /**
     * Sets video_pic_name to "" and empties CameraConfig's container so the next recorded video
     * starts fresh.
     */
    public void clearVideo() {
        video_url = "";
        video_pic_name = "";
        CameraConfig.cleanContainer();
    }

    public void clearAudio() {
        audio_url = "";
        duration = "";
    }

    /**
     * Releases any earlier player so only one plays at a time, then prepares the url
     * synchronously, blocking until it is ready. start sits in finally, so it is tried even after
     * a caught setup error; any exception it throws goes up to record_handler, which ignores it.
     * On completion the row at position is reset and AudioService gets state "playing".
     */
    private void playRecord(final String url, final int position) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (player != null) {
            player.release();
            player = null;
        }
        player = new MediaPlayer();
        player.reset();
        try {
            player.setDataSource(url);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepare();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer arg0) {
                    Intent intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "playing");
                    intent.putExtra("mode", "live");
                    mContext.startService(intent);
                    if (adapter != null) {
                        adapter.setPlayState(position);
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            player.start();
        }
    }

    /**
     * Fetches channel_curr_topic for channel_id, stores info.chatroom_id and, for a public room
     * with a header view, loads host+dir+filepath+filename into it before loading messages.
     * isChange is reset as soon as the request is issued, not when it answers.
     */
    private void getChatRoomData() {

        final String topic_url = ConfigureUtils.getUrl(api_data, "channel_curr_topic") + "&channel_id=" + id_2;

        mDataRequestUtil.request(topic_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    if (!Util.isEmpty(result)) {
                        JSONObject data = new JSONObject(result);
                        JSONObject info = data.getJSONObject("info");
                        chatroom_id = JsonUtil.parseJsonBykey(info, "chatroom_id");

                        if (audio_top_bg != null && !isPrivate) {
                            JSONObject indexpic_url = info.getJSONObject("indexpic_url");
                            String host = JsonUtil.parseJsonBykey(indexpic_url, "host");
                            String dir = JsonUtil.parseJsonBykey(indexpic_url, "dir");
                            String filepath = JsonUtil.parseJsonBykey(indexpic_url, "filepath");
                            String filename = JsonUtil.parseJsonBykey(indexpic_url, "filename");
                            ImageLoaderUtil.loadingImgWithOutAnim(mContext, host + dir + filepath + filename, audio_top_bg, R.drawable.live10_avatar_bg1);
                        }

                        refreshChatList(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed ping shows the connection-error text; otherwise a chatroom-load toast.
                // The failure view appears only when no message is shown.
                if (!NetworkUtils.isAvailableByPing()) {
                    showToast(R.string.error_connection, 100);
                } else {
                    showToast("获取聊天室信息失败");
                }
                live_chat_list_layout.stopRefresh();
                if (adapter == null || adapter.getCount() == 0) {
                    live_chat_list_layout.showFailure();
                }
            }
        });
        isChange = false;

    }

    /**
     * Keeps at most one MSG_REFRESH pending by removing the queued one first, then posts now
     * (refresh) or after REFRESH_TIME; does nothing while canAutoRefresh is false.
     */
    private void refreshChatList(boolean refresh) {
        if (canAutoRefresh) {
            handler.removeMessages(MSG_REFRESH);
            if (refresh) {
                handler.sendEmptyMessage(MSG_REFRESH);
            } else {
                handler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_TIME);
            }
        }
    }

    @Override
    public void onLoadMore(DataListView xListLayout, final boolean refresh) {
        if (TextUtils.isEmpty(chatroom_id)) {
            getChatRoomData();
            return;
        }

        if (refresh || adapter == null || adapter.getCount() == 0) {
            // The progress header shows on a pull or while the list is empty; its height is 60
            // times Variable.DESITY.
            live_chat_list_layout.showRefreshProgress((int) (60 * Variable.DESITY));
        }

        int count;
        url = ConfigureUtils.getUrl(api_data, "get_chatroom_messages") + "&chatroom_id=" + chatroom_id;
        if (refresh) {
            count = 5;
            url = url + "&count=" + count + "&offset=" + adapter.getCount();
        } else {
            count = adapter.getCount() == 0 ? 5 : adapter.getCount() + 1;
            url = url + "&count=" + count;
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                live_chat_list_layout.stopRefresh();
                // Data that fails validation still ends the spinner, shows the list, turns off
                // pull-to-refresh and schedules the next load.
                if (!ValidateHelper.isValidData(mContext, result, false)) {
                    refreshChatList(false);
                    live_chat_list_layout.showData(true);
                    live_chat_list_layout.setPullRefreshEnable(false);
                    return;
                }
                List<LiveMessageBean> list = LiveJsonParse.parseInteractiveMessageData_New(result);
                if (list != null && list.size() > 0) {
                    if (!refresh) {
                        adapter.clearData();
                    }
                    adapter.appendData((ArrayList<LiveMessageBean>) list);
                    live_chat_list_layout.setPullRefreshEnable(true);
                } else {
                    live_chat_list_layout.setPullRefreshEnable(false);
                }

                live_chat_list_layout.showData(true);
                // The first non-empty load smooth-scrolls to the last row; later timed reloads
                // jump straight there, and pulls keep the current position.
                if (isfirst && adapter.getCount() > 0) {
                    live_chat_list_layout.getListView().smoothScrollToPosition(live_chat_list_layout.getListView().getCount() - 1);
                    isfirst = false;
                } else if (!refresh && adapter.getCount() > 0) {
                    live_chat_list_layout.getListView().setSelection(live_chat_list_layout.getListView().getCount() - 1);
                }
                live_chat_list_layout.setPullLoadEnable(false);
                refreshChatList(false);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (!NetworkUtils.isAvailableByPing()) {
                    showToast(R.string.error_connection, 100);
                }
                live_chat_list_layout.stopRefresh();
                if (adapter == null || adapter.getCount() == 0) {
                    live_chat_list_layout.showEmpty();
                }
                refreshChatList(false);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Util.hideSoftInput(input);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                hasAudioPermission = true;
                for (int mResult : grantResults) {
                    if (mResult != 0) {
                        hasAudioPermission = false;
                        break;
                    }
                }
                record_btn.reset();
                if (!hasAudioPermission) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(Util.getString(R.string.app_tip));
                    builder.setMessage(Util.getString(R.string.permission_audio));
                    builder.setPositiveButton(Util.getString(R.string.app_continue), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PermissionUtil.AudioPermission((Activity) mContext, 1);
                        }
                    });
                    builder.setNegativeButton(Util.getString(R.string.app_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (eventBean != null) {
            if (TextUtils.equals(Bimp.imageSelectedAction, eventBean.action)) {
                imgLlist = (List<String>) eventBean.object;
                if (imgLlist != null && imgLlist.size() > 0) {
                    sendImageMsg(0);
                }
            }
        }
    }

    /**
     * Reads the shared CameraConfig.video_url, writes a 960x720 thumbnail named after the current
     * milliseconds into video_pic_path, then sends; sendVideo attaches the video only if that
     * thumbnail file exists.
     */
    private class CameraSelectorReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(CameraConfig.camera_broadcast_action)) {
                video_url = CameraConfig.video_url;
                if (!TextUtils.isEmpty(video_url)) {
                    video_pic_name = System.currentTimeMillis() + ".png";
                    MultiMediaUtil.getVideoThumbnail(video_url, video_pic_path + video_pic_name, 960, 720);
                    sendVideo();
                }
            }
        }
    }


    /**
     * Callback for the keyboard height measured by GetKeyRoardHight.
     */
    public interface OnSoftKeyWordHeightListener {
        //软键盘打开后回调，返回键盘高度
        void onHeight(int keybordHeight);
    }

    public void setOnSoftKeyWordHeightListener(
            OnSoftKeyWordHeightListener monSoftKeyWordHeightListener) {
        this.monSoftKeyWordHeightListener = monSoftKeyWordHeightListener;
    }

    /**
     * 获取软键盘高度
     */
    public void GetKeyRoardHight(final View rootView) {
        // Treats the keyboard as open when the hidden height exceeds a third of the root height,
        // e.g. root 1800 and visible 1000 gives 800 > 600, so it reports 800 once and removes
        // itself. The listener must be set first, as it is called without a null check.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rootInvisibleRect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rootInvisibleRect);
                int rootInvisibleHeight = rootView.getRootView().getHeight() - rootInvisibleRect.height();
                boolean isOpen = rootInvisibleHeight - rootView.getRootView().getHeight() / 3 > 0 ? true : false;
                if (isOpen) {
                    monSoftKeyWordHeightListener.onHeight(rootInvisibleHeight);
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

}
