// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served; the new opensdk is a separate,
// served library): WeChat is never installed here, so every request is dropped and no payment is made.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
