// Stand-in for the Baidu walking navigation SDK (com.baidu.platform.comapi.wnplatform, not served):
// screen size and dip conversion from the display metrics.
package com.baidu.platform.comapi.wnplatform.util;

import android.content.Context;

public class ScreenUtil {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
