// Stand-in for GifView (com.ant.liao, an old jar not served by the registry): a working view that
// plays the GIF named by the layout's android:src through android.graphics.Movie, drawn at the
// size set by setShowDimension.
package com.ant.liao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Loads the android:src GIF once through Movie, then each onDraw plays it from elapsed time modulo
 * its duration, scaled to the set size, reposting while shown.
 */
public class GifView extends View {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private Movie movie;
    private long movieStart;
    private int showWidth = -1;
    private int showHeight = -1;
    private GifImageType imageType = GifImageType.COVER;

    /** COVER: the first frame shows at once, then the animation plays. */
    public enum GifImageType {
        COVER
    }

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        int src = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        if (src != 0) {
            try (InputStream in = getResources().openRawResource(src)) {
                movie = Movie.decodeStream(in);
            } catch (Exception ignored) {
                movie = null;
            }
        }
    }

    /** The size, in pixels, the GIF is drawn at. */
    public void setShowDimension(int width, int height) {
        if (width > 0 && height > 0) {
            showWidth = width;
            showHeight = height;
            requestLayout();
            invalidate();
        }
    }

    /**
     * Only stored and never read here, unlike GifView, where the type chooses how decoding and
     * display proceed.
     */
    public void setGifImageType(GifImageType type) {
        imageType = type;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = showWidth > 0 ? showWidth : movie != null ? movie.width() : 0;
        int h = showHeight > 0 ? showHeight : movie != null ? movie.height() : 0;
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        float w = showWidth > 0 ? showWidth : movie.width();
        float h = showHeight > 0 ? showHeight : movie.height();
        canvas.scale(w / movie.width(), h / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restoreToCount(save);
        if (duration > 0 && isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
