/*
 * Shows a popup that slides its root layout in from above and fades it in. Dismissal plays the
 * reverse animation and closes the window only when it ends. A flag ignores further dismiss calls
 * while that animation runs. On API 24 and above, each drop-down variant first sets the height to
 * the space left between the anchor's bottom and the bottom of the visible window area.
 */
package com.zenbefen.android.factory.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.modcontributestyle15.R;
import com.zenbefen.android.factory.variable.Variable;

public class Contribute15PopupWindow extends PopupWindow {

    private static final int ANIMATION_TIME = 200;
    private LinearLayout rootLayout;
    private boolean isAnimalRunning = false;
    private View contentView;

    public Contribute15PopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        initView(contentView);
    }

    public Contribute15PopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        initView(contentView);

    }

    private void initView(View contentView) {
        this.contentView = contentView;
        // The animation target is found by id in the content view; when it is null, only the alpha
        // changes.
        rootLayout = contentView.findViewById(R.id.contribute_pop_root_layout);
    }

    public static void createAnimation(final boolean isIn, final View contentView, final View target) {
        createAnimation(isIn, contentView, target, null);
    }

    public static void createAnimation(final boolean isIn, final View contentView, final View target, final AnimInterface animInterface) {
        int height = Variable.HEIGHT;
        // Slides from -Variable.HEIGHT to 0 when showing and back out when hiding, over 200 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(
                isIn ? -height : 0, isIn ? 0 : -height);
        valueAnimator.setDuration(ANIMATION_TIME);
        valueAnimator.setRepeatCount(0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animationValue = (float) animation.getAnimatedValue();
                if (target != null) {
                    target.setY(animationValue);
                }
                // Alpha is 1 minus the offset divided by the 200 ms duration, so an offset of -100
                // gives 0.5. The content is fully transparent once the offset reaches 200.
                contentView.setAlpha(1 - Math.abs(animationValue) / animation.getDuration());
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (animInterface != null) {
                    animInterface.animStar();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animInterface != null) {
                    animInterface.animEnd();
                }
            }
        });
        valueAnimator.start();
    }

    public void showAsDropDownWithAnim(View anchor) {
        // The window is shown before the animation starts, so the overridden showAsDropDown sets
        // its height first.
        showAsDropDown(anchor);
        createAnimation(true, contentView, rootLayout);
    }

    private void dismissPopup() {
        // Calls the base dismiss directly so the window closes without running the animated
        // override again.
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // The flag is set when the exit animation starts and cleared at its end, so repeated
        // dismiss calls in that window do nothing.
        if (isAnimalRunning) {
            return;
        }
        createAnimation(false, contentView, rootLayout, new AnimInterface() {
            @Override
            public void animStar() {
                isAnimalRunning = true;
            }

            @Override
            public void animEnd() {
                isAnimalRunning = false;
                dismissPopup();
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        // 7.0 处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The anchor's context must be an Activity, or the cast throws.
            Activity activity = (Activity) anchor.getContext();
            Rect rect1 = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect1);
            // Space below the anchor: for example, a visible frame 1920 px tall with the anchor's
            // bottom at 300 gives a height of 1620.
            int h = rect1.height() - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            Activity activity = (Activity) anchor.getContext();
            Rect rect1 = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect1);
            // Same height rule as the single-argument variant.
            int h = rect1.height() - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            Activity activity = (Activity) anchor.getContext();
            Rect rect1 = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect1);
            // Same height rule as the single-argument variant.
            int h = rect1.height() - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    /**
     * Lets a caller react when an animation starts and ends, as dismiss does to set its flag and
     * then close the window.
     */
    public interface AnimInterface {
        void animStar();

        void animEnd();
    }

}
