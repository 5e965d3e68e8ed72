/*
 * Receives the result of a DingTalk share. onCreate builds the share API from the app id and
 * passes the launching intent to it, and the API calls back onResp with this activity as handler.
 * onResp turns the error code into a toast message and posts a share event only on success. The
 * activity closes itself after each response, and an exception during setup is only printed.
 */
package com.zenbefen.android.hz24.ddshare;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;

public class DDShareActivity extends Activity implements IDDAPIEventHandler {
	private IDDShareApi api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			api = DDShareApiFactory.createDDShareApi(this, ThirdPlatVariable.DINGTALK_APP_ID, false);
			api.handleIntent(getIntent(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		int text = 0;
		switch (baseResp.mErrCode) {
			case BaseResp.ErrCode.ERR_OK:
				text = R.string.share_success;
				// Success is the only outcome that posts an event; the error code sent with it is
				// ERR_OK.
				EventBean eventBean = new EventBean("dingtalk","dingtalk_share_action", baseResp.mErrCode);
				EventUtil.getInstance().post(eventBean);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				text = R.string.share_cancle;
				break;
			// Auth denial falls through to the default case, so it shows the same generic error
			// message as any unknown code.
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
			default:
				text = R.string.share_error;
				break;
		}
		if (text != 0) {
			CustomToast.showToast(this, text, Toast.LENGTH_SHORT);
		}
		finish();
	}
}
