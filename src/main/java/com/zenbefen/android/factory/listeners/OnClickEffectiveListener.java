/*
 * Click listener with the same filtering as the menu variant but a 500 ms window, plus a public
 * Object slot that callers can attach to the listener.
 */
package com.zenbefen.android.factory.listeners;

import android.view.View;

/**
 * @function 有效点击
 */
public abstract class OnClickEffectiveListener implements
        View.OnClickListener {

    /**
     * Arbitrary payload for callers and subclasses; nothing in this class reads it.
     */
    public Object object;

    // 两次点击按钮之间的点击间隔不能少于500毫秒
    private static long lastClickTime;

    /**
     * The static timestamp is shared by every instance of this class but not with
     * MenuClickEffectiveListener; for example, accepted at 0 ms, a tap at 499 ms is dropped and
     * one at 500 ms passes.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public void onClick(View v) {
        if (!isFastDoubleClick()) {
            onClickEffective(v);
        }
    }

    public abstract void onClickEffective(View v);
}
