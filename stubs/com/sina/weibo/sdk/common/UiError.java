// Stand-in for the Sina Weibo SDK (not served by the registry): sign-in and sharing report
// "not installed"/cancelled to the caller's own callbacks; nothing is sent anywhere.
package com.sina.weibo.sdk.common;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
