/*
 * Base for request parameter objects: each instance fills in a timestamp, a random nonce, a
 * dot-free version and, when the user has a token, a session id during construction; subclasses
 * add their own fields. The sign is set afterwards from a map the caller builds.
 */
package com.zenbefen.android.hz24.params;

import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.util.CommonUtils;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

/**
 * @descri : 所有公共参数的父类 封装所有相同的参数
 */
public class BaseParam {
    private String app_id = "YOUR_APP_ID";
    /**
     * Milliseconds captured once at construction, so a reused object keeps its first time.
     */
    private String time_stamp = "" + new Date().getTime();
    private String nonce_str = UUID.randomUUID().toString();
    private String version;
    private String sign;
    private String session_id;

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Stores only the computed signature, not the map; the map must already hold every value to
     * sign.
     */
    public void setSign(Map<String, String> map) {
        sign = CommonUtils.createSign(map, "YOUR_SIGN_KEY");
    }

    /**
     * Version example: "1.2" becomes "12", two characters, so "120"; "1.2.3" becomes "123" and
     * stays. AppApplication.mUserInfo must be non-null, since its token is read unconditionally.
     */
    public BaseParam() {
        // 去掉版本号中的点，只有两位时补一个0
        if (AppApplication.getAppVersionName(AppApplication.myAppLication).replace(".", "").length() == 2) {
            version = AppApplication.getAppVersionName(AppApplication.myAppLication).replace(".", "") + "0";
        } else {
            version = AppApplication.getAppVersionName(AppApplication.myAppLication).replace(".", "");
        }
        // With an empty token, session_id stays null unless setSession_id is called.
        if (!CommonUtils.isEmptyString(AppApplication.mUserInfo.getAccess_token()))
            session_id = AppApplication.mUserInfo.getAccess_token();
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
