/*
 * Starts an Alipay payment for an order and reports the outcome to an OrderPayCallBack. goAlipay
 * first asks the server for a signed order string (getAlipaySign) behind a progress dialog, while
 * goAliPay takes an already signed string; both end in payV2. payV2 runs the blocking SDK call on
 * a new thread and posts the result map to mHandler, which maps the result status to the success,
 * cancel or failure listener. The activity and callback are shared instance fields, so each new
 * call replaces the callback that a pending payment will report to.
 */
package com.zenbefen.android.factory.util.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.comppayunion.R;
import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.PayResult;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.Map;

import org.json.JSONObject;

public class AliPayUtil {

    /**
     * Single shared instance; getInstance rebinds its activity on every later call.
     */
    private static AliPayUtil mInstance;
    private Activity activity;
    /**
     * Stored by goAlipay and goAliPay and read only when the pay result reaches mHandler, so
     * starting a second payment before the first returns sends the first outcome to the second
     * callback.
     */
    private OrderPayCallBack mPayCallBack;

    /**
     * Built with the no-argument constructor, this handler runs on the looper of the thread that
     * constructs the instance, so the callback listeners run there rather than on the pay thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                        // msg.obj is the map returned by PayTask.payV2, wrapped by PayResult to
                        // read its status fields.
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultEx = payResult.getResult();// 同步返回需要验证的信息
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            if (mPayCallBack != null)
                                mPayCallBack.paySuccessListener();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            // Status 6001 is treated as a user cancel; any other status, including
                            // a missing one, falls through to payFailListener.
                            if (mPayCallBack != null)
                                mPayCallBack.payCancleListener();
                        } else {
                            if (mPayCallBack != null)
                                mPayCallBack.payFailListener();
                        }
                    }
                    break;
            }
        }
    };
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Creation is synchronized; a reused instance gets the caller's activity so dialogs, toasts
     * and PayTask use the latest screen.
     */
    public static synchronized AliPayUtil getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new AliPayUtil(activity);
        } else {
            mInstance.activity = activity;
        }
        return mInstance;
    }

    public AliPayUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Server-signed path: the callback is stored before the request so the eventual result can
     * reach it.
     */
    public void goAlipay(String order_number, String pay_type, final OrderPayCallBack mPayCallBack) {
        this.mPayCallBack = mPayCallBack;
        getAlipaySign(order_number, pay_type);
    }

    public void goAliPay(String orderInfo, OrderPayCallBack mPayCallBack) {
        this.mPayCallBack = mPayCallBack;
        // An empty order string shows an error toast and calls no listener.
        if (!Util.isEmpty(orderInfo)) {
            payV2(orderInfo);
        } else {
            CustomToast.showToast(activity, "加密信息出错");
        }

    }

    private void getAlipaySign(String order_number, String pay_type) {

        // Dismissed in both the success and error listeners below.
        final ProgressDialog mDialog = MMProgress.showProgressDlg(activity, "", "正在唤起支付...", true, true, null);

        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "payOrder/get_pay_sign");
        // Parameters are appended with '&' as given, without URL encoding.
        url += "&order_number=" + order_number;
        url += "&pay_type=" + pay_type;

        DataRequestUtil.getInstance(activity).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String json) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                // Stays empty if parsing throws, which leads to the error toast instead of a
                // payment.
                String data = "";
                try {
                    JSONObject object = new JSONObject(json);
                    data = JsonUtil.parseJsonBykey(object, "data");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!Util.isEmpty(data)) {
                    payV2(data);
                } else {
                    CustomToast.showToast(activity, "加密信息出错");
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                // The connection error toast appears only when Util.isConnected() returns true; no
                // pay listener is called on request errors.
                if (Util.isConnected()) {
                    CustomToast.showToast(activity, R.string.error_connection, 100);
                }
            }
        });

    }

    /**
     * 支付宝支付业务
     */
    private void payV2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
	            PayTask alipay = new PayTask(activity);
                // This call blocks until the Alipay flow finishes, which is why it runs on its own
                // thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // A new thread is started for every payment request.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
