/*
 * Starts WeChat, Alipay or UnionPay payments through the BeeCloud SDK and reports the outcome.
 * Each payment method validates the title and bill number with checkParams, which also stores the
 * callback, then cuts the title to 32 GBK bytes, converts the price string to integer cents and
 * hands the request to BCPay with the shared bcCallback. bcCallback moves to the UI thread, shows
 * a toast and calls the stored callback according to the result string. initWechatPay registers
 * the WeChat app id with BCPay, and destroy clears the SDK and detaches WeChat.
 */
package com.zenbefen.android.factory.util.pay;

import android.app.Activity;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.util.CustomToast;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.Map;

public class BeeCloudUtil {
	private Activity activity;
	private static BeeCloudUtil mInstance;
	private static String TAG = "BeeCloudUtil";
	private OrderPayCallBack mPayCallBack;

	/*将返回信息显示到ＵＩ*/
	BCCallback bcCallback = new BCCallback() {
		@Override
		public void done(final BCResult bcResult) {
			// The cast relies on BCPay passing a BCPayResult; the activity used below is the
			// field's value when the result arrives.
			final BCPayResult bcPayResult = (BCPayResult) bcResult;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String bcResultStr = bcPayResult.getResult();
					// Any result string other than SUCCESS, CANCEL or FAIL gets neither a toast
					// nor a callback.
					if (bcResultStr.equals("SUCCESS")) {
						CustomToast.showToast(activity, "支付成功", 102);
						if (mPayCallBack != null) {
							mPayCallBack.paySuccessListener();
						}
					} else if (bcResultStr.equals("CANCEL")) {
						CustomToast.showToast(activity, "取消支付", 100);

						if (mPayCallBack != null) {
							mPayCallBack.payCancleListener();
						}
					} else if (bcResultStr.equals("FAIL")) {
						CustomToast.showToast(activity, "支付失败", 101);
						if (mPayCallBack != null) {
							mPayCallBack.payFailListener();
						}
					}
				}
			});
		}
	};

	/**
	 * Every call, including the first, rebinds the shared instance to the caller's activity.
	 */
	public static synchronized BeeCloudUtil getInstance(Activity activity) {
		if (mInstance == null) {
			mInstance = new BeeCloudUtil(activity);
		}
		mInstance.activity = activity;
		return mInstance;
	}

	public BeeCloudUtil(Activity activity) {
		this.activity = activity;
	}

	public void initWechatPay() {
		BCPay.initWechatPay(activity, ThirdPlatVariable.WEIXIN_APP_ID);
	}

	public void destroy() {
		BCPay.clear();
		BCPay.detachWechat(); // 释放资源
	}

	public void goWeiXinPay(String title, String pirce, String billNumm, Map<String, String> mapOptional, OrderPayCallBack mPayCallBack) {
		// The WeChat availability check runs before parameter validation and returns with a toast,
		// leaving the stored callback unchanged.
		if (!BCPay.isWXAppInstalledAndSupported() ||
				!BCPay.isWXPaySupported()) {
			CustomToast.showToast(activity, "您尚未安装微信或者安装的微信版本不支持", 0);
			return;
		}
		// The callback passed here is stored only inside checkParams, and only after both checks
		// pass.
		if (checkParams(title, billNumm, mPayCallBack)) {
			BCPay.getInstance(activity).reqWXPaymentAsync(
					mySubstring(title,32),
					getOrderPrice(pirce), // 订单总金额, 以分为单位
					billNumm,  // 订单流水号
					mapOptional, // 扩展参数(可以null)
					bcCallback); // 支付完成后回调函数
		}
	}

	public void goAlipay(String title, String pirce, String billNumm, Map<String, String> mapOptional, OrderPayCallBack mPayCallBack) {
		if (checkParams(title, billNumm, mPayCallBack)) {
			BCPay.getInstance(activity).reqAliPaymentAsync(
					mySubstring(title,32),
					getOrderPrice(pirce), // 订单总金额, 以分为单位
					billNumm,  // 订单流水号
					mapOptional, // 扩展参数(可以null)
					bcCallback);
		}
	}

	public void goUnionPay(String title, String pirce, String billNumm, Map<String, String> mapOptional, OrderPayCallBack mPayCallBack) {
		if (checkParams(title, billNumm, mPayCallBack)) {
			BCPay.getInstance(activity).reqUnionPaymentAsync(
					mySubstring(title,32),
					getOrderPrice(pirce), // 订单总金额, 以分为单位
					billNumm,  // 订单流水号
					mapOptional, // 扩展参数(可以null)
					bcCallback);
		}
	}


	/**
	 * Checks run in order: title, then bill number; the first missing one shows its toast and
	 * stops the payment.
	 */
	private boolean checkParams(String title, String billNumm, OrderPayCallBack mPayCallBack){
		if (Util.isEmpty(title)) {
			CustomToast.showToast(activity, "缺少订单标题", 100);
			return false;
		}

		if (Util.isEmpty(billNumm)) {
			CustomToast.showToast(activity, "缺少订单号", 100);
			return false;
		}

		// A null callback keeps the previously stored one, so results may reach an earlier
		// caller's listener.
		if (mPayCallBack != null) {
			this.mPayCallBack = mPayCallBack;
		}

		return true;
	}

	private int getOrderPrice(String orderPrice) {
		// A null or non-numeric price throws here, before any payment request.
		BigDecimal big = new BigDecimal(orderPrice);
		// Worked example: "12.345" rounds half up to 12.35, moves to "1235" and returns 1235
		// cents; "0.1" becomes 0.10 and then 10.
		big = big.setScale(2, BigDecimal.ROUND_HALF_UP);
		String price = big.movePointRight(2).toPlainString();
		// Amounts above 21474836.47 overflow int and parseInt throws NumberFormatException.
		return Integer.parseInt(price);
	}

	/**
	 *  按中文字节截取
	 */
	private  String mySubstring(String str, int length) {
		byte[] bb = null;
		try {
			// The title is measured in GBK bytes, where each Chinese character takes two bytes.
			bb = str.getBytes("GBK");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A negative length throws before any copying.
		if (length < 0) { // 判断截取长度
			throw new RuntimeException("获取字节个数为负数，错误！");
		}
		int len ;
		try {
			len = str.getBytes("GBK").length;
			// Example: "ab" plus three Chinese characters is 8 GBK bytes, so a 32-byte limit
			// returns the string unchanged.
			if (length > len) { // 长度大于字符串本身，返回本身
				return str;
			} else if (length > 0 && str.getBytes("GBK").length % 2 == 1 && bb[str.getBytes("GBK").length - 1] < 0) {
				//判断截取位数为中文截求
				length = length - 1;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}


		// Copies the first length bytes and decodes them back as GBK.
		byte[] temByte = new byte[length];
		for (int i = 0; i < length; i++) {
			temByte[i] = bb[i];
		}
		String subStr_b = null;
		try {
			subStr_b = new String(temByte, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return subStr_b;
	}
}
