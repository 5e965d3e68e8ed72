/*
 * Click listener that passes a click to onClickEffective only when at least 1500 ms have passed
 * since the last accepted click.
 */
package com.zenbefen.android.factory.listeners;

import android.view.View;

/**
 * @function 有效点击
 */
public abstract class MenuClickEffectiveListener implements
        View.OnClickListener {
    // 两次点击按钮之间的点击间隔不能少于1500毫秒
    private static final int TIME_INTERVAL = 1500;
    /**
     * Static, so one window is shared by every instance: a tap on one menu item blocks taps on any
     * other for 1500 ms.
     */
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Rejected clicks leave lastClickTime unchanged, so the window counts from the last
        // accepted click; for example, accepted at 0 ms, a tap at 1000 ms is dropped and one at
        // 1600 ms passes.
        if (timeD < TIME_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onClick(View v) {
        if (!isFastDoubleClick()) {
            onClickEffective(v);
        }
    }

    public abstract void onClickEffective(View v);
}
