// Stand-in for the Sina Weibo SDK (not served by the registry): sign-in and sharing report
// "not installed"/cancelled to the caller's own callbacks; nothing is sent anywhere.
package com.sina.weibo.sdk.auth;

import com.sina.weibo.sdk.common.UiError;

public interface WbAuthListener {
    void onComplete(Oauth2AccessToken token);

    void onError(UiError uiError);

    void onCancel();
}
