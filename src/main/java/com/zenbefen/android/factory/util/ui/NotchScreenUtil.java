/*
 * Decides whether the screen has a notch by first working out which vendor ROM is running and then
 * asking only that vendor's own API, system property or feature flag. The branches in hasNotch are
 * tried in order and the first match wins, so a device is probed by exactly one method.
 * needShowNotch runs the same chain unless a global flag forces true. The reflection probes catch
 * every failure and report false, and getHuaweiNotchSize falls back to {0, 0}. The class holds no
 * state beyond constants.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.rom.RomUtils;

import java.lang.reflect.Method;

public class NotchScreenUtil {

    public static final int VIVO_NOTCH = 0x00000020;//是否有刘海

    public static final int VIVO_FILLET = 0x00000008;//是否有圆角

    public static final String ROM_OPPO = "OPPO";
    public static final String ROM_VIVO = "VIVO";
    private static final String KEY_VERSION_OPPO = "ro.build.version.opporom";
    private static final String KEY_VERSION_VIVO = "ro.vivo.os.version";


    /**
     * 是否有刘海屏
     */
    public static boolean hasNotch(Context context) {
        LogUtil.i("ivy", "查询build.prop==" + Build.MANUFACTURER);
        if (RomUtils.checkIsHuaweiRom()) {      //判断华为
            return hasNotchAtHuawei(context);
        } else if (RomUtils.checkIsMiuiRom()) {  //判断小米
            return hasNotchAtXiaomi(context);
        } else if (check(ROM_OPPO)) {        //判断OPPO
            return hasNotchAtOPPO(context);
        } else if (check(ROM_VIVO)) {  //判断VIVO
            return hasNotchAtVivo(context);
        }
        // Any ROM not matched above, stock Android included, is reported as having no notch.
        return false;
    }

    /**
     * 是否显示刘海屏
     */
    public static boolean needShowNotch(Context context) {
        LogUtil.i("ivy", "查询build.prop==" + Build.MANUFACTURER);
        // This global flag is read on each call, and while it is set the device is never probed.
        if (Variable.showStatusBarInVideo) {
            return true;
        } else {
            if (RomUtils.checkIsHuaweiRom()) {      //判断华为
                return hasNotchAtHuawei(context);
            } else if (RomUtils.checkIsMiuiRom()) {  //判断小米
                return hasNotchAtXiaomi(context);
            } else if (check(ROM_OPPO)) {        //判断OPPO
                return hasNotchAtOPPO(context);
            } else if (check(ROM_VIVO)) {  //判断VIVO
                return hasNotchAtVivo(context);
            }
            return false;
        }
    }


    /**
     * 获取华为刘海屏尺寸：width、height
     * int[0]值为刘海宽度 int[1]值为刘海高度
     */
    public static int[] getNotchSize(Context context) {
        // Always goes through the hasNotchAtHuawei-style class lookup whatever the ROM, so where
        // that class cannot be loaded the caller gets {0, 0}.
        return getHuaweiNotchSize(context);
    }

    public static int[] getHuaweiNotchSize(Context context) {
        // Starts at {0, 0} so that any failure below still yields a two-element array.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            LogUtil.e("getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogUtil.e("getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            LogUtil.e("getNotchSize Exception");
        } finally {
            // Returning from finally hands back ret in every case and discards any throwable still
            // pending, so this method never throws.
            return ret;
        }
    }


    /**
     * Works out the current ROM from two build properties, with the OPPO key checked first, so a
     * device that sets both counts as OPPO. It returns true only when rom matches that label. For
     * example, check(ROM_VIVO) with only ro.vivo.os.version set gives current = "VIVO" and true.
     * With neither property set, current stays null and only check(null) returns true.
     */
    public static boolean check(String rom) {
        String current = null;
        if (!TextUtils.isEmpty(RomUtils.getSystemProperty(KEY_VERSION_OPPO))) {
            current = ROM_OPPO;
        } else if (!TextUtils.isEmpty(RomUtils.getSystemProperty(KEY_VERSION_VIVO))) {
            current = ROM_VIVO;
        }
        return TextUtils.equals(rom, current);
    }


    /**
     * 判断 华为 是否有刘海屏
     */
    public static boolean hasNotchAtHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Catching Throwable covers a missing class, a missing method, a failed invoke and a
            // failed cast alike, and each leaves ret false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * 判断 小米 是否有刘海屏
     */
    public static boolean hasNotchAtXiaomi(Context context) {
        boolean result = false;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("getInt", String.class, int.class);
            get.setAccessible(true);
            // Absent property reads as the default 0, and only the exact value 1 counts as a
            // notch.
            int notch = (int) get.invoke(c, "ro.miui.notch", 0);
            result = notch == 1 ? true : false;
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * 判断 OPPO 是否有刘海屏
     */
    public static boolean hasNotchAtOPPO(Context context) {
        // This is a plain feature lookup with no reflection and no try, so an exception from the
        // package manager propagates to the caller.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }


    /**
     * 判断 vivo 是否有刘海屏
     */
    public static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // The feature id passed is the VIVO_NOTCH bit, and any reflection failure leaves
            // false.
            ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH);
        } catch (Throwable e) {
        }
        return ret;
    }


}
