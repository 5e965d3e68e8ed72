/*
 * Gives the app one access point to a live-video player and a live pusher, whose classes are
 * loaded by name through reflection. The static factory methods build an implementation and store
 * it in a shared static field, replacing any earlier one. The instance methods, reached through
 * get(), forward player or push commands to whatever is stored. While the matching field is still
 * null, almost every forwarding method does nothing or returns null or false, so a factory method
 * must run before the instance calls take effect. The singleton keeps only the application
 * context.
 */
package com.zenbefen.android.factory.tencentlive14;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayListener;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayer;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePusher;
import com.zenbefen.android.factory.comptencentplayer.TencentLiveCallback;

public class SpotTencentLiveEngineStyle14 {

    /**
     * Lazily created by get() and then kept in this static field.
     */
    private static SpotTencentLiveEngineStyle14 liveEngine;
    /**
     * Shared by every caller; each successful getTencentLivePusher overwrites it.
     */
    protected static TencentLivePusher mTencentLivePusher;
    protected static TencentLivePlayer mTencentLivePlayer;
    private Context mContext;


    private SpotTencentLiveEngineStyle14(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the application context so the singleton does not hold on to an Activity. Once the
     * instance exists, the context passed on later calls is ignored.
     */
    public static SpotTencentLiveEngineStyle14 get(Context context) {
        if (liveEngine == null) {
            liveEngine = new SpotTencentLiveEngineStyle14(context.getApplicationContext());
        }
        return liveEngine;
    }

    /**
     * Looks up the implementation class and calls its (Context, boolean) constructor. Any failure
     * prints the stack trace and returns the previously stored player, which is null if none was
     * ever created. Failures include a missing class, a missing constructor, a constructor that
     * throws, or a wrong type.
     */
    public static TencentLivePlayer getTencentLivePlayer(Context context, boolean isLive) {
        try {
            Class<?> cls = Class.forName("com.zenbefen.android.factory.comptencentplayer.TencentLivePlayerImpl");//扫描TencentLivePlayerImpl
            Class<?>[] parameterTypes = new Class[]{Context.class,
                    boolean.class};
            Object[] args = new Object[]{context, isLive};
            Object obj = cls.getConstructor(parameterTypes).newInstance(args);
            if (obj != null) {
                mTencentLivePlayer = (TencentLivePlayer) obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mTencentLivePlayer;
    }

    /**
     * Same reflective pattern as the player factory, for the pusher implementation; the boolean
     * goes straight to the constructor.
     */
    public static TencentLivePusher getTencentLivePusher(Context context, boolean isLansdscape) {
        try {
            Class<?> cls = Class.forName("com.zenbefen.android.factory.comptencentplayer.TencentLivePusherImpl");//扫描TencentLivePusherImpl
            Class<?>[] parameterTypes = new Class[]{Context.class,
                    boolean.class};
            Object[] args = new Object[]{context, isLansdscape};
            Object obj = cls.getConstructor(parameterTypes).newInstance(args);
            if (obj != null) {
                mTencentLivePusher = (TencentLivePusher) obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mTencentLivePusher;
    }

    public void resumeLive() {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.onResumePlay();
        }
    }

    public void exitLive() {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.releasePlay();
        }
    }

    /**************************** PUSH ************************/

    public void setAudio(boolean Audio) {
        // Only true reaches the pusher: setAudio(false) is ignored, so audio cannot be switched
        // off through this method.
        if (mTencentLivePusher != null && Audio) {
            mTencentLivePusher.setAudio(true);
        }
    }

    public void switchCamera() {
        if (mTencentLivePusher != null) {
            mTencentLivePusher.switchCamera();
        }
    }

    public void beautyFilter(int beautyStyle, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        if (mTencentLivePusher != null) {
            mTencentLivePusher.beautyFilter(beautyStyle, beautyLevel, whiteningLevel, ruddyLevel);
        }
    }

    /**
     * 获取推流预览界面
     */
    public View getPreviewView() {
        if (mTencentLivePusher != null) {
            return mTencentLivePusher.getPreviewView();
        }
        return null;
    }

    /**
     * 是否是前置
     */
    public boolean isFrontCamera() {
        if (mTencentLivePusher != null) {
            return mTencentLivePusher.isFrontCamera();
        }
        return false;
    }

    /**
     * 调节手电
     */
    public void switchFlash() {
        if (mTencentLivePusher != null) {
            mTencentLivePusher.switchFlash();
        }
    }

    public void setMute(boolean isMute) {
        if (mTencentLivePusher != null) {
            mTencentLivePusher.setMute(isMute);
        }
    }

    public void setMirror(boolean isMirror) {
        if (mTencentLivePusher != null) {
            mTencentLivePusher.setMirror(isMirror);
        }
    }

    /****************************  周期性回调 ************************/
    public void didEnterBackground() {
        // Background and foreground only pause and resume the pusher; the player is handled by
        // resumeLive() and livePause().
        if (mTencentLivePusher != null) {
            mTencentLivePusher.onPausePush();
        }
    }

    public void didEnterForeground() {
        if (mTencentLivePusher != null) {
            mTencentLivePusher.onResumePush();
        }
    }


    /****************************  PLAYER ************************/

    public View getPlayerView() {
        if (mTencentLivePlayer != null) {
            return mTencentLivePlayer.getPlayerView();
        }
        return null;
    }

    public void setLivePlayListener(TencentLivePlayListener mListener) {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.setLivePlayListener(mListener);
        }
    }

    /**
     * Unlike play(), this calls the player without a null check, so a player must already have
     * been created or a NullPointerException follows.
     */
    public void playUrlForHost(String url, TencentLiveCallback mTencentLiveCallback) {
        mTencentLivePlayer.onStartPlay(url, mTencentLiveCallback);
    }

    public void playtype(int playType) {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.setPlayType(playType);
        }
    }

    public void tryPaly() {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.tryPaly();
        }
    }

    public void setRenderMode(boolean isfillscreen) {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.setRenderMode(isfillscreen);
        }
    }

    public void setRenderRotation(int renderRotation) {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.setRenderRotation(renderRotation);
        }
    }

    /**
     * Same call as playUrlForHost, but skipped when no player exists.
     */
    public void play(String liveurl, TencentLiveCallback mCallback) {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.onStartPlay(liveurl, mCallback);
        }
    }

    public void resume() {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.onResumePlay();
        }
    }

    public void seekTo(int seekpos) {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.seekTo(seekpos);
        }
    }

    public boolean isPlaying() {
        if (mTencentLivePlayer != null) {
            return mTencentLivePlayer.isPlaying();
        }
        return false;
    }

    public void livePause() {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.onPausePlay();
        }
    }

    /**
     * Forwards to the same pause call as livePause(); the two differ only in name.
     */
    public void vodPause() {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.onPausePlay();
        }
    }

    /**
     * Same call as exitLive(); the released player object is not cleared from the static field.
     */
    public void release() {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.releasePlay();
        }
    }

    /**
     * Stops playback through onStopPlay without releasing the player; release() or exitLive() do
     * the release.
     */
    public void vodStop() {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.onStopPlay();
        }
    }

}
