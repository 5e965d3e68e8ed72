// Stand-in for the Tencent Weibo SDK (not served by the registry): it keeps no sign-in here, so
// there is nothing to clear.
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

public class Util {

    public static void clearSharePersistent(Context context) {
    }
}
