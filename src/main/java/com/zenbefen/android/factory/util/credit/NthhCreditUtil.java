/*
 * Sends one credit operation for the logged-in member and passes the credit text of the answer to
 * the listener. The parameters go into the "userInfo/nthh_credit_operation" address of the api
 * map, and DataRequestUtil runs the request. The success callback reads an object, or the first
 * item of an array. Failures are only logged.
 */
package com.zenbefen.android.factory.util.credit;

import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The credit of an operation when the member credits are kept by the member centre's own rules
 * (Variable.closeCreditUpdate): the operation is sent by its number ("userInfo/nthh_credit_operation"
 * of the api map), and the listener gets the text of the credit given.
 */
public class NthhCreditUtil {

    public static void requestCreditOperation(String contentId, String operation, final CCMemberCreditUtil.CreditRequestListener listener) {
        // Without a user token nothing is sent and the listener is never called.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("type", operation);
        // content_id is added only when given, so an operation without a content is sent by its
        // type alone.
        if (!TextUtils.isEmpty(contentId)) {
            params.put("content_id", contentId);
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/nthh_credit_operation", params);
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An array answer uses its first item; an empty array gives null and the
                    // method stops.
                    JSONObject obj = response.startsWith("[") ? new JSONArray(response).optJSONObject(0) : new JSONObject(response);
                    if (obj == null) {
                        return;
                    }
                    // copywriting_credit wins when present; when neither key exists the text is ""
                    // and no callback follows.
                    String credit = obj.has("copywriting_credit") ? obj.optString("copywriting_credit") : obj.optString("copyright_credit");
                    if (listener != null && !TextUtils.isEmpty(credit)) {
                        listener.callBack(credit);
                    }
                } catch (Exception e) {
                    // A body that isn't JSON ends here, also without a callback.
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                LogUtil.e(error);
            }
        });
    }
}
