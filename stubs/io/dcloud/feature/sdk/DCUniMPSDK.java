// Stand-in for the DCloud UniMP SDK (vendor download, not served): a plain host with no mini-program
// runtime. Initialisation reports failure, nothing is released or opened; the notch query is real.
package io.dcloud.feature.sdk;

import android.content.Context;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.sdk.Interface.IUniMPOnCloseCallBack;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;

public class DCUniMPSDK {
    /** Code handed to a release callback when nothing could be released. */
    private static final int RELEASE_FAILED = -1;
    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();

    private IUniMPOnCloseCallBack onCloseCallBack;

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    /** There is no mini-program runtime here, so initialisation always reports failure. */
    public void initialize(Context context, DCSDKInitConfig config, IDCUniMPPreInitCallback callback) {
        if (callback != null) {
            callback.onInitFinished(false);
        }
    }

    public boolean isInitialize() {
        return false;
    }

    public void releaseWgtToRunPathFromePath(String appId, String wgtPath, ICallBack callBack) {
        if (callBack != null) {
            callBack.onCallBack(RELEASE_FAILED, null);
        }
    }

    public IUniMP openUniMP(Context context, String appId, UniMPOpenConfiguration configuration) throws Exception {
        throw new Exception("UniMP runtime not available");
    }

    public void setUniMPOnCloseCallBack(IUniMPOnCloseCallBack callBack) {
        onCloseCallBack = callBack;
    }
}
