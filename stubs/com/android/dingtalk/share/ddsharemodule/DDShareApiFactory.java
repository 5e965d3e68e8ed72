// Stand-in for the DingTalk share SDK (not served by the registry): DingTalk is never installed
// here, so isDDAppInstalled() is false, requests are refused and no result intent ever arrives.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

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

        /** No intent here comes from DingTalk, so there is nothing to hand on. */
        @Override
        public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
            return false;
        }
    }
}
