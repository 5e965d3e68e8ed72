// Stand-in for the JPush SDK (not served by the registry): push is a service that is absent here,
// so nothing registers, nothing is recorded and no message is ever delivered.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** The vendor-channel (Huawei) hook the main screen forwards its lifecycle to; it has nothing to do. */
public class JPluginPlatformInterface {

    public JPluginPlatformInterface(Context context) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
