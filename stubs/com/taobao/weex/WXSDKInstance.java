// Stand-in for the Weex SDK (not served by the registry): a plain host that lets the app's modules
// and components be registered and built; no JavaScript runs and no page is rendered.
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {
    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
