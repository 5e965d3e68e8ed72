/*
 * Requests the update notice for one content id from the publish API and passes the parsed
 * ContentNotifyBean to the listener. Invalid or empty data and network errors end without calling
 * the listener.
 */
package com.zenbefen.android.factory.comp.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ContentNotifyBean;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;

/**
 * 加载角标公共请求
 */
public class ColumnBarUtil {

    public static void requestNotification(final Context mContext, String content_id, final DoNextListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The current time in milliseconds makes each request URL differ from the previous one.
        params.put("time", System.currentTimeMillis() + "");
        params.put("content_id", content_id);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/content_update_notify", params);
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An empty string back from validation means no usable data, so neither parsing
                // nor the listener runs; a null listener is allowed.
                String data = ValidateHelper.getValidDataStyle3(mContext, response, "", false);
                if (!TextUtils.isEmpty(data)) {
                    ContentNotifyBean bean = ContentNotifyBean.parse(data);
                    if (listener != null) {
                        listener.doNext(bean);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            // Callers must not wait on the listener after a failure, since it is never told.
            @Override
            public void errorResponse(String errorMessage) {
                // 失败时不做处理
            }
        });
    }
}
