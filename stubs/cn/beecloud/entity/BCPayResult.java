// Stand-in for the BeeCloud payment SDK (not served by the registry): every payment answers CANCEL
// (unpaid) to the caller's callback on a worker thread, and WeChat pay is reported unavailable.
// Only a test may call BCPay.setPaidForTest(true) to have payments answer SUCCESS.
package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

public class BCPayResult implements BCResult {
    public static final String RESULT_SUCCESS = "SUCCESS";
    public static final String RESULT_CANCEL = "CANCEL";
    public static final String RESULT_FAIL = "FAIL";

    private final String result;

    public BCPayResult(String result) {
        this.result = result;
    }

    /** SUCCESS, CANCEL or FAIL. */
    public String getResult() {
        return result;
    }
}
