/*
 * Launches Flutter screens and converts arguments from Flutter method calls into native values. As
 * a ThirdLibInitialize, init refreshes the bundled font files on a background thread. The launch
 * helpers build each Activity or Fragment with its own new engine and pass the route, plus a sign
 * that the Flutter side and the event plugin use to match lifecycle events to screens. The
 * appointment helpers read the same six call arguments, once into a raw map and once into a
 * FavorBean. requestPermission forwards to whichever activity the application reports as current.
 */
package com.zenbefen.android.factory.flutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseFragmentActivity;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.flutter.utils.FileStorageHelper;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.thirdlib.ThirdLibInitialize;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.file.FileHelper;
import com.zenbefen.android.util.rom.PermissionUtil;

import io.flutter.embedding.android.CareFlutterActivity;
import io.flutter.embedding.android.HogeFlutterActivity;
import io.flutter.embedding.android.HogeFlutterFragment;
import io.flutter.embedding.android.RenderMode;
import io.flutter.plugin.common.MethodCall;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FlutterUtil implements ThirdLibInitialize {
    public static final String Tag = "flutter";
    /**
     * Root for Flutter resources on local storage; the font and image folders below are subfolders
     * of it.
     */
    public static final String APP_RESOURCE_PATH = Variable.FILE_PATH + "/flutter/";
    public static final String APP_FONT_PATH = APP_RESOURCE_PATH + "fonts/";
    public static final String APP_IMAGE_PATH = APP_RESOURCE_PATH + "images/";

    @Override
    public void init(Context context) {
        LogUtil.i("ThirdLibInitialize-FlutterUtil init");
        // The copy runs on a pooled thread, so init returns before the fonts exist on disk.
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                initResource();
            }
        });
    }

    private static void initResource() {
        try {
            // The folder is deleted first so files left from an earlier run are removed before the
            // fresh copy; any exception is swallowed, so init never reports a failure.
            FileHelper.deleteFile(new File(APP_RESOURCE_PATH));
            FileStorageHelper.copyFilesFromAssets(BaseApplication.getInstance(), "fonts", APP_FONT_PATH);
        } catch (Exception e) {
        }
    }

    public static void goFlutterActivity(Context context, String sign, String router) {
        // Takes the text after the first '?' and parses it as JSON. With no '?', indexOf gives -1,
        // so the whole router is parsed. Example: "detail?{\"moveIn\":\"top\"}" yields content
        // "top". Bad JSON or a missing moveIn key leaves content empty, and the default transition
        // is used.
        String bean = router.substring(router.indexOf("?") + 1);
        String content = "";
        try {
            content = new JSONObject(bean).getString("moveIn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = HogeFlutterActivity.withNewEngine().initialRoute(router).build(context);
        intent.putExtra("sign", sign);

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        // overridePendingTransition only takes effect when called right after startActivity on an
        // Activity.
        if (context instanceof Activity && content.equals("top")) {
            ((Activity) context).overridePendingTransition(R.anim.anim_top_in, R.anim.anim_alpha_dismiss);
        }

    }

    public static void goCareFlutterActivity(Context mContext, String router) {
        Go2Util.clearAllSecondActivity(mContext);
        Intent intent = CareFlutterActivity.withNewEngine().initialRoute(router).build(mContext);

        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    public static Fragment getFlutterFragment(Context mContext, String sign, String router) {
        return getFlutterFragment(mContext, sign, router, true);
    }

    /**
     * The route is set as the engine's initial route and is also stored on the fragment with the
     * sign. The shorter overload passes opaque as true.
     */
    public static Fragment getFlutterFragment(Context mContext, String sign, String router, boolean opaque) {
        LogUtil.d(Tag, "initialRoute>>>" + router);
        HogeFlutterFragment flutterFragment =
                HogeFlutterFragment.withNewEngine()
                        .renderMode(RenderMode.texture)
                        .shouldAttachEngineToActivity(true)
                        .initialRoute(router)
                        .build();
        flutterFragment.setRouter(router);
        flutterFragment.setSign(sign);
        flutterFragment.setOpaque(opaque);
        return flutterFragment;
    }


    /**
     * Values are copied as received; a missing argument is stored as a null value under its key.
     */
    public static HashMap<String, Object> getAppointData(MethodCall call) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("id", call.argument("id"));
        data.put("title", call.argument("title"));
        data.put("module_id", call.argument("module_id"));
        data.put("brief", call.argument("brief"));
        data.put("share_url", call.argument("share_url"));
        data.put("start_time", call.argument("start_time"));
        return data;
    }

    public static FavorBean getAppointBean(MethodCall call) {
        FavorBean bean = new FavorBean();
        bean.setData_id(ConvertUtils.toString(call.argument("id")));
        bean.setTitle((String) call.argument("title"));
        bean.setModule_id((String) call.argument("module_id"));
        bean.setBrief((String) call.argument("brief"));
        bean.setContent_url((String) call.argument("share_url"));
        // start_time is either "yyyy-MM-dd HH:mm" text or a number of seconds. When parsing the
        // text gives 0, the value is read as seconds and scaled to milliseconds, so "1000" becomes
        // "1000000". Text that is neither makes Long.parseLong throw NumberFormatException.
        String start_time = ConvertUtils.toString(call.argument("start_time"));
        long millSecond = DataConvertUtil.stringToTimestamp(start_time, "yyyy-MM-dd HH:mm");
        if (0 == millSecond) {
            bean.setUpdate_time(String.valueOf(Long.parseLong(start_time) * 1000));
        } else {
            bean.setUpdate_time(String.valueOf(millSecond));
        }

        return bean;
    }

    public static void requestPermission(int requestCode, String[] permissions, PermissionUtil.IPermissionCallBack callBack) {
        // Acts only if the current activity is a live BaseFragmentActivity; otherwise nothing is
        // requested and the callback is never invoked.
        Activity activity = BaseApplication.getInstance().getActivity();
        if (activity instanceof BaseFragmentActivity && !activity.isFinishing() && !activity.isDestroyed()) {
            ((BaseFragmentActivity) activity).requestPermission(requestCode, permissions, callBack);
        }
    }
}
