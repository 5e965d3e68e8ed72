/*
 * Pages sideways only for single-finger gestures that start out mostly horizontal, and leaves
 * vertical gestures unconsumed so they can go elsewhere. dispatchTouchEvent records the raw down
 * point. On each move it decides once per gesture: a sideways drag sets viewPagerScrolling and
 * stops the parent intercepting, while a vertical drag sets fatherScrolling and drops the
 * remaining moves. Release clears the paging lock and lets the parent intercept again, and an
 * optional listener is told of each down and up.
 */
package com.zenbefen.android.factory.ui.views.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SlideViewPager extends ViewPager {

    /**
     * 手指按下去的横坐标
     */
    private float xDown;
    /**
     * 手指按下去的纵坐标
     */
    private float yDown;
    /**
     * 手指移动时的纵坐标
     */
    private float yMove;
    /**
     * 手指移动时的横坐标
     */
    private float xMove;

    /**
     * Set once a sideways drag is recognised, and stays true until the finger lifts, so later
     * moves go straight to the pager.
     */
    private boolean viewPagerScrolling=false;

    /**
     * Set when vertical travel reaches 10 px. Only a new down clears it, so the rest of that
     * gesture never pages.
     */
    private boolean fatherScrolling=false;

    private OnDispatchTouchEventListener onDispatchTouchEventListener;

    public SlideViewPager(Context context) {
        super(context);
    }

    public SlideViewPager(Context context,AttributeSet attributeSet){
        super(context,attributeSet);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Events with two or more pointers are not consumed and never reach the pager.
        if (ev.getPointerCount() >= 2) {
            return false;
        }
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (onDispatchTouchEventListener!=null)onDispatchTouchEventListener.onTouchDown();
                xDown = ev.getRawX();
                yDown = ev.getRawY();
                fatherScrolling=false;
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = ev.getRawX();
                yMove = ev.getRawY();
                //有向下或向上的手势，禁止左右滑动
                if(fatherScrolling){
                    return false;
                }

                //子viewpager滑动过程中不切换
                if(viewPagerScrolling){
                    return super.dispatchTouchEvent(ev);
                }

                //宽高太小  防误判
                //左右滑动
                if (Math.abs(yMove - yDown) < 10 && Math.abs(xMove - xDown) > 3) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    viewPagerScrolling=true;
                    return super.dispatchTouchEvent(ev);
                }

                //上下滑动 交给父控件处理
                if (Math.abs(yMove - yDown) >= 10) {
                    fatherScrolling = true;
                    return false;
                }

                // Travel under both thresholds, such as dx 2 with dy 5, is left unconsumed so
                // small jitter does not start a drag.
                return false;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                if (onDispatchTouchEventListener!=null)onDispatchTouchEventListener.onTouchUp();
                viewPagerScrolling=false;
                if(ev.getPointerCount() == 1 ) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }


    public interface OnDispatchTouchEventListener{
        void onTouchDown();
        void onTouchUp();
    }

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener onDispatchTouchEventListener) {
        this.onDispatchTouchEventListener = onDispatchTouchEventListener;
    }
}
