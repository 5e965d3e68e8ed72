/*
 * Configures an Activity's status and navigation bars: the tint color behind a translucent status
 * bar, edge-to-edge layout with the action bar grown by the status bar height, dark or light
 * status bar icons, and immersive full screen. initBarForLollipop makes a SystemBarTintManager
 * that paints a colored view under a translucent status bar and lets the given root views fit
 * system windows. initBarFragmentForLollipop instead calls fullScreen, pads the action bar and
 * lets the root view draw under the bar, and it returns null. Both return null at once when
 * SystemUtils.isFlymeOS() is true or Variable.STATUSBAR_ALLOCHROMASIA is false, so callers must
 * handle null.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.actionbar.HogeActionBarActivity;
import com.zenbefen.android.factory.base.BaseSlidingActivity;
import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.system.SystemUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SizeUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class SystemBarTintUtil {
    public static String NavBarBackground_IMG = "navbar_background_img";

    public static SystemBarTintManager initBarForLollipop(Activity activity, int color, View rootview, String sign) {
        ArrayList<View> views = new ArrayList<>();
        if (rootview != null) {
            views.add(rootview);
        }
        // A color of 0 becomes white, while -1 passes through and later selects the configured
        // statusbar color.
        return initBarForLollipop(activity, color == 0 ? Color.WHITE : color, views, sign);
    }

    public static SystemBarTintManager initBarForLollipop(Activity activity, View rootview, String sign) {
        ArrayList<View> views = new ArrayList<>();
        if (rootview != null) {
            views.add(rootview);
        }
        // Passes 0 straight through rather than turning it into white, so the tint color is 0,
        // which is fully transparent.
        return initBarForLollipop(activity, 0, views, sign);
    }

    public static SystemBarTintManager initBarFragmentForLollipop(Activity activity, View rootview, Map<String, String> module_data, BaseActionBar baseActionBar) {
        if (SystemUtils.isFlymeOS() || !Variable.STATUSBAR_ALLOCHROMASIA) {
            return null;
        }
        //设置透明通知栏
        String uniqueid = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
        // The action bar height is read from config with a default of 44, converted by
        // SizeUtils.dp2px, and then extended by the status bar height in setActionbarHeight.
        int actionbar_padding = SizeUtils.dp2px(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/navigationBarHeight", 44));
        setActionbarHeight(uniqueid, activity, baseActionBar, actionbar_padding, true);
        // 激活状态栏设置
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        fullScreen(activity);

        // The window and action bar have already been changed by this point, so a null map still
        // has those effects.
        if (module_data == null) {
            return null;
        }
        if (rootview == null || !canSystemBarTintSetPadding(activity, module_data.get("uniqueid"))) {
            return null;
        }
        // The content is drawn under the transparent status bar, and the action bar's top padding,
        // not the root view, makes room for it.
        rootview.setFitsSystemWindows(false);
        if (rootview instanceof ViewGroup) {
            ((ViewGroup) rootview).setClipToPadding(false);
        }
        return null;
    }

    public static SystemBarTintManager initBarForLollipop(Activity activity, int color, ArrayList<View> rootviews, String sign) {
        if (SystemUtils.isFlymeOS() || !Variable.STATUSBAR_ALLOCHROMASIA) {
            return null;
        }
        //激活状态栏设置
        Window win = activity.getWindow();
        // The status bar must be translucent so that the tint manager's colored view placed
        // beneath it shows through.
        win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 创建状态栏的管理实例
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        // 激活状态栏设置
        tintManager.setStatusBarTintEnabled(true);
        // 设置一个颜色给系统栏
        tintManager.setStatusBarTintColor(color == -1 ? ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/statusbar_color", "#000000") : color);
        tintManager.setNavigationBarTintColor(Color.BLACK);


        // When padding is not allowed for this activity, the views are left alone, but the tint
        // manager is still returned and in effect.
        if (rootviews == null || !canSystemBarTintSetPadding(activity, sign)) {
            return tintManager;
        }

        for (View rootview : rootviews) {
            // fitsSystemWindows makes each view pad itself by the system bar insets so that
            // content starts below the tinted bar, and clipToPadding keeps children inside that
            // padding.
            rootview.setFitsSystemWindows(true);
            if (rootview instanceof ViewGroup) {
                ((ViewGroup) rootview).setClipToPadding(true);
            }
        }


        return tintManager;
    }

    public static void enabledSystemBarTintManager(SystemBarTintManager tintManager, Activity activity, View rootview, boolean enabed) {
        // A null manager, as returned on the early-exit paths, turns this into a no-op.
        if (tintManager != null) {
            tintManager.setStatusBarTintEnabled(enabed);
            setRootviewPading(tintManager, activity, rootview, enabed);
        }
    }

    public static void setRootviewPading(SystemBarTintManager tintManager, Activity activity, View rootview, boolean enabled) {
        tintManager.getConfig();
        if (enabled) {
            ScreenUtil.getStatusBarHeight(activity);
        }

    }

    public static void setSystemBarTintManagerColor(SystemBarTintManager tintManager, int color) {
        if (tintManager != null) {
            tintManager.setStatusBarTintColor(color);
        }
    }

    /**
     * Activities of type HogeActionBarActivity, MainActivity or BaseSlidingActivity always
     * qualify. Otherwise, in the drawer and drawerRight main UI modes only a ModuleActivity
     * qualifies, and in every other mode any activity does.
     */
    private static boolean canSystemBarTintSetPadding(Activity activity, String sign) {
        if (activity instanceof HogeActionBarActivity
                || activity instanceof MainActivity
                || activity instanceof BaseSlidingActivity) {
            return true;
        }
        switch (ConfigureUtils.mainUI) {
            case drawer:
            case drawerRight: {
                if (!(activity instanceof ModuleActivity)) {
                    return false;
                }
                break;
            }
            default:
                return true;
        }
        return true;
    }


    public static SystemBarTintManager initBarFragmentForLollipop(Activity activity, int color, View rootview, Map<String, String> module_data, BaseActionBar baseActionBar) {
        // Defaults to padding the action bar below the status bar.
        return initBarFragmentForLollipop(activity, color, rootview, module_data, baseActionBar, true);
    }

    public static SystemBarTintManager initBarFragmentForLollipop(Activity activity, int color, View rootview, Map<String, String> module_data, BaseActionBar baseActionBar, boolean mNeeDPadding) {
        if (SystemUtils.isFlymeOS() || !Variable.STATUSBAR_ALLOCHROMASIA) {
            return null;
        }
        //设置透明通知栏
        String uniqueid = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
        int actionbar_padding = SizeUtils.dp2px(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/navigationBarHeight", 44));
        setActionbarHeight(uniqueid, activity, baseActionBar, actionbar_padding, mNeeDPadding);

        // No translucent flag is set before this call, unlike the variant without color, because
        // fullScreen clears it anyway.
        fullScreen(activity);

        if (module_data == null) {
            return null;
        }
        if (rootview == null || !canSystemBarTintSetPadding(activity, module_data.get("uniqueid"))) {
            return null;
        }
        rootview.setFitsSystemWindows(false);
        if (rootview instanceof ViewGroup) {
            ((ViewGroup) rootview).setClipToPadding(false);
        }
        return null;
    }

    private static void setActionbarHeight(String sign, Activity mActivity, BaseActionBar baseActionBar, int actionbarHeight, boolean mNeeDPadding) {
        if (baseActionBar == null) {
            return;
        }
        // A height of 0 falls back to Util.toDip(44.0f), and the status bar height is added on
        // top. For example, 132 plus a status bar of 72 gives an action bar of 204 whose content
        // starts 72 down.
        int newHeight = actionbarHeight == 0 ? Util.toDip(44.0f) : actionbarHeight;
        int statusHeight = ScreenUtil.getStatusBarHeight(mActivity);
        newHeight += statusHeight;
        if (ConfigureUtils.isMultiAppModle()) {
            TextUtils.equals(sign, Variable.MainModuleSign);
        }
        baseActionBar.setActionBarHeight(newHeight);
        // 让出状态栏的高度
        if (mNeeDPadding) {
            baseActionBar.setPadding(0, statusHeight, 0, 0);
        }
    }


    public static void setStatusBarColor(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor only takes effect while the window draws the system bar
            // backgrounds, so this flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        }
    }

    /**
     * The drawable is applied immediately and again after every layout of the decor view. Each
     * call adds another listener that is never removed.
     */
    public static void setStatusBarDrawable(final Activity activity, final int drawableId) {
        setStatusBarDrawableDirectly(activity, drawableId);
        activity.getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int leftWas, int topWas, int rightWas, int bottomWas) {
                setStatusBarDrawableDirectly(activity, drawableId);
            }
        });
    }

    private static void setStatusBarDrawableDirectly(Activity activity, int drawableId) {
        // Finds the framework's status bar background view by resource name. If no view is found,
        // nothing is changed.
        int id = activity.getResources().getIdentifier("statusBarBackground", "id", "android");
        View statusBarBackground = activity.getWindow().findViewById(id);
        if (statusBarBackground != null) {
            statusBarBackground.setBackgroundResource(drawableId);
        }
    }

    public static void fullScreen(Activity activity) {
        try {
            // Clears the translucent flag, then lays the content out under the status bar with
            // stable insets and makes the bar itself transparent. Any exception is only logged.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            setStatusBarColor(activity, Color.TRANSPARENT);
        } catch (Exception e) {
            LogUtil.e("hoge", "set fullScreen failed:" + e);
        }
    }

    /**
     * 设置状态栏图标为深色
     */
    public static void StatusBarLightMode(Activity activity) {
        if (activity == null) return;
        // Each vendor call runs twice, once in the condition, where it applies the change and
        // reports success, and once in the body. The next branch is tried only when the vendor
        // call fails.
        if (SystemUtils.isFlymeOS() && FlymeSetStatusBarLightMode(activity.getWindow(), true)) {
            FlymeSetStatusBarLightMode(activity.getWindow(), true);
        } else if (SystemUtils.isMIUI() && MIUISetStatusBarLightMode(activity.getWindow(), true)) {
            MIUISetStatusBarLightMode(activity.getWindow(), true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This replaces every visibility flag, and LAYOUT_STABLE is not among them here,
            // unlike in fullScreen.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            try {
                // Below Marshmallow the light-status-bar flag is not available, so the bar is
                // painted black instead.
                setStatusBarColor(activity, Color.BLACK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置状态栏为浅色文字、图标
     */
    public static void StatusBarDarkMode(Activity activity) {
        if (activity == null) return;

        // Setting flags without LIGHT_STATUS_BAR clears dark icons on Marshmallow and later, after
        // which the vendor-specific switch is turned off as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (SystemUtils.isMIUI()) {
            MIUISetStatusBarLightMode(activity.getWindow(), false);
        } else if (SystemUtils.isFlymeOS()) {
            FlymeSetStatusBarLightMode(activity.getWindow(), false);
        }
    }


    // 修改魅族状态栏字体颜色
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        // Reads the icon bit from a static field and sets or clears it in an instance field of the
        // window's LayoutParams, then reapplies them. It returns true only if every reflective
        // step succeeded, and false for a null window or where those fields are absent.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    // 修改小米状态栏字体颜色
    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // If the reflective lookup or the invoke fails, the method returns false at once,
                // before any platform flags are touched.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    // Dark mode passes the flag as both arguments, while light mode passes 0 with
                    // the same flag.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字图标
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字图标
                }
                result = true;
            } catch (Exception e) {
                return false;
            }
            try {
                // The standard flags are applied as well so that the platform's own light-status
                // setting agrees with the vendor flag. A failure here is ignored and result stays
                // true.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (dark) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * On Lollipop and later this hides both bars, and with immersive sticky a swipe shows them
     * only for a moment. Older versions hide only the status bar. Exceptions are ignored.
     */
    public static void setSystemUiVisibility(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
        }

    }
}
