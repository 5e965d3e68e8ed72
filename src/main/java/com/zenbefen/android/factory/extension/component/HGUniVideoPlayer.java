/*
 * A Weex component that wraps a video player view in a RelativeLayout, maps template props and JS
 * methods onto that player, and reports player state to JS as "playStatus" events.
 * initComponentHostView must run before the props and JS methods can be used, because it sets the
 * context, creates mVideoViewLayout and registers the local broadcast receiver. Full screen works
 * by moving the videoParent wrapper between mRootLayout and the activity's content view while
 * requesting an orientation. Vertical videos stay in portrait and instead switch to immersive
 * system UI through setNavigationBar, which saves and later restores the window's flags. On
 * activity destroy the player is destroyed and the receiver is unregistered.
 */
package com.zenbefen.android.factory.extension.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.player.IVideoPlayAllStatusCallBack;
import com.zenbefen.android.factory.player.VideoPlayAllStatusImpl;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.VideoSeekListener;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import io.dcloud.feature.ui.navigator.QueryNotchTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The component itself is the player's vertical-full and seek listener, so both reach JS through
 * the callbacks stored below.
 */
public class HGUniVideoPlayer extends WXComponent<RelativeLayout> implements IHGUniVideoPlayer, VideoOrientationPortraitFullListener, VideoSeekListener {
    private static final String TAG = "videoPlayer";
    /**
     * When an activity result arrives with this request code while the player is full screen, the
     * player returns to portrait.
     */
    private static final int PLAY_CODE = 41;
    private Context context;
    private String url;
    private boolean autoPlay = false;
    private boolean isvertical = false;
    private RelativeLayout mRootLayout;
    /**
     * Wrapper that holds the player view; full-screen switches move this wrapper rather than the
     * player view itself.
     */
    private RelativeLayout videoParent;
    private VideoPlayerBase mVideoViewLayout;
    private Activity mActivity;
    /**
     * The JS callbacks stay null until JS registers them, and each is invoked with
     * invokeAndKeepAlive so it can fire more than once.
     */
    private JSCallback screenChangeListener;
    private JSCallback videoSeekListener;
    private JSCallback completeListener;
    private ConfigureChangedBroadCastReceiver configureChangedReceiver;
    /**
     * Filled by setNavigationBar(true) and restored by setNavigationBar(false); both are 0 until
     * the first save.
     */
    private int defaultSystemUI;
    private int defaultDisplayCutoutMode;

    public HGUniVideoPlayer(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public HGUniVideoPlayer(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Runs from initComponentHostView once context is set, listening for the action
     * "<packageName>.configureChanged" through an in-process LocalBroadcastManager.
     */
    public void registerReceiver() {
        configureChangedReceiver = new ConfigureChangedBroadCastReceiver();
        IntentFilter filter_dynamic = new IntentFilter();
        filter_dynamic.addAction(context.getPackageName() + ".configureChanged");
        LocalBroadcastManager.getInstance(context).registerReceiver(configureChangedReceiver, filter_dynamic);
    }

    /**
     * Builds the event {"detail":{"status":n}} from the IHGUniVideoPlayer status constants, e.g. a
     * pause sends {"detail":{"status":0}}.
     */
    private void playerStatusCallBack(int status) {
        LogUtil.i(TAG, "[playerStatusCallBack] ：" + status);
        Map<String, Object> statusEvent = new HashMap<>();
        Map<String, Object> statusEventData = new HashMap<>();
        statusEventData.put("status", status);
        statusEvent.put("detail", statusEventData);
        fireEvent("playStatus", statusEvent);
    }

    @WXComponentProp(name = "autoPlay")
    public void autoPlay(String auto) {
        LogUtil.i(TAG, "[autoPlay] ：" + auto);
        // The flag is stored before play() because play() reads it to decide whether to pause at
        // once; with no url yet, play() returns without loading.
        autoPlay = ConvertUtils.toBoolean(auto);
        play();
    }

    @WXComponentProp(name = "radius")
    public void setRadius(String radius) {
        LogUtil.i(TAG, "[radius] ：" + radius);
        mVideoViewLayout.setRadius(ConvertUtils.toInt(radius, 0));
    }

    @WXComponentProp(name = "isVerticalVideo")
    public void isVerticalVideo(String isVerticalVideo) {
        LogUtil.i(TAG, "[isVerticalVideo] ：" + isVerticalVideo);
        isvertical = ConvertUtils.toBoolean(isVerticalVideo);
        mVideoViewLayout.setVideoIsVertical(isvertical);
    }


    @WXComponentProp(name = "smallPlayer")
    public void smallPlayer(String issmall) {
        LogUtil.i(TAG, "[smallPlayer] ：" + issmall);
        mVideoViewLayout.setSmallPlayer(ConvertUtils.toBoolean(issmall));
    }

    @WXComponentProp(name = "forceFullScreen")
    public void forceFullScreen(String issmall) {
        LogUtil.i(TAG, "[forceFullScreen] ：" + issmall);
        // A true value hides the player's action views and a false one shows them.
        if (ConvertUtils.toBoolean(issmall, true)) {
            mVideoViewLayout.hideAboutActionView();
        } else {
            mVideoViewLayout.showAboutActionView();
        }
    }

    @WXComponentProp(name = "url")
    public void url(String url) {
        LogUtil.i(TAG, "[url] ：" + url);
        // Each change of the url prop reloads the player through play().
        this.url = url;
        play();
    }

    @Override
    protected RelativeLayout initComponentHostView(Context context) {
        // The component assumes its context is an Activity; any other context fails the cast with
        // a ClassCastException.
        this.context = context;
        mActivity = (Activity) context;
        registerReceiver();
        mVideoViewLayout = VideoPlayer.createVideoPlayer((Activity) context);
        mRootLayout = new RelativeLayout(context);
        videoParent = new RelativeLayout(context);
        // The player goes inside videoParent, and videoParent goes inside the root, so the
        // full-screen code can move the wrapper in one step.
        videoParent.addView(mVideoViewLayout);
        mRootLayout.addView(videoParent);

        //使用父组件的布局宽高
        int width = (int) getParent().getLayoutWidth();
        int height = (int) getParent().getLayoutHeight();
        LogUtil.e("videoPlayer", "width:" + width + "  height:" + height);

        // The chain ends with onOrientationPortrait, so the player starts in its portrait layout;
        // listener receives all player status callbacks.
        mVideoViewLayout
                .setVideoLayoutBaseData("home", ConfigureUtils.getModuleData("home"), width, height, Variable.WIDTH)
                .setTopShareBtnVisible(false)
                .setOpenShare(false)
                .setAutoRoate(false)
                .setAllStatusCallBack(listener)
                .onOrientationPortrait();

        mVideoViewLayout.hideCloseBackBtn();

        mVideoViewLayout.setVideoVerticalFullListener(this);
        mVideoViewLayout.setVideoSeekListener(this);

        return mRootLayout;
    }

    @Override
    public void verticalFull(boolean fullScreen) {
        if (fullScreen) {
            landscapeVertical();
        } else {
            portraitVertical();
        }
    }

    /**
     * Turns player callbacks into orientation and layout switches plus playStatus events;
     * goFullScreen and outFullScreen call it directly too.
     */
    private IVideoPlayAllStatusCallBack listener = new VideoPlayAllStatusImpl() {
        @Override
        public void fullScreen() {
            LogUtil.i(TAG, "[isFull] ：" + mVideoViewLayout.isFull());
            LogUtil.i(TAG, "[videoIsVertical] ：" + mVideoViewLayout.videoIsVertical());

            // The vertical check comes first, so a vertical video never requests landscape;
            // otherwise the call toggles, e.g. isFull true goes to portrait and false goes to
            // landscape.
            if (mVideoViewLayout.videoIsVertical()) {
                landscapeVertical();
            } else if (mVideoViewLayout.isFull()) {
                portrait();
            } else {
                landscape();
            }
        }

        @Override
        public void back() {
            LogUtil.i(TAG, "[isFull] ：" + mVideoViewLayout.isFull());
            LogUtil.i(TAG, "[videoIsVertical] ：" + mVideoViewLayout.videoIsVertical());
            // A non-vertical video that is not full screen does nothing here.
            if (mVideoViewLayout.videoIsVertical()) {
                mVideoViewLayout.updateOrientationPortraitFull();
            } else if (mVideoViewLayout.isFull()) {
                portrait();
            }
        }

        @Override
        public void loading() {
            playerStatusCallBack(STATUS_LOADING);
        }

        @Override
        public void playerResumed() {
            playerStatusCallBack(STATUS_PLAYING);
        }

        @Override
        public void error(int what, String msg) {
            playerStatusCallBack(STATUS_ERROR);
        }

        @Override
        public void playerPaused() {
            playerStatusCallBack(STATUS_PAUSE);
        }

        @Override
        public void playerPrepared() {
            super.playerPrepared();
            // Without autoPlay, the player is paused 500 ms after it is prepared, posted on the
            // player view; play() has already paused it once.
            if (!autoPlay){
                mVideoViewLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mVideoViewLayout.onPause();
                    }
                },500);
            }
        }

        @Override
        public void playComplete() {
            // Full screen is left before STATUS_FINISH and the completion callback fire; the
            // completion callback receives null.
            if (mVideoViewLayout.isFull())
                portrait();
            else if (mVideoViewLayout.isVerticalFull())
                mVideoViewLayout.updateOrientationPortraitFull();
            playerStatusCallBack(STATUS_FINISH);
            if (completeListener != null)
                completeListener.invokeAndKeepAlive(null);
        }

        @Override
        public void smallplayerclick() {
            super.smallplayerclick();
            LogUtil.i(TAG, "[smallplayerclick] ：");
            // Fires with no event data.
            fireEvent("smallPlayerClick");
        }
    };


    /**
     * Same as portrait, but it also restores the saved system UI and cutout mode; this is the exit
     * path from the vertical full-screen mode.
     */
    private void portraitVertical() {
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mVideoViewLayout.orientationPortrait();
        mVideoViewLayout.hideCloseBackBtn();
        if (screenChangeListener != null)
            screenChangeListener.invokeAndKeepAlive(0);
        setNavigationBar(false);
        // The wrapper is reattached only when it has moved, since addView throws if the child
        // already has this parent.
        if (videoParent.getParent() != mRootLayout) {
            ((ViewGroup) videoParent.getParent()).removeView(videoParent);
            mRootLayout.addView(videoParent);
        }
    }

    /**
     * Leaves landscape full screen; it does not touch system UI flags, which only the vertical
     * path changes.
     */
    private void portrait() {
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mVideoViewLayout.orientationPortrait();
        mVideoViewLayout.hideCloseBackBtn();
        if (screenChangeListener != null)
            screenChangeListener.invokeAndKeepAlive(0);
        if (videoParent.getParent() != mRootLayout) {
            ((ViewGroup) videoParent.getParent()).removeView(videoParent);
            mRootLayout.addView(videoParent);
        }
    }


    /**
     * Despite the name, this requests portrait orientation; the vertical video fills the screen in
     * immersive mode inside the activity's content view.
     */
    private void landscapeVertical() {

        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mVideoViewLayout.onOrientationPortraitFull();
        mVideoViewLayout.showVideoCloseBtn();
        if (screenChangeListener != null)
            screenChangeListener.invokeAndKeepAlive(1);

        setNavigationBar(true);

        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        // It moves only when android.R.id.content is a FrameLayout and the wrapper is not already
        // there; the wrapper must leave its current parent first because a view can have only one
        // parent.
        ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (decorView instanceof FrameLayout && videoParent.getParent() != decorView) {
            ((ViewGroup) videoParent.getParent()).removeView(videoParent);
            decorView.addView(videoParent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

    }


    /**
     * Requests landscape and moves the wrapper into the content view the same way, with the system
     * UI left unchanged.
     */
    private void landscape() {
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mVideoViewLayout.onOrientationLandscape();
        mVideoViewLayout.showVideoCloseBtn();
        if (screenChangeListener != null)
            screenChangeListener.invokeAndKeepAlive(1);

        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (decorView instanceof FrameLayout && videoParent.getParent() != decorView) {
            ((ViewGroup) videoParent.getParent()).removeView(videoParent);
            decorView.addView(videoParent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

    }

    /**
     * The restored state is whatever was current at the last true call, so true and false calls
     * need to alternate; a second true in a row would save the immersive flags as the state to
     * restore.
     */
    private void setNavigationBar(boolean ds) {

        Window window = mActivity.getWindow();
        View decorView = window.getDecorView();
        WindowManager.LayoutParams attributes = window.getAttributes();

        if (!ds) {
            //恢复原来的系统UI显示状态
            decorView.setSystemUiVisibility(defaultSystemUI);

            //恢复原来的刘海区域显示模式
            if (QueryNotchTool.hasNotchInScreen(mActivity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // This writes into the window's current attributes, which setAttributes at the end
                // applies.
                window.getAttributes().layoutInDisplayCutoutMode = defaultDisplayCutoutMode;
            }
        } else {
            defaultSystemUI = decorView.getSystemUiVisibility();
            //设置成全屏沉浸模式，隐藏状态栏和导航栏
            mActivity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);

            //内容延伸到刘海区域
            if (QueryNotchTool.hasNotchInScreen(mActivity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The old mode is saved before the content is extended into the short-edge cutout
                // area.
                defaultDisplayCutoutMode = attributes.layoutInDisplayCutoutMode;
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }
        // The layout parameter changes take effect only once they are set back on the window.
        window.setAttributes(attributes);
    }

    private class ConfigureChangedBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing isLandscape extra counts as false, so it leads to portrait.
            if (intent.getBooleanExtra("isLandscape", false))
                landscape();
            else {
                portrait();
            }
        }
    }


    /**
     * The url is handed to the player as the m3u8 field of a new PlayBean; an empty url makes this
     * a no-op, and without autoPlay playback is paused right after loading.
     */
    private void play() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mVideoViewLayout != null) {
            PlayBean mPlayBean = new PlayBean();
            mPlayBean.setM3u8(url);
            mVideoViewLayout.setPlayBean(mPlayBean);
            if (!autoPlay)
                pause();
        }
    }

    @JSMethod
    @Override
    public void videoScreenState(JSCallback listener) {
        LogUtil.i(TAG, "[videoScreenState]");
        // Each registration replaces the previous callback.
        screenChangeListener = listener;
    }

    @JSMethod
    @Override
    public void videoSeekState(JSCallback listener) {
        LogUtil.i(TAG, "[videoSeekState]");
        videoSeekListener = listener;
    }

    @JSMethod
    @Override
    public void playFinish(JSCallback listener) {
        LogUtil.i(TAG, "[playFinish]");
        completeListener = listener;
    }

    @Override
    @JSMethod
    public void playUrl(String jsonStr, JSCallback jsCallback) {
        LogUtil.i(TAG, "[playUrl]：" + jsonStr);

        try {
            JSONObject obj = new JSONObject(jsonStr);
            jsonStr = obj.optString("url");
        } catch (Exception e) {
            e.printStackTrace();
            if (!jsonStr.startsWith("http")) {
                jsonStr = "";
            }
        }

        // The callback is invoked once, with "URL is empty" on failure or 1 after loading.
        if (TextUtils.isEmpty(jsonStr)){
            jsCallback.invoke("URL is empty");
            return;
        }
        url = jsonStr;
        play();
        jsCallback.invoke(1);
    }

    @JSMethod
    @WXComponentProp(name = "seekTo")
    @Override
    public void seekTo(long timems) {
        LogUtil.i(TAG, "[seekTo] ：" + timems);
        mVideoViewLayout.seekTo(timems);
    }

    @Override
    @JSMethod
    public void getCurrentPosition(JSCallback jsCallback) {
        LogUtil.i(TAG, "[getCurrentPosition]");
        try {
            JSONObject obj = new JSONObject();
            // The player's current position is reported under the key "duration" as a JSON string
            // such as {"duration":12000}.
            obj.put("duration", mVideoViewLayout.getCurrentPosition());
            jsCallback.invokeAndKeepAlive(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    @Override
    public void replay() {
        LogUtil.i(TAG, "[replay]");
        play();
    }

    @JSMethod
    @Override
    public void pause() {
        LogUtil.i(TAG, "[pause]");
        mVideoViewLayout.onPause();
    }

    @JSMethod
    @Override
    public void resume() {
        LogUtil.i(TAG, "[resume]");
        mVideoViewLayout.onResume();
    }

    @JSMethod
    @Override
    public void videoDestory() {
        LogUtil.i(TAG, "[videoDestory]");
        mVideoViewLayout.onDestroy();
    }

    @Override
    public void onSeekFinish(String param) {
        // Forwards the player's seek result unchanged to JS when a callback is registered.
        if (videoSeekListener != null)
            videoSeekListener.invokeAndKeepAlive(param);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code triggers the return to portrait, and only while the player is
        // full screen.
        if (requestCode == PLAY_CODE && mVideoViewLayout.isFull()) {
            portrait();
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Activity lifecycle is mirrored onto the player: resume resumes playback and pause pauses
        // it.
        resume();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        pause();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // The player is destroyed before the receiver is unregistered, and any exception from
        // unregistering is ignored.
        videoDestory();
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(configureChangedReceiver);
        } catch (Exception e) {
            //忽略注销时发生的异常
        }
    }

    @JSMethod
    @Override
    public void goFullScreen() {
        // Reuses the player's toggle, so calling it on a non-vertical video that is already full
        // screen returns it to portrait.
        if (listener != null) {
            listener.fullScreen();
        }
    }

    @JSMethod
    @Override
    public void outFullScreen() {
        // Same path as the player's back button: a vertical video leaves portrait full screen, and
        // a full-screen video returns to portrait.
        if (listener != null) {
            listener.back();
        }
    }
}
