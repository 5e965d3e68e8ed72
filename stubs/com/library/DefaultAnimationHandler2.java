// Stand-in for the circular FloatingActionMenu (com.library, a local module of unknown origin, not
// served): a working menu that fans its item views out on an arc around the main action view, over
// the activity's content, with an optional mask behind them and an optional drag-to-rotate range.
package com.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import java.util.ArrayList;
import java.util.List;

/** Moves the items out from the main view's centre on opening, and back in on closing. */
public class DefaultAnimationHandler2 {
    private static final long DURATION = 300;
    private static final long LAG_BETWEEN_ITEMS = 20;

    private FloatingActionMenu menu;
    private AnimatorSet running;

    void setMenu(FloatingActionMenu menu) {
        this.menu = menu;
    }

    void animateMenuOpening(float[] center) {
        cancel();
        List<Animator> animators = new ArrayList<>();
        List<FloatingActionMenu.Item> items = menu.getSubActionItems();
        for (int i = 0; i < items.size(); i++) {
            FloatingActionMenu.Item item = items.get(i);
            View v = item.view;
            float fromX = center[0] - item.width / 2f;
            float fromY = center[1] - item.height / 2f;
            v.setX(fromX);
            v.setY(fromY);
            v.setScaleX(0f);
            v.setScaleY(0f);
            ObjectAnimator a = ObjectAnimator.ofPropertyValuesHolder(v,
                    PropertyValuesHolder.ofFloat(View.X, fromX, item.x),
                    PropertyValuesHolder.ofFloat(View.Y, fromY, item.y),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f));
            a.setDuration(DURATION);
            a.setStartDelay(i * LAG_BETWEEN_ITEMS);
            a.setInterpolator(new OvershootInterpolator(0.9f));
            animators.add(a);
        }
        play(animators, false);
    }

    void animateMenuClosing(float[] center) {
        cancel();
        List<Animator> animators = new ArrayList<>();
        List<FloatingActionMenu.Item> items = menu.getSubActionItems();
        for (int i = 0; i < items.size(); i++) {
            FloatingActionMenu.Item item = items.get(i);
            View v = item.view;
            ObjectAnimator a = ObjectAnimator.ofPropertyValuesHolder(v,
                    PropertyValuesHolder.ofFloat(View.X, v.getX(), center[0] - item.width / 2f),
                    PropertyValuesHolder.ofFloat(View.Y, v.getY(), center[1] - item.height / 2f),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, v.getScaleX(), 0f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, v.getScaleY(), 0f));
            a.setDuration(DURATION);
            a.setStartDelay(i * LAG_BETWEEN_ITEMS);
            a.setInterpolator(new AccelerateDecelerateInterpolator());
            animators.add(a);
        }
        play(animators, true);
    }

    private void play(List<Animator> animators, final boolean closing) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (running == animation) {
                    running = null;
                }
                for (FloatingActionMenu.Item item : menu.getSubActionItems()) {
                    item.view.setScaleX(1f);
                    item.view.setScaleY(1f);
                }
                if (closing && !cancelled) {
                    menu.removeItems();
                }
            }
        });
        running = set;
        set.start();
    }

    private void cancel() {
        if (running != null) {
            running.cancel();
            running = null;
        }
    }
}
