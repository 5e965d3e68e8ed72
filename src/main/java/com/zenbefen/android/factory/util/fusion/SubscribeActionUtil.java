/*
 * Sends subscribe and unsubscribe requests for a site id and keeps the resulting states in
 * process-wide static maps. goSubscribe unpacks a Bundle keyed by SubscribeConstants and may
 * divert to login. Otherwise the six-argument onSubscribeAction posts sub or unsub to the
 * publish/har_to_subscribe endpoint, and getValidateData unwraps the reply. For a parsable data
 * object the code records is_subscribe in subscribeMap, notifies the ISubscribeCallback, shows a
 * toast, sends statistics, stamps Variable.Mix12SubscribeRefreshTime and may broadcast a refresh
 * event through setSubscribeEvent. Member credit operations follow whenever a subscribe request
 * yields non-empty validated data.
 */
package com.zenbefen.android.factory.util.fusion;

import static com.zenbefen.android.factory.util.fusion.SubscribeConstants.SUBSCRIBE_CLASSNAME;
import static com.zenbefen.android.factory.util.fusion.SubscribeConstants.SUBSCRIBE_ID;
import static com.zenbefen.android.factory.util.fusion.SubscribeConstants.SUBSCRIBE_IS_FOOTER_REFRESH;
import static com.zenbefen.android.factory.util.fusion.SubscribeConstants.SUBSCRIBE_IS_SUBED;
import static com.zenbefen.android.factory.util.fusion.SubscribeConstants.SUBSCRIBE_NAME;
import static com.zenbefen.android.factory.util.fusion.SubscribeConstants.SUBSCRIBE_NEED_LOGIN;
import static com.zenbefen.android.factory.util.fusion.SubscribeConstants.SUBSCRIBE_NEED_SEND_EVENT;
import static com.zenbefen.android.factory.util.fusion.SubscribeConstants.SUBSCRIBE_SIGN;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeActionUtil {
    /**
     * Last known subscription state per site id, written from server replies and by add. All
     * callers share this static map, and get on a key that is absent returns null.
     */
    public static HashMap<String, Boolean> subscribeMap = new HashMap<>();
    /**
     * A separate state map filled only through addCare and emptied by clear; unlike add, addCare
     * does not touch the refresh timestamp.
     */
    public static HashMap<String, Boolean> careMap = new HashMap<>();

    /**
     * 有没订阅过
     *
     * @param moduleId     栏目Id
     * @param isSubscribed 是否订阅
     */
    public static void addCare(String moduleId, Boolean isSubscribed) {
        careMap.put(moduleId, isSubscribed);
    }

    /**
     * Besides recording the state, stamps Mix12SubscribeRefreshTime with the current time, which
     * addCare does not do.
     */
    public static void add(String moduleId, Boolean isSubscribed) {
        subscribeMap.put(moduleId, isSubscribed);
        Variable.Mix12SubscribeRefreshTime = System.currentTimeMillis();
    }

    /**
     * Empties both maps and also stamps the refresh time, since every stored state has been
     * dropped.
     */
    public static void clear() {
        subscribeMap.clear();
        careMap.clear();
        Variable.Mix12SubscribeRefreshTime = System.currentTimeMillis();
    }

    /**
     * Reads every input from the bundle, so a null bundle throws. Login is required unless
     * SUBSCRIBE_NEED_LOGIN is explicitly false, and sending the event defaults to true.
     * SUBSCRIBE_IS_SUBED is the state before the click; it defaults to false, which makes the
     * request a sub.
     */
    public static void goSubscribe(final Context mContext, final Bundle bundle, final ISubscribeCallback listener) {
        String sing = bundle.getString(SUBSCRIBE_SIGN);
        String className = bundle.getString(SUBSCRIBE_CLASSNAME);
        final boolean subscribeNeedLogin = bundle.getBoolean(SUBSCRIBE_NEED_LOGIN, true);
        final String id = bundle.getString(SUBSCRIBE_ID);
        final String name = bundle.getString(SUBSCRIBE_NAME);
        final boolean isSubsbried = bundle.getBoolean(SUBSCRIBE_IS_SUBED);
        final boolean subscribeNeedSendEvent = bundle.getBoolean(SUBSCRIBE_NEED_SEND_EVENT, true);
        if (subscribeNeedLogin) {
            if (!MemberManager.isUserLogin()) {
                // When login is needed but the user is not logged in, only the login flow starts,
                // using the bundle's sign and className. The success callback is empty and the
                // method returns, so no subscribe request is sent in this call.
                LoginUtil.getInstance(mContext).goLogin(sing, className, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {

                    }
                });
                return;
            }
        }
        onSubscribeAction(mContext, subscribeNeedSendEvent, id, name, isSubsbried, listener);
    }

    /**
     * Reports startSubscribe(true) before the request. Afterwards it reports subscribeError with
     * the pre-click state on an empty, invalid or failed response, and subscribeSuccess with the
     * server's state otherwise.
     */
    private static void onSubscribeAction(final Context mContext, final boolean subscribeNeedSendEvent, final String id, final String name, final boolean isSubsbried, final ISubscribeCallback listener) {
        if (listener != null) {
            listener.startSubscribe(true);
        }
        HashMap<String, Object> param = new HashMap<>();
        // The operation inverts the current state: a site that is already subscribed sends unsub,
        // anything else sends sub.
        param.put("operation", isSubsbried ? "unsub" : "sub");
        param.put("site_id", id);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/har_to_subscribe");
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // An empty body is treated as a failed request and reported with the unchanged
                // pre-click state.
                if (Util.isEmpty(json)) {
                    if (listener != null) {
                        listener.subscribeError(isSubsbried, null);
                    }
                    CustomToast.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
                } else {
                    // getValidateData may already have shown a toast, so the empty-data branch
                    // below returns without one of its own.
                    String data = getValidateData(mContext, json);
                    if (TextUtils.isEmpty(data)) {
                        if (listener != null) {
                            listener.subscribeError(isSubsbried, null);
                        }
                        return;
                    }
                    try {
                        // Only a JSON object string parses here. getValidateData's sentinel
                        // results "success" and "repeat" throw JSONException and land in the
                        // catch: for example, error_code 10007 yields "repeat" and then
                        // subscribeError.
                        JSONObject jsonObject = new JSONObject(data);
                        String is_subscribe = jsonObject.optString("is_subscribe");
                        // The map stores what the server reports in is_subscribe, where only "1"
                        // means subscribed, not the operation that was requested.
                        subscribeMap.put(id, TextUtils.equals("1", is_subscribe));
                        if (listener != null) {
                            listener.subscribeSuccess(TextUtils.equals("1", is_subscribe), data);
                        }
                        if (TextUtils.equals("1", is_subscribe)) {
                            CustomToast.showToast(mContext, "订阅成功", Toast.LENGTH_SHORT);
                            // Platform statistics are sent only for new subscriptions, not for
                            // cancellations.
                            onStatistics(mContext, id, name);
                        } else {
                            CustomToast.showToast(mContext, "取消订阅成功", Toast.LENGTH_SHORT);
                        }
                        CloudStatisticsShareBean shareBean = new CloudStatisticsShareBean();
                        shareBean.setSite_id(id);
                        shareBean.setTitle(name);
                        shareBean.setLog_content_type(StatsContentType.follow_subscribe.getValue());
                        // isSubsbried is the pre-click state, so true here means this request was
                        // an unsubscribe and the report is marked as a cancel.
                        if (isSubsbried) {
                            shareBean.setOperate_attribute(StatsContentType.follow_cancel_subscribe.getValue());
                        }
                        HGLNewsReport.sendNewsReportByPlat(NewsReportDataUtil.getContentDataParams(mContext, shareBean, StatsEventType.click.getValue()), "InterfacesStatistics");
                        Variable.Mix12SubscribeRefreshTime = System.currentTimeMillis();
                        if (subscribeNeedSendEvent) {
                            // Broadcasts with a fresh bundle and footer refresh off, carrying the
                            // state the server reported.
                            setSubscribeEvent(null, false, TextUtils.equals("1", is_subscribe), id);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.subscribeError(isSubsbried, null);
                        }
                    }
                    // This sits outside the try, so credits are requested for any subscribe
                    // attempt whose validated data was non-empty, including replies that failed to
                    // parse. This overload passes the site id with first_sure_add.
                    if (!isSubsbried) {
                        CCMemberCreditUtil.creditOprationWithParam("first_sure_add", id, null);
                        CCMemberCreditUtil.creditOpration("fusion_subscribe", null);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String s) {
                // Network errors report the pre-click state, then show a generic failure toast
                // followed by a second toast chosen by connectivity.
                if (listener != null) {
                    listener.subscribeError(isSubsbried, null);
                }
                CustomToast.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.no_connection), Toast.LENGTH_SHORT);
                } else {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.error_connection), Toast.LENGTH_SHORT);
                }
            }
        }, param);
    }

    /**
     * Same request and response handling as the six-argument overload, but without the name. It
     * sends no statistics, a parse failure is only printed without calling subscribeError, and
     * first_sure_add is requested without the site id.
     */
    private static void onSubscribeAction(final Context mContext, final boolean subscribeNeedSendEvent, final String id, final boolean isSubsbried, final ISubscribeCallback listener) {
        if (listener != null) {
            listener.startSubscribe(true);
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("operation", isSubsbried ? "unsub" : "sub");
        param.put("site_id", id);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/har_to_subscribe");
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if (Util.isEmpty(json)) {
                    if (listener != null) {
                        listener.subscribeError(isSubsbried, null);
                    }
                    CustomToast.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
                } else {
                    String data = getValidateData(mContext, json);
                    if (TextUtils.isEmpty(data)) {
                        if (listener != null) {
                            listener.subscribeError(isSubsbried, null);
                        }
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String is_subscribe = jsonObject.optString("is_subscribe");
                        subscribeMap.put(id, TextUtils.equals("1", is_subscribe));
                        if (listener != null) {
                            listener.subscribeSuccess(TextUtils.equals("1", is_subscribe), data);
                        }
                        if (TextUtils.equals("1", is_subscribe)) {
                            CustomToast.showToast(mContext, "订阅成功", Toast.LENGTH_SHORT);
                        } else {
                            CustomToast.showToast(mContext, "取消订阅成功", Toast.LENGTH_SHORT);
                        }
                        Variable.Mix12SubscribeRefreshTime = System.currentTimeMillis();
                        if (subscribeNeedSendEvent) {
                            setSubscribeEvent(null, false, TextUtils.equals("1", is_subscribe), id);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!isSubsbried) {
                        CCMemberCreditUtil.creditOpration("first_sure_add", null);
                        CCMemberCreditUtil.creditOpration("fusion_subscribe", null);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String s) {
                if (listener != null) {
                    listener.subscribeError(isSubsbried, null);
                }
                CustomToast.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.no_connection), Toast.LENGTH_SHORT);
                } else {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.error_connection), Toast.LENGTH_SHORT);
                }
            }
        }, param);
    }

    /**
     * Unwraps the server envelope by error_code. 10007 gives "repeat". 0 gives either "success"
     * (after toasting success_message, when the raw text contains that key) or the data field. Any
     * other code toasts error_message and gives null. Empty or unparsable input gives null without
     * a toast.
     */
    private static String getValidateData(Context mContext, String json) {
        if (Util.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String errorCode = JsonUtil.parseJsonBykey(jsonObject, "error_code");
            if ("10007".equals(errorCode)) {
                return "repeat";
            }
            //请求成功
            if (TextUtils.equals("0", errorCode)) {
                // This is a substring test on the raw text, so the key appearing anywhere in the
                // body, even inside data, takes this branch.
                if (json.contains("success_message")) {//有 success_message 时提示该信息并返回 success
                    CustomToast.showToast(mContext, JsonUtil.parseJsonBykey(jsonObject, "success_message"), Toast.LENGTH_SHORT);
                    return "success";
                } else {
                    return JsonUtil.parseJsonBykey(jsonObject, "data");
                }
            }
            CustomToast.showToast(mContext, JsonUtil.parseJsonBykey(jsonObject, "error_message"), Toast.LENGTH_SHORT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 发送刷新订阅列表的事件
     */
    public static void setSubscribeEvent(Bundle subscribeData, boolean subscribeIsFooterRefresh, boolean isSubscribed, String targetId) {
        // A passed-in bundle is reused: its id, footer-refresh and subscribed keys are
        // overwritten, and any other keys the caller added travel with the event.
        if (subscribeData == null) {
            subscribeData = new Bundle();
        }
        subscribeData.putString(SUBSCRIBE_ID, targetId);
        subscribeData.putBoolean(SUBSCRIBE_IS_FOOTER_REFRESH, subscribeIsFooterRefresh);
        subscribeData.putBoolean(SUBSCRIBE_IS_SUBED, isSubscribed);
        // Posted under the sign refresh_subscribe_sign with the action
        // action_refresh_subscribe_list.
        EventUtil.getInstance().post("refresh_subscribe_sign", "action_refresh_subscribe_list", subscribeData);
    }

    /**
     * Reports a new subscription, using the site id as both column id and content id. The extra
     * data is set on HGLNewsReport before the report is sent.
     */
    private static void onStatistics(Context context, String subscribeId, String name) {
        HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams("订阅", "订阅", "", "C02"));
        CloudStatisticsShareBean statisticsBean = new CloudStatisticsShareBean();
        statisticsBean.setColumn_id(subscribeId);
        statisticsBean.setContent_id(subscribeId);
        statisticsBean.setColumn_name(name);
        HGLNewsReport.sendNewsReportByPlat(NewsReportDataUtil.getContentDataByCode(context, "A0014", statisticsBean, String.valueOf(StatsEventType.click)), "WM");
    }
}
