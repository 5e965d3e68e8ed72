/*
 * Loads subscription info and subscribes or unsubscribes the user to a source through the publish
 * API. goSetSubscribe and goRemoveSubscribe need a user token: without one they open login and
 * continue only after it succeeds, telling the listener through startSubscribe whether a login
 * just happened. setSubscribe and removeSubscribe post operation "sub" or "unsub" to the same
 * har_to_subscribe endpoint and broadcast a list-refresh event. They then reduce the response
 * through getValidateData to a result that selects listener.next or listener.error. Toasts for
 * empty responses, server error messages and network failures are shown from this class, not by
 * callers.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsSubscribeUtil {

    public static final String ACTION_REFRESH_SUBSCRIBE_DETAIL = "action_refresh_subscribe_list";

    public interface ISubscribeInfoCallBack {
        void next(String data);
    }

    public static void loadSubscribeInfo(final Context mContext, String sub_id, final ISubscribeInfoCallBack listener) {
        String api_sub_info = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "publish/list_subscribe", "");
        String sub_url = "";
        // The id is appended directly when the base ends with "/" or contains "?", otherwise after
        // a "/", so "a/b" gives "a/b/5" and "a/b?id=" gives "a/b?id=5"; an empty base yields "/5".
        if (!TextUtils.isEmpty(api_sub_info) && api_sub_info.endsWith("/")) {
            sub_url = api_sub_info + sub_id;
        } else if (!TextUtils.isEmpty(api_sub_info) && api_sub_info.contains("?")) {
            sub_url = api_sub_info + sub_id;
        } else {
            sub_url = api_sub_info + "/" + sub_id;
        }
        sub_url = ConfigureUtils.getUrl(sub_url);
        DataRequestUtil.getInstance(mContext).request(sub_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // Uses DetailJsonUtil's validator, not getValidateData below; an empty result
                // returns without calling the listener, so callers get no failure signal.
                String data = DetailJsonUtil.getValidateData(mContext, json);
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                if (listener != null) {
                    listener.next(data);
                }
            }
        }, null);
    }

    public interface ISubscribeLustener {
        void error(String error);

        void next();

        void startSubscribe(boolean after_login);
    }

    public static void goSetSubscribe(final Context mContext, final String id, String module_id, final ISubscribeLustener listener) {
        // An empty token means not logged in; subscribing then waits on the login callback, and
        // nothing happens if login never succeeds.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mContext).goLogin("harvest", module_id, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {
                    if (listener != null) {
                        listener.startSubscribe(true);
                    }
                    // Runs with the Context supplied by the login callback rather than the one
                    // passed in.
                    setSubscribe(mContext, id, listener);
                }
            });
        } else {
            if (listener != null) {
                listener.startSubscribe(false);
            }
            setSubscribe(mContext, id, listener);
        }
    }

    public static void goRemoveSubscribe(final Context mContext, final String id, String module_id, final ISubscribeLustener listener) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mContext).goLogin("harvest", module_id, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {
                    if (listener != null) {
                        listener.startSubscribe(true);
                    }
                    removeSubscribe(mContext, id, listener);
                }
            });
        } else {
            if (listener != null) {
                listener.startSubscribe(false);
            }
            removeSubscribe(mContext, id, listener);
        }
    }

    /**
     * 设置订阅
     */
    public static void setSubscribe(final Context mContext, String id, final ISubscribeLustener listener) {
        String api_sub = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "publish/har_to_subscribe", "");
        String set_url = "";
        if (!TextUtils.isEmpty(api_sub) && api_sub.endsWith("/")) {
            set_url = api_sub + id;
        } else if (!TextUtils.isEmpty(api_sub) && api_sub.contains("?")) {
            set_url = api_sub + id;
        } else {
            set_url = api_sub + "/" + id;
        }
        set_url = ConfigureUtils.getUrl(set_url);
        HashMap<String, Object> postParams = new HashMap<>();
        // The same endpoint serves both actions; only this operation field tells subscribe from
        // unsubscribe.
        postParams.put("operation", "sub");
        DataRequestUtil requestUtil = DataRequestUtil.getInstance(mContext);
        requestUtil.post(set_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // An empty body counts as failure: the listener gets null and a generic toast is
                // shown.
                if (Util.isEmpty(json)) {
                    if (listener != null) {
                        listener.error(null);
                    }
                    CustomToast.showToast(mContext, "操作失败", Toast.LENGTH_SHORT);
                    return;
                }
                // The refresh event is posted before the body is validated, so list views refresh
                // even after a rejected request.
                EventUtil.getInstance().post("refresh_subscribe_sign", ACTION_REFRESH_SUBSCRIBE_DETAIL);
                String data = getValidateData(mContext, json);
                // "repeat" (server code 10007) is passed to error so the listener can tell an
                // existing subscription from a generic failure, which arrives as null.
                if (TextUtils.isEmpty(data) || "repeat".equals(data)) {
                    if (listener != null) {
                        listener.error(data);
                    }
                } else {
                    if (listener != null) {
                        listener.next();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                if (listener != null) {
                    listener.error(null);
                }
                // The toast text depends on whether the device has a connection when the error
                // arrives.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.no_connection), Toast.LENGTH_SHORT);
                } else {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.error_connection), Toast.LENGTH_SHORT);
                }
            }
        }, postParams);
    }

    /**
     * 取消订阅
     */
    public static void removeSubscribe(final Context mContext, String id, final ISubscribeLustener listener) {
        String api_sub = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "publish/har_to_subscribe", "");
        String delete_url = "";
        if (!TextUtils.isEmpty(api_sub) && api_sub.endsWith("/")) {
            delete_url = api_sub + id;
        } else if (!TextUtils.isEmpty(api_sub) && api_sub.contains("?")) {
            delete_url = api_sub + id;
        } else {
            delete_url = api_sub + "/" + id;
        }
        delete_url = ConfigureUtils.getUrl(delete_url);
        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("operation", "unsub");
        DataRequestUtil requestUtil = DataRequestUtil.getInstance(mContext);
        requestUtil.post(delete_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if (Util.isEmpty(json)) {
                    CustomToast.showToast(mContext, "操作失败", Toast.LENGTH_SHORT);
                    if (listener != null) {
                        listener.error(null);
                    }
                    return;
                }

                //刷新订阅,关注列表
                EventUtil.getInstance().post("refresh_subscribe_sign", ACTION_REFRESH_SUBSCRIBE_DETAIL);
                // Same result mapping as setSubscribe: "repeat" or null means error, anything else
                // means success.
                String data = getValidateData(mContext, json);
                if (TextUtils.isEmpty(data) || "repeat".equals(data)) {
                    if (listener != null) {
                        listener.error(data);
                    }
                } else {
                    if (listener != null) {
                        listener.next();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                if (listener != null) {
                    listener.error(null);
                }
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.no_connection), Toast.LENGTH_SHORT);
                } else {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.error_connection), Toast.LENGTH_SHORT);
                }
            }
        }, postParams);
    }

    /**
     * Returns "repeat" for code 10007; for code "0" returns "success" after toasting
     * success_message, or else the data field; any other code toasts error_message and returns
     * null, as do an empty body and invalid JSON.
     */
    public static String getValidateData(Context mContext, String jsonData) {
        if (Util.isEmpty(jsonData)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(jsonData);
            String error_code = JsonUtil.parseJsonBykey(json, "error_code");
            if ("10007".equals(error_code)) {
                return "repeat";
            } else if (TextUtils.equals("0", error_code)) {
                // The check searches the raw text, so "success_message" appearing anywhere in the
                // body, even inside another value, takes this branch.
                if (jsonData.contains("success_message")) {
                    CustomToast.showToast(mContext, JsonUtil.parseJsonBykey(json, "success_message"), Toast.LENGTH_SHORT);
                    return "success";
                } else {
                    return JsonUtil.parseJsonBykey(json, "data");
                }
            } else {
                CustomToast.showToast(mContext, JsonUtil.parseJsonBykey(json, "error_message"), Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
