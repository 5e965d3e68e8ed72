/*
 * Builds a small floating player control from a layout, with a play/pause button, a close button
 * and an animated indicator. Clicks do not change the view themselves; they post a HomeToggleEvent
 * on the default EventBus, with no argument for toggle and mode 3 for close, and leave the
 * response to subscribers. Its look is set from outside through showStart and showPause, which
 * swap the button icon and start or stop the frame animation.
 */
package com.zenbefen.android.hz24.livefloat.home;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.event.HomeToggleEvent;

import org.greenrobot.eventbus.EventBus;

public class HomeLiveFloatView extends FrameLayout {
    private static int STATE_CLOSE = 0;
    private static int STATE_PLAYING = 1;
    private static int STATE_PAUSE = 2;
    private int state;
    private int mLastPos;
    private int mState;
    private ImageView imgClose;
    private String liveUrl;
    private ImageView livePause;
    private ImageView imgPlay;
    private AnimationDrawable animationDrawable;
    private ImageView imgPlaying;

    public HomeLiveFloatView(Context context) {
        super(context);
        initViews(context, null);
    }

    public HomeLiveFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public HomeLiveFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * Runs from every constructor, so the child views and the animation are ready before any
     * caller can reach showStart or showPause.
     */
    private void initViews(Context context, AttributeSet attrs) {

        // Inflates with this FrameLayout as parent and attaches the children, which is why the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.home_view_float_broadcast_live, this);
        imgPlay = findViewById(R.id.iv_play);
        imgPlaying = findViewById(R.id.iv_playing);
        imgClose = findViewById(R.id.iv_close);

        // The background of iv_playing must be an AnimationDrawable or this cast throws; a missing
        // background gives null, which showPause and showStart check before use.
        animationDrawable = (AnimationDrawable) imgPlaying.getBackground();

        imgPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only posts an event; the icon changes later, when showPause or showStart is
                // called.
                toggle();
            }
        });

        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
    }

    private void close() {
        // mode 3: close
        EventBus.getDefault().post(new HomeToggleEvent(3));
    }

    private void toggle() {
        EventBus.getDefault().post(new HomeToggleEvent());
    }

    /**
     * Puts the play icon back and stops the animation; does nothing if the views or the drawable
     * were not found.
     */
    public void showPause() {
        if (imgPlay != null && animationDrawable != null) {
            imgPlay.setImageResource(R.drawable.icon_float_play);
            animationDrawable.stop();
        }
    }

    /**
     * Opposite of showPause: shows the pause icon and runs the indicator animation.
     */
    public void showStart() {
        if (imgPlay != null && animationDrawable != null) {
            imgPlay.setImageResource(R.drawable.icon_float_pause);
            animationDrawable.start();
        }

    }
}
