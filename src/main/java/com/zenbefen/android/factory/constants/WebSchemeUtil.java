package com.zenbefen.android.factory.constants;

import android.text.TextUtils;

/**
 * What kind of site a web page's host belongs to.
 */
public class WebSchemeUtil {
    private static final String[] KOU_DAI_TONG_HOSTS = {"koudaitong.com", "youzan.com"};

    /**
     * Whether the host is one of the online shop's (the host itself or a subdomain of it).
     */
    public static boolean isKouDaiTong(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String shopHost : KOU_DAI_TONG_HOSTS) {
            if (host.equals(shopHost) || host.endsWith("." + shopHost)) {
                return true;
            }
        }
        return false;
    }
}
