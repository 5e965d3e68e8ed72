// Stand-in for the DCloud UniMP SDK (vendor download, not served): a plain host with no mini-program
// runtime. Initialisation reports failure, nothing is released or opened; the notch query is real.
package io.dcloud.feature.sdk.Interface;

public interface IDCUniMPPreInitCallback {
    void onInitFinished(boolean isSuccess);
}
