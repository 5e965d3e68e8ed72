/*
 * Sets up the uni mini-program SDK and opens mini-programs from downloaded wgt packages.
 * initUniApp registers the Weex modules and components, starts the SDK, and once it reports
 * success, connects the AIDL client and queues the download of required apps. startUniApp first
 * makes sure the SDK is initialised, then stores the launch parameters in static fields of
 * UniAppWgtUtil through initData. If a wgt file with a matching stored MD5 exists, it is released
 * and opened; otherwise the download activity takes over. releaseWgtAndStart reads those shared
 * static fields, so initData must run before it, and the opened instance is kept for later events
 * and closing.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenbefen.android.factory.UniMPStyle1Activity;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.constant.UniConstants;
import com.zenbefen.android.factory.extension.component.HGUniAudioPlayer;
import com.zenbefen.android.factory.extension.component.HGUniVideoPlayer;
import com.zenbefen.android.factory.extension.module.HGUniAudioPlayerModule;
import com.zenbefen.android.factory.extension.module.HGUniMPModule;
import com.zenbefen.android.factory.modunimp.R;
import com.zenbefen.android.factory.service.UniAidlClient;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.thirdlib.ThirdLibInitialize;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.factory.views.floattigerview.TigerFloatViewUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SPUtils;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.file.FileHelper;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.sdk.Interface.IUniMPOnCloseCallBack;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;

import java.io.File;
import java.util.Map;
import java.util.Random;

public class UniAppInitUtil implements ThirdLibInitialize {
    /**
     * The mini-program opened most recently by releaseWgtAndStart; it stays null until one opens,
     * and both sendUniMPEvent and closeCurrentApp use it.
     */
    private static IUniMP iUniMP;
    public static final String TAG = "UniAppInitUtil";
    /**
     * Image directory for mini-programs, built once from the first app id passed to initData and
     * kept for later apps.
     */
    public static String uniImagePath;

    @Override
    public void init(Context context) {
        LogUtil.i("ThirdLibInitialize-UniAppInitUtil init");
        // The context must be an Application, or this cast throws ClassCastException.
        initUniApp((Application) context, null);
    }

    /**
     * Registration errors are only logged, so SDK initialisation goes ahead even if a module or
     * component failed to register.
     */
    public static void initUniApp(final Application context, final UniAppWgtUtil.OnSuccessListener onSuccessListener) {
        try {
            WXSDKEngine.registerModule("HGUniMPModule", HGUniMPModule.class);
            WXSDKEngine.registerModule("audioPlayer", HGUniAudioPlayerModule.class);
            WXSDKEngine.registerComponent("videoPlayer", HGUniVideoPlayer.class);
            WXSDKEngine.registerComponent("audioPlayer", HGUniAudioPlayer.class);
        } catch (WXException e) {
            e.printStackTrace();
        }

        DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                .setEnableBackground(false)//是否允许后台运行
                .setCapsule(true)//是否显示顶部胶囊按钮
                .build();

        DCUniMPSDK.getInstance().initialize(context, config,
                new IDCUniMPPreInitCallback() {
                    @Override
                    public void onInitFinished(boolean b) {
                        if (b) {
                            // The success path continues past the queued task: the listener below
                            // is called at once, without waiting for the delayed download.
                            UniAidlClient.getInstance().connect(context);

                            final long statTime = System.currentTimeMillis();
                            // The delay is a random whole number of seconds from 0 to 4
                            // (nextInt(5) gives 0 to 4, times 1000 ms). Required apps are
                            // downloaded only after the host list is fetched here, and this only
                            // happens when the domain list is still empty when the task runs.
                            ThreadPoolUtil.executeScheduledThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.d(TAG, "延迟下载小程序：" + (System.currentTimeMillis() - statTime) + "ms");
                                    if (TextUtils.isEmpty(UniConstants.GLOBAL_DOMAINS)) {
                                        UniAppWgtUtil.getUniAppHosts(context, new UniAppWgtUtil.OnSuccessListener() {
                                            @Override
                                            public void doSuccess(String msg) {
                                                downloadNecessaryApp();
                                            }
                                        });
                                    }
                                }
                            }, new Random().nextInt(5) * 1000);

                            if (onSuccessListener != null) {
                                onSuccessListener.doSuccess(null);
                            }
                        } else {
                            LogUtil.e(TAG, "Init UniMPSdk failed.");
                        }
                    }
                });
    }

    private static void downloadNecessaryApp() {
        // Strips spaces and writes the result back to the shared variable, so "a, b" becomes "a,b"
        // and splits into "a" and "b".
        if (TextUtils.isEmpty(ThirdPlatVariable.UNIAPP_NECESSARY_APP)) return;
        ThirdPlatVariable.UNIAPP_NECESSARY_APP = ThirdPlatVariable.UNIAPP_NECESSARY_APP.replace(" ", "");

        if (ThirdPlatVariable.UNIAPP_NECESSARY_APP.contains(",")) {
            String[] appids = ThirdPlatVariable.UNIAPP_NECESSARY_APP.split(",");
            // Each id gets its own random delay of 0 to 4 seconds, which spreads the downloads
            // out; a single id with no comma is downloaded at once on the calling thread.
            for (final String appid : appids) {
                ThreadPoolUtil.executeScheduledThread(new Runnable() {
                    @Override
                    public void run() {
                        UniAppWgtUtil.downloadApp(appid);
                    }
                }, new Random().nextInt(5) * 1000);
            }
        } else {
            UniAppWgtUtil.downloadApp(ThirdPlatVariable.UNIAPP_NECESSARY_APP);
        }
    }

    private static void initData(Context context, String uniAppId, String redirectPath, String arguments, String debug) {
        // These static fields are shared state that releaseWgtAndStart and the wgt path lookup
        // read later; debug "1" selects the "debug/" folder and the "&debug=1" query, and any
        // other value selects "release/".
        UniAppWgtUtil.uniAppId = uniAppId;
        UniAppWgtUtil.formattedUniAppId = UniAppWgtUtil.getFormatAppName(UniAppWgtUtil.uniAppId);
        UniAppWgtUtil.redirectPath = redirectPath;
        UniAppWgtUtil.arguments = arguments;
        UniAppWgtUtil.debug = debug;
        UniAppWgtUtil.debugQueryKV = TextUtils.equals(debug, "1") ? "&debug=1" : "";
        UniAppWgtUtil.debugOrReleaseDir = TextUtils.equals(debug, "1") ? "debug/" : "release/";
        // Only the first call builds this path, so a later app id leaves it pointing at the first
        // app's folder. mkdirs creates any missing parent folders.
        if (TextUtils.isEmpty(uniImagePath)) {
            uniImagePath = FilePathUtil.getBaseSDPath() + File.separator
                    + "hogeapp_" + Util.getProgramName(context) + File.separator
                    + "uniapp" + File.separator
                    + UniAppWgtUtil.formattedUniAppId + File.separator;

            File dir = new File(uniImagePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        if (TextUtils.isEmpty(UniConstants.GLOBAL_DOMAINS)) {
            UniAppWgtUtil.getUniAppHosts(context, null);
        }
    }

    public static void startUniApp(final Context context, final String uniAppId,
                                   final String redirectPath, final String arguments, final String debug) {
        // When the SDK is not ready, it is initialised with the application context and this
        // method is called again from the success listener. If initialisation fails, the listener
        // is never called and the app is not opened.
        if (!DCUniMPSDK.getInstance().isInitialize()) {
            initUniApp(BaseApplication.getInstance(), new UniAppWgtUtil.OnSuccessListener() {
                @Override
                public void doSuccess(String msg) {
                    startUniApp(context, uniAppId, redirectPath, arguments, debug);
                }
            });
            return;
        }

        initData(context, uniAppId, redirectPath, arguments, debug);

        String wgtpath = UniAppWgtUtil.getWgtPath(UniAppWgtUtil.formattedUniAppId, UniAppWgtUtil.debugOrReleaseDir);
        if (TextUtils.equals(debug, "1")) {
            LogUtil.d("uniapp", "↓↓↓该小程序是体验版本↓↓↓");
            // 删除wgt文件，直接走下载流程
            FileHelper.deleteFile(new File(wgtpath));
        } else {
            LogUtil.d("uniapp", "↓↓↓该小程序是正式版本↓↓↓");
        }

        // The expected MD5 is read from preferences under the key "<uniAppId>_app_md5"; a missing
        // file or a different digest sends the user to the download activity instead.
        String md5 = SPUtils.getInstance().getString(String.format("%s_%s", uniAppId, "app_md5"));
        File wgtFile = new File(wgtpath);
        if (wgtFile.exists() && TextUtils.equals(md5, UniAppWgtUtil.getMD5(wgtFile))) {
            // Uses the application context, which is not an Activity, so the release callback
            // finishes no activity on this path.
            releaseWgtAndStart(BaseApplication.getInstance(), null);

            // Checks for a newer package in the background while the current one opens. The result
            // comes back through doError, where a message containing "请求成功" means no update was
            // needed.
            UniAppWgtUtil.getWgtPackageInfo(BaseApplication.getInstance(), true, new UniAppWgtUtil.OnErrorListener() {
                @Override
                public void doError(String msg) {
                    if (msg.contains("请求成功")) {
                        LogUtil.d("uniapp", "小程序无需更新：" + msg);
                    } else {
                        LogUtil.d("uniapp", "小程序异步更新出错：" + msg);
                    }
                }
            });
        } else {
            goUniDownloadActivity(context, uniAppId, redirectPath, arguments, debug);
        }
    }

    /**
     * Passes the launch parameters as extras so the download activity can repeat the start.
     * FLAG_ACTIVITY_NEW_TASK is required by Android when starting an activity from a context that
     * is not an Activity.
     */
    private static void goUniDownloadActivity(Context context, String uniAppId, String redirectPath, String arguments, String debug) {
        Intent intent = new Intent(context, UniMPStyle1Activity.class);
        intent.putExtra("uni_app_id", uniAppId);
        intent.putExtra("uni_redirect_path", redirectPath);
        intent.putExtra("uni_arguments", arguments);
        intent.putExtra("flag", debug);
        boolean _isActivity = context instanceof Activity;
        if (!_isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (_isActivity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_null, R.anim.slide_null);
        }
    }

    /**
     * Must follow initData, because the wgt path, redirect path and arguments all come from the
     * static fields it sets.
     */
    public static void releaseWgtAndStart(final Context mContext, final UniAppWgtUtil.OnErrorListener errorListener) {
        String wgtpath = UniAppWgtUtil.getWgtPath(UniAppWgtUtil.formattedUniAppId, UniAppWgtUtil.debugOrReleaseDir);
        LogUtil.d("uniapp", "小程序wgt路径>>>>>>" + wgtpath);
        LogUtil.d("uniapp", "小程序page路由>>>>>>" + UniAppWgtUtil.redirectPath);
        LogUtil.d("uniapp", "小程序参数>>>>>>" + UniAppWgtUtil.arguments);

        DCUniMPSDK.getInstance().releaseWgtToRunPathFromePath(UniAppWgtUtil.formattedUniAppId, wgtpath, new ICallBack() {
            @Override
            public Object onCallBack(int code, Object data) {
                if (1 != code || !DCUniMPSDK.getInstance().isInitialize()) {//code为1表示wgt资源释放成功，否则提示打开失败
                    CustomToast.showToast(mContext, String.format("小程序打开失败，错误码:%d", code));

                    // Deleting the package means the next startUniApp finds no file and goes
                    // through the download activity again.
                    FileHelper.deleteFile(new File(wgtpath));

                    if (mContext instanceof UniMPStyle1Activity) {
                        ((Activity) mContext).finish();
                    }
                    return null;
                }

                try {
                    UniMPOpenConfiguration configuration = new UniMPOpenConfiguration();

                    // Example: redirect "pages/a" with arguments {"x":"1"} builds "pages/a?x=1&",
                    // and the trailing "&" is trimmed to give "pages/a?x=1". A path that already
                    // starts with "?" gets no second "?".
                    StringBuilder urlBuilder = new StringBuilder();
                    if (!TextUtils.isEmpty(UniAppWgtUtil.redirectPath)) {
                        urlBuilder.append(UniAppWgtUtil.redirectPath);
                        if (!UniAppWgtUtil.redirectPath.startsWith("?")) {
                            urlBuilder.append("?");
                        }
                    }

                    if (!TextUtils.isEmpty(UniAppWgtUtil.arguments) && !TextUtils.equals("{}", UniAppWgtUtil.arguments)) {
                        Map<String, String> map = JsonUtil.jsonToMap(UniAppWgtUtil.arguments);
                        if (map != null && map.size() > 0) {
                            for (Map.Entry<String, String> entry : map.entrySet()) {
                                if (!TextUtils.isEmpty(UniAppWgtUtil.redirectPath)) {
                                    urlBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                                } else {
                                    // 有启动页面时参数拼接在页面地址后，否则通过extraData注入
                                    configuration.extraData.put(entry.getKey(), entry.getValue());
                                }
                            }
                        }
                    } else {
                        // With empty or "{}" arguments, "pages/a?" becomes "pages/a?&", trimmed
                        // back to "pages/a?". With no path either, "&" trims to an empty
                        // redirectPath.
                        urlBuilder.append("&");
                    }

                    String url = urlBuilder.toString();
                    // Only a URL ending in "&" is used, so a path with arguments that parse to an
                    // empty map ("pages/a?") leaves redirectPath unset.
                    if (!TextUtils.isEmpty(url) && url.endsWith("&")) {
                        configuration.redirectPath = url.substring(0, url.length() - 1);
                    }
                    iUniMP = DCUniMPSDK.getInstance().openUniMP(mContext, UniAppWgtUtil.formattedUniAppId, configuration);
                    //设置小程序关闭监听
                    DCUniMPSDK.getInstance().setUniMPOnCloseCallBack(new IUniMPOnCloseCallBack() {
                        @Override
                        public void onClose(String appId) {
                            // Clears the flag whenever any mini-program closes.
                            TigerFloatViewUtil.isOpenUniApp = false;
                        }
                    });
                } catch (Exception e) {
                    // Errors from opening are passed only to the listener; with a null listener
                    // they are dropped.
                    if (errorListener != null) {
                        errorListener.doError(e.getMessage());
                    }
                }

                // An Activity context is finished after both a successful open and an open error,
                // so the launching screen closes behind the mini-program.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
                return null;
            }
        });
    }

    public static void sendUniMPEvent(Object arguments) {
        try {
            LogUtil.d("uniapp", "sendUniMPEvent>>>>>>" + arguments);
            // Sends under the fixed event name "arguments". If no app has opened, the
            // NullPointerException is caught and only logged.
            iUniMP.sendUniMPEvent("arguments", arguments);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call only after a mini-program has opened: iUniMP is null before that, and nothing here
     * catches the resulting exception.
     */
    public static void closeCurrentApp() {
        iUniMP.closeUniMP();
    }
}
