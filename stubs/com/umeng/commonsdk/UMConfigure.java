// Stand-in for Umeng analytics (the served 1.5.3/7.5.3 jars lack the members called and fail
// verification on JDK 17): analytics is absent here, so nothing is recorded or sent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
