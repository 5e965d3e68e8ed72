/*
 * Exposes host-app features to a uni-app page as a Weex module, where each JS-callable method
 * either answers synchronously from UniAppProcessUtil or UniAppProcessUni, or queues work through
 * asyncHandler and answers later through a JSCallback. Login and mobile-binding requests connect
 * to the AIDL service first. They then answer at once from the Variable fields, or register the
 * callback as UniAidlClient's state-change callback and open a host screen, so the answer comes
 * when that callback fires. Most yes/no results reach JS as the strings "1" and "0".
 */
package com.zenbefen.android.factory.extension.module;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.modunimp.R;
import com.zenbefen.android.factory.service.UniAidlClient;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.UniAppProcessUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.aidl.UniAppProcessUni;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.permission.PermissionBaseUtil;
import com.zenbefen.android.factory.util.shortcut.utils.ShortcutUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.rom.FloatPermissionUtil;
import com.zenbefen.android.util.rom.PermissionConstant;
import com.zenbefen.android.util.rom.PermissionUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import pub.devrel.easypermissions.EasyPermissions;

public class HGUniMPModule extends WXModule {

    public static final String TAG = "UniAidl";

    /**
     * Posts the work to the handler that Util.getHandler returns for this instance's context; the
     * JS method returns before the work runs, so results from queued work can only reach JS
     * through a callback.
     */
    private void asyncHandler(Runnable run) {
        Util.getHandler(mWXSDKInstance.getContext()).post(run);
    }

    @JSMethod
    public void init(JSCallback jsCallback) {
        LogUtil.e(TAG, "client:[init]");
        // The JS side receives 1 only from inside the Runnable handed to aidlConnect; this method
        // has no failure path that invokes the callback.
        UniAppProcessUni.aidlConnect(mWXSDKInstance.getContext(), () -> jsCallback.invoke(1));
    }

    /**
     * 获取用户信息(考虑游客模式)
     */
    @JSMethod
    public void getUserInfo(JSONObject options, JSCallback jsCallback) {
        if (jsCallback == null) {
            return;
        }

        // Both the AIDL connection and the login check run inside the posted work, so getUserInfo
        // itself returns before anything is answered.
        asyncHandler(() -> UniAppProcessUni.aidlConnect(mWXSDKInstance.getContext(), () -> {
            try {
                // Refreshes the state held by UniAppProcessUni before the token is read below; a
                // RemoteException is only printed, and the check then uses whatever values were
                // already held.
                UniAppProcessUni.updateInfo(UniAidlClient.getInstance().getService().update());
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            //默认都需要登陆
            String needLogin = "true";
            // A missing or empty "needlogin" keeps the default "true", and toBoolean also falls
            // back to true; e.g. {"needlogin":"false"} with no token answers at once with the
            // current user info.
            if (options != null && !TextUtils.isEmpty(options.getString("needlogin"))) {
                needLogin = options.getString("needlogin");
            }

            //需要登陆，但却未登录
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && ConvertUtils.toBoolean(needLogin, true)) {
                // The callback is registered before the login screen opens, so it runs when the
                // client reports a state change and reads the user info at that moment.
                UniAidlClient.getInstance().setStateChangeCallBack(() -> jsCallback.invoke(UniAppProcessUtil.getUserInfo()));
                Go2Util.goLoginActivity(mWXSDKInstance.getContext(), "uni");
            } else {
                jsCallback.invoke(UniAppProcessUtil.getUserInfo());
            }
        }));
    }

    /**
     * 权限相关的申请及回调
     *
     * @param jsCallback
     */
    @JSMethod(uiThread = true)
    public void getAppPermission(JSONObject options, JSCallback jsCallback) {
        String type = "";
        if (options != null && !TextUtils.isEmpty(options.getString("type"))) {
            type = options.getString("type");
        }
        String[] permissions = null;
        // These numbers are used as the request code and also choose the rationale text from
        // PermissionConstant; any type other than "Camera" or "Storage" leaves permissions null.
        int permissionPositionCamera = 0;
        int permissionPositionSdcard = 7;
        int permissionPosition = permissionPositionSdcard;

        //相机
        if (TextUtils.equals("Camera", type)) {
            permissions = PermissionUtil.getCameraPermission();
            permissionPosition = permissionPositionCamera;

        }

        //读写相关
        if (TextUtils.equals("Storage", type)) {
            permissions = PermissionUtil.getStoragePermission();
            permissionPosition = permissionPositionSdcard;

        }

        // Unknown types and empty permission arrays answer "0" without asking the user.
        if (permissions == null || permissions.length == 0) {
            jsCallback.invoke("0");
            return;
        }

        // EasyPermissions needs an Activity, and confirm() casts the context to one, so other
        // contexts answer "0" here.
        if (!(mWXSDKInstance.getContext() instanceof Activity)) {
            jsCallback.invoke("0");
            return;
        }

        // Configuration is loaded lazily before the permission check; a failure is only printed
        // and the request still proceeds.
        try {
            if (ConfigureUtils.config_map == null) {
                ConfigureUtils.init();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final int finalPermissionPosition = permissionPosition;
        final String[] finalPermissions = permissions;
        PermissionBaseUtil.checkPermissionAction(mWXSDKInstance.getContext(), permissions, new PermissionBaseUtil.PermissionCallbck() {
            @Override
            public void confirm() {
                // Only permissions not yet granted are requested; e.g. "Camera" when the camera
                // permission is already held leaves the list empty and answers "0".
                List<String> mPermissionList = new ArrayList<>();
                int mRequestCode = finalPermissionPosition;
                for (int i = 0; i < finalPermissions.length; i++) {
                    if (ActivityCompat.checkSelfPermission(mWXSDKInstance.getContext(), finalPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        mPermissionList.add(finalPermissions[i]);
                    }
                }
                String[] permissionArray = mPermissionList.toArray(new String[mPermissionList.size()]);
                if (permissionArray.length != 0) {
                    EasyPermissions.requestPermissions((Activity) mWXSDKInstance.getContext(), PermissionConstant.getPermissionText(mWXSDKInstance.getContext(), mRequestCode), mRequestCode, permissionArray);
                    // "1" means a system request was started, not that the user granted it; "0"
                    // covers a cancelled prompt and the case where nothing needed asking.
                    jsCallback.invoke("1");
                } else {
                    jsCallback.invoke("0");
                }

            }

            @Override
            public void cancle() {
                jsCallback.invoke("0");
            }
        });
    }

    /**
     * 销毁Uni应用
     */
    @JSMethod(uiThread = false)
    public void exitUniApp() {
        asyncHandler(UniAppProcessUni::closeCurrentApp);
    }

    /**
     * 获得手机号信息
     *
     * @param jsCallback
     */
    @JSMethod
    public void getMobile(JSCallback jsCallback) {
        asyncHandler(() -> UniAppProcessUni.aidlConnect(mWXSDKInstance.getContext(), () -> {

            if (TextUtils.isEmpty(Variable.SETTING_USER_MOBILE)) {
                // The callback reads SETTING_USER_MOBILE when it fires, so it passes on whatever
                // that field holds after the binding screen, possibly still empty.
                UniAidlClient.getInstance().setStateChangeCallBack(() -> jsCallback.invoke(Variable.SETTING_USER_MOBILE));
                Go2Util.goBindActivity(mWXSDKInstance.getContext(), "uni");
            } else {
                jsCallback.invoke(Variable.SETTING_USER_MOBILE);
            }
        }));
    }

    /**
     * 获取宿主信息
     *
     * @return
     */
    @JSMethod(uiThread = false)
    public String getHostInfo() {
        return UniAppProcessUtil.getHostInfo();
    }

    /**
     * 获取Android手机相关信息
     */
    @JSMethod(uiThread = false)
    public String getAppSystemInfo() {
        return UniAppProcessUtil.getAppSystemInfo();
    }

    /**
     * 用于hoo分配公共站点中跳转到其他站点
     *
     * @param options
     * @param jsCallback
     */
    @JSMethod(uiThread = true)
    public void navigateTo(JSONObject options, JSCallback jsCallback) {
        // Errors are sent as resource strings through the callback; on success the callback is
        // never invoked.
        if (options == null) {
            jsCallback.invoke(Util.getString(R.string.nav_hoo_app_options_null));
            return;
        }

        String uri = options.getString("uri");
        if (uri == null) {
            jsCallback.invoke(Util.getString(R.string.nav_hoo_app_uri_null));
            return;
        }

        asyncHandler(() -> UniAppProcessUni.navigateTo(uri));
    }

    /**
     * 获取宿主UI风格
     */
    @JSMethod(uiThread = false)
    public String getUIConfig() {
        // Returns the attrs string held by UniAppProcessUni as it stands, with no loading or
        // parsing here.
        return UniAppProcessUni.attrs;
    }

    /**
     * 获取对应的json文件
     */
    @JSMethod(uiThread = false)
    public String getAppConfig(String node, final JSCallback callback) {

        try {
            // The argument is a JSON string whose "sign" value names the config; e.g.
            // {"sign":"module_news.json"} becomes "news" after both replacements, which remove
            // every occurrence, not just a prefix or suffix.
            node = JsonUtil.parseJsonBykey(new org.json.JSONObject(node), "sign");
            if (node.contains("module_")) {
                node = node.replace("module_", "");
            }
            if (node.contains(".json")) {
                node = node.replace(".json", "");
            }

            // Without a callback the config is returned synchronously; with one, the work is
            // queued and JS gets "" now and the data through the callback.
            if (callback == null) {
                return UniAppProcessUni.getAppConfig(node, callback);
            }

            final String finalSite = node;
            asyncHandler(() -> UniAppProcessUni.getAppConfig(finalSite, callback));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Also the result when the input is not valid JSON.
        return "";
    }

    /**
     * 获取对应的json文件
     */
    @JSMethod(uiThread = false)
    public String getAppConfig2(String node, final JSCallback callback) {
        // Same behaviour as getAppConfig, under a second JS name.
        return getAppConfig(node, callback);
    }

    /**
     * Static, so it holds only the most recent callback across all module instances; each
     * goToCommentComponent call overwrites it.
     */
    public static JSCallback getCommentCallback = null;

    /**
     * 去评论详情
     *
     * @param node
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void goToCommentComponent(String node, final JSCallback callback) {

        LogUtil.i(TAG, "[goToCommentComponent] ：" + node + "          " + callback);

        // Navigation is only queued here, and the callback is stored in the same call, so the
        // field is already set when this method returns.
        asyncHandler(() -> UniAppProcessUni.navigateTo("getCommentByUniApp"));
        getCommentCallback = callback;
    }


    /**
     * 获取加密参数
     */
    @JSMethod(uiThread = false)
    public String getHttpHeader() {
        return UniAppProcessUtil.getHttpHeader();
    }

    @JSMethod(uiThread = false)
    public String getRequestHeader() {
        // The header map from Util is serialised to JSON text for the JS side.
        return JsonUtil.map2json(Util.getRequestHeader(mWXSDKInstance.getContext()));
    }

    /**
     * 收藏相关
     *
     * @param node
     * @param callback
     */
    @JSMethod
    public void obtainCollectedState(String node, final JSCallback callback) {
        asyncHandler(() -> UniAppProcessUni.checkFavorite(mWXSDKInstance.getContext(), node, callback));
    }

    /**
     * 执行收藏的操作
     *
     * @param node
     * @param callback
     */
    @JSMethod
    public void executeCollectOperation(String node, final JSCallback callback) {
        // The boolean selects the action: false adds a favourite here and true cancels it in
        // cancelCollectOperation.
        asyncHandler(() -> UniAppProcessUni.favorAction(mWXSDKInstance.getContext(), false, node, callback));
    }

    /**
     * 执行取消收藏的操作
     *
     * @param node
     * @param callback
     */
    @JSMethod
    public void cancelCollectOperation(String node, final JSCallback callback) {
        asyncHandler(() -> UniAppProcessUni.favorAction(mWXSDKInstance.getContext(), true, node, callback));
    }

    /**
     * 订阅相关
     *
     * @param node
     * @param callback
     */
    @JSMethod
    public void subscribeStatus(String node, final JSCallback callback) {

        // Empty input returns silently; this method never invokes its callback on any path.
        if (TextUtils.isEmpty(node)) {
            return;
        }

        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(node);

        if (jsonObject != null) {
            final String site_id = jsonObject.getString("site_id");
            // A missing or unparsable "is_subscribe" counts as false, and nothing is queued unless
            // site_id is non-empty.
            final boolean isSubscribe = ConvertUtils.toBoolean(jsonObject.getString("is_subscribe"), false);

            if (!TextUtils.isEmpty(site_id)) {
                asyncHandler(() -> UniAppProcessUni.subscribeAction(mWXSDKInstance.getContext(), site_id, isSubscribe));
            }
        }
    }

    /**
     * 添加点赞
     */
    @JSMethod
    public void savePraiseOperation(String node, final JSCallback callback) {
        // The boolean result is mapped to "1" or "0" for JS.
        asyncHandler(() -> callback.invoke(UniAppProcessUni.savePraise(node) ? "1" : "0"));
    }

    /**
     * 是否点赞
     */
    @JSMethod
    public void isPraiseOperation(String node, final JSCallback callback) {
        asyncHandler(() -> callback.invoke(UniAppProcessUni.isPraise(node) ? "1" : "0"));
    }

    /**
     * 检查点赞
     */
    @JSMethod
    public void checkPraiseOperation(String node, final JSCallback callback) {
        // Unlike the two methods above, the result of checkPraise is passed to JS unchanged.
        asyncHandler(() -> callback.invoke(UniAppProcessUni.checkPraise(node)));
    }

    /**
     * 语音合成相关
     */
    @JSMethod
    public void speechStatus(final JSCallback callback) {
        // The status value is sent as its string form.
        asyncHandler(() -> callback.invoke(String.valueOf(UniAppProcessUni.speechStatusAction())));
    }

    @JSMethod
    public void speechPlay(String node) {
        if (TextUtils.isEmpty(node)) {
            return;
        }

        asyncHandler(() -> {
            // Without the floating-window permission the text is not played; the user is sent to
            // grant it and JS must call speechPlay again afterwards.
            if (FloatPermissionUtil.checkPermission(mWXSDKInstance.getContext())) {
                UniAppProcessUni.speechPlayAction(node);
            } else {
                FloatPermissionUtil.applyPermission(mWXSDKInstance.getContext());
            }
        });
    }

    @JSMethod
    public void speechPause() {
        asyncHandler(() -> UniAppProcessUni.speechPauseAction());
    }

    @JSMethod
    public void speechResume() {
        asyncHandler(() -> UniAppProcessUni.speechResumeAction());
    }

    @JSMethod
    public void speechDestroy() {
        asyncHandler(() -> UniAppProcessUni.speechDestroyAction());
    }

    /**
     * 分享相关
     *
     * @param node
     */
    @JSMethod(uiThread = true)
    public void shareTo(String node) {
        // Runs directly on the UI thread rather than through asyncHandler.
        UniAppProcessUni.shareTo(node);
    }

    /**
     * 获取地理位置信息
     *
     * @return
     */
    @JSMethod(uiThread = false)
    public String getAppLocationInfoCallback(final JSCallback callback) {

        try {
            // The location arrives only through the callback; the returned "" is an immediate
            // placeholder.
            asyncHandler(() -> UniAppProcessUni.getAppLocationInfo(mWXSDKInstance.getContext(), callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 创建快捷方式
     */
    @JSMethod(uiThread = false)
    public void createShortCut(String node) {
        // Empty input does nothing and reports nothing back.
        if (TextUtils.isEmpty(node)) {
            return;
        }

        asyncHandler(() -> {
            try {
                // The node must be a JSON object with "iconUrl", "name" and "outLink_android"; a
                // JSONException is only printed and no shortcut is made.
                org.json.JSONObject jsonObject = new org.json.JSONObject(node);
                final String image = JsonUtil.parseJsonBykey(jsonObject, "iconUrl");
                final String name = JsonUtil.parseJsonBykey(jsonObject, "name");
                final String params = JsonUtil.parseJsonBykey(jsonObject, "outLink_android");
                // The context is cast to Activity with no check, unlike getAppPermission.
                ShortcutUtils.setShortCut((Activity) mWXSDKInstance.getContext(), name, image, params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }
}
