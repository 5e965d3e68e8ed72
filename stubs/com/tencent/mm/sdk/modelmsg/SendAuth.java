// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served; the new opensdk is a separate,
// served library): WeChat is never installed here, so every request is dropped and no payment is made.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
