/*
 * Service that shows HomeLiveFloatView as a draggable overlay window in the bottom-right corner
 * and keeps it in step with EventBus messages. onCreate sets up the window parameters, stores the
 * instance in a static field and registers for events. Each start command adds the view if it is
 * absent and switches it to the playing look. ShowFloatMenuEvent modes then switch the view
 * between paused and playing, or remove it. The static stop and getInstance let other code reach
 * the running instance, and onDestroy removes the view and clears that reference.
 */
package com.zenbefen.android.hz24.livefloat.home;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.event.ShowFloatMenuEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeLiveFloatingService extends Service {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private HomeLiveFloatView floatView;
    private int screenWidth;
    private int screenHeight;

    /**
     * Set to true in onCreate; other code can read it to see whether the service has been created.
     */
    public static boolean isStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("进入服务1", "进入服务1");
        isStarted = true;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // Android 8.0 and later accept only TYPE_APPLICATION_OVERLAY for app overlays, so older
        // devices fall back to TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        screenWidth = Settings.DISPLAY_WIDTH;
        screenHeight = Settings.DISPLAY_HEIGHT;

        layoutParams.format = PixelFormat.RGBA_8888;
        // With bottom-right gravity, layoutParams.x and y are distances from the right and bottom
        // screen edges, not from the top-left corner.
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL   // 不解除此flag，在展开视图的时候，后面的view无法获取焦点
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // The window is a fixed 152 by 63 dp, turned into pixels for the current screen density.
        layoutParams.width = DensityUtils.dp2px(getApplicationContext(), 152);
        layoutParams.height = DensityUtils.dp2px(getApplicationContext(), 63);
        // x is a raw 10 pixels while y is 60 dp in pixels, so only the vertical gap scales with
        // density.
        layoutParams.x = 10;
        layoutParams.y = DensityUtils.dp2px(getApplicationContext(), 60);
        // Stored statically so stop() and getInstance() can reach the running service; it is
        // cleared in onDestroy.
        service = this;
        // Needs the @Subscribe method below; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    // mode 1: pause, 2: play, 3: close
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowFloatMenuEvent event) {
        // If floatView is null, because the window is not shown, modes 1 and 2 do nothing; any
        // other mode is ignored.
        if (event != null && event.getMode() == 1) {
            if (floatView != null) {
                floatView.showPause();
            }
        } else if (event != null && event.getMode() == 2) {
            if (floatView != null) {
                floatView.showStart();
            }
        } else if (event != null && event.getMode() == 3) {
            // Removes only the window; the service keeps running and a later start command can add
            // it again.
            removeSamllWindow();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The overlay view is removed here so the window does not stay attached after the
        // service ends.
        removeSamllWindow();
        // Clears the static reference only if it still points to this instance, so a newer
        // instance is not wiped.
        if (service == this) {
            service = null;
        }
        EventBus.getDefault().unregister(this);


    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Repeated start commands do not add a second view, because showFloatingWindow checks
        // floatView, but each one switches the view to playing again.
        showFloatingWindow();

        return super.onStartCommand(intent, flags, startId);

    }

    private void showFloatingWindow() {
        // On API 23 and later the view is added only when overlay permission is granted; without
        // it floatView stays null and the showStart call below is skipped.
        if (Build.VERSION.SDK_INT >= 23) {
            //6.0 起需要悬浮窗权限
            if (android.provider.Settings.canDrawOverlays(this)) {
                if (floatView == null) {
                    floatView = new HomeLiveFloatView(getApplicationContext());
                    // The position is reset each time the view is added, so a place the user
                    // dragged it to is lost after it is closed.
                    layoutParams.x = 10;
                    layoutParams.y = DensityUtils.dp2px(getApplicationContext(), 60);
                    windowManager.addView(floatView, layoutParams);
                    floatView.setOnTouchListener(new FloatingOnTouchListener());
                }
            }
        } else {
            if (floatView == null) {
                floatView = new HomeLiveFloatView(getApplicationContext());
                layoutParams.x = 10;
                layoutParams.y = DensityUtils.dp2px(getApplicationContext(), 60);
                windowManager.addView(floatView, layoutParams);
                floatView.setOnTouchListener(new FloatingOnTouchListener());
            }
        }

        if (floatView != null) {
            floatView.showStart();
        }

    }


    /**
     * Moves the window by the finger's change between touch events, measured in raw screen
     * coordinates.
     */
    private class FloatingOnTouchListener implements View.OnTouchListener {
        private int x;
        private int y;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    // Example: if the finger goes from (500, 800) to (520, 790), movedX is 20 and
                    // movedY is -10, so x drops by 20 and the window moves right, and y rises by
                    // 10 and the window moves up.
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    // Storing the new point makes the next MOVE measure from this event rather
                    // than from DOWN, so the change is not counted twice.
                    x = nowX;
                    y = nowY;
                    // anchored at bottom-right, so offsets grow opposite to the finger
                    layoutParams.x = layoutParams.x - movedX;
                    layoutParams.y = layoutParams.y - movedY;
                    windowManager.updateViewLayout(view, layoutParams);
                    break;
                default:
                    break;
            }
            // Returns false, so the touch is not consumed here and the view's own touch handling
            // still runs.
            return false;
        }
    }

    /**
     * Removes the view at once rather than later, and clears floatView so repeat calls do nothing.
     */
    public void removeSamllWindow() {
        if (floatView != null) {
            windowManager.removeViewImmediate(floatView);
            floatView = null;
        }

    }

    /**
     * Set in onCreate and cleared in onDestroy by that same instance.
     */
    public static HomeLiveFloatingService service;

    /**
     * Returns null before onCreate has run and after onDestroy.
     */
    public static HomeLiveFloatingService getInstance() {
        return service;
    }

    /**
     * Removes the overlay if a service instance exists; it does not stop the service itself.
     */
    public static void stop() {
        if (service != null) {
            service.removeSamllWindow();
        }
    }
}
