// Stand-in for EasyFloat (com.lzf.easyfloat, not served by the registry): a working app float. With
// the overlay permission granted it puts the layout in an overlay window at the given location,
// lets it be dragged (snapping to the nearer side for RESULT_HORIZONTAL) and reports to the
// callbacks; without the permission createdResult(false, ...) is reported and nothing is shown.
package com.lzf.easyfloat;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;

/**
 * Keeps at most one float, in the static field current, and show() removes any earlier float
 * before adding a new one, unlike the library, which keeps several floats apart by tag.
 */
public class EasyFloat {
    private static FloatWindow current;

    private EasyFloat() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Removes the app float, if one is shown. */
    public static void dismissAppFloat() {
        FloatWindow window = current;
        current = null;
        if (window != null) {
            window.remove();
        }
    }

    public static class Builder {
        private final Activity activity;
        private int layoutId;
        private OnInvokeView invokeView;
        /**
         * The show pattern is stored but never read, so the float stays on screen while the app is
         * in the background and hide() is never called. The library's FOREGROUND pattern hides the
         * float when the app leaves the foreground.
         */
        private ShowPattern showPattern = ShowPattern.FOREGROUND;
        private SidePattern sidePattern;
        private int x;
        private int y;
        private OnFloatCallbacks callbacks;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        public Builder setShowPattern(ShowPattern showPattern) {
            this.showPattern = showPattern;
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            this.sidePattern = sidePattern;
            return this;
        }

        /** Top-left corner of the float on the screen, in pixels. */
        public Builder setLocation(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public void show() {
            dismissAppFloat();
            // Without the overlay permission this stub only reports createdResult(false, ...) and
            // returns. The library asks the user for the permission instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
                if (callbacks != null) {
                    callbacks.createdResult(false, "No permission to draw over other apps", null);
                }
                return;
            }
            FloatWindow window = new FloatWindow(this);
            current = window;
            window.add();
        }
    }

    private static class FloatWindow {
        private final Builder b;
        private final WindowManager windowManager;
        private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        private FrameLayout root;

        FloatWindow(Builder builder) {
            b = builder;
            windowManager = (WindowManager) builder.activity.getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
        }

        @SuppressWarnings("deprecation")
        void add() {
            Context context = b.activity.getApplicationContext();
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            params.format = PixelFormat.RGBA_8888;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            params.gravity = Gravity.START | Gravity.TOP;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.x = b.x;
            params.y = b.y;

            root = new DragLayout(context);
            View content = LayoutInflater.from(b.activity).inflate(b.layoutId, root, false);
            root.addView(content);
            if (b.invokeView != null) {
                b.invokeView.invoke(content);
            }
            try {
                windowManager.addView(root, params);
            } catch (RuntimeException e) {
                if (b.callbacks != null) {
                    b.callbacks.createdResult(false, String.valueOf(e.getMessage()), null);
                }
                return;
            }
            if (b.callbacks != null) {
                b.callbacks.createdResult(true, null, content);
                b.callbacks.show(content);
            }
        }

        void remove() {
            if (root != null && root.isAttachedToWindow()) {
                windowManager.removeView(root);
            }
            if (b.callbacks != null) {
                b.callbacks.dismiss();
            }
        }

        private class DragLayout extends FrameLayout {
            private final int touchSlop;
            private float downRawX;
            private float downRawY;
            private int startX;
            private int startY;
            private boolean dragging;

            DragLayout(Context context) {
                super(context);
                touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                handle(ev);
                return dragging;
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                handle(ev);
                return true;
            }

            private void handle(MotionEvent ev) {
                View content = getChildCount() > 0 ? getChildAt(0) : this;
                if (b.callbacks != null) {
                    b.callbacks.touchEvent(content, ev);
                }
                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downRawX = ev.getRawX();
                        downRawY = ev.getRawY();
                        startX = params.x;
                        startY = params.y;
                        dragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = ev.getRawX() - downRawX;
                        float dy = ev.getRawY() - downRawY;
                        if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                            dragging = true;
                        }
                        if (dragging) {
                            params.x = startX + (int) dx;
                            params.y = startY + (int) dy;
                            windowManager.updateViewLayout(this, params);
                            if (b.callbacks != null) {
                                b.callbacks.drag(content, ev);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (dragging) {
                            if (b.sidePattern == SidePattern.RESULT_HORIZONTAL) {
                                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                                params.x = params.x + getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - getWidth();
                                windowManager.updateViewLayout(this, params);
                            }
                            if (b.callbacks != null) {
                                b.callbacks.dragEnd(content);
                            }
                        }
                        dragging = false;
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
