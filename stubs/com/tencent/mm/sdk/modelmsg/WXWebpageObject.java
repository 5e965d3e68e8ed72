// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served; the new opensdk is a separate,
// served library): WeChat is never installed here, so every request is dropped and no payment is made.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
