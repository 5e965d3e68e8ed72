/*
 * Reports a member credit action to the server and shows the message that comes back, as a toast
 * and optionally as a sliding label on a caller's view. The credit overloads build a parameter map
 * holding the operation (plus any content, topic or column id) and all end in the four-argument
 * creditOpration, with useCustomStyle and showTips defaulting to true. That method first lets
 * creditSpecialOperation pass the action to NthhCreditUtil when Variable.closeCreditUpdate is set.
 * Otherwise Variable.USE_XY_MEMBER picks between the signed xy_memberTrigger endpoint and the
 * credit rules update endpoint, and the second one also adds the returned credit1 to
 * Variable.GOLD_OR_JIFEN.
 */
package com.zenbefen.android.factory.util.credit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.security.EncodeUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CCMemberCreditUtil {
    /**
     * Shared by every toast; filled from config the first time a non-empty message is shown, then
     * reused.
     */
    private static String shareStyle;//积分提示样式，0，默认样式，1，自定义样式

    /**
     * Receives the credit text that NthhCreditUtil returns, so the caller can display it.
     */
    public interface CreditRequestListener{
        void callBack(String copyright_credit);
    }
    public static void creditOpration(String operation,View view) {
        creditOpration(operation,view,true);
    }
    /**
     * useCustomStyle only chooses the toast layout; tips are still shown because showTips defaults
     * to true further down.
     */
    public static void creditOpration(String operation,View view,boolean useCustomStyle) {
        Map<String, String> params = new HashMap<>();
        params.put(MemberCreditConstant.OPERATION, operation);
        creditOpration(params,view,useCustomStyle);
    }

    public static void creditOprationWithParam(String operation, String content_id,View view) {
        creditOprationWithParam(operation,content_id,view,true);
    }

    public static void creditOprationWithParam(String operation, String content_id,View view,boolean showTips) {
        creditOprationWithParam(operation,"",content_id,view,showTips);
    }

    public static void creditOprationWithParam(String operation,String topic_id, String content_id,View view) {
        creditOprationWithParam(operation,topic_id,content_id,view,true);
    }
    /**
     * Empty ids are left out of the map so they are not sent. The call passes through the (Map,
     * boolean, View) overload, so the custom style stays enabled.
     */
    public static void creditOprationWithParam(String operation,String topic_id, String content_id,View view,boolean showTips) {
        Map<String, String> params = new HashMap<>();
        if (!Util.isEmpty(content_id)) {
            params.put(MemberCreditConstant.CONTENT_ID, content_id);
        }
        if (!Util.isEmpty(topic_id)) {
            params.put("topic_id", topic_id);
        }
        params.put(MemberCreditConstant.OPERATION, operation);
        creditOpration(params,showTips,view);
    }

    /**
     * column_id is put in the map even when it is empty or null.
     */
    public static void creditOpration(String opration, String column_id,View view) {
        Map<String, String> params = new HashMap<>();
        params.put("column_id", column_id);
        params.put(MemberCreditConstant.OPERATION, opration);
        creditOpration(params,view);
    }

    public static void creditOpration(final Map<String, String> params,final View view) {
        creditOpration(params,true,view);
    }

    /**
     * Argument order alone separates this overload from the (Map, View, boolean) one: here the
     * boolean is showTips, there it is useCustomStyle.
     */
    public static void creditOpration(final Map<String, String> params,boolean showTips,final View view) {
        creditOpration(params,view,true,showTips);
    }

    public static void creditOpration(final Map<String, String> params,final View view,boolean useCustomStyle) {
        creditOpration(params,view,useCustomStyle,true);
    }

    public static void creditOpration(final Map<String, String> params,final View view,final boolean useCustomStyle,final boolean showTips) {
        // When credit updates are closed, the special handler returns true for every operation,
        // including ones it does not map, so no request below is made.
        if (creditSpecialOperation(params,view,useCustomStyle,showTips)) {
            return;
        }
        if (Variable.USE_XY_MEMBER) {
            try {
                HashMap<String, String> map = new HashMap<>();
                String task_key = params.get("operation");
                // The timestamp is in seconds. The sign is the MD5 of the same query string that
                // is sent, with platform fixed to "plus", so task_key, timestamp and platform must
                // match the values that were signed.
                String timeStamp = System.currentTimeMillis() / 1000 + "";
                String sign = EncodeUtils.md5(String.format(Locale.getDefault(), "platform=%s&task_key=%s&timestamp=%s", "plus", task_key, timeStamp));
                map.put("sign", sign);
                map.put("task_key", task_key);
                map.put("timestamp", timeStamp);
                map.put("platform", "plus");

                String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/xy_memberTrigger", map);
                DataRequestUtil.getInstance(BaseApplication.getInstance())
                        .post(url, new HGLNet.SuccessResponseListener() {
                            @Override
                            public void successResponse(String response) {
                                // Only result.template.template_notice is shown. If any level is
                                // missing, nothing is shown, and parse errors are only printed.
                                if (showTips) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        JSONObject result = jsonObject.optJSONObject("result");
                                        if (result != null) {
                                            JSONObject template = result.optJSONObject("template");
                                            if (template != null) {
                                                String message = template.optString("template_notice");
                                                if (!TextUtils.isEmpty(message) && showTips) {
                                                    toastCredit(message, view, useCustomStyle);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, new HGLNet.ErrorResponseListener() {
                            @Override
                            public void errorResponse(String error) {
                                LogUtil.e(error);
                            }
                        },null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String api_url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member_credit_rules_update", params);
            DataRequestUtil.getInstance(BaseApplication.getInstance()).request(api_url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    // Responses that fail validation stop here, so no credit is added and no tip
                    // is shown.
                    if (!ValidateHelper.isHogeValidData(BaseApplication.getInstance(), response, "", false)) {
                        return;
                    }
                    try {
                        JSONObject dataObj = null;
                        // The endpoint may return either an array or an object; for an array only
                        // the first element is read.
                        if (response.startsWith("[")) {
                            dataObj = new JSONArray(response).optJSONObject(0);
                        } else {
                            dataObj = new JSONObject(response);
                        }
                        updateCredit(dataObj);
                        String copyright = "";
                        if (dataObj.has("copywriting_credit")) {
                            copyright = dataObj.optString("copywriting_credit");
                        } else {
                            copyright = dataObj.optString("copyright_credit");
                        }
                        if (showTips) {
                            toastCredit(copyright, view, useCustomStyle);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, null);
        }
    }

    /**
     * Pulls the operation and content_id out of the map. With a null or empty map both stay "".
     */
    private static boolean creditSpecialOperation(Map<String, String> params,final View view,final boolean useCustomStyle,final boolean showTips){
        String operation = "";
        String content_id = "";
        if (params!=null&&!params.isEmpty()){
            operation = params.get("operation");
            if (params.containsKey(MemberCreditConstant.CONTENT_ID)){
                content_id = params.get(MemberCreditConstant.CONTENT_ID);
            }
        }
        return creditSpecialOperation(operation, content_id, view, useCustomStyle, showTips);
    }
    private static boolean creditSpecialOperation(String operation,String content_id,final View view,final boolean useCustomStyle,final boolean showTips){
        if (Variable.closeCreditUpdate){
            String nthOperation = "";
            // Maps operations to the numeric codes: twlive, watch_dsp, watch_vod and live give 3,
            // watch_news 2, login 1, first_sure_add 4, share 5, comment 6. Any other operation
            // leaves the code empty, so no request is sent.
            switch (operation){
                case MemberCreditConstant.twlive:
                case MemberCreditConstant.watch_dsp:
                case MemberCreditConstant.watch_vod:
                case MemberCreditConstant.live:
                    nthOperation = "3";
                    break;
                case MemberCreditConstant.watch_news:
                    nthOperation = "2";
                    break;
                case MemberCreditConstant.login:
                    nthOperation = "1";
                    break;
                case MemberCreditConstant.first_sure_add:
                    nthOperation = "4";
                    break;
                case MemberCreditConstant.share:
                    nthOperation = "5";
                    break;
                case MemberCreditConstant.comment:
                    nthOperation = "6";
                    break;
            }
            if (!TextUtils.isEmpty(nthOperation)){
                NthhCreditUtil.requestCreditOperation(content_id, nthOperation, new CreditRequestListener() {
                    @Override
                    public void callBack(String copyright_credit) {
                        if (showTips){
                            toastCredit(copyright_credit, view,useCustomStyle);
                        }
                    }
                });
            }
            // Returning true makes the caller skip the normal server request.
            return true;
        }
        return false;
    }

    private static void toastCredit(String message, final View view, boolean useCustomStyle){
        if (!TextUtils.isEmpty(message)) {
            // Defaults to "0" when the config key is absent. An empty result is read again on the
            // next toast.
            if(TextUtils.isEmpty(shareStyle)){
                shareStyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/changcheng_share_tip_style","0");
            }
            // The custom layout is used only when the caller allows it and the config value is
            // exactly "1".
            if(useCustomStyle && TextUtils.equals(shareStyle,"1")){//设置风格
                showCCToast(BaseApplication.getInstance(), message);
            }else{
                ToastUtil.showToast(BaseApplication.getInstance(), message);
            }
            // With no view, only the toast appears.
            if (view == null){
                return;
            }
            float width;
            // Only a TextView adds its text width to the offset; any other view slides just 16dp.
            // For example, a 100px message where 16dp is 32px gives an offset of 132px.
            if (view instanceof TextView){
                final TextView tv = (TextView) view;
                tv.setText(message);
                width = tv.getPaint().measureText(message);
            }else {
                width = 0;
            }
            final float tranXSize = width + SizeUtils.dp2px(16f);
            // The parent is cast to ViewGroup. It slides in from the offset to 0 over 500ms, stays
            // for 2000ms, then slides back out over 500ms.
            if (view != null && view.getParent()!=null) {
                ResourceUtils.setVisibility((ViewGroup) view.getParent(), View.VISIBLE);
                ((ViewGroup) view.getParent()).setTranslationX(tranXSize);
                ((ViewGroup) view.getParent()).animate().translationX(0).setDuration(500).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) view.getParent()).animate().translationX(tranXSize).setDuration(500).setStartDelay(2000).start();
                    }
                }).start();
            }
        }
    }

    /**
     * Passes a null view, so only the toast is shown, using the default style and tips.
     */
    public static void creditShareOpration(String operation, String contentId) {
        Map<String, String> params = new HashMap<>();
        params.put(MemberCreditConstant.OPERATION, operation);
        params.put(MemberCreditConstant.CONTENT_ID, contentId);
        CCMemberCreditUtil.creditOpration(params,null);
    }

    /**
     * Inflation uses the application instance and mContext is used only to show the toast. The
     * label inside the custom toast slides in over 700ms, waits 2500ms and slides out over 700ms.
     */
    public static void showCCToast(Context mContext, String copyright_credit) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(BaseApplication.getInstance());
        View toastRoot = mLayoutInflater.inflate(R.layout.cc_common_credit_layout, null);
        final TextView message = toastRoot.findViewById(R.id.message);
        message.setText(copyright_credit);
        float width = message.getPaint().measureText(copyright_credit);
        ToastUtil.showToast(mContext, copyright_credit, toastRoot);
        final RelativeLayout toast_layout = toastRoot.findViewById(R.id.toast_layout);
        width += SizeUtils.dp2px(16f);
        final float tranXSize = width;
        ResourceUtils.setVisibility(toast_layout, View.VISIBLE);
        toast_layout.setTranslationX(tranXSize);
        toast_layout.animate().translationX(0).setDuration(700).withEndAction(new Runnable() {
            @Override
            public void run() {
                toast_layout.animate().translationX(tranXSize).setDuration(700).setStartDelay(2500).start();
            }
        }).start();
    }

    /**
     * 更新积分
     *
     * @param dataObj 接口返回的积分数据
     */
    private static void updateCredit(JSONObject dataObj) {
        // Reads credit1 from the top level first, then from credit_detail, and adds it to the
        // running total. For example, a total of "120" plus a credit1 of "5" gives "125".
        if (dataObj == null) {
            return;
        }
        String credit = JsonUtil.parseJsonBykey(dataObj, "credit1");
        if (TextUtils.isEmpty(credit)) {
            JSONObject creditObj = dataObj.optJSONObject("credit_detail");
            if (creditObj != null) {
                credit = JsonUtil.parseJsonBykey(creditObj, "credit1");
            }
        }
        if (!TextUtils.isEmpty(credit)) {
            Variable.GOLD_OR_JIFEN = String.valueOf(ConvertUtils.toInt(Variable.GOLD_OR_JIFEN) + ConvertUtils.toInt(credit));
        }
    }
}
