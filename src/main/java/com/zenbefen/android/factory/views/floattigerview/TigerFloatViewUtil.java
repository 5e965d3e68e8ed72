package com.zenbefen.android.factory.views.floattigerview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Shows or hides the floating entry view of the screen in front, found by its tag
 * FLOAT_VIEW_TAG in the screen's window.
 */
public class TigerFloatViewUtil {

    public static final String FLOAT_VIEW_TAG = "TigerFloatView";

    /**
     * Set while something (a guide) has hidden the float view, so it is shown again afterwards.
     */
    public static boolean isHideTigerFloatView = false;
    public static boolean isOpenUniApp = false;

    public static void setFloatViewVisibility(Context context, boolean visible) {
        Activity activity = findActivity(context);
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View floatView = activity.getWindow().getDecorView().findViewWithTag(FLOAT_VIEW_TAG);
        if (floatView != null) {
            floatView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
