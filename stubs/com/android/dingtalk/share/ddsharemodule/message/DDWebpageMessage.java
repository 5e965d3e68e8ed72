// Stand-in for the DingTalk share SDK (not served by the registry): DingTalk is never installed
// here, so isDDAppInstalled() is false, requests are refused and no result intent ever arrives.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDWebpageMessage implements DDMediaMessage.IMediaObject {
    public String mUrl;
}
