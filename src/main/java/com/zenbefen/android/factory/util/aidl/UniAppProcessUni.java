/*
 * Connects a uni-app JavaScript layer to services reached through UniAidlClient, passing results
 * back through JSCallback objects or return values. updateInfo copies values from a Bundle into
 * static fields here and in Variable, UniConstants and UniAppWgtUtil, which the rest of the
 * process then reads. Favorite operations pick a path at call time: when cloud collection is off,
 * they go through the AIDL service after aidlConnect; otherwise they go through FavoriteUtil
 * network calls. Methods that use aidlConnect run their service call only once the client is
 * connected. The praise, speech, share and navigate methods call getService() directly, so they
 * depend on an earlier connection, and any exception gives their fallback value.
 */
package com.zenbefen.android.factory.util.aidl;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.constant.UniConstants;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.service.UniAidlCallback;
import com.zenbefen.android.factory.service.UniAidlClient;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.SystemPropertyUtil;
import com.zenbefen.android.factory.util.UniAppProcessUtil;
import com.zenbefen.android.factory.util.UniAppWgtUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static holder with no instance state; every field below is shared across the whole process and
 * is overwritten on each updateInfo call.
 */
public class UniAppProcessUni {
    /**
     * Like the other string fields below, this is set only by updateInfo from the matching Bundle
     * key and becomes null when that key is absent, because Bundle.getString returns null for a
     * missing key.
     */
    public static String attrs;
    public static String statusBarHeight;
    public static String tabBarHeight;
    public static String m2oUid;
    public static String deviceInfo;
    public static String screenWidth;

    /**
     * 连接进程通讯
     *
     * @param context
     * @param callback
     */
    public static void aidlConnect(Context context, final UniAidlCallback callback) {
        // When already connected, the callback runs at once on the calling thread. Otherwise it is
        // handed to the client through setConnectCallBack before connect is called, so callers
        // must not assume it has run when this method returns.
        if (!UniAidlClient.getInstance().isConnected()) {
            UniAidlClient.getInstance()
                    .setConnectCallBack(callback)
                    .connect(context);
        } else {
            callback.callBack();
        }
    }

    /**
     * 更新进程信息
     *
     * @param b
     */
    public static void updateInfo(Bundle b) {
        // A null bundle leaves every previously stored value untouched.
        if (b == null) {
            LogUtil.e("UniAidl", "update error");
            return;
        }

        // A null config_map means configuration has not been loaded in this process yet. It is
        // loaded here so that localFavor and other config readers have data. Load failures are
        // only printed, and the copy below still proceeds.
        if (ConfigureUtils.config_map == null) {
            try {
                SystemPropertyUtil.initSystemProperties(BaseApplication.getInstance());
                ConfigureUtils.initConfigData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Bundle.getInt and getFloat return 0 for missing keys, so absent screen values become 0
        // rather than keeping their old values.
        Variable.HEIGHT = b.getInt("variable_height");
        Variable.WIDTH = b.getInt("variable_width");
        Variable.DESITY = b.getFloat("variable_desity");
        LogUtil.e("UniAidl", "更新信息：" + Variable.WIDTH + " " + Variable.HEIGHT);

        Variable.SETTING_USER_TOKEN = b.getString("userTokenKey");
        Variable.SETTING_XY_USER_TOKEN = b.getString("userXYTokenKey");
        Variable.SETTING_USER_NAME = b.getString("username");
        // Unlike the other user fields, the member name is replaced only when the bundle carries a
        // non-empty value; otherwise the previous name is kept.
        Variable.SETTING_MEMBER_NAME = TextUtils.isEmpty(b.getString("member_name")) ? Variable.SETTING_MEMBER_NAME : b.getString("member_name");
        Variable.SETTING_USER_ID = b.getString("userid");
        Variable.SETTING_USER_AVATAR = b.getString("picurl");
        Variable.SETTING_USER_MOBILE = b.getString("telephone");
        Variable.IDENTITY_VERIFICATION_ISVERIFY = b.getString("real_name_certificate");
        Variable.USER_IDENTIFICATION = b.getString("user_identification");
        Variable.USER_REAL_NAME = b.getString("real_name");

        Variable.APP_KEY = b.getString("app_key");
        Variable.APP_SECRIET = b.getString("app_secret");
        Variable.CUSTOMER_ID = b.getString("company_id");
        Variable.CUSTOMER_KEY = b.getString("custom_appkey");
        Variable.API_IS_PLUS = b.getString("api_is_plus");
        Variable.MODULE_API_KEY = b.getString("module_api_key");
        // The host string from the bundle replaces the global domain setting, including with null
        // when the key is missing.
        UniConstants.GLOBAL_DOMAINS = b.getString("host");
        m2oUid = b.getString("m2ouid");
        statusBarHeight = b.getString("statusBarHeight");
        tabBarHeight = b.getString("tabBarHeight");
        attrs = b.getString("attrs");
        deviceInfo = b.getString("deviceInfo");
        UniAppWgtUtil.uniAppId = b.getString("uniAppId");
    }

    /**
     * 是否存到本地（未开启云端收藏时）
     *
     * @return
     */
    public static boolean localFavor() {
        // Reads attrs/cloudCollection from the loaded config, using "0" when it is absent, and
        // negates the converted boolean. Local storage is therefore chosen whenever that setting
        // does not convert to true.
        return !ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0"), false);
    }

    /**
     * 检查参数及登录状态
     *
     * @param params
     * @param callback
     * @return
     */
    public static boolean checkState(String params, final JSCallback callback) {
        // Parameters are checked before login. A missing callback cannot be told anything, so it
        // just yields false. A false return means any message has already been sent, so callers
        // simply return.
        if (TextUtils.isEmpty(params) || callback == null) {
            if (callback != null) {
                callback.invokeAndKeepAlive("Parameters are missing");
            }
            return false;
        } else if (!MemberManager.isUserLogin()) {
            callback.invokeAndKeepAlive("Please log in");
            return false;
        }
        return true;
    }

    /**
     * 收藏状态判断
     *
     * @param context
     * @param params
     * @param callback
     */
    public static void checkFavorite(final Context context, final String params, final JSCallback callback) {
        if (!checkState(params, callback)) {
            return;
        }

        // The local path asks the AIDL service after connecting and reports "1" or "0". Any
        // exception, including a null service, reports "0".
        if (localFavor()) { // 本地收藏处理
            aidlConnect(context, () -> {
                try {
                    callback.invokeAndKeepAlive(UniAidlClient.getInstance().getService().isFavor(params) ? "1" : "0");
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.invokeAndKeepAlive("0");
                }
            });
        } else { // 远程收藏处理
            try {
                // The remote query needs only content_id and module_id from the params JSON.
                // Malformed JSON reports "0" without any network call.
                JSONObject jsonObject = new JSONObject(params);
                FavorBean favorBean = new FavorBean();
                favorBean.setContent_id(JsonUtil.parseJsonBykey(jsonObject, "content_id"));
                favorBean.setModule_id(JsonUtil.parseJsonBykey(jsonObject, "module_id"));

                FavoriteUtil.queryNetFavor(context, "", favorBean, new FavoriteUtil.FavorListener() {
                    @Override
                    public void success(String msg) {
                        // Any message other than the exact string "0" counts as favorited. For
                        // example, "12" gives "1", and a null message also gives "1", because
                        // TextUtils.equals(null, "0") is false.
                        callback.invokeAndKeepAlive(!TextUtils.equals(msg, "0") ? "1" : "0");
                    }

                    @Override
                    public void error() {
                        callback.invokeAndKeepAlive("0");
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                callback.invokeAndKeepAlive("0");
            }
        }
    }


    /**
     * 收藏操作
     * 1、先判断用户是否登录
     * 2、根据当前收藏状态执行【收藏、取消收藏】
     * 3、根据收藏类型【本地收藏、远程收藏】操作收藏
     *
     * @param context
     * @param isCurrentFavor
     * @param params
     * @param callback
     */
    public static void favorAction(Context context, final boolean isCurrentFavor, final String params, final JSCallback callback) {
        if (!checkState(params, callback)) {
            return;
        }

        if (localFavor()) { // 本地收藏操作
            // dbFavorAction runs only after the connection is up, because it calls getService()
            // directly.
            aidlConnect(context, () -> dbFavorAction(isCurrentFavor, params, callback));
        } else { // 远程收藏操作
            try {
                JSONObject jsonObject = new JSONObject(params);
                FavorBean favorBean;
                // Removing an existing favorite needs only the two ids. Adding one builds a full
                // bean from params through UniAppProcessUtil.parseFavorBean.
                if (isCurrentFavor) {
                    favorBean = new FavorBean();
                    favorBean.setContent_id(JsonUtil.parseJsonBykey(jsonObject, "content_id"));
                    favorBean.setModule_id(JsonUtil.parseJsonBykey(jsonObject, "module_id"));
                } else {
                    favorBean = UniAppProcessUtil.parseFavorBean(params);
                }
                // netFavorAction handles a null bean itself by reporting "0".
                netFavorAction(context, isCurrentFavor, favorBean, callback);
            } catch (JSONException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.invokeAndKeepAlive("0");
                }
            }
        }
    }

    /**
     * 数据库收藏
     *
     * @param isCurrentFavor
     * @param params
     * @param callback
     */
    private static void dbFavorAction(final boolean isCurrentFavor, final String params, final JSCallback callback) {
        try {
            // isCurrentFavor true means the item is favorited now, so it is removed; false means
            // it is saved. "1" reports that the service operation succeeded, not the resulting
            // favorite state.
            if(isCurrentFavor){
                callback.invokeAndKeepAlive(UniAidlClient.getInstance().getService().removeFavor(params) ? "1" : "0");
            }else{
                callback.invokeAndKeepAlive(UniAidlClient.getInstance().getService().saveFavor(params) ? "1" : "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.invokeAndKeepAlive("0");
        }
    }

    /**
     * 网络收藏
     *
     * @param isCurrentFavor
     * @param favorBean
     * @param callback
     */
    private static void netFavorAction(final Context mContext, final boolean isCurrentFavor, FavorBean favorBean, final JSCallback callback) {
        // A missing bean reports failure without calling FavoriteUtil.
        if (favorBean == null) {
            if (callback != null) {
                callback.invokeAndKeepAlive("0");
            }
            return;
        }

        // Both listeners report the same way: "1" for success whatever the message is, and "0" for
        // error. The "uni" value is passed to FavoriteUtil unchanged.
        FavoriteUtil.handlerNetFavor(isCurrentFavor, mContext, "uni", favorBean, new FavoriteUtil.FavorListener() {
            @Override
            public void success(String msg) {
                if (callback != null) {
                    callback.invokeAndKeepAlive("1");
                }
            }

            @Override
            public void error() {
                if (callback != null) {
                    callback.invokeAndKeepAlive("0");
                }
            }
        }, new FavoriteUtil.FavorListener() {
            @Override
            public void success(String msg) {
                if (callback != null) {
                    callback.invokeAndKeepAlive("1");
                }
            }

            @Override
            public void error() {
                if (callback != null) {
                    callback.invokeAndKeepAlive("0");
                }
            }
        });
    }


    /**
     * 订阅状态处理（通知刷新订阅列表）
     *
     * @param context
     * @param id
     * @param status  true - 已订阅， false - 未订阅
     */
    public static void subscribeAction(final Context context, String id, boolean status) {
        // An empty id sends no event at all.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        // Builds an event like
        // {"sign":"refresh_subscribe_sign","action":"action_refresh_subscribe_list","object":{"id":"42","subscribeIsfooterRefresh":false,"isSubsbried":true}}.
        // If a put fails, the partly filled object is still posted.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject obj = new JSONObject();
            obj.put("id", id);
            obj.put("subscribeIsfooterRefresh", false);
            obj.put("isSubsbried", status);

            jsonObject.put("sign", "refresh_subscribe_sign");
            jsonObject.put("action", "action_refresh_subscribe_list");
            jsonObject.put("object", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The event string is posted over AIDL after connecting. Failures are only printed, and
        // the caller gets no result.
        aidlConnect(context, () -> {
            try {
                UniAidlClient.getInstance().getService().postEvent(jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 保存点赞
     *
     * @param params
     * @return
     */
    public static boolean savePraise(String params) {
        // Runs synchronously without aidlConnect, returning the service result, or false on any
        // exception.
        try {
            return UniAidlClient.getInstance().getService().savePraise(params);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 是否点赞
     *
     * @param content_id
     * @return
     */
    public static boolean isPraise(String content_id) {
        try {
            // Returns false both when the content is not praised and when the service call fails,
            // so callers cannot tell the two apart.
            return UniAidlClient.getInstance().getService().isPraise(content_id);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 点赞检查
     *
     * @param content_id
     */
    public static String checkPraise(String content_id) {
        try {
            // Returns the service string unchanged; "0" is the fallback when the call throws.
            return UniAidlClient.getInstance().getService().checkPraise(content_id);
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * 播放器状态
     *
     * @return
     */
    public static int speechStatusAction() {
        try {
            // Returns -1 when the status cannot be read; other values come from the service as
            // they are.
            return UniAidlClient.getInstance().getService().speechStatus();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 播放
     *
     * @param params
     */
    public static void speechPlayAction(String params) {
        try {
            // The speech control calls here and below are fire-and-forget: the service is called
            // once with no retry, and failures are only printed.
            UniAidlClient.getInstance().getService().speechPlay(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停
     */
    public static void speechPauseAction() {
        try {
            UniAidlClient.getInstance().getService().speechPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 继续播放
     */
    public static void speechResumeAction() {
        try {
            UniAidlClient.getInstance().getService().speechResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止
     */
    public static void speechStopAction() {
        try {
            UniAidlClient.getInstance().getService().speechStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁
     */
    public static void speechDestroyAction() {
        try {
            UniAidlClient.getInstance().getService().speechDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 分享
     *
     * @param params
     */
    public static void shareTo(String params) {
        try {
            // Passes the params string through unchanged; the service interprets it.
            UniAidlClient.getInstance().getService().shareTo(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 导航
     * @param params
     */
    public static void navigateTo(String params) {
        try {
            // Passes the params string through unchanged; failures are only printed.
            UniAidlClient.getInstance().getService().navigateTo(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取app配置
     *
     * @param appId
     * @param callback
     * @return
     */
    public static String getAppConfig(final String appId, final JSCallback callback) {
        // With no callback the config is fetched synchronously and returned. If that fails, the
        // fixed error string is returned.
        if (callback == null){
            try {
                return UniAidlClient.getInstance().getService().getAppConfig(appId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "配置获取异常";
        }
        // In callback mode the config arrives later through the callback. A service failure sends
        // "服务初始化未完成" instead of config data.
        aidlConnect(BaseApplication.getInstance(), () -> {
            try {
                String data = UniAidlClient.getInstance().getService().getAppConfig(appId);
                callback.invokeAndKeepAlive(data);
            } catch (Exception e) {
                e.printStackTrace();
                callback.invokeAndKeepAlive("服务初始化未完成");
            }
        });

        // In callback mode the returned string is always this error text, even when the callback
        // later receives valid config, so callers should ignore the return value then.
        return "配置获取异常";
    }

    /**
     * 关闭应用
     */
    public static void closeCurrentApp() {
        // Connects first so the close request can be sent even when no connection exists yet.
        aidlConnect(BaseApplication.getInstance(), () -> {
            try {
                UniAidlClient.getInstance().getService().closeCurrentApp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * 地理位置
     *
     * @param context
     * @param callback
     */
    public static void getAppLocationInfo(final Context context, final JSCallback callback) {
        // The result is delivered only through the callback, as a JSON object with longitude,
        // latitude, province, city, area (the district), street and address, for example
        // {"longitude":116.4,"latitude":39.9,...}.
        LocationUtil.getLocation(context, new CurrentLocationListener() {
            @Override
            public void onReceiveLocationSuccess(BDLocation bd) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("longitude", bd.getLongitude());
                    jsonObject.put("latitude", bd.getLatitude());
                    jsonObject.put("province", bd.getProvince());
                    jsonObject.put("city", bd.getCity());
                    jsonObject.put("area", bd.getDistrict());
                    jsonObject.put("street", bd.getStreet());
                    // An exception while building the JSON, such as from getAddress(), is only
                    // printed, and in that case the callback receives nothing.
                    jsonObject.put("address", bd.getAddress().address);

                    String json = jsonObject.toString();
                    callback.invokeAndKeepAlive(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceiveLocationFail() {
                // On failure the callback gets an empty JSON object, so the JS side can always
                // parse the reply.
                callback.invokeAndKeepAlive("{}");
            }
        });
    }


}
