/*
 * Generic form of the same check, where construction alone decides: it toasts a fixed
 * network-error text for null, the result's own message for any code but 1, and otherwise passes
 * the typed result to the listener, which may be null.
 */
package com.zenbefen.android.hz24.util;

import android.content.Context;
import android.widget.Toast;

import com.zenbefen.android.hz24.net.data.BaseResult;

/**
 * resultcode处理
 */
public class ResultHandler<T extends BaseResult> {

    private static final String error = "当前网络不稳定，请稍后再试";

    public ResultHandler(Context context, T base,
                         ResultCodeListener<T> resultCodeListener) {
        if (base != null) {
            if (base.getCode() != 1) {
                Toast.makeText(context, base.getMessage(), Toast.LENGTH_SHORT)
                        .show();
            } else if (resultCodeListener != null) {
                resultCodeListener.resultCodeOk(base);
            }
        } else {
            Toast.makeText(context, error, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public interface ResultCodeListener<T extends BaseResult> {
        public void resultCodeOk(T base);
    }
}
