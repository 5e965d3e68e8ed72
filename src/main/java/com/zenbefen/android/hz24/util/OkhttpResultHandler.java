/*
 * Dispatches a parsed BaseResult to an OnHandleListener by its code. Code 1 means success, code
 * 100 clears the stored user and opens LoginActivity, any other code goes to onError, and a null
 * result means onNetError. When showToast is set, failure messages are toasted, apart from code
 * 101. HandleUnCheck bypasses all checks, and SimpleOnHandleListener gives empty defaults so
 * callers override only what they need.
 */
package com.zenbefen.android.hz24.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.net.data.BaseResult;

public class OkhttpResultHandler {


    public static <T extends BaseResult> void Handle(Context context, T result, OnHandleListener<T> listener) {
        // The short form always allows toasts.
        Handle(context, result, true, listener);
    }

    public static <T extends BaseResult> void HandleUnCheck(Context context, T result, OnHandleListener<T> listener) {
        if (listener != null) {
            // The result is passed on as it is, even when null.
            listener.onSuccess(result);     //接口请求成功，不进行msg_code的判断
        }

    }

    public static <T extends BaseResult> void Handle(Context context, T result, boolean showToast, OnHandleListener<T> listener) {
        if (null != result) {
            Log.d("resultHandler", "---result:" + GsonTools.createGsonString(result));
            if (result.getCode() == 1) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            } else {
                // The toast is skipped for code 101, for a null message, and for one specific
                // server message text.
                if (showToast && result.getCode() != 101
                        && null != result.getMessage()&&!result.getMessage().equals("该号码已经注册"))
                    Toast.makeText(context, "   " + result.getMessage() + "   ", Toast.LENGTH_SHORT).show();
                // Code 100 is acted on only when a listener is given, and that listener then gets
                // no callback.
                if (listener != null) {
                    if (result.getCode() == 100) {
                        // 登录失效，清除用户信息并跳转登录页
                        AppApplication.mUserInfo.delUserInfo();
                        Intent intent = new Intent(context, LoginActivity.class);
                        //设置回退栈
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } else {
                        listener.onError(result.getCode() + "", result.getMessage());
                    }
                }
            }
        } else {
            if (listener != null) {
                listener.onNetError();
            }
            // The network-failure toast is shown after the listener has run.
            if (showToast) Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
        }
    }

    public interface OnHandleListener<T> {
        void onSuccess(T result);

        /**
         * 错误回调，不包括网络出错
         *
         * @param code
         * @param message
         */
        void onError(String code, String message);

        /**
         * 网络失败或者其他意外情况,若要执行些什么请重写此函数
         */
        void onNetError();
    }

    public static class SimpleOnHandleListener<T> implements OnHandleListener<T> {

        @Override
        public void onSuccess(T result) {

        }

        @Override
        public void onError(String code, String message) {

        }

        @Override
        public void onNetError() {

        }
    }
}
