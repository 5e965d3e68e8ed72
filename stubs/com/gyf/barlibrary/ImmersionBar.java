// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary, served only as 3.x under another package): sets
// the status bar colour, its dark/light icons and the window's layout flags on the activity's window
// when init() is called, as configured by the chained calls before it.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class ImmersionBar {

    private Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean darkFont;
    private float darkFontAlpha;
    private boolean fitsSystemWindows;
    private boolean fullScreen;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    /** The status bar colour, a colour resource. */
    public ImmersionBar statusBarColor(int statusBarColorRes) {
        this.statusBarColor = ContextCompat.getColor(activity, statusBarColorRes);
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        this.statusBarColor = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /** Dark status bar icons; where the system can't show them the bar is darkened by this alpha instead. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        this.darkFont = isDarkFont;
        this.darkFontAlpha = isDarkFont ? statusAlpha : 0f;
        return this;
    }

    /** The content is laid out below the status bar instead of behind it. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    /** The content is laid out behind the navigation bar too. */
    public ImmersionBar fullScreen(boolean isFullScreen) {
        this.fullScreen = isFullScreen;
        return this;
    }

    public void init() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int color = statusBarColor;
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (darkFont) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else if (darkFontAlpha > 0) {
                color = blendWithBlack(color, darkFontAlpha);
            }
        }
        if (fullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        window.setStatusBarColor(color);
        window.getDecorView().setSystemUiVisibility(flags);
        ViewGroup contentView = window.findViewById(android.R.id.content);
        if (fitsSystemWindows && contentView != null && contentView.getChildCount() > 0) {
            View root = contentView.getChildAt(0);
            root.setFitsSystemWindows(true);
            root.requestApplyInsets();
        }
    }

    /** Lets go of the activity. */
    public void destroy() {
        activity = null;
    }

    private static int blendWithBlack(int color, float alpha) {
        float keep = 1 - alpha;
        int r = (int) (Color.red(color) * keep);
        int g = (int) (Color.green(color) * keep);
        int b = (int) (Color.blue(color) * keep);
        return Color.argb(Math.max(Color.alpha(color), (int) (alpha * 255)), r, g, b);
    }
}
