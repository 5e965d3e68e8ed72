package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.ImageUrlsPreviewActivity;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The router of the module screens. A module link is "module://sign/Screen?key=value&...":
 * sign names the module's entry in the configuration, Screen the screen (the class
 * ScreenActivity, Screen, or ScreenFragment shown in a ModuleActivity); without a screen the
 * module's own ("ui" in its entry) opens. The key/values come to the screen as extras, with
 * "sign". Web addresses open in WebActivity.
 */
public class Go2Util {
    private static final String TAG = "Go2Util";
    public static final String SCHEME = "module://";
    private static final String[] PACKAGES = {
            "com.zenbefen.android.factory.",
            "com.zenbefen.android.factory.fragment.",
            "com.zenbefen.android.factory.activity.",
            "com.zenbefen.android.factory.images.",
            "com.zenbefen.android.factory.ui.",
            "com.zenbefen.android.factory.welcome.",
            "com.zenbefen.android.factory.main.",
            "com.zenbefen.android.factory.bean.",
            "com.zenbefen.android.factory.baiduspeech.",
    };

    /** The listener (an UploadActionUtil.OnUploadActionListener) of the video pick that go2VideoPick started. */
    public static Object videoPickListener;

    // ---------- links ----------

    public static String join(String sign, String className, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(SCHEME);
        sb.append(sign == null ? "" : sign);
        if (!TextUtils.isEmpty(className)) {
            sb.append('/').append(className);
        }
        if (params != null && !params.isEmpty()) {
            char sep = '?';
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() == null) {
                    continue;
                }
                sb.append(sep).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
                sep = '&';
            }
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * "a=1&b=2" as a map (the part after a "?" when there is one).
     */
    public static Map<String, String> parseParams(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(query)) {
            return map;
        }
        int q = query.indexOf('?');
        if (q >= 0) {
            query = query.substring(q + 1);
        }
        for (String pair : query.split("&")) {
            int pos = pair.indexOf('=');
            if (pos > 0) {
                map.put(decode(pair.substring(0, pos)), decode(pair.substring(pos + 1)));
            }
        }
        return map;
    }

    public static Bundle parseParamsToBundle(String query) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> e : parseParams(query).entrySet()) {
            bundle.putString(e.getKey(), e.getValue());
        }
        return bundle;
    }

    // ---------- classes ----------

    private static Class<?> findClass(String simpleName) {
        if (TextUtils.isEmpty(simpleName)) {
            return null;
        }
        if (simpleName.contains(".")) {
            try {
                return Class.forName(simpleName);
            } catch (ClassNotFoundException e) {
                // else a name under the app's packages ("images.ImageUrlsPreview")
            }
        }
        for (String p : PACKAGES) {
            try {
                return Class.forName(p + simpleName);
            } catch (ClassNotFoundException e) {
                // next package
            }
        }
        return null;
    }

    /**
     * The full name of the app's class of that simple name, or the name itself.
     */
    public static String getClassName(String simpleName) {
        Class<?> c = findClass(simpleName);
        return c != null ? c.getName() : simpleName;
    }

    /**
     * The full name of the screen's activity.
     */
    public static String getActivityName(String name) {
        Class<?> c = findClass(name + "Activity");
        if (c == null) {
            c = findClass(name);
        }
        return c != null ? c.getName() : name;
    }

    /**
     * The intent of the screen: its activity, or the module host showing its fragment.
     */
    private static Intent screenIntent(Context context, String screen) {
        Class<?> c = findClass(screen + "Activity");
        if (c == null || !Activity.class.isAssignableFrom(c)) {
            Class<?> plain = findClass(screen);
            c = plain != null && Activity.class.isAssignableFrom(plain) ? plain : null;
        }
        if (c != null) {
            return new Intent(context, c);
        }
        Class<?> f = findClass(screen + "Fragment");
        if (f == null) {
            Class<?> plain = findClass(screen);
            f = plain != null && androidx.fragment.app.Fragment.class.isAssignableFrom(plain) ? plain : null;
        }
        if (f != null && androidx.fragment.app.Fragment.class.isAssignableFrom(f)) {
            Intent intent = new Intent(context, ModuleActivity.class);
            intent.putExtra(ModuleActivity.EXTRA_FRAGMENT, f.getName());
            return intent;
        }
        return null;
    }

    private static boolean start(Context context, Intent intent, int requestCode) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            if (requestCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "not declared: " + intent.getComponent());
            return false;
        }
    }

    // ---------- opening ----------

    /**
     * Opens the outlink when there is one, else the link: a web address in the web screen, a
     * module link in its screen. A plain word is a module sign, or else a screen name.
     */
    public static void goTo(Context context, String link, String outlink, String title, Bundle bundle) {
        if (context == null) {
            return;
        }
        String target = !TextUtils.isEmpty(outlink) ? outlink : link;
        if (TextUtils.isEmpty(target)) {
            return;
        }
        if (target.startsWith("http://") || target.startsWith("https://")) {
            goToWeb(context, "", target, bundle);
            return;
        }
        String sign;
        String screen;
        String query = null;
        int firstSlash = target.indexOf('/');
        if (!target.startsWith(SCHEME) && firstSlash > 0 && ConfigureUtils.getModuleData(target.substring(0, firstSlash)) != null) {
            target = SCHEME + target; // "sign/Screen?k=v", a module link without its scheme
        }
        if (target.startsWith(SCHEME)) {
            String rest = target.substring(SCHEME.length());
            int q = rest.indexOf('?');
            if (q >= 0) {
                query = rest.substring(q + 1);
                rest = rest.substring(0, q);
            }
            int slash = rest.indexOf('/');
            sign = slash >= 0 ? rest.substring(0, slash) : rest;
            screen = slash >= 0 ? rest.substring(slash + 1) : "";
        } else if (ConfigureUtils.getModuleData(target) != null) {
            sign = target;
            screen = "";
        } else {
            sign = "";
            screen = target;
        }
        if (TextUtils.isEmpty(screen)) {
            Map<String, String> module = ConfigureUtils.getModuleData(sign);
            screen = module == null ? "" : ConfigureUtils.getMultiValue(module, "ui", "");
        }
        if (TextUtils.isEmpty(screen)) {
            LogUtil.e(TAG, "no screen for " + target);
            return;
        }
        Bundle extras = new Bundle();
        if (bundle != null) {
            extras.putAll(bundle);
        }
        if (query != null) {
            extras.putAll(parseParamsToBundle(query));
        }
        if (!TextUtils.isEmpty(title)) {
            extras.putString("title", title);
        }
        extras.putString("sign", sign);
        Intent intent = screenIntent(context, screen);
        if (intent == null && TextUtils.isEmpty(sign) && !inBuiltInLink) {
            // a user centre link ("collect", "browseHistory", "message", ...) of the module of link
            inBuiltInLink = true;
            try {
                UserCenterGo2Util.goBuiltInLink(context, link, target, bundle);
            } finally {
                inBuiltInLink = false;
            }
            return;
        }
        if (intent == null) {
            LogUtil.e(TAG, "no screen class " + screen);
            return;
        }
        intent.putExtras(extras);
        intent.putExtra("extra", extras); // the screens that read them as one bundle
        start(context, intent, -1);
    }

    /** Whether a user centre link is being opened (its last resort comes back here). */
    private static boolean inBuiltInLink;

    /**
     * Opens the About screen: the agreement page whose url, title and type the bundle gives.
     */
    public static void goAbout(Context context, Bundle bundle) {
        goTo(context, join("", "About", null), "", "", bundle);
    }

    public static void goToWeb(Context context, String sign, String url, Bundle bundle) {
        Bundle extras = new Bundle();
        if (bundle != null) {
            extras.putAll(bundle);
        }
        extras.putString("url", url);
        extras.putString("sign", sign);
        Intent intent = screenIntent(context, "Web");
        if (intent == null) {
            Util.openBrowser(context, url);
            return;
        }
        intent.putExtras(extras);
        intent.putExtra("extra", extras); // the screens that read them as one bundle
        start(context, intent, -1);
    }

    /**
     * A notification's target: its outlink, else the module's content of that id.
     */
    public static void goToForPush(Context context, String moduleId, String id, String outlink) {
        if (!TextUtils.isEmpty(outlink)) {
            goTo(context, "", outlink, "", null);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        goTo(context, join(moduleId, "", params), "", "", null);
    }

    public static void startDetailActivity(Context context, String sign, String className,
                                           Map<String, String> params, Bundle bundle) {
        startDetailActivityForResult(context, sign, className, params, bundle, -1);
    }

    public static void startDetailActivityForResult(Context context, String sign, String className,
                                                    Map<String, String> params, Bundle bundle, int requestCode) {
        startDetailActivityForResult(context, null, sign, className, params, bundle, requestCode);
    }

    /**
     * Opens the screen of the class name for the module sign, for a result when requestCode is
     * not negative (from the fragment when one is given).
     */
    public static void startDetailActivityForResult(Context context, androidx.fragment.app.Fragment fragment,
                                                    String sign, String className, Map<String, String> params,
                                                    Bundle bundle, int requestCode) {
        if (context == null || TextUtils.isEmpty(className)) {
            return;
        }
        Intent intent = screenIntent(context, className);
        if (intent == null) {
            LogUtil.e(TAG, "no screen class " + className);
            return;
        }
        Bundle extras = new Bundle();
        if (bundle != null) {
            extras.putAll(bundle);
        }
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                extras.putString(e.getKey(), e.getValue());
            }
        }
        extras.putString("sign", sign);
        intent.putExtras(extras);
        intent.putExtra("extra", extras); // the screens that read them as one bundle
        if (fragment != null && requestCode >= 0) {
            fragment.startActivityForResult(intent, requestCode);
            return;
        }
        start(context, intent, requestCode);
    }

    /**
     * The share screen of the configured style ("attrs/shareStyle", CompShareStyleNActivity).
     */
    public static void goShareActivity(Context context, String sign, Bundle bundle, Map<String, String> params) {
        String style = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/shareStyle", "2");
        startDetailActivity(context, sign, "CompShareStyle" + style, params, bundle);
    }

    /**
     * The comment list of the content that the bundle names; for a result (needResult), the screen
     * that writes a comment on it.
     */
    public static void goToComment(Context context, String sign, boolean needResult, Bundle bundle) {
        startDetailActivityForResult(context, sign, needResult ? "CommentCreate" : "CommentList", null, bundle,
                needResult ? 1 : -1);
    }

    /**
     * The login screen of the configured style ("attrs/loginStyle", CompLoginStyleNActivity).
     */
    public static void goLoginActivity(Context context, String sign) {
        goLoginActivity(context, sign, "");
    }

    public static void goLoginActivity(Context context, String sign, String action) {
        String style = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/loginStyle", "1");
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(action)) {
            bundle.putString("action", action);
        }
        startDetailActivity(context, sign, "CompLoginStyle" + style, null, bundle);
    }

    public static void goBindActivity(Context context, String sign) {
        goBindActivity(context, sign, null);
    }

    /**
     * A mode of the login style's register screen (bind or rebind a mobile or email, "opration_type")
     * opens that screen; without one the mandatory binding asks for the mobile first.
     */
    public static void goBindActivity(Context context, String sign, Bundle bundle) {
        if (bundle != null && bundle.containsKey("opration_type")) {
            String style = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/loginStyle", "1");
            startDetailActivity(context, sign, "RegisterStyle" + style, null, bundle);
            return;
        }
        startDetailActivity(context, sign, "MobileMandatoryEnter", null, bundle);
    }

    public static void go2ImagesSelection(Context context, Bundle bundle) {
        startDetailActivity(context, "", "ImagesSelection", null, bundle);
    }

    /**
     * The full screen preview of the picked pictures (Bimp.drr), from the one at the bundle's
     * CameraConfig.camera_current_position.
     */
    public static void go2ImagesPreview(Context context, Bundle bundle) {
        if (context == null) {
            return;
        }
        ImageUrlsPreviewActivity.PREVIEW_DATA = Bimp.drr.toArray(new String[0]);
        Intent intent = new Intent(context, ImageUrlsPreviewActivity.class);
        intent.putExtra("position", bundle == null ? 0 : bundle.getInt(CameraConfig.camera_current_position, 0));
        start(context, intent, -1);
    }

    /**
     * The camera's video recording for the module sign: pageSize and type say what it takes,
     * minTime/maxTime the length in seconds, face the face beauty, captureSaved whether the take
     * is kept in the gallery, returnLocalPath whether the caller gets the local file (localPath
     * the files it has already), logo the watermark and report whether the take goes to the
     * report screen.
     */
    public static void goCamera(Context context, String sign, int pageSize, int minTime, int maxTime, boolean isAppShow,
                                boolean face, boolean captureSaved, int type, boolean returnLocalPath, String[] localPath,
                                boolean logo, boolean report) {
        Bundle bundle = cameraBundle(pageSize, minTime, maxTime, isAppShow, face, captureSaved, type, returnLocalPath,
                logo, report);
        if (localPath != null) {
            bundle.putStringArray("local_path", localPath);
        }
        startDetailActivity(context, sign, "SimpleRecord", null, bundle);
    }

    /**
     * The camera's video recording that hands the take to the screen nextClassName; showAlbum
     * also offers the gallery.
     */
    public static void goCamera(Context context, String sign, int pageSize, int maxTime, int minTime, boolean isAppShow,
                                boolean face, boolean captureSaved, int type, boolean returnLocalPath, String nextClassName,
                                boolean logo, boolean report, boolean showAlbum) {
        Bundle bundle = cameraBundle(pageSize, minTime, maxTime, isAppShow, face, captureSaved, type, returnLocalPath,
                logo, report);
        bundle.putString(CameraConfig.camera_next_className, nextClassName);
        bundle.putBoolean(CameraConfig.showAlbum, showAlbum);
        startDetailActivity(context, sign, "SimpleRecord", null, bundle);
    }

    private static Bundle cameraBundle(int pageSize, int minTime, int maxTime, boolean isAppShow, boolean face,
                                       boolean captureSaved, int type, boolean returnLocalPath, boolean logo,
                                       boolean report) {
        Bundle bundle = new Bundle();
        bundle.putInt("page_size", pageSize);
        bundle.putInt("video_min_time", minTime);
        bundle.putInt(CameraConfig.camera_video_max_time, maxTime);
        bundle.putBoolean("isAppShow", isAppShow);
        bundle.putBoolean("face", face);
        bundle.putBoolean("capture_saved", captureSaved);
        bundle.putInt("type", type);
        bundle.putBoolean("return_local_path", returnLocalPath);
        bundle.putBoolean("logo", logo);
        bundle.putBoolean("report", report);
        return bundle;
    }

    /**
     * The interactive live screen of the channel in params (id, isAudio); the outlink when there
     * is one.
     */
    public static void goLiveInteractive(Context context, String sign, Map<String, String> params, Bundle bundle,
                                         String outlink) {
        goTo(context, join(sign, "CompLiveInteractiveStyle2", params), outlink, "", bundle);
    }

    public static void go2VideoPick(Object listener) {
        videoPickListener = listener;
        Context context = BaseApplication.getInstance().getActivity();
        startDetailActivity(context != null ? context : BaseApplication.getInstance(), "", "VideoSelector", null, null);
    }

    public static void go2UniAppViaUri(Context context, String uri) {
        Bundle bundle = new Bundle();
        bundle.putString("uri", uri);
        startDetailActivity(context, "", "UniMPStyle1", null, bundle);
    }

    /**
     * The QR code scanner.
     */
    public static void gotoEWM(Context context) {
        startDetailActivity(context, "", "HogeCapture", null, null);
    }

    public static void gotoRightSlideList(Context context) {
        startDetailActivity(context, "", "RightSlideList", null, null);
    }

    public static void goToMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!start(context, intent, -1)) {
            CustomToast.showToast(context, "no app store");
        }
    }

    public static void clearAllSecondActivity(Context context) {
        if (BaseApplication.getInstance() != null) {
            BaseApplication.getInstance().finishAllSecondActivity();
        }
    }

    public static void showToast(Context context, String msg) {
        CustomToast.showToast(context, msg);
    }
}
