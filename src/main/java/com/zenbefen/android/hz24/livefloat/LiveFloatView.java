/*
 * A floating mini player for a live stream: a FrameLayout inflated with a play button, an animated
 * playing indicator, a close button and a CustomVideoView. A caller hands in a URL and start
 * position with setData(), then drives playback through play(), which moves an integer state
 * through 0, 4, 5 and 9 to start, pause, resume or reload. stop() pauses from outside and the play
 * button toggles from inside. mState holds playing versus paused for isPlaying() and the icon, and
 * the static MenuActivityNew.isFloatPlay flag follows the user's play and close taps. Host-screen
 * players registered through setVideoView or setVideoPlayer are paused when the user resumes this
 * window, and the close button reports through onCloseListener.
 */
package com.zenbefen.android.hz24.livefloat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.view.CustomJzvd.MyJzvdStd;
import com.zenbefen.android.hz24.view.CustomVideoView;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

/*****
 * 小直播窗口
 */
public class LiveFloatView extends FrameLayout {

    private ImageView imgPlay ;
    private ImageView imgPlaying ;
    private ImageView imgClose ;
    private AnimationDrawable animationDrawable ;

    /**
     * The window's own player; closing sets it to null, after which play() returns at once.
     */
    private CustomVideoView mVideoView;
    /**
     * These host-screen players are held only so the play button can pause them; removeVideoView()
     * drops the VideoView, MyJzvdStd and NiceVideoPlayer references.
     */
    private VideoView videoView;
    private ImageView livePause;
    private String liveUrl ;
    /**
     * Starts at 0, equal to STATE_CLOSE, and afterwards is only ever set to STATE_PLAYING or
     * STATE_PAUSE.
     */
    private int mState ;
    /**
     * Passed to seekTo, which VideoView takes in milliseconds; it is applied once on the next
     * start and then reset to 0, so 0 means no seek.
     */
    private int mLastPos ;
    private onCloseListener listener ;
    private MyJzvdStd myJzvdStd;
    private NiceVideoPlayer videoPlayer;


    public onCloseListener getListener() {
        return listener;
    }

    public void setListener(onCloseListener listener) {
        this.listener = listener;
    }

    /**
     * Separate from mState; play() branches on it: it is 0 before the first play, 4 after a start
     * or resume, 5 after a pause and 9 after a player error.
     */
    private int state ;
    private static int STATE_CLOSE = 0 ;
    private static int STATE_PLAYING = 1 ;
    private static int STATE_PAUSE = 2 ;

    public LiveFloatView(@NonNull Context context) {
        super(context);
        initViews(context, null);
    }

    public LiveFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public LiveFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context, attrs);
    }
    public void setVideoPlayer(NiceVideoPlayer videoPlayer){
        this.videoPlayer = videoPlayer;
    }
    /**
     * 设置界面中的播放器，小窗口开始播放时将其暂停
     * @param video
     */
    public void setVideoView(VideoView video){
        videoView = video;
    }
    public void setVideoView(MyJzvdStd jzvd){
        myJzvdStd = jzvd;
    }
    public void removeVideoView(){
        myJzvdStd = null;
        videoView = null;
        videoPlayer = null;
    }

    /**
     * 设置界面中的播放器及其暂停按钮，小窗口开始播放时将其暂停
     * @param videoView
     * @param livePause
     */
    public void setVideoView(VideoView videoView, ImageView livePause){
        this.videoView = videoView;
        this.livePause = livePause;
    }

    public boolean isPlaying(){
        return mState == STATE_PLAYING;
    }


    /**
     * Inflates the layout into this view and wires the two buttons; the playing indicator's
     * background must be an AnimationDrawable from the layout, or the cast throws.
     */
    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_float_broadcast_live, this);
        imgPlay = findViewById(R.id.iv_play);
        imgPlaying = findViewById(R.id.iv_playing);
        imgClose = findViewById(R.id.iv_close);
        mVideoView = findViewById(R.id.live_view);
        initAttrs(context, attrs);

        animationDrawable = (AnimationDrawable) imgPlaying.getBackground();
        imgPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a paused window starts here; from the initial state 0 or while playing, a
                // tap falls to the else branch and pauses. Before starting, each registered host
                // player that is playing is paused, so it and this window do not play together.
                if (mState==STATE_PAUSE){

                    if (videoView!=null&&videoView.isPlaying()){
                        if (livePause!=null){
                            // performClick runs the host screen's own pause handler so that screen
                            // updates its controls; the direct pause() call follows as well.
                            livePause.performClick();
                        }
                        if (videoView!=null){
                            videoView.pause();
                        }
                    }
                    if (videoPlayer!=null){
                        videoPlayer.pause();
                    }

                    if (myJzvdStd!=null&&myJzvdStd.isPalyVideo()){
                        myJzvdStd.pauseVideo();
                    }
                    if (videoPlayer!=null&&videoPlayer.isPlaying()){
                        videoPlayer.pause();
                    }

                    // Since mState is STATE_PAUSE here, this always yields STATE_PLAYING.
                    mState = mState == STATE_PLAYING ? STATE_PAUSE : STATE_PLAYING ;
                    MenuActivityNew.isFloatPlay = true;
                    imgPlay.setImageResource(mState == STATE_PLAYING ? R.drawable.icon_float_pause : R.drawable.icon_float_play);
                    animationDrawable.start();
                    // Only restarts the existing video and does not reload the URL, so it depends
                    // on play() having set the path earlier.
                    if (mVideoView != null )
                        mVideoView.start();
                }else{
                    mState = STATE_PAUSE ;
                    MenuActivityNew.isFloatPlay = false;
                    imgPlay.setImageResource(mState == STATE_PLAYING ? R.drawable.icon_float_pause : R.drawable.icon_float_play);
                    animationDrawable.stop();
                    if (mVideoView != null )
                        mVideoView.pause();
                }
            }
        });

        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 当小窗口关闭后，全局直播状态恢复为false
                MenuActivityNew.isFloatPlay = false ;
                // With mVideoView null, later play() calls and button starts do nothing on this
                // instance; the service then removes the view through the listener.
                if(mVideoView != null){
                    mState = STATE_PAUSE;
                    mVideoView.pause();
                    mVideoView = null ;
                }
                if(listener!= null)
                    listener.onClose();
            }
        });
    }

    /**
     * Pauses only when playing; moving state from 4 to 5 keeps play() in step, so the next play()
     * resumes through the state 5 branch instead of pausing again.
     */
    public void stop(){
        if(mState == STATE_PLAYING){
            mState = STATE_PAUSE ;
            if(state == 4) state = 5 ;
            imgPlay.setImageResource(mState == STATE_PLAYING ? R.drawable.icon_float_pause : R.drawable.icon_float_play);
            animationDrawable.stop();
            if (mVideoView != null )
                mVideoView.pause();
        }
    }

    private void initAttrs(Context context, AttributeSet attrs) {

    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    /**
     * Stores the URL and start position without touching playback; the position is applied by the
     * next play() that starts or reloads.
     */
    public void setData(String url , int pos){
        liveUrl = url ;
        mLastPos = pos ;
    }

    /**
     * Sets the path and attaches the listeners; it is called only from the state 0 branch of
     * play(), so listeners are attached once per view, and a reload from state 9 only sets the
     * path again.
     */
    private void initMediaPlayer(String url){
        mVideoView.setVideoPath(url);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A window paused while its stream was loading stays paused.
                if(mState == STATE_PLAYING){
                    mVideoView.start();
                    animationDrawable.start();
                }

            }
        });

        // VideoView.setOnInfoListener exists only from API 17, hence the version check; on older
        // devices buffering does not pause the player or the animation.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
            mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    switch (what){
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            // The player is paused while buffering and the animation stops. The
                            // buffering-end case below restarts both unless the user paused.
                            if(mVideoView.isPlaying()){
                                mVideoView.pause();
                                animationDrawable.stop();
                            }
                            break ;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            if(mState == STATE_PLAYING){
                                mVideoView.start();
                                animationDrawable.start();
                            }
                            break ;

                    }
                    // Returning true marks every info event as handled.
                    return true;
                }
            });

        // Restarts the stream when it completes, so the window keeps playing after the stream
        // ends.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                mState = STATE_PLAYING ;
                mVideoView.start();
                animationDrawable.start();
            }
        });
        // State 9 makes the next play() set the path again instead of toggling; returning true
        // marks the error as handled, so VideoView shows no error dialog and does not call the
        // completion listener.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                state = 9 ;
                mp.stop();
                mp.reset();
                return true;
            }
        });
    }


    /**
     * Toggles or restarts depending on state, and returns with no change if the view has been
     * closed or no URL is set. Trace: a fresh view with a URL and position 3000 goes from 0 to 4,
     * seeks to 3000 and starts; a second call goes from 4 to 5 and pauses; a third goes from 5 to
     * 4 and resumes without seeking, because mLastPos was cleared.
     */
    public void play(){
        if(mVideoView == null) return ;
        if(liveUrl == null) return ;

        if(state== 0){
            initMediaPlayer(liveUrl);
            state = 4;
            if(mLastPos > 0){
                mVideoView.seekTo(mLastPos);
                mLastPos = 0 ;
            }
            mState = STATE_PLAYING ;
            // Called right after the path is set; the prepared listener also starts playback once
            // the player is ready, if mState is still STATE_PLAYING.
            mVideoView.start();
            animationDrawable.start();
        }else if(state==4){
            state = 5;
            mState = STATE_PAUSE ;
            imgPlay.setImageResource(mState == STATE_PLAYING ? R.drawable.icon_float_pause : R.drawable.icon_float_play);
            mVideoView.pause();
            animationDrawable.stop();
        }else if(state==5){
            state = 4;
            if(mLastPos > 0){
                mVideoView.seekTo(mLastPos);
                mLastPos = 0 ;
            }
            mState = STATE_PLAYING ;
            imgPlay.setImageResource(mState == STATE_PLAYING ? R.drawable.icon_float_pause : R.drawable.icon_float_play);
            mVideoView.start();
            animationDrawable.start();
        }else if(state == 9){
            state = 4;
            mVideoView.setVideoPath(liveUrl);
            if(mLastPos > 0){
                mVideoView.seekTo(mLastPos);
                mLastPos = 0 ;
            }
            mState = STATE_PLAYING ;
            mVideoView.start();
            animationDrawable.start();

        }
    }

    /**
     * Called after the close button has paused and released mVideoView.
     */
    public interface onCloseListener{
        void onClose();
    }
}
