/*
 * Stacks a cover image, a video player view and a centered pause icon in one frame. The
 * constructors add only the cover. setVideoLayoutData must run before playback, because it builds
 * the TencentPreLoadPlayer through setVideoView. Most methods skip work while the player is null,
 * but isPlay, setPrepared and setVideoProgressListener need it to exist. Player events hide the
 * cover once video starts and seek back to the start on completion. Lifecycle calls are forwarded
 * to the player and show or hide the pause icon.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.TencentPreLoadPlayer;
import com.zenbefen.android.factory.modshortvideostyle12.R;
import com.zenbefen.android.factory.player.IVideoPlayerLifeCycle;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.player.impl.VideoPlayerProgressListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

public class ShortVideo12Player extends FrameLayout implements IVideoPlayerLifeCycle {
    private TencentPreLoadPlayer iVideoPlayer;
    private Context mContext;
    private ImageView pauseImg, thumb;
    /**
     * Stored by setVideoLayoutData and used by setVideoView as the player view's size.
     */
    private int width, height;

    public ShortVideo12Player(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShortVideo12Player(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;

        thumb = new ImageView(mContext);
        addView(thumb);
    }

    /**
     * Records the size, makes the cover fill the frame with center-crop, then builds the player.
     * It must run before any playback method.
     */
    public void setVideoLayoutData(int width, int height) {
        this.width = width;
        this.height = height;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumb.setLayoutParams(params);

        setVideoView();
    }

    public void setThumlData(Drawable imgDrawable) {
        thumb.setImageDrawable(imgDrawable);
    }

    public void resetState() {
        Util.setVisibility(pauseImg, View.GONE);
    }

    public void setVideoView() {
        iVideoPlayer = new TencentPreLoadPlayer(mContext);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width, height);
        params1.addRule(RelativeLayout.END_OF);
        // Inserted at index 0 so it sits beneath the cover, which hides it until the first frame
        // arrives.
        addView(iVideoPlayer.getView(), 0, params1);

        pauseImg = new ImageView(mContext);
        ThemeUtil.setImageResource(pauseImg, R.drawable.short_video12_pause);
        LayoutParams params = new LayoutParams(Util.toDip(52), Util.toDip(57));
        params.gravity = Gravity.CENTER;
        addView(pauseImg, params);
        // Added last so it draws above the video; it stays hidden until onPause.
        Util.setVisibility(pauseImg, View.GONE);


        iVideoPlayer.setPlayerListener(new VideoPlayerListener() {
            @Override
            public void error(String type, int what, int extra) {

            }

            @Override
            public void info(String type, int what, int extra) {
                // This info code and prepared() both hide the cover, whichever arrives first.
                if (what == 3) {
                    thumb.setVisibility(GONE);
                }
            }

            @Override
            public void getVideoSize(int width, int height) {

            }

            @Override
            public void prepared() {
                // Hides the cover, then notifies the optional listener; mListener is null until
                // setVideoPreparedListener is called.
                thumb.setVisibility(GONE);
                if (mListener != null)
                    mListener.onPrepared();
            }

            @Override
            public void completed() {
                // Returns the position to 0 after playback ends.
                iVideoPlayer.seek(0);
            }

            @Override
            public void close() {

            }

            @Override
            public void buffered(String statusPercent, int bufferProgress) {

            }

            @Override
            public void seekCompleted() {

            }
        });
    }

    /**
     * Does nothing until setVideoView has created the player; the next-play flag is set before the
     * URL.
     */
    public void setVideoUrl(String url, int isNext) {
        if (iVideoPlayer != null) {
            iVideoPlayer.setIsPlayNext(isNext);
            iVideoPlayer.setUrl(url);
        }
    }

    @Override
    public void onResume() {
        if (iVideoPlayer != null) {
            iVideoPlayer.onresume();
            // Resuming clears the pause icon that onPause showed.
            Util.setVisibility(pauseImg, View.GONE);
        }
    }

    @Override
    public void onPause() {
        if (iVideoPlayer != null) {
            iVideoPlayer.onpause();
            // Shows the pause icon over the frozen frame.
            Util.setVisibility(pauseImg, View.VISIBLE);
        }
    }

    /**
     * Requires setVideoLayoutData to have run; no null check on the player.
     */
    public boolean isPlay() {
        return iVideoPlayer.isplay();
    }

    @Override
    public void onStop() {
        if (iVideoPlayer != null) {
            iVideoPlayer.onstop();
        }
    }

    @Override
    public void onDestroy() {
        if (iVideoPlayer != null) {
            iVideoPlayer.onDestroy();
        }
    }

    public void play() {
        // Shows the cover again before starting, so it hides once more on the next info or
        // prepared event.
        Util.setVisibility(thumb, View.VISIBLE);
        if (iVideoPlayer != null) {
            iVideoPlayer.play();
        }
    }

    public void seekTo(long time) {
        if (iVideoPlayer != null) {
            iVideoPlayer.seek(time);
        }
    }

    public long getTime() {
        if (iVideoPlayer != null)
            return iVideoPlayer.getTime();
        // Reports 0 when no player has been created yet.
        return 0;
    }

    /**
     * Requires the player to exist; both URLs are forwarded as given.
     */
    public void setPrepared(String lastUrl, String nextUrl) {
        iVideoPlayer.setPrepared(lastUrl,nextUrl);
    }

    public interface VideoPreparedListener {
        void onPrepared();
    }

    private VideoPreparedListener mListener;

    public void setVideoPreparedListener(VideoPreparedListener listener) {
        this.mListener = listener;
    }

    public void setVideoProgressListener(VideoPlayerProgressListener videoProgressListener) {
        // Requires the player to exist; the listener is handed straight to it.
        iVideoPlayer.setVideoProgressListener(videoProgressListener);
    }

}
