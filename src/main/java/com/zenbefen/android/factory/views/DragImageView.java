/*
 * A draggable image button: ACTION_DOWN records the finger's screen position and the view's
 * position, each ACTION_MOVE past the touch slop moves the view by the finger's offset, clamped
 * inside the parent less the margins from setBoundMargin, and ACTION_UP clicks only if no drag
 * began. The dragging flag carries that choice from the moves to the up.
 */
package com.zenbefen.android.factory.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * A button that can be dragged around its parent (kept inside it, less the bound margins); a tap
 * without moving still clicks it.
 */
public class DragImageView extends ImageView {

    private int boundLeft;
    private int boundTop;
    private int boundRight;
    private int boundBottom;
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragging;

    public DragImageView(Context context) {
        super(context);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBoundMargin(int left, int top, int right, int bottom) {
        boundLeft = left;
        boundTop = top;
        boundRight = right;
        boundBottom = bottom;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View parent = (View) getParent();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves, so coordinates
                // relative to it would shift under the finger.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Once the finger passes the slop, dragging stays true until the next ACTION_DOWN,
                // even if the finger comes back near its start.
                if (!dragging && Math.hypot(dx, dy) > slop) {
                    dragging = true;
                }
                if (dragging && parent != null) {
                    // Math.max is applied last, so if the parent is too small for both margins the
                    // left or top bound wins; e.g. parent 1080 wide, view 150, margins 20 and 20
                    // keep x in 20..910.
                    float x = Math.max(boundLeft, Math.min(parent.getWidth() - getWidth() - boundRight, startX + dx));
                    float y = Math.max(boundTop, Math.min(parent.getHeight() - getHeight() - boundBottom, startY + dy));
                    setX(x);
                    setY(y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                break;
            default:
                break;
        }
        // Consuming every event, the down included, is what makes the platform send the later move
        // and up events to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
