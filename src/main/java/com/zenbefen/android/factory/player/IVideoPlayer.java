package com.zenbefen.android.factory.player;

import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;

/**
 * A video player engine as the player views use it. Times are in milliseconds.
 */
public interface IVideoPlayer {

    View getView();

    /**
     * 0 for the system player; other engines have their own numbers.
     */
    int getPlayerType();

    void setUrl(String url);

    void setLive(boolean isLive);

    void setAliAutoForPlay(boolean autoPlay);

    void setParams(RelativeLayout.LayoutParams params);

    void setPlayerListener(VideoPlayerListener listener);

    void setVolumeMuteMode(boolean mute);

    void play();

    boolean isplay();

    void seek(long position);

    /**
     * The duration.
     */
    long getTime();

    long getCurrentPos();

    int getVideoWidth();

    int getVideoHeight();

    int getVideoRealityWidth();

    int getVideoRealityHeight();

    void saveToBackVideoDuration(int position);

    void captureScreen(VideoPlayerUtil.ICaptureCallBack callBack);

    void onpause();

    void onresume();

    void onstop();

    void onDestroy();
}
