// Stand-in for the DingTalk share SDK (not served by the registry): DingTalk is never installed
// here, so isDDAppInstalled() is false, requests are refused and no result intent ever arrives.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public interface IDDShareApi {
    boolean isDDAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IDDAPIEventHandler handler);
}
