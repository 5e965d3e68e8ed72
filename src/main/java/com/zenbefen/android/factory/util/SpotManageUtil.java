/*
 * Sends a management request to a caller-supplied URL. When the response passes validation, it
 * notifies the shared MANAGE_CALLBACK with "refresh" for doPassOrBack or "delete" for doDelete.
 * Errors and invalid data end without a callback.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.constants.SpotManageCallBack;
import com.zenbefen.android.util.HGLNet;

public class SpotManageUtil {
    /**
     * Must be assigned before a valid response arrives, because both success paths call it without
     * a null check. Being static, the last assignment receives every result.
     */
    public static SpotManageCallBack MANAGE_CALLBACK;

    public static void doPassOrBack(final Context mContext, String url) {
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonData) {
                if (ValidateHelper.isHogeValidData(mContext, jsonData)) {
                    MANAGE_CALLBACK.manageSuccess("refresh");
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
            }
        });
    }

    public static void doDelete(final Context mContext, String url) {
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonData) {
                if (ValidateHelper.isHogeValidData(mContext, jsonData)) {
                    MANAGE_CALLBACK.manageSuccess("delete");
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
            }
        });
    }
}
