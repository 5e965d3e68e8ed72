/*
 * Reads and toggles the push-notification setting and drives the push SDK through GetuiInitUtil,
 * which is loaded by reflection. initPush loads the stored flag into Variable.IS_RECEIVE_NOTIFY
 * before initializing the SDK. setPushType flips the flag in the SDK, in preferences and in memory
 * together. mxuCheckPush shows a reminder at most once per two-day window while push is off.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.MxuPushTooltipLayout;
import com.zenbefen.android.util.SharedPreferenceService;

import java.lang.reflect.Method;

public class PushUtil {
    /**
     * These values are method names on GetuiInitUtil that are looked up by reflection, so they
     * must match those names exactly.
     */
    public static final String OPEN_PUSH = "openPush";
    public static final String CLOSE_PUSH = "closePush";

    public static void initPush() {
        // Defaults to true when nothing is stored, so push starts enabled.
        Variable.IS_RECEIVE_NOTIFY = SharedPreferenceService.getInstance(BaseApplication.getInstance()).get("is_receive_notify", true);
        ThirdPlatVariable.initGetuiVariable();
        initGetui();
    }

    private static void initGetui() {
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.GetuiInitUtil");
            // getMethod matches only a parameter declared as Boolean, not boolean; invoke
            // autoboxes the flag.
            Method method = clazz.getMethod("initGetui", Context.class, Boolean.class);
            method.invoke(null, BaseApplication.getInstance(), Variable.IS_RECEIVE_NOTIFY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setPushType(Context mContext) {
        if (!Variable.IS_RECEIVE_NOTIFY) {
            // 收到推送消息
            setGetuiType(OPEN_PUSH);
            SharedPreferenceService.getInstance(BaseApplication.getInstance()).put("is_receive_notify", true);
            Variable.IS_RECEIVE_NOTIFY = true;
        } else {
            //  不接受推送消息
            setGetuiType(CLOSE_PUSH);
            SharedPreferenceService.getInstance(BaseApplication.getInstance()).put("is_receive_notify", false);
            Variable.IS_RECEIVE_NOTIFY = false;
        }
    }

    public static void mxuCheckPush(Context mContext) {
        long currentSecondTime = System.currentTimeMillis();
        SharedPreferenceService sp = SharedPreferenceService.getInstance(mContext);
        sp.put("currentSecondTime", currentSecondTime);
        // Example: if the first time was stored at T, a call at T plus 50 hours passes this check,
        // resets currentFirstTime to now and may show the tooltip. Calls within 48 hours only
        // update currentSecondTime.
        if (sp.get("currentFirstTime", (long) 0) == 0 || sp.get("currentSecondTime", (long) 0) - sp.get("currentFirstTime", (long) 0) >= 172800000) {
            //当sp里面currentFirstTime的值为空时，说明可能用户第一次进入应用，此时保存sp里面的值
            sp.put("currentFirstTime", currentSecondTime);
            if (!Variable.IS_RECEIVE_NOTIFY) {
                //当用户没有开启推送时，每隔两天（两天的毫秒数为172800000）弹出提示框提示用户打开推送
                new MxuPushTooltipLayout(mContext);
            }
        }
    }

    private static void setGetuiType(String handleType) {
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.GetuiInitUtil");
            Method method = clazz.getMethod(handleType, Context.class);
            method.invoke(null, BaseApplication.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
