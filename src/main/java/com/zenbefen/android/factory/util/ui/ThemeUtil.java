/*
 * Holds the app's look in static helpers. The theme name lives in a static field, loaded from the
 * private preferences by initTheme and replaced by checkTheme from Variable.THEME_DATA. Pictures
 * are looked up first as PNG files in the theme directory under the files dir, named after the
 * drawable resource, falling back to the shipped drawable. Care mode is one preference flag that
 * setTextFont reads to enlarge text. The remaining methods build plain, framed and pressed-state
 * backgrounds from colors, and selectors from drawables that pick up theme pictures too.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's look: the theme (a named skin whose pictures, when downloaded, replace the
 * shipped ones), the care mode (large text), and drawables made from colors.
 */
public class ThemeUtil {
    private static final String TAG = "ThemeUtil";
    private static final String PREF = "hoge_theme";
    /**
     * Empty until initTheme or checkTheme runs.
     */
    private static String themeName = "";

    private static Context app() {
        return BaseApplication.getInstance();
    }

    // ---------- theme ----------

    public static void initTheme() {
        Context c = app();
        if (c != null) {
            // Reads the name that checkTheme saved, so a restart keeps the last theme.
            themeName = c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString("theme_name", "");
        }
    }

    public static String getThemeName() {
        return themeName;
    }

    public static String getThemeDir() {
        Context c = app();
        // Ends with a separator; "" when the application instance does not exist yet.
        return c == null ? "" : c.getFilesDir() + File.separator + "theme" + File.separator;
    }

    public static String getDarkThemeDir() {
        Context c = app();
        return c == null ? "" : c.getFilesDir() + File.separator + "theme_dark" + File.separator;
    }

    /**
     * Applies the theme kept last (Variable.THEME_DATA from the theme answer): its name and main
     * color.
     */
    public static void checkTheme(Context context) {
        if (TextUtils.isEmpty(Variable.THEME_DATA)) {
            return;
        }
        try {
            org.json.JSONObject obj = new org.json.JSONObject(Variable.THEME_DATA);
            String name = obj.optString("name", "");
            String color = obj.optString("color", "");
            // The name is set and saved even when the color is empty; a parse error leaves both
            // untouched.
            themeName = name;
            context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putString("theme_name", name).apply();
            if (!TextUtils.isEmpty(color)) {
                Variable.MAIN_COLOR = ConfigureUtils.parseColor(color);
            }
        } catch (org.json.JSONException e) {
            LogUtil.e(TAG, "theme data: " + e);
        }
    }

    /**
     * Asks the server for the theme of the code; the listener hears a valid answer only.
     */
    public static void getSettingsTheme(Context context, String themeCode, HGLNet.SuccessResponseListener listener) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "theme/settings");
        // Without a configured address no request is made and the listener never hears back.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The address is taken to carry a query already, since the code is joined with "&"; no
        // error listener is given, so failures go unreported.
        DataRequestUtil.getInstance(context).request(url + "&code=" + themeCode, data -> {
            if (ValidateHelper.isValidData(context, data)) { // the server's error (an unknown code) is no theme
                listener.successResponse(data);
            }
        }, null);
    }

    /**
     * The downloaded theme picture of the name, or "" when the theme has none.
     */
    public static String getImagePath(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // Only the last path segment counts; for example, "img/home_bg.png" looks for home_bg.png
        // in the theme directory.
        File f = new File(getThemeDir(), name.substring(name.lastIndexOf('/') + 1));
        return f.exists() ? f.getAbsolutePath() : "";
    }

    public static int getImageRid(String name) {
        Context c = app();
        if (c == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        // For example, "img/home_bg.png" gives "home_bg"; a name whose only dot comes first, such
        // as ".png", keeps the dot because it must lie past index 0.
        String n = name.substring(name.lastIndexOf('/') + 1);
        int dot = n.lastIndexOf('.');
        if (dot > 0) {
            n = n.substring(0, dot);
        }
        return c.getResources().getIdentifier(n, "drawable", c.getPackageName());
    }

    /**
     * A theme PNG named after the resource entry wins: resource home_bg uses home_bg.png from the
     * theme directory when that file decodes, and an undecodable file falls back to the shipped
     * drawable. An unknown resource id gives null.
     */
    private static Drawable themeDrawable(Context context, int resId) {
        try {
            String name = context.getResources().getResourceEntryName(resId);
            String path = getImagePath(name + ".png");
            if (!TextUtils.isEmpty(path)) {
                Bitmap bm = BitmapFactory.decodeFile(path);
                if (bm != null) {
                    return new BitmapDrawable(context.getResources(), bm);
                }
            }
        } catch (Resources.NotFoundException e) {
            return null;
        }
        return ContextCompat.getDrawable(context, resId);
    }

    public static Drawable getDrawable(int resId) {
        return themeDrawable(app(), resId);
    }

    public static Drawable getDrawable(String name) {
        int id = getImageRid(name);
        // A name with no matching drawable gives null.
        return id == 0 ? null : getDrawable(id);
    }

    public static Drawable getNinePathDrawable(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // Looks only among the shipped drawables, never in the theme directory.
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    public static void setImageResource(Context context, ImageView view, int resId) {
        if (view != null) {
            view.setImageDrawable(themeDrawable(context, resId));
        }
    }

    public static void setImageResource(ImageView view, int resId) {
        if (view != null) {
            setImageResource(view.getContext(), view, resId);
        }
    }

    public static void setBackground(Context context, View view, int resId) {
        if (view != null) {
            view.setBackground(themeDrawable(context, resId));
        }
    }

    public static void setDrawableTop(Context context, TextView view, int resId) {
        if (view == null) {
            return;
        }
        Drawable d = themeDrawable(context, resId);
        if (d != null) {
            // setCompoundDrawables draws nothing without bounds, so the intrinsic size is set
            // first.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
        view.setCompoundDrawables(null, d, null, null);
    }

    /**
     * Shows the picture at the assets path (or the shipped drawable when the path is not found).
     */
    public static void setAssetsDrawable(Context context, ImageView view, String path, int defaultRes) {
        if (view == null) {
            return;
        }
        // A missing asset falls back to defaultRes, and defaultRes 0 leaves the view unchanged.
        try (InputStream in = context.getAssets().open(path)) {
            view.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            if (defaultRes != 0) {
                view.setImageResource(defaultRes);
            }
        }
    }

    public static void loadGif(Context context, ImageView view, int rawRes) {
        if (view != null) {
            Glide.with(context).asGif().load(rawRes).into(view);
        }
    }

    public static void setThemeGifResource(Context context, ImageView view, String name) {
        // raw is searched before drawable; if neither has the name, nothing loads.
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
        if (id != 0 && view != null) {
            Glide.with(context).load(id).into(view);
        }
    }

    public static void setThemeApngResource(Context context, ImageView view, String name) {
        // Uses the same lookup and Glide loading as the GIF variant.
        setThemeGifResource(context, view, name);
    }

    // ---------- care mode and font ----------

    public static boolean checkCareMode(Context context) {
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean("care_mode", false);
    }

    public static void switchCareMode(Context context, boolean on) {
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putBoolean("care_mode", on).apply();
    }

    /**
     * The app's text size: larger in care mode.
     */
    public static void setTextFont(Context context, TextView view) {
        if (view != null && checkCareMode(context)) {
            // Scales the view's current size, so each call compounds: 20px becomes 24px, then
            // 28.8px on a second call.
            view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, view.getTextSize() * 1.2f);
        }
    }

    // ---------- drawables from colors ----------

    public static ColorDrawable getColorDrawable(int color) {
        return new ColorDrawable(color);
    }

    public static ClipDrawable getClipDrawable(Drawable drawable, int gravity, int orientation) {
        return new ClipDrawable(drawable, gravity, orientation);
    }

    public static GradientDrawable getDrawableOfSolide(int color, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }

    private static GradientDrawable stroke(int color, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.TRANSPARENT);
        // The frame is Variable.DESITY rounded and at least 1px wide; for example, 2.75 gives 3
        // and 0.3 gives 1.
        d.setStroke(Math.max(1, (int) (Variable.DESITY + 0.5f)), color);
        d.setCornerRadius(radius);
        return d;
    }

    /**
     * A filled background that darkens while pressed.
     */
    public static void setSolideBg(View view, int color, float radius) {
        if (view == null) {
            return;
        }
        // States match in order, so the pressed entry comes first and the empty state set, which
        // matches anything, comes last.
        StateListDrawable s = new StateListDrawable();
        GradientDrawable pressed = getDrawableOfSolide(color, radius);
        // The pressed fill is drawn partly transparent, 180 of 255.
        pressed.setAlpha(180);
        s.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // The normal state gets a separate drawable, because the pressed one has had its alpha
        // changed.
        s.addState(new int[]{}, getDrawableOfSolide(color, radius));
        view.setBackground(s);
    }

    public static void setSolideBgWithoutPush(View view, int color, float radius) {
        if (view != null) {
            view.setBackground(getDrawableOfSolide(color, radius));
        }
    }

    /**
     * A framed background with text of the same color.
     */
    public static void setStrokeBg(View view, int color, float radius) {
        if (view == null) {
            return;
        }
        view.setBackground(stroke(color, radius));
        // Only text views take the frame's color for their text.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    /**
     * The drawable of one resource while pressed (or checked when withChecked), else another.
     */
    public static StateListDrawable getButtonSelector(int pressedRes, int normalRes, boolean withChecked) {
        StateListDrawable s = new StateListDrawable();
        // Each state gets its own drawable instance: pressed before checked and selected, and the
        // catch-all normal state last.
        Drawable pressed = getDrawable(pressedRes);
        s.addState(new int[]{android.R.attr.state_pressed}, pressed);
        if (withChecked) {
            s.addState(new int[]{android.R.attr.state_checked}, getDrawable(pressedRes));
            s.addState(new int[]{android.R.attr.state_selected}, getDrawable(pressedRes));
        }
        s.addState(new int[]{}, getDrawable(normalRes));
        return s;
    }
}
