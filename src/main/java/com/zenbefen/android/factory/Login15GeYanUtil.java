package com.zenbefen.android.factory;

import android.graphics.Color;

import com.zenbefen.android.factory.geyan.GeYanUtil;
import com.zenbefen.android.factory.util.thirdlib.GeYanThemeConfig;

/**
 * The look of the login 15 screen's one-tap login dialog.
 */
public class Login15GeYanUtil {

    /**
     * Button and clause links in the screen's colour; the switch to the other ways of login is
     * hidden when one-tap login is the only way.
     */
    public static void setDialogConfig(int mainColor, boolean onlyGeYanLogin) {
        GeYanThemeConfig config = new GeYanThemeConfig.Builder()
                .setBtnColor(mainColor)
                .setSloganColor(Color.GRAY)
                .setPrivacyNormalColor(Color.GRAY)
                .setPrivacyClickColor(mainColor)
                .build();
        GeYanUtil.setThemeConfig(onlyGeYanLogin, config);
    }
}
