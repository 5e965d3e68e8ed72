package com.zenbefen.android.factory.view.videorange;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * One handle of the range bar (left or right), drawn over the thumbnail band; it remembers the
 * finger that holds it and where the drag began. x is the handle's inner edge: the left handle
 * lies to the left of it, the right handle to the right.
 */
public class RangeThumb {

    private final boolean isLeft;
    private final float bandHeight;
    private final float y;
    private final float width;
    private final int viewHeight;
    private final Drawable normal;
    private final Drawable pressedDrawable;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float x;
    private float downX;
    private float lastX;
    private int pointerId = -1;
    private boolean pressed;

    public RangeThumb(Context context, boolean isLeft, float bandHeight, float x, float y, float width,
                      int viewWidth, int viewHeight, int normalResId, int pressResId) {
        this.isLeft = isLeft;
        this.bandHeight = bandHeight;
        this.x = x;
        this.y = y;
        this.width = width;
        this.viewHeight = viewHeight;
        this.normal = normalResId != 0 ? context.getResources().getDrawable(normalResId, null) : null;
        this.pressedDrawable = pressResId != 0 ? context.getResources().getDrawable(pressResId, null) : null;
        paint.setColor(Color.WHITE);
    }

    private float left() {
        return isLeft ? x - width : x;
    }

    public void draw(Canvas canvas) {
        Drawable d = pressed && pressedDrawable != null ? pressedDrawable : normal;
        int l = (int) left();
        int t = (int) y;
        int r = (int) (left() + width);
        int b = (int) (y + bandHeight);
        if (d != null) {
            d.setBounds(l, t, r, b);
            d.draw(canvas);
        } else {
            canvas.drawRect(l, t, r, b, paint);
        }
    }

    /**
     * Whether (px, py) touches the handle (the full height of the view counts).
     */
    public boolean isInTargetZone(float px, float py) {
        return px >= left() - width / 2 && px <= left() + width * 1.5f && py >= 0 && py <= Math.max(viewHeight, bandHeight);
    }

    public void press() {
        pressed = true;
    }

    public void release() {
        pressed = false;
        pointerId = -1;
    }

    public boolean isPressed() {
        return pressed;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getDownX() {
        return downX;
    }

    public void setDownX(float downX) {
        this.downX = downX;
    }

    public float getLastX() {
        return lastX;
    }

    public void setLastX(float lastX) {
        this.lastX = lastX;
    }

    public int getPointerId() {
        return pointerId;
    }

    public void setPointerId(int pointerId) {
        this.pointerId = pointerId;
    }
}
