/*
 * Creates, shows, updates and removes a single floating window. createSmallWindow picks a
 * FloatView subclass from global FloatViewUtil flags and the Bundle's style key. It builds overlay
 * layout params once, hands them to the view and adds the view; removeSmallWindow reverses this.
 * The WindowManager and the layout params are static, so every instance shares them and they
 * outlive removal. smallWindow is per instance: it is set on creation, cleared on removal, and is
 * what isWindowShowing reports.
 */
package com.zenbefen.android.factory.views.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.util.SizeUtils;

public class FloatViewWindowManager {

    public FloatView smallWindow;
    /**
     * Built only on the first creation and reused afterwards. A drag writes x/y into this same
     * object, so a recreated window reopens where the last one was left, with the size chosen the
     * first time.
     */
    private static WindowManager.LayoutParams smallWindowParams;
    private static WindowManager mWindowManager;

    /**
     * Fetches the window service once under a class lock and caches it for all instances.
     */
    private static WindowManager getWindowManager(Context context) {
        synchronized (FloatViewWindowManager.class) {
            if (mWindowManager == null) {
                mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
            return mWindowManager;
        }
    }

    public void createSmallWindow(Context context, Bundle bundle) {
        WindowManager windowManager = getWindowManager(context);
        // Pixel size of the default display, used only for the media style's start x.
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        // When a window is already shown, the call does nothing, so repeated calls never add a
        // second view.
        if (smallWindow == null) {
            // Precedence: the media flag first, then the simple-circle style named in the Bundle,
            // then style 1, and otherwise MXUFloatView, which receives no Bundle.
            if (FloatViewUtil.openMediaFloat) {
                smallWindow = new MediaFloatView(context, bundle);
            } else {
                // A null bundle compares as null, so it never matches the simple style.
                if (TextUtils.equals(FloatView.FLOAT_STYLE_SIMPLE_CIRCLE, (null == bundle ? null : bundle.getString(FloatView.DATA_VIEW_STYLE)))) {
                    smallWindow = new FloatSimpleView(context,bundle);
                } else {
                    if (FloatViewUtil.floatWindowStyle == 1) {
                        smallWindow = new MXUFloatView1(context, bundle);
                    } else {
                        smallWindow = new MXUFloatView(context);
                    }
                }
            }

            if (smallWindowParams == null) {

                int mWindowLayoutType;
                // Below API 26 the older system-alert type is used; from 26 the
                // application-overlay type.
                if (Build.VERSION.SDK_INT < 26) {
                    mWindowLayoutType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                } else {
                    mWindowLayoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                }
                smallWindowParams = new WindowManager.LayoutParams();
                smallWindowParams.type = mWindowLayoutType;
                smallWindowParams.format = PixelFormat.RGBA_8888;
                // Not focusable, so key input stays with the app underneath; not touch-modal, so
                // touches outside the window reach the windows behind it.
                smallWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                // Makes x/y offsets from the screen's top-left, which is how FloatView's drag sets
                // them.
                smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                if (FloatViewUtil.openMediaFloat) {
                    smallWindowParams.width = smallWindow.viewWidth;
                    smallWindowParams.height = smallWindow.viewHeight;
                    // Media style starts 55 dp in from the right edge, and 150 dp above
                    // Variable.HEIGHT less Variable.BARHEIGHT and Variable.VIRTUAL_HEIGHT.
                    smallWindowParams.x = screenWidth - SizeUtils.dp2px(55);
                    smallWindowParams.y =  Variable.HEIGHT - Variable.BARHEIGHT - Variable.VIRTUAL_HEIGHT - SizeUtils.dp2px(150);
                } else {
                    if (null != bundle && TextUtils.equals(FloatView.FLOAT_STYLE_SIMPLE_CIRCLE, bundle.getString(FloatView.DATA_VIEW_STYLE))) {
                        smallWindowParams.width = smallWindow.viewWidth;
                        smallWindowParams.height = smallWindow.viewHeight;
                    } else {
                        // For the other styles the size is the 50 dp small square when the flag is
                        // set, otherwise the view's own viewWidth/viewHeight.
                        if (FloatViewUtil.IS_SHOW_FLOATWINDOWS_EYES) {
                            smallWindowParams.width = smallWindow.smallWidth;
                            smallWindowParams.height = smallWindow.smallHeight;
                        } else {
                            smallWindowParams.width = smallWindow.viewWidth;
                            smallWindowParams.height = smallWindow.viewHeight;
                        }
                    }

                    smallWindowParams.x = smallWindow.getOriPositionX();
                    smallWindowParams.y = smallWindow.getOriPositionY();
                }
            }
            // Giving the view the params before adding it lets its drag update the same object the
            // window uses.
            smallWindow.setParams(smallWindowParams);
            windowManager.addView(smallWindow, smallWindowParams);
        }
    }

    /**
     * Uses the static manager set by an earlier create. The view's onDestroy runs only after it
     * leaves the window, and clearing smallWindow lets the next create build a fresh view. Does
     * nothing when no window is shown.
     */
    public void removeSmallWindow() {
        if (smallWindow != null) {
            mWindowManager.removeView(smallWindow);
            smallWindow.onDestroy();
            smallWindow = null;
        }
    }

    public void updateData(Bundle data) {
        if (smallWindow != null) {
            smallWindow.updateData(data);
        }
    }

    /**
     * Refreshes the shown view through setData only while ISAUDIODOWNLOAD is set, printing any
     * exception.
     */
    public void updateUsedPercent(Context context) {
        try {
            if (smallWindow != null) {
                if (FloatViewUtil.ISAUDIODOWNLOAD) {
                    smallWindow.setData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isWindowShowing() {
        return smallWindow != null;
    }

}
