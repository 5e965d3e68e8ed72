package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;

import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.statistics.HGLNewsReport;

/**
 * Helpers of the start screen: its orientation, the start ad's show/click reports.
 */
public class WelcomeUtil {

    /**
     * Nothing to do here before the configuration update: the app keeps its files in its own
     * folders, which Android 11 leaves readable.
     */
    public static void checkAndroid11Update(Activity activity) {
    }

    /**
     * A translucent activity on Android 8.0 may not fix its orientation, so the start screen
     * leaves it unspecified there.
     */
    public static void setScreenOrientationOnAndroidO(Activity activity) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * The main screen's fragments are made when it opens; nothing is made ahead.
     */
    public static void preLoadFragment() {
    }

    /**
     * Drops the start ad kept for this start.
     */
    public static void clearData() {
        com.zenbefen.android.factory.variable.Variable.adBeanList = null;
    }

    public static void adShown(Context context, CustomAdBean adBean) {
        if (adBean != null) {
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getAdParams(context, "ad_show",
                    adBean.getAd_id(), adBean.getAd_content_fromid()));
        }
    }

    public static void adClick(Context context, CustomAdBean adBean) {
        if (adBean != null) {
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getAdParams(context, "ad_click",
                    adBean.getAd_id(), adBean.getAd_content_fromid()));
        }
    }
}
