// Stand-in for the DingTalk share SDK (not served by the registry): DingTalk is never installed
// here, so isDDAppInstalled() is false, requests are refused and no result intent ever arrives.
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

public interface IDDAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
