// Stand-in for the BeeCloud payment SDK (not served by the registry): every payment answers CANCEL
// (unpaid) to the caller's callback on a worker thread, and WeChat pay is reported unavailable.
// Only a test may call BCPay.setPaidForTest(true) to have payments answer SUCCESS.
package cn.beecloud.async;

public interface BCCallback {
    void done(BCResult result);
}
