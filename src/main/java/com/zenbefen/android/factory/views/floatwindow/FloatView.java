/*
 * Base overlay view for a draggable floating window. It holds the shared drag state, the window's
 * layout params and its WindowManager. Subclasses supply content through the hooks setData,
 * updatePlayState, clickFloatWindow, keepSide and onDestroy, which do nothing here. updateData
 * copies a Bundle's link and picture strings, then calls setData. onTouchEvent moves the window by
 * rewriting mParams.x/y and calling updateViewLayout on every move, and on release it runs
 * keepSide and may treat the touch as a click. updateViewPosition dereferences both mParams and
 * windowManager, so both must be set before the first drag.
 */
package com.zenbefen.android.factory.views.floatwindow;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.util.SizeUtils;

import java.lang.reflect.Field;

public class FloatView extends LinearLayout {
    /**
     * Touch point relative to the view's own top-left at press time, kept so the window keeps the
     * same offset under the finger while dragged.
     */
    protected float xInView;
    protected float yInView;
    /**
     * The same object the window was added with, so writing x/y here and calling updateViewLayout
     * moves the window.
     */
    protected WindowManager.LayoutParams mParams;
    public FloatView(Context context) {
        super(context);
    }
    public static final String ICON_STATE_PLAY = "state_play";
    public static final String ICON_STATE_PAUSE = "state_pause";
    public static final String AUDIO_CHANGE = "audio_change";
    public static final String AUDIO_CHANGE_STOP = "audio_change_stop";
    /**
     * Bundle keys: updateData reads DATA_OUTLINK and DATA_INDEX_PIC, and the window manager reads
     * DATA_VIEW_STYLE to pick the view class.
     */
    public static final String DATA_INDEX_PIC = "indexPic";
    public static final String DATA_OUTLINK = "outLink";
    public static final String DATA_PROGRAM_CLASSNAME = "program_className";
    public static final String DATA_VIEW_STYLE = "float_view_style";
    public static final String FLOAT_STYLE_SIMPLE_CIRCLE = "float_style_simple";
    protected String indexPic;
    protected String outLink;
    /**
     * Latest raw touch position, with y shifted up by the status bar height.
     */
    protected float xInScreen;
    protected float yInScreen;
    /**
     * Press position on the same basis, compared with the final position on release to tell a tap
     * from a drag.
     */
    protected float xDownInScreen;
    protected float yDownInScreen;
    protected int screenWidth;
    protected int screenHeight;
    protected int statusBarHeight;
    protected Context mContext;
    /**
     * When false, onTouchEvent consumes nothing, so neither dragging nor click detection happens.
     */
    protected boolean enableDrag = true;
    /**
     * Read by the window manager as the window size for some styles; nothing here sets them, so
     * they stay 0 unless a subclass does.
     */
    public int viewWidth;
    public int viewHeight;

    public void setParams(WindowManager.LayoutParams mParams) {
        this.mParams = mParams;
    }

    protected WindowManager windowManager;
    public ImageView float_image;
    protected Bundle bundle;
    private android.animation.ObjectAnimator animator = null;
    /**
     * Creates the animator lazily on the first call and binds it to float_image, so float_image
     * must be set by then. The first call only starts the rotation when isRotat is true; later
     * calls start or pause it. Exceptions are printed, not thrown.
     */
    public void setAnimation(boolean isRotat) {
        try {
            if (animator == null) {
                animator = // 第一个参数是View，第二个是改变的属性类型，后面是要滚动的角度
                        animator = ObjectAnimator.ofFloat(float_image, "rotation", -1f, 359f);
                // One full turn from -1 to 359 degrees every 20 seconds, at constant speed,
                // repeating forever.
                animator.setDuration(20 * 1000);
                animator.setInterpolator(new LinearInterpolator());
                // 无限循环
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.RESTART);
                if (isRotat) {
                    animator.start();
                }
            } else {
                if (isRotat) {
                    animator.start();
                } else {
                    animator.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * A null bundle still replaces the stored bundle and still triggers setData, but keeps the
     * previous outLink and indexPic.
     */
    public void updateData(Bundle bundle) {
        this.bundle = bundle;
        if (bundle != null) {
            outLink=bundle.getString(DATA_OUTLINK);
            indexPic=bundle.getString(DATA_INDEX_PIC);
        }
        setData();

    }
    public void updatePlayState(String state){

    }
    public void setData(){

    }
    public  void onDestroy(){

    }



    /**
     * A 50 dp square, used by the window manager as the window size when IS_SHOW_FLOATWINDOWS_EYES
     * is set.
     */
    public int smallWidth = SizeUtils.dp2px(50);
    public int smallHeight = SizeUtils.dp2px(50);

    /**
     * Start x is 55 dp in from the right edge, e.g. width 1080 px with dp2px(55) = 165 gives 915.
     * It relies on screenWidth being set by a subclass.
     */
    public int getOriPositionX() {
        return screenWidth - SizeUtils.dp2px(55);
    }

    /**
     * Start y is one quarter down the screen, e.g. 1920 px gives 480.
     */
    public int getOriPositionY() {
        return screenHeight / 4;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableDrag) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                // Raw y counts from the top of the screen, while the window's y here counts from
                // below the status bar, so the bar height is subtracted.
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                // Seeding the current position with the press point makes a tap with no MOVE give
                // a zero offset on release.
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                keepSide();
                clickx = xInScreen - xDownInScreen;
                clicky = yInScreen - yDownInScreen;
                // A release within 5 px on both axes is a click unless it comes too soon after the
                // last one. For example, press (100,200) and release (103,198) gives dx 3 and dy
                // -2, which is a click, while dx 6 counts only as a drag.
                if (clickx < 5 && clickx > -5 && clicky > -5 && clicky < 5 && !OnClickEffectiveListener.isFastDoubleClick()) {
                    clickFloatWindow();
                }
                break;
            default:
                break;
        }

        // Consuming every action keeps MOVE and UP events coming to this view.
        return true;
    }

    protected float clickx;
    protected float clicky;

    protected void clickFloatWindow() {

    }

    protected void keepSide() {

    }

    /**
     * Window top-left = finger position minus the in-view offset, e.g. finger (500,800) with
     * offset (20,30) puts the window at (480,770).
     */
    private void updateViewPosition() {
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(this, mParams);
    }

    /**
     * Reads the internal status_bar_height dimen id by reflection and resolves it to pixels,
     * caching the result. If the lookup fails the value stays 0, so it is retried on every call
     * and y goes unadjusted.
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

}
