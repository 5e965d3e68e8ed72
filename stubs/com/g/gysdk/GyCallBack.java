// Stand-in for the Getui one-click login SDK (com.g.gysdk, not served by the registry): there is
// no carrier sign-in here, so pre-login and login report failure ("not available") to the caller's
// GyCallBack on the main thread. The theme config only holds what the builder is given.
package com.g.gysdk;

public interface GyCallBack {
    void onSuccess(GYResponse response);

    void onFailed(GYResponse response);
}
