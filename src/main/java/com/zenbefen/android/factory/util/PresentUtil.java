/*
 * Helpers for the present flow: an out-of-coins dialog, a jump to RechargeDialogActivity, and
 * three payment launchers. Each launcher loads its payment class by name through reflection. It
 * returns true once the call has been made, and false on null input or any reflective failure. The
 * payment outcome is reported through the callback or by the invoked code, not by this return
 * value.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenbefen.android.factory.RechargeDialogActivity;
import com.zenbefen.android.factory.bean.PresentPlanBean;
import com.zenbefen.android.factory.bean.PresentRechargeBean;
import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.present.R;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 类描述：打赏用到的工具类
 */

public class PresentUtil {
    /**
     * Intent extra key for the currency name; it is the same string as
     * PresentApiUtils.KEY_CURRENCY_TYPE.
     */
    public static final String DATA_CURRENCY_TYPE = "currency_type";
    public static final int PAY_TYPE_ALIPAY = 1;
    public static final int PAY_TYPE_WEXINPAY = 2;


    /**
     * The confirm button's listener does nothing, and the go-recharge button runs the caller's
     * clickListener. The message text is a fixed literal rather than a string resource.
     */
    public static void showSpotSendGiftNoMoneyDialog(final Context mContext, DialogUtil.OnDialogClickListener clickListener) {
        DialogUtil.showCustomDialog(mContext, false,
                ResourceUtils.getString(R.string.sendgift_nomoeny_title),
                "金币不足", ResourceUtils.getString(R.string.sendgift_nomoeny_yes), new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onClick() {

                    }
                },
                true,
                ResourceUtils.getString(R.string.sendgift_go_recharge),
                clickListener,
                0);
    }
    /**
     * 跳转到充值
     */
    public static void go2Recharge(Context mContext, String sign, String coinName) {
        // Passes sign and coinName as extras and starts the activity from the given Context.
        Intent intent = new Intent(mContext, RechargeDialogActivity.class);
        intent.putExtra("sign", sign);
        intent.putExtra(DATA_CURRENCY_TYPE, coinName);
        mContext.startActivity(intent);
    }


    public static boolean goAlipay(Context context, String pay_way, PresentRechargeBean mRechargeBean, OrderPayCallBack orderPayCallBack) {
        if (mRechargeBean == null) {
            return false;
        }
        String item_name = mRechargeBean.getName();
        String item_price = String.valueOf(mRechargeBean.getPrice());
        String item_id = mRechargeBean.getOrderNumber();
        try {
            // The constructor takes an Activity, so context must be an Activity; otherwise
            // newInstance throws and the method returns false. Only the order number, pay_way and
            // callback are passed on.
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.util.pay.CommonPayUtil");
            Constructor<?> constructor = clazz.getConstructor(Activity.class);
            Object activity = constructor.newInstance(context);
            Method method = clazz.getMethod("goAlipay", String.class, String.class, OrderPayCallBack.class);
            method.invoke(activity, item_id, pay_way, orderPayCallBack);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean goWeiXinPay(Context context, String pay_way, PresentRechargeBean mRechargeBean
            , OrderPayCallBack orderPayCallBack) {
        if(mRechargeBean==null){
            return false;
        }
        String item_name =mRechargeBean.getName();
        String item_price = String.valueOf(mRechargeBean.getPrice());
        String item_id =mRechargeBean.getOrderNumber();

        try {
            // Takes the same reflective path as goAlipay but invokes goWeiXinPay.
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.util.pay.CommonPayUtil");
            Constructor<?> constructor = clazz.getConstructor(Activity.class);
            Object activity= constructor.newInstance(context);
            Method method = clazz.getMethod("goWeiXinPay", String.class,String.class, OrderPayCallBack.class);
            method.invoke(activity,item_id,pay_way,orderPayCallBack);
            return  true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean goAllinPay(Context context,  PresentPlanBean goodsBean) {
        if (goodsBean == null) {
            return false;
        }
        try {
            // openTLWallet is static, so invoke gets a null receiver. Its arguments are id, the
            // literal "1", cost and name, all as strings.
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.TLWalletHelper");
            Method method = clazz.getMethod("openTLWallet", Context.class, String.class, String.class, String.class, String.class);
            method.invoke(null, context, String.valueOf(goodsBean.getId()), "1", String.valueOf(goodsBean.getCost()), goodsBean.getName());
            return  true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
