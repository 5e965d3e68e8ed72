/*
 * Turns a tap on a red-packet placement into a lottery request. It pulls the activity id out of
 * the link and makes sure a user token exists, sending the user to login first if not. It then
 * fetches the result and passes the raw response, or the error text, to the callback. Close
 * behaves like the default action, hiding the view and removing it from its parent.
 */
package com.zenbefen.android.factory.comp.clickactions;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.comp.interfaces.ClickAction;
import com.zenbefen.android.factory.comp.interfaces.ClickResultCallback;
import com.zenbefen.android.factory.comp.model.ActivityPutInfo;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

public class RedPacketClickAction implements ClickAction<String> {

    private static final String TAG = "RedPacketClickAction";
    protected Context mContext;
    protected String sign;

    public RedPacketClickAction(Context mContext, String sign) {
        this.mContext = mContext;
        this.sign = sign;
    }

    @Override
    public void itemClick(ActivityPutInfo activityPutInfo, ClickResultCallback<String> callback) {
        if (activityPutInfo == null) return;
        // Without a callback the result would have nowhere to go, so the tap is ignored.
        if (callback == null)return;
        openRedPacket(activityPutInfo.getLink(),callback);
    }

    @Override
    public void onClose(View vParent, ViewGroup vGroup) {
        if (vParent == null) return;
        Util.setVisibility(vParent, View.GONE);
        if (vGroup == null) return;
        vGroup.removeView(vParent);
    }

    private void openRedPacket(String link, final ClickResultCallback<String> callback) {
        if (TextUtils.isEmpty(link)) return;
        String activity_id = "";
        // The id is everything after the first "activity_id=", and only for links containing
        // "red-packet". For example ".../red-packet?activity_id=42&x=1" gives "42&x=1", while any
        // other link keeps "" and still sends the request with an empty id.
        if (link.contains("red-packet")) {
            String[] tmp = link.split("activity_id=");
            if (tmp != null && tmp.length >= 2) {
                activity_id = tmp[1];
            }
        }
        final String finalActivity_id = activity_id;

        /* 检查用户登录状态 */
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            // The request runs only from onLoginSuccess; if login does not succeed, the callback
            // is never called.
            LoginUtil.getInstance(mContext).goLogin(sign, mContext.getClass().getName(), new ILoginListener() {
                @Override
                public void onLoginSuccess(Context c) {
                    callRedPacketResult(finalActivity_id,callback);
                }
            });
        } else {
            callRedPacketResult(finalActivity_id,callback);
        }
    }

    /**
     * 请求红包
     */
    private void callRedPacketResult(String activity_id, final ClickResultCallback<String> callback) {
        if (mContext == null) return;
        // The id is appended unencoded after the getLottery URL from config_map, so any extra
        // parameters it carries land in the query too.
        String url = ConfigureUtils.getUrl(ConfigureUtils.config_map, "api/activity_put/getLottery") + "&activity_id=" + activity_id;
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                callback.success(response);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                callback.failed(errorMessage);
            }
        });
    }
}
