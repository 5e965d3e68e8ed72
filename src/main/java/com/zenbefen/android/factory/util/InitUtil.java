package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.util.CoreUtils;

/**
 * Start-up work: what may run before the user accepted the privacy policy (local settings
 * only), and what waits for it (the outside platforms' keys).
 */
public class InitUtil {

    public static void preInit(Context context) {
        CoreUtils.init(context.getApplicationContext());
        SystemPropertyUtil.initSystemProperties(context);
        ConfigureUtils.init();
    }

    public static void delayInit(Context context) {
        ThirdPlatVariable.initGetuiVariable();
        ThirdPlatVariable.initGeYanVariable();
    }
}
