// Stand-in for the DCloud UniMP SDK (vendor download, not served): a plain host with no mini-program
// runtime. Initialisation reports failure, nothing is released or opened; the notch query is real.
package io.dcloud.common.DHInterface;

public interface ICallBack {
    Object onCallBack(int code, Object data);
}
