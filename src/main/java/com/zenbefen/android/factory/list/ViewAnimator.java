/*
 * Wraps a view so its translation can be set in a chain, as
 * putOn(v).translationX(x).translationY(y). A null view is accepted, and each setter then does
 * nothing.
 */
package com.zenbefen.android.factory.list;

import android.view.View;

/**
 * Moves a view (the floating list player) to a place at once.
 */
public class ViewAnimator {

    private final View view;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator putOn(View view) {
        return new ViewAnimator(view);
    }

    public ViewAnimator translationX(float x) {
        if (view != null) {
            view.setTranslationX(x);
        }
        return this;
    }

    public ViewAnimator translationY(float y) {
        if (view != null) {
            view.setTranslationY(y);
        }
        return this;
    }
}
