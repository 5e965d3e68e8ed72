package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil;

import java.util.Map;

/**
 * Routes that aren't module screens of this app: switching to another app's configuration (by its
 * uuid), and the screen-casting remote control.
 */
public class SpecialGo2Util {

    /**
     * Switches to the app named by the link's uuid ("app/appSwitch?uuid=...").
     */
    public static void appSwitch(Context context, String link) {
        Map<String, String> params = Go2Util.parseParams(link);
        String uuid = params.get("uuid");
        appSwitchByUuid(context, uuid == null ? "" : uuid);
    }

    public static void appSwitchByUuid(Context context, String uuid) {
        MultiAppsConfigureUtil.getAppConfigures(context, uuid);
    }

    /**
     * Opens the named screen of the casting module with the bundle.
     */
    public static void goIBG(Context context, String className, Bundle bundle) {
        Go2Util.startDetailActivity(context, "", className, null, bundle);
    }
}
