// Stand-in for the DingTalk share SDK (not served by the registry): DingTalk is never installed
// here, so isDDAppInstalled() is false and requests are refused; a result intent that DingTalk would hand back
// (extras "ddshare_errcode" and "ddshare_errstr", the stand-in's own names) reaches the handler's onResp.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

public class DDShareApiFactory {

    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new NotInstalledApi();
    }

    private static class NotInstalledApi implements IDDShareApi {
        @Override
        public boolean isDDAppInstalled() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        /** A result intent's response goes to onResp; any other intent has nothing to hand on. */
        @Override
        public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra("ddshare_errcode")) {
                return false;
            }
            BaseResp resp = new BaseResp() {
            };
            resp.mErrCode = intent.getIntExtra("ddshare_errcode", BaseResp.ErrCode.ERR_OK);
            resp.mErrStr = intent.getStringExtra("ddshare_errstr");
            handler.onResp(resp);
            return true;
        }
    }
}
