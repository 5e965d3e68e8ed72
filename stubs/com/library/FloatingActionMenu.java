// Stand-in for the circular FloatingActionMenu (com.library, a local module of unknown origin, not
// served): a working menu that fans its item views out on an arc around the main action view, over
// the activity's content, with an optional mask behind them and an optional drag-to-rotate range.
package com.library;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FloatingActionMenu {
    private final View mainActionView;
    private final int startAngle;
    private final int endAngle;
    private final int radius;
    private final List<Item> subActionItems;
    private final DefaultAnimationHandler2 animationHandler;
    private final boolean animated;
    private MenuStateChangeListener stateChangeListener;
    private View maskBgView;
    private boolean open;

    private boolean rotateEnabled;
    private int rotateMinAngle;
    private int rotateMaxAngle;
    private float rotateOffset;

    /**
     * Items go on the arc from startAngle to endAngle (degrees, 0 to the right, 90 down), radius px
     * from the main view's centre. The menu is drawn over the activity's content (systemOverlay
     * false); a system overlay is not drawn here.
     */
    public FloatingActionMenu(View mainActionView, int startAngle, int endAngle, int radius,
                              List<Item> subActionItems, DefaultAnimationHandler2 animationHandler,
                              boolean animated, MenuStateChangeListener stateChangeListener, boolean systemOverlay) {
        this.mainActionView = mainActionView;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.radius = radius;
        this.subActionItems = subActionItems != null ? subActionItems : new ArrayList<Item>();
        this.animationHandler = animationHandler;
        this.animated = animated;
        this.stateChangeListener = stateChangeListener;
        if (animationHandler != null) {
            animationHandler.setMenu(this);
        }
    }

    /**
     * Lets the user turn the arc by dragging on the mask, so the first item's angle stays between
     * the two given angles.
     */
    public void setRotateEnable(int firstAngleLimitA, int firstAngleLimitB) {
        rotateEnabled = true;
        rotateMinAngle = Math.min(firstAngleLimitA, firstAngleLimitB);
        rotateMaxAngle = Math.max(firstAngleLimitA, firstAngleLimitB);
        rotateOffset = 0;
    }

    /** A view laid behind the items while the menu is open, over the whole content. */
    public void setMaskBgView(View maskBgView) {
        this.maskBgView = maskBgView;
    }

    public void setStateChangeListener(MenuStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public void open(boolean animate) {
        ViewGroup content = getContentView();
        if (open || content == null) {
            return;
        }
        open = true;
        if (maskBgView != null) {
            detach(maskBgView);
            content.addView(maskBgView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (rotateEnabled) {
                maskBgView.setOnTouchListener(new RotateTouch());
            }
        }
        for (Item item : subActionItems) {
            detach(item.view);
            content.addView(item.view, new FrameLayout.LayoutParams(item.width, item.height));
        }
        layoutItems();
        if (animate && animated && animationHandler != null) {
            animationHandler.animateMenuOpening(getActionViewCenter());
        }
        if (stateChangeListener != null) {
            stateChangeListener.onMenuOpened(this);
        }
    }

    public void close(boolean animate) {
        if (!open) {
            return;
        }
        open = false;
        if (animate && animated && animationHandler != null) {
            animationHandler.animateMenuClosing(getActionViewCenter());
        } else {
            removeItems();
        }
        if (maskBgView != null) {
            maskBgView.setOnTouchListener(null);
            detach(maskBgView);
        }
        if (stateChangeListener != null) {
            stateChangeListener.onMenuClosed(this);
        }
    }

    List<Item> getSubActionItems() {
        return subActionItems;
    }

    /** Called by the animation handler once the closing animation has ended. */
    void removeItems() {
        if (open) {
            return;
        }
        for (Item item : subActionItems) {
            detach(item.view);
        }
    }

    /** Places each item on the arc, around the main view's centre in content coordinates. */
    private void layoutItems() {
        float[] center = getActionViewCenter();
        int n = subActionItems.size();
        float span = endAngle - startAngle;
        // A full circle would put the last item on the first, so it is shared out in n parts.
        int divisions = (Math.abs(span) >= 360 || n <= 1) ? n : n - 1;
        for (int i = 0; i < n; i++) {
            Item item = subActionItems.get(i);
            double angle = Math.toRadians(startAngle + rotateOffset + (divisions == 0 ? 0 : span * i / divisions));
            item.x = (float) (center[0] + radius * Math.cos(angle) - item.width / 2f);
            item.y = (float) (center[1] + radius * Math.sin(angle) - item.height / 2f);
            item.view.setX(item.x);
            item.view.setY(item.y);
        }
    }

    /** The main view's centre, in the content view's coordinates. */
    float[] getActionViewCenter() {
        ViewGroup content = getContentView();
        int[] main = new int[2];
        int[] base = new int[2];
        mainActionView.getLocationOnScreen(main);
        if (content != null) {
            content.getLocationOnScreen(base);
        }
        return new float[]{main[0] - base[0] + mainActionView.getWidth() / 2f,
                main[1] - base[1] + mainActionView.getHeight() / 2f};
    }

    private ViewGroup getContentView() {
        Context context = mainActionView.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        }
        return mainActionView.getRootView() instanceof ViewGroup ? (ViewGroup) mainActionView.getRootView() : null;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Turns the arc with the finger, within the rotate range. */
    private class RotateTouch implements View.OnTouchListener {
        private double lastAngle;
        private boolean moved;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float[] c = getActionViewCenter();
            int[] maskLoc = new int[2];
            int[] base = new int[2];
            v.getLocationOnScreen(maskLoc);
            ViewGroup content = getContentView();
            if (content != null) {
                content.getLocationOnScreen(base);
            }
            float x = event.getX() + maskLoc[0] - base[0];
            float y = event.getY() + maskLoc[1] - base[1];
            double angle = Math.toDegrees(Math.atan2(y - c[1], x - c[0]));
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastAngle = angle;
                    moved = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    double delta = angle - lastAngle;
                    if (delta > 180) {
                        delta -= 360;
                    } else if (delta < -180) {
                        delta += 360;
                    }
                    lastAngle = angle;
                    if (Math.abs(delta) > 0.5) {
                        moved = true;
                    }
                    float first = (float) (startAngle + rotateOffset + delta);
                    first = Math.max(rotateMinAngle, Math.min(rotateMaxAngle, first));
                    rotateOffset = first - startAngle;
                    layoutItems();
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!moved) {
                        v.performClick();
                    }
                    return true;
                default:
                    return true;
            }
        }
    }

    /** One view of the menu and its size in pixels. */
    public static class Item {
        public final View view;
        public final int width;
        public final int height;
        float x;
        float y;

        public Item(View view, int width, int height) {
            this.view = view;
            this.width = width;
            this.height = height;
        }
    }

    public interface MenuStateChangeListener {
        void onMenuOpened(FloatingActionMenu menu);

        void onMenuClosed(FloatingActionMenu menu);
    }
}
