/*
 * Shows a drawable through three matrices: baseMatrix fits it centred, suppMatrix holds the user's
 * zoom and pan on top of that, and drawMatrix, base followed by supp, is the one set on the view.
 * Gestures change only suppMatrix; applyMatrix then rebuilds drawMatrix and shifts both so the
 * picture stays centred or edge to edge. A new drawable or view size rebuilds baseMatrix, and a
 * new drawable also clears the zoom. Touches go to both detectors, and the parent is kept from
 * taking them while the picture is zoomed or pinched.
 */
package com.zenbefen.android.widget.fimg.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.zenbefen.android.widget.fimg.interfaces.OnImageViewHideListener;
import com.zenbefen.android.widget.fimg.interfaces.OnImageViewShowListener;

/**
 * A picture that zooms (pinch, double tap) and pans inside its bounds. A single tap alternately
 * asks to hide and to show what is around the picture.
 */
public class PhotoView extends ImageView {
    /**
     * This is the upper zoom bound, measured against the fitted size because getScale reads
     * suppMatrix alone; the lower bound is 1, the fit.
     */
    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnImageViewShowListener showListener;
    private OnImageViewHideListener hideListener;
    /**
     * It starts true, so the first single tap calls the hide listener and the second calls the
     * show listener.
     */
    private boolean shown = true;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Clamps the result to 1..3: at scale 2.5, a factor of 1.5 would give 3.75, so it
                // becomes 1.2; at scale 1.2, a factor of 0.5 becomes about 0.83, landing on 1.
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < 1f) {
                    factor = 1f / scale;
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets GestureDetector go on to report scrolls and taps
                // for this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At fit size there is nothing to pan, and applyMatrix would re-centre the picture
                // anyway.
                if (getScale() > 1f) {
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles: any zoom returns to the fit, otherwise the picture zooms
                // to 2x about the tapped point.
                if (getScale() > 1f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                shown = !shown;
                if (shown) {
                    if (showListener != null) {
                        showListener.show();
                    }
                } else if (hideListener != null) {
                    hideListener.hide();
                }
                return true;
            }
        });
    }

    public void setOnImageViewShowListener(OnImageViewShowListener listener) {
        this.showListener = listener;
    }

    public void setOnImageViewHideListener(OnImageViewHideListener listener) {
        this.hideListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor may call this before this class's fields are set, while
        // suppMatrix is still null.
        if (suppMatrix == null) {
            return;
        }
        suppMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // A zoomed picture keeps the gesture; otherwise the pager may take the swipe.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        }
        // Every event is consumed, so both detectors see the whole gesture from its down event.
        return true;
    }

    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Only X is read, since every scale here uses equal X and Y factors.
        return values[Matrix.MSCALE_X];
    }

    /** Fits the picture into the view, centred. */
    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // The picture is fitted inside the view: a 2000x1000 picture in a 1080x1920 area takes
        // min(0.54, 1.92) = 0.54, giving 1080x540, moved down by (1920 - 540) / 2 = 690.
        float scale = Math.min(vw / dw, vh / dh);
        baseMatrix.reset();
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
        applyMatrix();
    }

    /** Keeps the zoomed picture over the view (no empty border while it is larger). */
    private void applyMatrix() {
        Drawable d = getDrawable();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        if (d != null) {
            float[] v = new float[9];
            drawMatrix.getValues(v);
            float w = d.getIntrinsicWidth() * v[Matrix.MSCALE_X];
            float h = d.getIntrinsicHeight() * v[Matrix.MSCALE_Y];
            float left = v[Matrix.MTRANS_X];
            float top = v[Matrix.MTRANS_Y];
            float vw = getWidth();
            float vh = getHeight();
            float dx = 0;
            float dy = 0;
            // On each axis, a picture no wider than the view is centred, and a wider one has any
            // gap closed: with w 2000 and vw 1000, left 100 moves by -100, and left -1200 (right
            // edge 800) moves by 200.
            if (w <= vw) {
                dx = (vw - w) / 2f - left;
            } else if (left > 0) {
                dx = -left;
            } else if (left + w < vw) {
                dx = vw - (left + w);
            }
            if (h <= vh) {
                dy = (vh - h) / 2f - top;
            } else if (top > 0) {
                dy = -top;
            } else if (top + h < vh) {
                dy = vh - (top + h);
            }
            // The shift goes into suppMatrix too, so the next gesture starts from what is drawn.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }
}
