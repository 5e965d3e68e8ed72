/*
 * Reports a member credit operation to the server without any view animation and shows the
 * server's message as a toast. Each call builds or takes a parameter map keyed by the operation.
 * Variable.USE_XY_MEMBER then chooses between a signed post to xy_memberTrigger and a request to
 * the credit rules update endpoint, and only the second also adds the returned credit1 to
 * Variable.GOLD_OR_JIFEN.
 */
package com.zenbefen.android.factory.util.credit;

import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.security.EncodeUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberCreditUtil {
    public static void creditOpration(String opration) {
        Map<String, String> params = new HashMap<>();
        params.put(MemberCreditConstant.OPERATION, opration);
        creditOpration(params);
    }

    /**
     * The map must hold the operation under the "operation" key. On the rules update path, every
     * entry in the map is sent.
     */
    public static void creditOpration(Map<String, String> params) {
        if (Variable.USE_XY_MEMBER){
            try {
                HashMap<String,String> map=new HashMap<>();
                String task_key=params.get("operation");
                // Unlike CCMemberCreditUtil, this timestamp is in milliseconds, and the platform
                // is "platform" followed by that timestamp, so the signed string has the timestamp
                // in it twice.
                String timeStamp = System.currentTimeMillis()+"";
                String platform = "platform" + timeStamp;
                String sign= EncodeUtils.md5(String.format(Locale.getDefault(),"platform=%s&task_key=%s&timestamp=%s",platform,task_key,timeStamp));
                map.put("sign",sign);
                map.put("task_key",task_key);
                map.put("timestamp",timeStamp);
                map.put("platform",platform);

                String url= ConfigureUtils.getUrl(ConfigureUtils.api_map,"userInfo/xy_memberTrigger",map);
                DataRequestUtil.getInstance(BaseApplication.getInstance())
                        .post(url, new HGLNet.SuccessResponseListener() {
                            @Override
                            public void successResponse(String response) {
                                try {
                                    JSONObject jsonObject=new JSONObject(response);
                                    JSONObject result=jsonObject.optJSONObject("result");
                                    // If result or template is absent, this chain fails inside the
                                    // try and the empty catch means no toast appears. Request
                                    // errors are ignored as well.
                                    String msg=result.optJSONObject("template").optString("template_notice");
                                    ToastUtil.showToast(BaseApplication.getInstance(),msg);
                                }catch (Exception e){

                                }
                            }
                        }, new HGLNet.ErrorResponseListener() {
                            @Override
                            public void errorResponse(String error) {
                            }
                        },null);
            }catch (Exception e){

            }
        } else {
            String api_url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member_credit_rules_update", params);
            DataRequestUtil.getInstance(BaseApplication.getInstance()).request(api_url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    if (!ValidateHelper.isHogeValidData(BaseApplication.getInstance(), response, "", false)) {
                        return;
                    }
                    try {
                        JSONObject dataObj = null;
                        // An array response is read through its first element only.
                        if (response.startsWith("[")) {
                            dataObj = new JSONArray(response).optJSONObject(0);
                        } else {
                            dataObj = new JSONObject(response);
                        }
                        updateCredit(dataObj);
                        String copyright = dataObj.optString("copyright_credit");
                        if (!TextUtils.isEmpty(copyright)) {
                            CustomToast.showToast(BaseApplication.getInstance(), copyright);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, null);
        }
    }

    /**
     * 更新积分
     *
     * @param dataObj 接口返回的积分数据
     */
    private static void updateCredit(JSONObject dataObj) {
        // Uses the same lookup as CCMemberCreditUtil: credit1 at the top level, otherwise inside
        // credit_detail, and the result is added to the running total.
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
            Variable.GOLD_OR_JIFEN = String.valueOf(ConvertUtils.toInt(Variable.GOLD_OR_JIFEN)+ConvertUtils.toInt(credit));
        }
    }
}
