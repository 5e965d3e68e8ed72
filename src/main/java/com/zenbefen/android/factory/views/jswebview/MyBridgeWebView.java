/*
 * Keeps a bridge web view from losing a gesture to its scrolling ancestors until the gesture's
 * direction is known. On press it asks every ancestor not to intercept. The first move of more
 * than 5 pixels on either axis fixes the direction in abc for the rest of the gesture. A vertical
 * gesture hands interception back to the ancestors, while a horizontal one keeps them blocked.
 * Release or cancel clears the direction, and every event still reaches the superclass unchanged.
 */
package com.zenbefen.android.factory.views.jswebview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.RelativeLayout;

public class MyBridgeWebView extends BridgeWebView {
    public float mLastMotionY;
    public float mLastMotionX;
    /**
     * Direction of the current gesture: 0 is undecided, 1 is vertical and 2 is horizontal; it is
     * reset on up and cancel.
     */
    public int abc = 0;
    String TAG = "@";
    public RelativeLayout mParentLayout;

    public MyBridgeWebView(Context context) {
        super(context);
    }

    public MyBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentLayout(RelativeLayout layout) {
        this.mParentLayout = layout;
    }

    public RelativeLayout getParentLayout() {
        return mParentLayout;
    }

    /**
     * Walks up the parent chain until getParent returns null and applies the same flag at every
     * level, so no ancestor, however far up, can take the gesture.
     */
    private void InterceptTouchEvent(ViewParent viewgroup, boolean isTouch) {
        if (viewgroup != null) {
            viewgroup.requestDisallowInterceptTouchEvent(isTouch);
            InterceptTouchEvent(viewgroup.getParent(), isTouch);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            InterceptTouchEvent(getParent(), true);
            mLastMotionY = y;
            mLastMotionX = x;
            break;
        case MotionEvent.ACTION_MOVE:
            // The direction is decided only once per gesture; if a single move passes 5 pixels on
            // both axes, the horizontal check runs second and wins, giving 2.
            if (abc == 0) {
                if (Math.abs(y - mLastMotionY) > 5) { // 竖向移动
                    abc = 1;
                }
                if (Math.abs(x - mLastMotionX) > 5) { // 横向移动
                    abc = 2;
                }
            }
            if (abc == 1) {
                InterceptTouchEvent(getParent(), false);
            }
            if (abc == 2) {
                InterceptTouchEvent(getParent(), true);
            }
            break;
        case MotionEvent.ACTION_UP:
            abc = 0;
            break;
        case MotionEvent.ACTION_CANCEL:
            abc = 0;
            break;
        }
        // Direction handling never consumes an event, so the web view's own scrolling and link
        // handling still see the whole gesture.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

}
