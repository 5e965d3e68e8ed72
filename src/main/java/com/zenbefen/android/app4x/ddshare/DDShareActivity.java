/*
 * Receives the DingTalk share result carried by this activity's launch intent, shows it as a toast
 * and, on success, posts an event, then closes. onCreate hands the intent to the SDK, and the SDK
 * calls back onResp, which finishes the activity.
 */
package com.zenbefen.android.app4x.ddshare;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;

public class DDShareActivity extends Activity implements IDDAPIEventHandler {

    private IDDShareApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The SDK object is built for each launch from the stored app id. Any exception while
            // creating it or dispatching the intent is only printed, not rethrown.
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
        // Every branch below assigns a string resource. Code 0 means success and also posts a
        // "dingtalk_share_action" event with the code, -2 means the user cancelled, and any other
        // code falls to the error text.
        int reslut = 0;
        switch (baseResp.mErrCode) {
            case 0:
                reslut = R.string.share_success;
                EventBean bean = new EventBean("dingtalk", "dingtalk_share_action",
                        baseResp.mErrCode);
                EventUtil.getInstance().post(bean);
                break;
            case -2:
                reslut = R.string.share_cancle;
                break;
            default:
                reslut = R.string.share_error;
        }
        if (reslut != 0) {

            CustomToast.showToast(DDShareActivity.this,reslut,Toast.LENGTH_SHORT);
        }
        // The activity exists only to receive this response, so it closes after every result.
        finish();
    }
}
