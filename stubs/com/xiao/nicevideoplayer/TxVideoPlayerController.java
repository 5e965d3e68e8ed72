// Stand-in for NiceVideoPlayer (com.xiao.nicevideoplayer, not served): the controls over a
// NiceVideoPlayer: a cover image shown until the video plays and a centre button that plays or pauses.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class TxVideoPlayerController extends FrameLayout {

    private final ImageView image;
    private final ImageView playButton;
    private NiceVideoPlayer player;

    public TxVideoPlayerController(Context context) {
        super(context);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(Color.BLACK);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }
                // A paused video resumes here through start(); the library's controller resumes it
                // with restart().
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
            }
        });
    }

    /** The cover image, shown until the video plays. */
    public ImageView getImage() {
        return image;
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.player = player;
        onPlayStateChanged(player.getState());
    }

    void onPlayStateChanged(int state) {
        boolean playing = state == NiceVideoPlayer.STATE_PLAYING;
        boolean shown = playing || state == NiceVideoPlayer.STATE_PAUSED;
        image.setVisibility(shown ? GONE : VISIBLE);
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
