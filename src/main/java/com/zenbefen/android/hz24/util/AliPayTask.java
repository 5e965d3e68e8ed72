/*
 * Runs one Alipay payment for one order. Execute builds the order text from the Pparams fields,
 * signs it in sign, appends the signature, then calls the blocking PayTask on a new thread and
 * posts the result back to the UI thread for a toast. Only a "9000" status sets the static
 * AppApplication.isPayOk flag; any other status leaves it as it was. Execute can toast before the
 * worker starts, so it expects to be called on the UI thread.
 */
package com.zenbefen.android.hz24.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.bus.net.data.Pparams;
import com.zenbefen.android.hz24.pay.PayResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Pays a bus order with Alipay: builds the order text from the server's parameters, signs it with
 * the given RSA key, hands it to Alipay on a worker thread, and on success marks the payment done
 * (AppApplication.isPayOk) for the order screens.
 */
public class AliPayTask {

    private final Activity mActivity;
    private final Pparams mParams;
    /**
     * When non-null, this replaces the out_trade_no from mParams in getOrderInfo.
     */
    private final String mOutTradeNo;

    public AliPayTask(Activity activity, Pparams params, String outTradeNo) {
        mActivity = activity;
        mParams = params;
        mOutTradeNo = outTradeNo;
    }

    public void Execute() {
        String orderInfo = getOrderInfo();
        // The signature covers exactly orderInfo, so that text must stay unchanged as the head of
        // payInfo; changing it after this point would no longer match the signature.
        String sign = sign(orderInfo, mParams.getRsakey());
        if (sign == null) {
            Toast.makeText(mActivity, "订单签名失败", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Base64 signatures can contain '+', '/' and '=', which are percent-encoded here
            // before going into the quoted sign field.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return;
        }
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay does not return until the payment flow ends, which is why it runs on
                // this worker thread and not on the UI thread.
                String raw = new PayTask(mActivity).pay(payInfo, true);
                final PayResult result = new PayResult(raw);
                // Toasts and the isPayOk flag are handled back on the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String status = result.getResultStatus();
                        if (TextUtils.equals(status, "9000")) {
                            AppApplication.isPayOk = true;
                            Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(status, "8000")) {
                            Toast.makeText(mActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    private String getOrderInfo() {
        // The values are joined as key="value" pairs in a fixed order and inserted as they are;
        // the constructor's trade number wins over the one in mParams when it is given.
        return "partner=\"" + mParams.getPartner() + "\""
                + "&seller_id=\"" + mParams.getSeller_id() + "\""
                + "&out_trade_no=\"" + (mOutTradeNo != null ? mOutTradeNo : mParams.getOut_trade_no()) + "\""
                + "&subject=\"" + mParams.getSubject() + "\""
                + "&body=\"" + mParams.getBody() + "\""
                + "&total_fee=\"" + mParams.getTotal_fee() + "\""
                + "&notify_url=\"" + mParams.getNotify_url() + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\""
                + "&return_url=\"m.alipay.com\"";
    }

    /** SHA1withRSA signature of the text with the PKCS#8 key (Base64), as Base64; null on failure. */
    private static String sign(String content, String privateKey) {
        // A null key makes signing fail, which Execute reports with a toast before stopping.
        if (privateKey == null) {
            return null;
        }
        try {
            // Base64.decode throws IllegalArgumentException on bad input, which is caught below,
            // so a malformed key also yields null.
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException | UnsupportedEncodingException | IllegalArgumentException e) {
            return null;
        }
    }
}
