/*
 * Handles callbacks from WeChat for login, sharing, mini program launches and messages opened from
 * WeChat. onCreate and onNewIntent pass each incoming intent to the API, which calls onReq or
 * onResp on this activity. onResp posts a bind or login event for auth codes, a success or failure
 * event for other responses, and an extra event for mini program results. It then finishes the
 * activity. onReq opens a link read from the message's extra JSON, or starts the welcome screen
 * when the main tab screen is not running.
 */
package com.zenbefen.android.hz24.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.welcome.WelcomeActivity;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXEntryActivity";
	private IWXAPI api;

	/**
	 * Set only during a successful non-login response, so that the failure branch later in the
	 * same onResp call is skipped. It is cleared before onResp returns.
	 */
	private boolean isSend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, ThirdPlatVariable.WEIXIN_APP_ID, false);
		api.registerApp(ThirdPlatVariable.WEIXIN_APP_ID);

		try {//错误处理
			// A false return means no callback will arrive, so the activity is closed at once
			// rather than left open and empty.
			if (!api.handleIntent(getIntent(), this)) finish();//没有处理intent
		} catch (Exception e) {
			LogUtil.e(TAG, "exception occurred when handleIntent in onCreate menthod");
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that getIntent returns the newest one; the API created in
		// onCreate is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && req instanceof ShowMessageFromWX.Req) {
			ShowMessageFromWX.Req             showMessageReq = (ShowMessageFromWX.Req) req;
			WXMediaMessage msg  = showMessageReq.message;
			String messageExt = msg.messageExt;
			// Besides returning the link, this stores any non-empty value in
			// Variable.OPEN_APP_OUTLINK_FROM_WEIXIN, where it stays when the welcome branch is
			// taken.
			String artLink=parseOutlink(messageExt,"artLink");
			// The welcome screen is started only when there is extra data and the main tab screen
			// is absent. Otherwise the link is opened directly, and that link is null when the
			// extra is empty or lacks the key.
			if(!TextUtils.isEmpty(messageExt)&&!Util.isExistMainActivity(this, MainTabActivity.class)) {
				Intent intent = new Intent(this, WelcomeActivity.class);
				startActivity(intent);
			}else {
				Go2Util.goTo(this, "", artLink, "", null);
				Variable.OPEN_APP_OUTLINK_FROM_WEIXIN = ""; // opened here: nothing is left for the main screen
			}
			finish();
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// Zero means no toast and no failure event.
		int result = 0;

		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				result = R.string.errcode_success;
                if(resp instanceof SendAuth.Resp) {// 微信登陆
                    SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
                    if(!TextUtils.isEmpty(sendAuthResp.code)) {
                    	EventBean eventBean;
						// A state of "wechat_h5_bind" routes the code to the bind handler; any
						// other state is treated as a login. An empty code posts nothing.
						if("wechat_h5_bind".equals(sendAuthResp.state)){
							 eventBean = new EventBean("weixin","wechat_h5_bind", sendAuthResp.code);
						}else {
							 eventBean = new EventBean("weixin","weixin_entry_action", sendAuthResp.code);
						}
                        LoginUtil.getInstance(this).post(eventBean);
                    }
                    // Login responses never show a toast, even on success.
                    result=0;
                }
				else {//分享成功
					isSend = true;
					EventBean eventBean = new EventBean("weixin","weixin_share_action", resp.errCode);
					EventUtil.getInstance().post(eventBean);
				}
				break ;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = R.string.errcode_cancel;
				break ;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = R.string.errcode_deny;
				break ;
			default :
				result = R.string.errcode_unknown;
				break ;
		}

		// For a cancel, result is errcode_cancel and isSend is false, so the failure event carries
		// the cancel code and a toast is shown. A successful share sets isSend and skips this.
		if (result != 0 && !isSend) {//分享失败
			EventBean eventBean = new EventBean("weixin","weixin_share_fail_action", resp.errCode);
			EventUtil.getInstance().post(eventBean);
			CustomToast.showToast(this, result, Toast.LENGTH_SHORT);
		}
		//重置isSend
		isSend = false;
		// Checked regardless of errCode. A successful launch has already posted the share success
		// event above.
		if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
			WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
			String extMsg = launchMiniProgramResp.extMsg;

			EventBean eventBean = new EventBean("weixin","weixin_launch_mini_program", extMsg);
			EventUtil.getInstance().post(eventBean);
			LogUtil.i(TAG, "WXLaunchMiniProgram resp: " + extMsg);
		}

		finish();
	}

	/**
	 * Returns null for empty input, for malformed JSON, or when the key is not found.
	 */
	private String parseOutlink(String extInfo, String linkkey){
		if(TextUtils.isEmpty(extInfo) || TextUtils.isEmpty(linkkey)){
			return null;
		}

		String result = null;
		try{
			JSONObject json = new JSONObject(extInfo);
			result = JsonUtil.parseJsonBykey(json,linkkey);
			if(!TextUtils.isEmpty(result)){
				Variable.OPEN_APP_OUTLINK_FROM_WEIXIN = result;
			}
		}catch(JSONException e){
		}
		return result;
	}
}
