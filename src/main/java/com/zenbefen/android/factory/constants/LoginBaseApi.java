/*
 * Names login endpoints: the one-click login path is a fixed relative string, while the
 * bind-mobile, set-password and forced-unbind URLs are looked up by key in the shared api_map on
 * each call.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

public class LoginBaseApi {
    /** 一键登录 */
    public static final String LOGIN_API_ELOGIN = "CompGeYan/OneClickLogin";
    /** 获取用户绑定手机号的信息 */
    public static String getBind() {
        return ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_bind_mobile");
    }

    /** 设置密码 */
    public static String getSetPWDUrl() {
        return ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_set_pwd");
    }

    /** 强制取消绑定手机号 */
    public static String getMandatoryBind() {
        return ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_force_cancel_bind");
    }
}
