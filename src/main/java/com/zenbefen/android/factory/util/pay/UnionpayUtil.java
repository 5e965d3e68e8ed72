/*
 * Launches the UnionPay payment plugin for a transaction serial number and interprets the intent
 * it returns. goUnionpay shows an alert when the serial number is null or empty, and otherwise
 * starts the payment with mode "00". The stored context is cast to Activity for the launch, so it
 * must be one. handleUnionpayBack reads the "pay_result" extra and maps success, fail or cancel,
 * compared case-insensitively, to a toast and the matching callback listener.
 */
package com.zenbefen.android.factory.util.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.CustomToast;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class UnionpayUtil {

	private Context mContext;

	/**
	 * 银联支付生产环境
	 */
	private static String mMode = "00";

	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;

	public static final String LOG_TAG = "UnionPay";

	public UnionpayUtil(Context mContext) {
		this.mContext = mContext;
	}

	public void goUnionpay(String serialnumber) {
		if (serialnumber == null || serialnumber.length() == 0) {
			MMAlert.showAlert(mContext, "订单流水号获取失败,请重试!", "错误提示", new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}, null);
		} else {
			// The cast makes a non-Activity context throw ClassCastException here.
			UPPayAssistEx.startPayByJAR((Activity) mContext, PayActivity.class, null, null, serialnumber, mMode);
		}
	}

	public void handleUnionpayBack(Intent data, OrderPayCallBack mOrderPayCallBack) {
		// A null intent or an empty pay_result returns without a toast or callback.
		if (data == null) {
			return;
		}

		String str = data.getExtras().getString("pay_result");

		if (TextUtils.isEmpty(str)) {
			return;
		}

		// Any pay_result other than success, fail or cancel is ignored.
		if (str.equalsIgnoreCase("success")) {
			CustomToast.showToast(mContext, "支付成功！", 0, 0);
			if (mOrderPayCallBack != null) {
				mOrderPayCallBack.paySuccessListener();
			}
		} else if (str.equalsIgnoreCase("fail")) {
			CustomToast.showToast(mContext, "支付失败！", 0, 0);
			if (mOrderPayCallBack != null) {
				mOrderPayCallBack.payFailListener();
			}
		} else if (str.equalsIgnoreCase("cancel")) {
			CustomToast.showToast(mContext, "用户取消了支付", 0, 0);
			if (mOrderPayCallBack != null) {
				mOrderPayCallBack.payCancleListener();
			}
		}

	}
}
