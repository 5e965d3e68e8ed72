// Stand-in for the BeeCloud payment SDK (not served by the registry): every payment answers CANCEL
// (unpaid) to the caller's callback on a worker thread, and WeChat pay is reported unavailable.
// Only a test may call BCPay.setPaidForTest(true) to have payments answer SUCCESS.
package cn.beecloud;

import android.app.Activity;

import java.util.Map;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;

public class BCPay {
    private static BCPay instance;
    private static volatile boolean paidForTest;

    private BCPay() {
    }

    public static synchronized BCPay getInstance(Activity activity) {
        if (instance == null) {
            instance = new BCPay();
        }
        return instance;
    }

    /** For tests only: makes later payments answer paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** WeChat is not here; the answer says so. */
    public static String initWechatPay(Activity activity, String wechatAppId) {
        return "WeChat is not available";
    }

    public static boolean isWXAppInstalledAndSupported() {
        return false;
    }

    public static boolean isWXPaySupported() {
        return false;
    }

    public static synchronized void clear() {
        instance = null;
    }

    public static void detachWechat() {
    }

    public void reqWXPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                  Map<String, String> optional, BCCallback callback) {
        answer(callback);
    }

    public void reqAliPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                   Map<String, String> optional, BCCallback callback) {
        answer(callback);
    }

    public void reqUnionPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                     Map<String, String> optional, BCCallback callback) {
        answer(callback);
    }

    private static void answer(final BCCallback callback) {
        if (callback == null) {
            return;
        }
        final String result = paidForTest ? BCPayResult.RESULT_SUCCESS : BCPayResult.RESULT_CANCEL;
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.done(new BCPayResult(result));
            }
        }, "bcpay").start();
    }
}
