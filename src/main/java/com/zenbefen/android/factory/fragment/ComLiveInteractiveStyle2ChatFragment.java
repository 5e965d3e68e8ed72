/*
 * Runs the chat tab of a live channel: it polls the channel's chat room for messages and lets the
 * user send text, a recorded voice clip, photos or a video to it. Loading is a chain:
 * getChatRoomData turns the channel id into chatroom_id, refreshChatList posts MSG_REFRESH to the
 * handler, and onLoadMore fetches messages and schedules the next refresh, repeating every
 * REFRESH_TIME while canAutoRefresh is true. Sending goes through needLoginFirst, which replays
 * the pending action once login succeeds. Text, audio and video become one parameter map posted by
 * requestUrl, while images are posted one request per file by sendImageMsg. Pending attachments
 * live in shared fields (audio_url, video_url, filepath, imgLlist) that resetSendDate and the
 * clear methods wipe, and voice playback from list items is driven by record_handler messages over
 * a single MediaPlayer.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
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

import com.zenbefen.android.factory.adapter.LiveInteractive2ChatAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.ComLiveInteractiveCompereBean;
import com.zenbefen.android.factory.compLiveInteractivestyle2.R;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.parse.LiveInteractiveJsonParse;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MultiMediaUtil;
import com.zenbefen.android.factory.util.PermissionUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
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
import com.zenbefen.android.util.LogUtil;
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

@SuppressLint({"NewApi", "ValidFragment"})
public class ComLiveInteractiveStyle2ChatFragment extends BaseFragment implements DataLoadListener {

    // What the refresh handler receives for each poll; only this value is handled, so other
    // message ids are ignored.
    private static final int MSG_REFRESH = 0;
    // Static, so the value written by the most recently constructed instance (60 s for the host
    // channel, 10 s otherwise) is the delay every instance uses between polls.
    private static int REFRESH_TIME = 1000 * 10;//定时刷新时长
    // 音频路径
    private String audio_url = "";
    //音频播放时长
    private String duration = "";
    // 视频
    private String video_url = "";
    // Directory for video thumbnails; the receiver writes a file named video_pic_name here and
    // sendVideo attaches the video only if that file exists.
    private String video_pic_path = Variable.FILE_PATH + "video/";
    private String video_pic_name = null;
    //图片地址
    private String filepath = "";

    // Built once per view in onCreateView; onLoadMore, the reply and praise listeners and playback
    // completion all work through it.
    private LiveInteractive2ChatAdapter adapter;
    private String send_url = "";

    // Id and name of the message being replied to, filled by the reply listener and cleared after
    // a successful send; a non-empty mfid is posted as the fid parameter.
    protected String mfid = "";
    protected String mfname = "";
    private String id_2 = "";
    // Empty until getChatRoomData succeeds; onLoadMore returns at once while it is empty, so no
    // messages load and no poll is scheduled before then.
    private String chatroom_id = "";
    // Read from module_data in onCreateView, falling back to a grey; it colors the upload progress
    // bar and is handed to the image picker.
    private int buttonColor;

    public ListViewLayout live_chat_list_layout;
    public ImageView reply_audio, reply_emoji, show_btn;
    public ProgressBar send_pressbar;
    public EditText input;
    public RecordImageViewWXStyle record_btn;
    private RelativeLayout emoji_layout;
    private LinearLayout interactive2_chat_bottom_view, input_layout, media_layout;
    public static ComLiveInteractiveCompereBean comperebean;
    private VideoPlayerBase video_layout;
    private ImageView audio_top_bg;
    public LinearLayout main_layout;
    private FrameLayout camera_btn, photo_btn, video_btn;

    private InputMethodManager minputMethodManager;
    private File dir;
    private String url;
    // True for the host channel: it picks the 60 s poll, is posted as is_pm=1 (2 otherwise) and
    // stops the header image from loading.
    private boolean isPrivate = false;
    // True while the hold-to-record button replaces the text field; the emoji, media and send
    // paths switch back to text input before showing their own panels.
    private boolean isRecord = false;    //当前语音、键盘按钮是键盘
    private boolean isEmojiShow = false;//emoji是否显示
    private boolean isMediaShow = false; // 多媒体是否显示
    // Gate for polling: refreshChatList schedules nothing while it is false, and it turns false on
    // pause, on hiding and on view teardown.
    private boolean canAutoRefresh = true;//用于判断当前是否可自动刷新
    private EmojiSelectFaceHelper mFaceHelper;
    // Created at field init, set to null in onDestroyView and recreated in onCreateView, so a
    // fragment whose view is rebuilt keeps polling.
    private Handler handler = createRefreshHandler();

    // Each MSG_REFRESH calls onLoadMore with refresh=false, which reloads the newest messages and,
    // from either callback, asks refreshChatList for a delayed next message, forming the polling
    // loop.
    private Handler createRefreshHandler() {
        return new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_REFRESH:
                        onLoadMore(live_chat_list_layout, false);
                        break;
                }
            }
        };
    }

    // Leaves id_2 empty and isPrivate false, so an instance made this way has no channel until
    // setLiveChatParams supplies one.
    public ComLiveInteractiveStyle2ChatFragment() {
    }

    /**
     * @param id        频道id
     * @param isPrivate true:主持人频道
     */
    public ComLiveInteractiveStyle2ChatFragment(Map<String, String> module_data, String id, boolean isPrivate, VideoPlayerBase video_layout, ImageView audio_top_bg) {
        // Keeps the channel id and the player views owned by the host screen; video_layout is
        // paused and resumed around recording, and audio_top_bg shows the channel image.
        this.id_2 = id;
        this.isPrivate = isPrivate;
        this.module_data = module_data;
        this.video_layout = video_layout;
        this.audio_top_bg = audio_top_bg;
        REFRESH_TIME = (isPrivate ? 60 * 1000 : 10 * 1000);//定时刷新时长
    }

    // Creates the views and starts loading the chat room on first call only; later calls only
    // reattach.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused; the setup below runs only on first creation, so
        // listeners are not registered twice. The receiver, event bus and refresh handler are
        // restored for every view, since onDestroyView drops them.
        if (mContentView == null) {
            // Inflated with no parent because the same view is reused across recreations and may
            // still be attached elsewhere.
            mContentView = mLayoutInflater.inflate(R.layout.live_interactive_chat2, null);
            assignViews(mContentView);
            live_chat_list_layout.setListLoadCall(this);
            // Pull-to-load-more stays off; onLoadMore sets it off again after every successful
            // load.
            live_chat_list_layout.setPullLoadEnable(false);
            // The adapter receives record_handler, whose STATE_PLAY, STATE_PLAYING and STATE_PAUSE
            // messages drive the one MediaPlayer in this fragment.
            adapter = new LiveInteractive2ChatAdapter(mContext, record_handler, sign);
            live_chat_list_layout.setAdapter(adapter);
            buttonColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#929292");
            // A horizontal ClipDrawable clipped from the left shows as much of the colored bar as
            // the progress level allows, so progress 40 of max 100 paints the left 40%.
            ClipDrawable d = new ClipDrawable(new ColorDrawable(buttonColor),
                    Gravity.LEFT, ClipDrawable.HORIZONTAL);
            send_pressbar.setProgressDrawable(d);
            send_pressbar.setMax(100);
            init();
            setListeners();
            // Must come before any message load, since it supplies chatroom_id and then triggers
            // the first refresh itself.
            getChatRoomData();
            controlKeyboardLayout();
        }
        // Runs for every new view because onDestroyView unregisters the receiver and event bus;
        // registerBroadCast skips the receiver when one is already held.
        registerBroadCast();
        if (handler == null) {
            handler = createRefreshHandler();
        }
        // A reused view may still sit in the container of an earlier view; returning it while it
        // has a parent would make adding it throw IllegalStateException.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    // Switches to another channel: the list is emptied and the chat room is fetched again only
    // when mDataRequestUtil is already set. chatroom_id keeps its old value until that fetch
    // succeeds.
    public void setLiveChatParams(String id_2, boolean isPrivate) {
        this.id_2 = id_2;
        this.isPrivate = isPrivate;
        if (adapter != null) {
            adapter.clearData();
        }
        if (null != mDataRequestUtil) {
            getChatRoomData();
        }
    }

    // Installs a listener that moves the bottom bar above the soft keyboard, since the decor
    // view's height stays fixed while the visible frame shrinks. It is added once per view
    // creation.
    private void controlKeyboardLayout() {
        final View decorView = mActivity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.bottom - rect.top;
                int height = decorView.getHeight();
                // Keyboard counts as shown when less than 80% of the decor height is visible, e.g.
                // a 1100 px frame in a 2000 px decor gives 0.55.
                double visibleHeight = ((double) (displayHeight)) / height;
                boolean visible = visibleHeight < 0.8;
                int statusBarHeight = 0;
                int softInputHeight = height;
                try {
                    // Reads the platform's internal status bar dimension by reflection; if that
                    // fails the status bar counts as 0 px, and the exception is only printed.
                    Class<?> c = Class.forName("com.android.internal.R$dimen");
                    Object obj = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    int x = Integer.parseInt(field.get(obj).toString());
                    statusBarHeight = mActivity.getResources().getDimensionPixelSize(x);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Height left after the visible frame and status bar, e.g. 2000 - 1100 - 60 = 840
                // px becomes the bottom margin; when the keyboard is hidden the value is ignored
                // and the margin goes to 0.
                softInputHeight -= (displayHeight + statusBarHeight);
                onSoftKeyBoardVisible(visible, softInputHeight);
            }
        });
    }

    // Requires the bottom bar's parent to be a LinearLayout, since its params are cast to that
    // type; only the bottom margin changes.
    private void onSoftKeyBoardVisible(boolean visible, int softInputHeight) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) interactive2_chat_bottom_view.getLayoutParams();
        if (params.bottomMargin == (visible ? softInputHeight : 0)) {
            return; // unchanged: setting the params again would ask for another layout, and so on every frame
        }
        if (visible) {
            params.setMargins(0, 0, 0, softInputHeight);
        } else {
            params.setMargins(0, 0, 0, 0);
        }
        interactive2_chat_bottom_view.setLayoutParams(params);
    }

    // Binds every view field used by the listeners; it must run before setListeners and init,
    // which dereference them.
    private void assignViews(View v) {
        live_chat_list_layout = (ListViewLayout) v.findViewById(R.id.live_chat_list_layout);
        interactive2_chat_bottom_view = (LinearLayout) v.findViewById(R.id.interactive2_chat_bottom_view);
        send_pressbar = (ProgressBar) v.findViewById(R.id.send_pressbar);
        reply_audio = (ImageView) v.findViewById(R.id.reply_audio);
        show_btn = (ImageView) v.findViewById(R.id.show_btn);
        reply_emoji = (ImageView) v.findViewById(R.id.reply_emoji);
        input = (EditText) v.findViewById(R.id.input);
        record_btn = (RecordImageViewWXStyle) v.findViewById(R.id.record_btn);
        emoji_layout = (RelativeLayout) v.findViewById(R.id.emoji_layout);
        input_layout = (LinearLayout) v.findViewById(R.id.input_layout);
        camera_btn = (FrameLayout) v.findViewById(R.id.camera_btn);
        media_layout = (LinearLayout) v.findViewById(R.id.media_layout);
        photo_btn = (FrameLayout) v.findViewById(R.id.photo_btn);
        video_btn = (FrameLayout) v.findViewById(R.id.video_btn);
    }

    // Prepares the recording folder and the thumbnail folder, creating either when absent. The
    // record view's save path is set only here, once per view creation, from the time at that
    // moment.
    private void init() {
        dir = new File(StorageUtils.getPath(mContext.getApplicationContext()));
        minputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (!dir.exists())
            dir.mkdirs();
        record_btn.setSavePath(dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".aac");
        record_btn.setRecordType(3);
        File video_path = new File(video_pic_path);
        if (!video_path.exists()) {
            video_path.mkdirs();
        }
    }

    // Non-null exactly while registered with LocalBroadcastManager; onDestroyView unregisters it
    // and sets it to null so the next view registers a fresh one.
    private CameraSelectorReceiver receiver;

    // The receiver is registered only when none is held, but the event bus registration runs on
    // every call and is paired with the unregister in onDestroyView.
    private void registerBroadCast() {
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(CameraConfig.camera_broadcast_action);
            receiver = new CameraSelectorReceiver();
            LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);
        }
        EventUtil.getInstance().register(this);
    }

    // Only flips the poll flag: a refresh already queued still runs once, but its follow-up
    // refreshChatList finds the flag false and schedules nothing more, so polling stops.
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            canAutoRefresh = true;
        } else {
            canAutoRefresh = false;
        }
    }

    // Restarts polling with an immediate load; if chatroom_id is still empty, onLoadMore returns
    // without scheduling and polling begins when getChatRoomData succeeds.
    @Override
    public void onResume() {
        super.onResume();
        canAutoRefresh = true;
        refreshChatList(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        canAutoRefresh = false;
    }

    // Pauses voice playback through a handler message, stops polling, drops the receiver, handler
    // and event bus registration, and discards any unsent attachments.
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

    // A screen-capture grant is stored globally only if none is held yet. A camera result sends
    // the photo at imgPath, which takePicture chose, as a one-item image list.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION && resultCode == Activity.RESULT_OK && Variable.CAPTUREINTENT == null) {
            Variable.CAPTUREINTENT = data;
            Variable.CAPTURERESULT = resultCode;
            mSharedPreferenceService.put("screenpermission", true);
        } else if (requestCode == IMAGE_CAPTURE_CODE) {// 相机拍摄回调
            if (Activity.RESULT_OK == resultCode) {
                filepath = imgPath;
                imgLlist = new ArrayList<String>();
                imgLlist.add(filepath);
                sendImageMsg(0);
            }
        }
    }

    // Wires the composer: the text, emoji, media and record controls toggle shared visibility
    // flags so at most one panel is open and record mode is left before emoji or media show.
    private void setListeners() {
        live_chat_list_layout.getListView().setTapListener(new XListView.ListTapClickListener() {

            @Override
            public void onTapClick() {
                Util.hideSoftInput(input);
            }
        });
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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
            public void onClick(View arg0) {
                emoji_layout.setVisibility(View.GONE);
                media_layout.setVisibility(View.GONE);
                isMediaShow = false;
                isEmojiShow = false;
            }
        });
        // Returning false lets the keyboard carry on with its own handling after the send action.
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (canSend) {
                        sendMsg();
                    }

                }
                return false;
            }
        });
        // With a reply prefix present, one delete press clears the whole field and forgets the
        // prefix length, e.g. "@Ann hi" is wiped at once rather than character by character.
        input.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (input_lenght_org > 0) {
                            input.setText("");
                            input_lenght_org = 0;
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // Opening the media panel closes the emoji panel and leaves record mode; closing it brings
        // the keyboard back.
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
                        ThemeUtil.setImageResource(mContext, reply_audio, R.drawable.live_reply_audio);
                        isRecord = false;
                    }
                    isMediaShow = true;
                }
            }
        });
        // The face helper is created on first open and kept; each selection goes through
        // mOnFaceOprateListener into the text at the cursor.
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
                        ThemeUtil.setImageResource(mContext, reply_audio, R.drawable.live_reply_audio);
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
        // Toggles between the hold-to-record button and the text field, swapping the icon; both
        // panels close either way.
        reply_audio.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                Util.hideSoftInput(input);
                emoji_layout.setVisibility(View.GONE);
                media_layout.setVisibility(View.GONE);
                if (isRecord) {//当前是录音按钮
                    isRecord = false;
                    Util.setVisibility(record_btn, View.GONE);
                    Util.setVisibility(input, View.VISIBLE);
                    ThemeUtil.setImageResource(mContext, reply_audio, R.drawable.live_reply_audio);
                } else {
                    isRecord = true;
                    Util.setVisibility(record_btn, View.VISIBLE);
                    Util.setVisibility(input, View.GONE);
                    ThemeUtil.setImageResource(mContext, reply_audio, R.drawable.live_reply_keyroad);
                }
            }
        });
        record_btn.setOnStateChangedListener(new RecordImageViewWXStyle.OnStateChangedListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onMove(boolean onView) {
            }

            // A non-empty path stores the clip and its length in seconds and sends it at once; an
            // empty path means nothing was recorded, and video playback is resumed if it is
            // stopped.
            @Override
            public void onFinish(String path, long second) {
                if (!TextUtils.isEmpty(path)) {
                    audio_url = path;
                    duration = second + "";
                    sendAudio();
                } else {
                    if (video_layout != null && !video_layout.isPlaying()) {
                        video_layout.doPauseOrResume();
                    }
                }
            }

            @Override
            public void onFailure() {
            }
        });

        // Runs before the record view handles the touch and always returns false, so the view
        // still gets the event. Without permission it resets the view and asks for it with request
        // code 1, answered in onRequestPermissionsResult; the grant is remembered so later touches
        // skip the check.
        record_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Recording is allowed only when no audio, image or video is pending; otherwise
                // only the one-attachment toast is shown.
                if (TextUtils.isEmpty(audio_url) && TextUtils.isEmpty(filepath) && (imgLlist == null || imgLlist.size() <= 0) && TextUtils.isEmpty(video_url)) {
                    if (!hasAudioPermission) {
                        if (!PermissionUtil.Audio(mActivity)) {
                            record_btn.reset();
                            hasAudioPermission = false;
                            PermissionUtil.AudioPermission(mActivity, 1);
                            return false;
                        } else {
                            hasAudioPermission = true;
                        }
                    }
                    if (video_layout != null && video_layout.isPlaying()) {
                        video_layout.doPauseOrResume();
                    }
                } else {
                    showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件", Toast.LENGTH_SHORT);
                }
                return false;
            }
        });
        adapter.setOnDianZanClickListener(new LiveInteractive2ChatAdapter.SetOnDianZanClickListener() {

            @Override
            public void onDianZanClickListener(String messageid, String state) {
                // The praise request carries the message id and the state the adapter passes as
                // op; a success response is ignored, only failure shows a toast.
                String url = ConfigureUtils.getUrl(api_data, "live_praise") + "&id=" + messageid + "&op=" + state + "&access_token=" + Variable.SETTING_USER_TOKEN;
                mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String info) {

                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        showToast("点赞失败");
                    }
                });
            }
        });
        adapter.setOnReplyClickListener(new LiveInteractive2ChatAdapter.SetOnReplyClickListener() {

            // Prefills "@name " and records its length so sending strips it, e.g. "@Ann " gives 5
            // and "@Ann hello" is sent as "hello". Missing fid or name clears the reply target and
            // leaves the text as it was.
            @Override
            public void onReplyClickLsitener(String fid, String send_name, String chatroom_id) {
                input.setFocusable(true);
                minputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                mfid = "";
                mfname = "";
                if (!TextUtils.isEmpty(fid) && !TextUtils.isEmpty(send_name)) {
                    mfid = fid;
                    mfname = send_name;
                    input.setText("@" + mfname + " ");
                    input_lenght_org = input.getText().length();
                    input.setSelection(input_lenght_org);
                    input.setFocusable(true);

                }
            }
        });
        camera_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                takePicture();
            }
        });
        photo_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt(CameraConfig.camera_button_color, buttonColor);
                // The picker allows at most 10 images; the chosen list comes back through
                // onEventMainThread.
                bundle.putInt(CameraConfig.camera_image_max_num, 10);
                Go2Util.go2ImagesSelection(mContext, bundle);
            }
        });
        video_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goCamera(mContext, sign, 1, 10, 60, false, true, false, 1, true, null, false, false);
            }
        });
    }

    // After the camera permission is granted, the system camera is opened only when no image is
    // pending. The photo path is the storage path plus a timestamp like 20240101_120000.jpg and is
    // read back in onActivityResult.
    private void takePicture() {
        requestPermission(0, com.zenbefen.android.util.rom.PermissionUtil.getCameraPermission(),
                new com.zenbefen.android.util.rom.PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                if (!Util.isEmpty(filepath)) {
                    return;
                }
                // 调用系统相机拍照
                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                imgPath = StorageUtils.getPath(BaseApplication.getInstance()) + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
                File imgFile = new File(imgPath);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, imgFile.getAbsolutePath());
                    Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            contentValues);
                    imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                } else {
                    imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
                }
                startActivityForResult(imageCaptureIntent, IMAGE_CAPTURE_CODE);
            }

            @Override
            public void permissionsDenied() {

            }
        });
    }

    // Returns true and starts login when no user token is held, so the caller must stop. Action
    // codes are 1 text, 2 image, 3 video and 4 audio; login results reach loginResult as 1
    // success, 2 cancel and 3 failure.
    private boolean needLoginFirst(final int action) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            showToast("请先登录", Toast.LENGTH_SHORT);
            LoginUtil.getInstance(mContext).register(mContext);
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                    loginResult(action, 1);
                }

                @Override
                public void onLoginCancel(Context context) {
                    loginResult(action, 2);
                }

                @Override
                public void onLoginFailure(Context context) {
                    loginResult(action, 3);
                }
            });
            return true;
        }
        return false;
    }

    // On success the same send is replayed; on cancel or failure the pending attachment of that
    // kind is dropped, while typed text is kept.
    private void loginResult(int action, int result) {
        LoginUtil.getInstance(mContext).unregister(mContext);
        if (result == 1) {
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
                case 1:
                    break;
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

    // Text send: the reply prefix is cut off by its recorded length and an empty remainder is
    // refused with a toast. If the field holds only the prefix, e.g. "@Ann" after trim, the
    // content becomes empty.
    private void sendMsg() {
        if (needLoginFirst(1)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        String content = input.getText().toString().trim();
        if (input_lenght_org > 0) {
            if (content.length() > input_lenght_org) {
                content = content.substring(input_lenght_org, content.length());
            } else {
                content = "";
            }
        }
        if (TextUtils.isEmpty(content)) {
            showToast("请输入内容");
            return;
        } else {
            if (!TextUtils.isEmpty(content)) {
                params.put("message", content);
            }
        }
        requestUrl(params);
    }

    // Text is optional here; the clip and its duration are attached when audio_url is set, and
    // video playback is resumed first if stopped.
    private void sendAudio() {
        if (needLoginFirst(4)) {
            return;
        }
        if (video_layout != null && !video_layout.isPlaying()) {
            video_layout.doPauseOrResume();
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        String content = input.getText().toString().trim();
        if (input_lenght_org > 0) {
            if (content.length() > input_lenght_org) {
                content = content.substring(input_lenght_org, content.length());
            } else {
                content = "";
            }
        }
        if (!TextUtils.isEmpty(content)) {
            params.put("message", content);
        }
        if (!TextUtils.isEmpty(audio_url)) {
            params.put("audiofile", new File(audio_url));
            params.put("audio_duration", duration);
        }
        requestUrl(params);
    }

    // The video and its thumbnail are attached only when the thumbnail file exists; otherwise only
    // the text, if any, is posted.
    private void sendVideo() {
        if (needLoginFirst(3)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        String content = input.getText().toString().trim();
        if (input_lenght_org > 0) {
            if (content.length() > input_lenght_org) {
                content = content.substring(input_lenght_org, content.length());
            } else {
                content = "";
            }
        }
        if (!TextUtils.isEmpty(content)) {
            params.put("message", content);
        }
        if (!TextUtils.isEmpty(video_url) && new File(video_pic_path + video_pic_name).exists()) {
            params.put("videofile", new File(video_url));
            params.put("videoimg[]", new File(video_pic_path + video_pic_name));
        }
        requestUrl(params);
    }

    // Adds the shared fields and posts the map. canSend lets one post run at a time; it turns
    // false here and true again in sendMsgOK or sendMsgFail, and a call made while it is false
    // returns with the attachments still pending.
    private void requestUrl(HashMap<String, Object> params) {
        params.put("is_pm", isPrivate ? 1 : 2);
        if (!TextUtils.isEmpty(mfid)) {
            params.put("fid", mfid);
        }
        if (!canSend) {
            return;
        } else {
            canSend = false;
        }
        // The target needs chatroom_id and the user token in its query, so it is built fresh on
        // every send.
        send_url = ConfigureUtils.getUrl(api_data, "replay_message") + "&chatroom_id=" + chatroom_id + "&access_token=" + Variable.SETTING_USER_TOKEN;
        mDataRequestUtil.postWithProgress(send_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String info) {
                sendMsgOK(info);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                sendMsgFail();
            }
        }, new HGLNet.ProgressResponseListener() {
            @Override
            public void progressResponse(int progress) {
                // Each progress callback shows the bar and sets its level, which spans 0 to 100 as
                // set in onCreateView.
                Util.setVisibility(send_pressbar, View.VISIBLE);
                send_pressbar.setProgress(progress);
            }
        }, params);
        LogUtil.i("TAG", "当前的params值：" + params.toString());
    }

    private List<String> imgLlist;

    private String imgPath;

    // Posts images one request per file, starting at position and chaining: each response posts
    // the next index through mposition, and past the end the list is cleared. It does not use the
    // canSend gate.
    private void sendImageMsg(final int position) {
        if (needLoginFirst(2)) {
            return;
        }
        send_url = ConfigureUtils.getUrl(api_data, "replay_message") + "&chatroom_id=" + chatroom_id + "&access_token=" + Variable.SETTING_USER_TOKEN;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("is_pm", isPrivate ? 1 : 2);
        params.put("fid", mfid);
        if (position < imgLlist.size()) {
            filepath = imgLlist.get(position);
            params.put("imgs[]", new File(filepath));
            mDataRequestUtil.postWithProgress(send_url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String info) {
                    // Only the response for the last index counts as the result. With 3 images the
                    // third triggers sendMsgOK, whose reset clears the list and sets mposition to
                    // 0, so the following call with index 1 is past the end and only clears again.
                    if (mposition == imgLlist.size() - 1) {
                        sendMsgOK(info);
                    }
                    sendImageMsg(++mposition);
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    if (mposition == imgLlist.size() - 1) {
                        sendMsgFail();
                    }
                    sendImageMsg(++mposition);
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

    // Re-enables sending, reloads now, and clears text, reply target, panels and attachments. A
    // message.status of "0" shows the awaiting-review toast and "1" the sent toast; other values
    // show none.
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
                JSONObject jo = new JSONObject(info).optJSONObject("message");
                String status = jo.optString("status");
                if (TextUtils.equals("0", status)) {
                    showToast("发送成功,请等待审核");
                } else if (TextUtils.equals("1", status)) {
                    showToast("发送成功");
                }
            } catch (Exception e) {

            }
        }
    }

    // Keeps the typed text and reply target (clearMsg false) but still discards the attachments,
    // since resetSendDate clears them either way.
    private void sendMsgFail() {
        canSend = true;
        Util.setVisibility(send_pressbar, View.GONE);
        resetSendDate(false);
    }

    // Hides the keyboard, closes the emoji and media panels, leaves record mode and clears every
    // attachment; text and reply target are cleared only when clearMsg is true.
    private void resetSendDate(boolean clearMsg) {
        Util.hideSoftInput(input);
        if (clearMsg) {
            input.setText("");
            input_lenght_org = 0;
            mfid = "";
            mfname = "";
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
            ThemeUtil.setImageResource(mContext, reply_audio, R.drawable.live_reply_audio);
            isRecord = false;
        }
        clearImage();
        clearAudio();
        clearVideo();
    }

    // Also empties the Bimp container and sets mposition to 0, the index the image chain starts
    // from.
    public void clearImage() {
        Bimp.clearContainer();
        mposition = 0;
        filepath = "";
        if (imgLlist != null) {
            imgLlist.clear();
        }
    }

    // Also cleans the CameraConfig container that supplies video_url to the receiver.
    public void clearVideo() {
        video_url = "";
        video_pic_name = "";
        CameraConfig.cleanContainer();
    }

    public void clearAudio() {
        audio_url = "";
        duration = "";
    }

    // On the camera broadcast it takes the video path from CameraConfig, writes a 960x720
    // thumbnail under a time-based name and sends at once; an empty path sends nothing.
    private class CameraSelectorReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(CameraConfig.camera_broadcast_action)) {
                video_url = CameraConfig.video_url;
                if (!TextUtils.isEmpty(video_url)) {
                    video_pic_name = System.currentTimeMillis() + ".png";
                    MultiMediaUtil.getVideoThumbnail(video_url, video_pic_path + video_pic_name, 960, 720);
                    sendVideo();
                }
            }
        }
    }

    // Plays list voice clips: STATE_PLAY starts msg.obj at list position arg1, STATE_PLAYING
    // resumes the current player or starts one when none exists, and STATE_PAUSE pauses. play
    // records the last state, and playback errors are swallowed.
    private Handler record_handler = new Handler() {//控制音频播放

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case STATE_PLAY:
                    String path = "" + msg.obj;
                    int position = msg.arg1;
                    try {
                        playRecord(path, position);
                        play = "play";
                    } catch (Exception e) {
                    }
                    break;
                case STATE_PLAYING:
                    if (player != null) {
                        player.start();
                        play = "playing";
                    } else {
                        String path1 = "" + msg.obj;
                        int position1 = msg.arg1;
                        try {
                            playRecord(path1, position1);
                            play = "play";
                        } catch (Exception e) {
                        }
                    }
                    break;
                case STATE_PAUSE:
                    if (player != null) {
                        player.pause();
                        play = "pause";
                    }
                    break;
            }
            super.handleMessage(msg);

        }
    };
    public static final int STATE_PLAY = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    private String play = "";
    private final boolean mIsKitKat = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
    private boolean hasAudioPermission = false;
    // Send gate shared by requestUrl, sendMsgOK, sendMsgFail and the keyboard send action.
    private boolean canSend = true;
    // Length of the "@name " reply prefix in the text field; 0 means no prefix, and the send
    // methods and delete key depend on it.
    private int input_lenght_org = 0;
    public static final int IMAGE_CODE = 21;
    public static final int IMAGE_CAPTURE_CODE = 11;
    public static final int RECORD_CODE = 23;
    private int currentVolume = -1;
    private MediaPlayer player = null;

    // Inserts the chosen emoji name as text at the cursor.
    EmojiSelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new EmojiSelectFaceHelper.OnFaceOprateListener() {
        @Override
        public void onFaceSelected(String emojiName) {
            int index = input.getSelectionStart();
            Editable editable = input.getText();
            editable.insert(index, emojiName);
        }

        @Override
        public void onFaceDeleted() {

        }
    };

    // Hides the keyboard tied to the text field when the fragment goes away.
    @Override
    public void onDestroy() {
        super.onDestroy();
        Util.hideSoftInput(input);
    }

    // Releases any earlier player first, so one clip plays at a time, then prepares synchronously.
    // On completion it starts AudioService with state "playing" and mode "live" and tells the
    // adapter which position finished.
    private void playRecord(final String path, final int position) throws Exception {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        LogUtil.i("TAG", path);
        player = new MediaPlayer();
        player.reset();
        try {
            player.setDataSource(path);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepare();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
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

    private int mposition = 0;
    private boolean isfirst = true;

    // Fetches the channel's current topic: info.chatroom_id is stored and an immediate refresh
    // follows. For a non-host channel with a header view, the image URL is host + dir + filepath +
    // filename; the locals dir and filepath shadow the fields of the same names.
    private void getChatRoomData() {
        String url = ConfigureUtils.getUrl(api_data, "channel_curr_topic") + "&channel_id=" + id_2;
        LogUtil.i("TAG", "频道id" + url);

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String info) {
                        if (!Util.isEmpty(info)) {
                            try {
                                JSONObject object = new JSONObject(info);

                                JSONObject jsonObject = object.optJSONObject("info");
                                chatroom_id = JsonUtil.parseJsonBykey(jsonObject, "chatroom_id");
                                if (audio_top_bg != null && !isPrivate) {
                                    JSONObject indexpic = jsonObject.optJSONObject("indexpic_url");
                                    String host = JsonUtil.parseJsonBykey(indexpic, "host");
                                    String dir = JsonUtil.parseJsonBykey(indexpic, "dir");
                                    String filepath = JsonUtil.parseJsonBykey(indexpic, "filepath");
                                    String filename = JsonUtil.parseJsonBykey(indexpic, "filename");
                                    String audio_top_image_url = host + dir + filepath + filename;
                                    ImageLoaderUtil.loadingImgWithOutAnim(mContext, audio_top_image_url, audio_top_bg, R.drawable.comliveinteractive_detail_channel_defimg);
                                }
                                refreshChatList(true);
                            } catch (Exception e) {
                                LogUtil.e(e.getMessage());
                            }
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String s) {
                        // A failure without network shows the connection string; otherwise a
                        // generic toast shows, and nothing retries the fetch.
                        if (!Util.isConnected()) {
                            showToast(R.string.error_connection, 100);
                        } else {
                            showToast("获取聊天室信息失败");
                        }
                    }
                }
        );
    }

    // Removing queued refreshes first keeps at most one pending. now=true loads at once; otherwise
    // the next poll waits REFRESH_TIME, e.g. 10 s on a public channel.
    private void refreshChatList(boolean now) {
        if (canAutoRefresh) {
            LogUtil.d(((isPrivate) ? "@主持人" : "聊天室") + "    " + (now ? "立即刷新" : "延时刷新"));
            handler.removeMessages(MSG_REFRESH);
            if (now) {
                handler.sendEmptyMessage(MSG_REFRESH);
            } else {
                handler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_TIME);
            }
        }
    }

    // Builds the message query from the adapter count. refresh=true asks for 5 older messages at
    // offset count and appends them; refresh=false asks for count + 1 (5 when empty) newest
    // messages and replaces the list, e.g. 12 shown gives count=13.
    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean refresh) {
        if (TextUtils.isEmpty(chatroom_id)) {
            return;
        }
        // The progress indicator, 60 dp in pixels, shows on refresh or while the list is empty,
        // not on routine polls over a filled list.
        if (refresh || adapter == null || adapter.getCount() == 0) {
            live_chat_list_layout.showRefreshProgress((int) (60 * Variable.DESITY));
        }
        url = ConfigureUtils.getUrl(api_data, "get_chatroom_messages_new") + "&chatroom_id=" + chatroom_id + "&access_token=" + Variable.SETTING_USER_TOKEN;
        if (refresh) {
            url = url + "&count=5&offset=" + adapter.getCount();
        } else {
            url = url + "&count=" + (adapter.getCount() == 0 ? 5 : adapter.getCount() + 1);
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String s) {
                        live_chat_list_layout.stopRefresh();
                        // Invalid data counts as an empty answer: the list stays, pull-to-refresh
                        // is disabled and polling continues.
                        if (!ValidateHelper.isValidData(mContext, s, false)) {
                            refreshChatList(false);
                            live_chat_list_layout.showData(true);
                            live_chat_list_layout.setPullRefreshEnable(false);
                            return;
                        }
                        List list = LiveInteractiveJsonParse.parseInteractiveMessageData_New(s);
                        LogUtil.i("TAG", "LIST" + list.toString());
                        if (list != null && list.size() > 0) {
                            if (!refresh) {
                                adapter.clearData();
                            }
                            adapter.appendData((ArrayList) list);
                            live_chat_list_layout.setPullRefreshEnable(true);
                        } else {
                            live_chat_list_layout.setPullRefreshEnable(false);
                        }

                        live_chat_list_layout.showData(true);
                        // Scrolls to the last row only on the first load that yields messages, so
                        // later polls do not move the user.
                        if (isfirst) {
                            if (adapter.getCount() > 0) {
                                live_chat_list_layout.getListView().smoothScrollToPosition(live_chat_list_layout.getListView().getCount() - 1);
                                isfirst = false;
                            }
                        }
                        live_chat_list_layout.setPullLoadEnable(false);
                        refreshChatList(false);
                    }
                }, new HGLNet.ErrorResponseListener() {
                    // Connection errors toast; the failure view appears only when nothing is
                    // shown, and polling goes on.
                    @Override
                    public void errorResponse(String s) {
                        if (!Util.isConnected()) {
                            showToast(R.string.error_connection, 100);
                        }
                        live_chat_list_layout.stopRefresh();
                        if (adapter == null || adapter.getCount() == 0) {
                            live_chat_list_layout.showFailure();
                        }
                        refreshChatList(false);
                    }
                }
        );
    }

    // Request code 1 matches PermissionUtil.AudioPermission(mActivity, 1). The grant counts only
    // if every result is granted, and an empty result array also counts as granted. On refusal a
    // dialog offers to ask again.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                hasAudioPermission = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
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
                    builder.setNegativeButton(Util.getString(R.string.hoge_exit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
        }
    }

    // An album selection arrives as a list of paths under Bimp.imageSelectedAction and is uploaded
    // from its first item; an empty list sends nothing.
    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (eventBean != null) {
            if (TextUtils.equals(Bimp.imageSelectedAction, eventBean.action)) {//相册
                imgLlist = (List<String>) eventBean.object;
                if (imgLlist != null && imgLlist.size() > 0) {
                    sendImageMsg(0);
                }
            }
        }
    }

    /*****************
     * 监听软键盘的高度
     ****************/

    protected OnSoftKeyWordHeightListener monSoftKeyWordHeightListener;

    // Receives the height measured by GetKeyRoardHight; it must be set before that listener fires,
    // since it is called without a null check.
    public void setOnSoftKeyWordHeightListener(OnSoftKeyWordHeightListener mSoftKeyWordHeightListener) {
        monSoftKeyWordHeightListener = mSoftKeyWordHeightListener;
    }

    public interface OnSoftKeyWordHeightListener {
        void onHeight(int height);
    }

    /**
     * 获得软键盘高度的方法
     */
    public void GetKeyRoardHight(final View rootView) {
        // Reports the keyboard height once: when rootView's visible frame is over a third shorter
        // than its root, e.g. a 900 px gap on a 2000 px root, it passes the gap to the listener
        // and removes itself.
        final ViewTreeObserver observer = rootView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                int heightDifference = screenHeight - (r.height());
                boolean visible = heightDifference - (rootView.getRootView().getHeight() / 3) > 0 ? true : false;
                if (visible) {
                    monSoftKeyWordHeightListener.onHeight(heightDifference);
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }

        });
    }
}
