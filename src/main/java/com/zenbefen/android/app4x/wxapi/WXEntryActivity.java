/*
 * Receives WeChat callbacks for this app: messages WeChat opens the app with, and responses to
 * login, share and mini-program requests. The launch or new intent is passed to the SDK, which
 * calls onReq or onResp, and both normally end by finishing the activity. onReq reads an article
 * link from the message's JSON extra, stores it in a shared variable and either starts the app
 * from the welcome screen or opens the link. onResp posts results through the event helpers, shows
 * a toast, and uses isSend to keep a successful share from also being reported as a failure.
 */
package com.zenbefen.android.app4x.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.welcome.WelcomeActivity;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信授权或登陆回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    //微信api对象
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is created and registered with the same app id before the intent is handled. If
        // handleIntent returns false, the activity closes; an exception is only logged.
        api = WXAPIFactory.createWXAPI(this, ThirdPlatVariable.WEIXIN_APP_ID, false);
        api.registerApp(ThirdPlatVariable.WEIXIN_APP_ID);
        try {
            if (!api.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "exception occurred when handleIntent in onCreate menthod");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent when this activity instance is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        //当从微信跳转回到当前应用时，会回调此条方法
        //當微信吊起本App后，可以调用此方法來获取微信请求的数据
        // 4: show message from WeChat
        if (baseReq.getType() != 4 || !(baseReq instanceof ShowMessageFromWX.Req)) {
            // Only show-message requests of type 4 are handled; any other request returns here
            // without finishing.
            return;
        }
        ShowMessageFromWX.Req showMessageFromWX = (ShowMessageFromWX.Req) baseReq;
        String outlink = showMessageFromWX.message.messageExt;
        // parseOutlink gives null for an empty extra or text that isn't a JSON object; otherwise
        // it gives the artLink value as read by JsonUtil.
        outlink = parseOutlink(outlink, "artLink");
        //如果App沒有启动，在App启动后，需要跳转到对应的文章页
        if ((!TextUtils.isEmpty(showMessageFromWX.message.messageExt))
                && (!Util.isExistMainActivity(this, MainTabActivity.class))) {
            // When the main tab screen isn't running and the extra is non-empty, the app starts
            // from the welcome screen and the link stays only in the shared variable. Otherwise
            // the link is opened directly, even when it is null.
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
        } else {
            //打开文章详情
            Go2Util.goTo(this, "", outlink, "", null);
        }
        finish();
    }

    /**
     * Set only for a successful response that isn't a login, so the failure check below skips it,
     * and reset at the end of every onResp so the next response starts clear.
     */
    private boolean isSend = false;

    @Override
    public void onResp(BaseResp resp) {
        //第三方应用发送到微信的请求处理后的响应结果
        int result = 0;

        // A successful login arrives as SendAuth.Resp with a code. A state of "wechat_h5_bind"
        // posts a bind event, any other state posts a login event, both through LoginUtil. The
        // result stays 0, so no toast appears, and an empty code posts nothing.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
                    String code = sendAuthResp.code;
                    if (!TextUtils.isEmpty(code)) {
                        EventBean eventBean = null;
                        if ("wechat_h5_bind".equals(sendAuthResp.state)) {
                            //绑定
                            eventBean = new EventBean("weixin", "wechat_h5_bind", code);
                        } else {
                            eventBean = new EventBean("weixin", "weixin_entry_action",
                                    code);
                        }
                        LoginUtil.getInstance(this).post(eventBean);
                    }
                } else {
                    // Any other successful response counts as a share: it sets isSend, posts
                    // "weixin_share_action" and chooses the success text.
                    isSend = true;
                    EventBean bean = new EventBean("weixin", "weixin_share_action", resp.errCode);
                    EventUtil.getInstance().post(bean);
                    result = R.string.errcode_success;
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }
        // Runs for cancel, denial and every other non-OK code, posting "weixin_share_fail_action"
        // with the code and showing a toast. The branch ignores the response type, so failed
        // logins post this event too.
        if (result != 0 && !isSend) {
            EventBean bean = new EventBean("weixin", "weixin_share_fail_action",
                    resp.errCode);
            EventUtil.getInstance().post(bean);
            CustomToast.showToast(this,result,Toast.LENGTH_SHORT);
        }
        isSend = false;

        // 19: launch mini program response
        if (resp.getType() == 19) {
            String extMsg = ((WXLaunchMiniProgram.Resp) resp).extMsg;
            EventBean bean = new EventBean("weixin", "weixin_launch_mini_program",
                    extMsg);
            EventUtil.getInstance().post(bean);

            LogUtil.i(TAG, "WXLaunchMiniProgram resp: " + extMsg);
        }
        finish();
    }


    /**
     * Returns null for empty text, an empty key, or text that isn't a valid JSON object; the
     * JSONException is swallowed. As a side effect, a non-empty value overwrites
     * Variable.OPEN_APP_OUTLINK_FROM_WEIXIN.
     */
    private String parseOutlink(String outlink, String jsonKey) {
        if (TextUtils.isEmpty(outlink) || TextUtils.isEmpty(jsonKey)) {
            return null;
        }
        String result = null;
        try {
            result = JsonUtil.parseJsonBykey(new JSONObject(outlink), jsonKey);
            if (!TextUtils.isEmpty(result)) {
                Variable.OPEN_APP_OUTLINK_FROM_WEIXIN = result;
            }
        } catch (JSONException e) {
        }
        return result;
    }

}
