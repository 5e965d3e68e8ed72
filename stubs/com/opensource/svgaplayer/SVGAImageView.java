// Stand-in for SVGAPlayer (not served by the registry). It reads SVGA 1.x files (a zip holding
// movie.spec JSON and PNG images) from the app's assets and plays them through the platform: an
// animator steps the frames and the drawable draws each sprite's image with its frame layout,
// transform and alpha. Other formats (2.x protobuf) and missing files report onError().
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private int loops;
    private boolean clearsAfterStop = true;
    private SVGACallback callback;
    private ValueAnimator animator;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** How many times to play; 0 or less plays until stopped. */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    /** Plays the SVGADrawable set on this view, frame by frame at the movie's speed. */
    public void startAnimation() {
        Drawable d = getDrawable();
        if (!(d instanceof SVGADrawable) || ((SVGADrawable) d).videoItem == null) {
            return;
        }
        final SVGADrawable drawable = (SVGADrawable) d;
        final SVGAVideoEntity video = drawable.videoItem;
        stopRunning();
        drawable.cleared = false;
        ValueAnimator a = ValueAnimator.ofInt(0, video.frames - 1);
        a.setInterpolator(new LinearInterpolator());
        a.setDuration(video.frames * 1000L / video.fps);
        a.setRepeatCount(loops > 0 ? loops - 1 : ValueAnimator.INFINITE);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int frame = (Integer) animation.getAnimatedValue();
                drawable.setCurrentFrame(frame);
                if (callback != null) {
                    callback.onStep(frame, (frame + 1) / (double) video.frames);
                }
            }
        });
        a.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (callback != null) {
                    callback.onRepeat();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == animation) {
                    animator = null;
                }
                if (cancelled) {
                    return;
                }
                if (clearsAfterStop) {
                    drawable.cleared = true;
                    drawable.invalidateSelf();
                }
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
        animator = a;
        a.start();
    }

    /** Stops playing; the callback hears onFinished, and the frame is cleared if asked. */
    public void stopAnimation() {
        boolean wasRunning = stopRunning();
        Drawable d = getDrawable();
        if (clearsAfterStop && d instanceof SVGADrawable) {
            ((SVGADrawable) d).cleared = true;
            d.invalidateSelf();
        }
        if (wasRunning && callback != null) {
            callback.onFinished();
        }
    }

    private boolean stopRunning() {
        ValueAnimator a = animator;
        animator = null;
        if (a == null) {
            return false;
        }
        boolean running = a.isRunning();
        a.cancel();
        return running;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRunning();
        super.onDetachedFromWindow();
    }
}
