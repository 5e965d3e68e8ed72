/*
 * Keeps the first child of the activity's content frame sized to the part of the window the
 * keyboard leaves visible. assistActivity builds an instance kept alive by its layout listener. On
 * each global layout, resize compares the visible height with the last one and changes the child's
 * height only when it moved. Call it after the content view is set; with no child, nothing is
 * registered.
 */
package com.zenbefen.android.hz24.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In a full-screen activity the window does not shrink for the soft keyboard; this resizes the
 * content to the visible area so fields above the keyboard stay in view.
 */
public class AndroidBug5497Workaround {

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private final View mChild;
    private final FrameLayout.LayoutParams mParams;
    private int mPreviousHeight;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChild = content.getChildAt(0);
        mParams = mChild == null ? null : (FrameLayout.LayoutParams) mChild.getLayoutParams();
        if (mChild != null) {
            mChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    resize();
                }
            });
        }
    }

    private void resize() {
        Rect r = new Rect();
        mChild.getWindowVisibleDisplayFrame(r);
        int usable = r.bottom - r.top;
        // Skipping unchanged heights stops a loop: requestLayout below triggers another global
        // layout, which comes back here with the same height.
        if (usable != mPreviousHeight && usable > 0) {
            int full = mChild.getRootView().getHeight();
            int hidden = full - usable;
            // More than a quarter of the root hidden counts as a keyboard: with a 1920 root and
            // 1000 visible, 920 > 480, so the height becomes 1000. Smaller losses, such as system
            // bars, fall back to MATCH_PARENT.
            mParams.height = hidden > full / 4 ? full - hidden : FrameLayout.LayoutParams.MATCH_PARENT;
            mChild.requestLayout();
            mPreviousHeight = usable;
        }
    }
}
