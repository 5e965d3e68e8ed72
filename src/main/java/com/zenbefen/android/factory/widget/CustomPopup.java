/*
 * Builds and shows one PopupWindow next to an anchor view. It keeps the popup in a static field so
 * the content's touch handler and the dismiss callback act on the current popup. initPopupWindow
 * sets focus, outside-touch dismissal, background, animation and callbacks, then hands off to
 * showPopupWindow. showPopupWindow turns an alignment flag into a position from the anchor's
 * on-screen location. A touch on the content or outside it dismisses the popup, which calls the
 * caller's listener and then clears the static field.
 */
package com.zenbefen.android.factory.widget;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.compbase.R;

/*****************************************
 * 重构PopupWindow（去除原功能函数)，完全由外部view控制不同场景及不同布局下的popupwindow弹出方式
 * 若Popupwindow已经在显示，可以先调用Dissmiss()隐藏
 */
public class CustomPopup {

    /**
     * Callback run from the popup's dismiss listener, not on touch, so the caller learns here that
     * the popup has closed.
     */
    public interface PopTouchListener {
        void setOnDismissListener();
    }

    /**
     * Holds the most recently created popup; each initPopupWindow call replaces it and it is set
     * to null when that popup is dismissed.
     */
    public static PopupWindow popupWindow;

    /**
     * @param view        popupwindow view
     * @param parent      anchor
     * @param alignFlag   1---top
     * @param width       width
     * @param height      height
     * @param animStyle   animation
     * @param paramDrawable drawable
     * @param paramPopTouchListener   dismiss listener
     * @return
     */
    public static PopupWindow initPopupWindow(View view, View parent, int alignFlag, int width, int height, int animStyle, Drawable paramDrawable, final PopTouchListener paramPopTouchListener) {
        popupWindow = new PopupWindow(view, width, height, true);
        //是否聚集
        popupWindow.setFocusable(true);
        //点击Popupwindow外注销
        popupWindow.setOutsideTouchable(true);
        //paramDrawable为空时使用空的BitmapDrawable作为背景
        Drawable drawable = paramDrawable != null ? paramDrawable : new BitmapDrawable();
        // A non-null background is needed for outside touches to dismiss the popup on older
        // platform versions, hence the empty drawable fallback.
        popupWindow.setBackgroundDrawable(drawable);
        /** 触摸Popupwindow内容时关闭 */
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the content, so its child views get no
                // touch events and a tap anywhere in the content closes the popup.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return true;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // The caller's listener runs before the static field is cleared, so it can still
                // read popupWindow.
                if (paramPopTouchListener != null) {
                    paramPopTouchListener.setOnDismissListener();
                }
                if (popupWindow != null) {
                    popupWindow = null;
                }
            }
        });

        // Zero means no style was chosen and selects the fade animation; any other value is used
        // as a style resource id.
        int int_animStyle = (animStyle == 0) ? R.style.popAnimationFade : animStyle;
        popupWindow.setAnimationStyle(int_animStyle);

        showPopupWindow(popupWindow, parent, alignFlag);
        return popupWindow;
    }

    // 左
    public static final int SHOW_LEFT = 0;
    // 上
    public static final int SHOW_TOP = 1;
    // 右
    public static final int SHOW_RIGHT = 2;
    //下
    public static final int SHOW_BOTTOM = 3;

    /**
     * Returns without showing when the popup is null. The anchor's screen position is read first
     * because the left, top and right cases place the popup in absolute screen coordinates.
     */
    public static void showPopupWindow(PopupWindow popupwindow,View parent,  int alignFlag) {
        if (popupwindow == null) {
            return;
        }
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // showAsDropDown，后面两个参数是相对anchor的偏移值；showAtLocation的后面两个参数是相对整个屏幕的偏移值。
        switch (alignFlag) {
            case SHOW_LEFT:
                // Screen coordinates: the popup's right edge meets the anchor's left edge.
                // getWidth() returns the width given at construction, so with a wrap-content width
                // the content view's measured width is used instead.
                int popWidth = popupwindow.getWidth();
                if (popWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    popupwindow.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    popWidth = popupwindow.getContentView().getMeasuredWidth();
                }
                popupwindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] - popWidth, location[1]); // 左
                break;
            case SHOW_TOP:
                int popHeight = popupwindow.getHeight();
                // As for SHOW_LEFT, a wrap-content height is replaced by the content's
                // unconstrained measured height, so the popup's bottom edge meets the anchor's
                // top: an anchor at y=500 and a 200 px popup give y=300.
                if (popHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    popupwindow.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    popHeight = popupwindow.getContentView().getMeasuredHeight();
                }
                popupwindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1] - popHeight); //上
                break;
            case SHOW_RIGHT:
                // Places the popup's left edge at the anchor's right edge, with tops aligned: an
                // anchor at x=100 that is 80 px wide gives x=180.
                popupwindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] + parent.getWidth(), location[1]); //右
                break;
            case SHOW_BOTTOM:
            // Any flag other than 0, 1 or 2 falls through to here and drops the popup below the
            // anchor, with offsets relative to the anchor rather than the screen.
            default:
                popupwindow.showAsDropDown(parent);//下
                break;
        }
    }
}
