package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;

import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the comment count of a content from its comment list address and sends it to the handler
 * as message 2000 (arg1 = the count, -1 when it can't be read).
 */
public class CommentCountProcessor {
    public static final int COMMENT_COUNT = 2000;

    public void getCommentCount(Context context, String url, final Handler handler) {
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                handler.obtainMessage(COMMENT_COUNT, parseCount(response), 0).sendToTarget();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                handler.obtainMessage(COMMENT_COUNT, -1, 0).sendToTarget();
            }
        });
    }

    /**
     * The "total" of the answer's page_info, else its "count", else the length of its list.
     */
    static int parseCount(String response) {
        if (response == null) {
            return -1;
        }
        String text = response.trim();
        try {
            if (text.startsWith("[")) {
                return new JSONArray(text).length();
            }
            JSONObject json = new JSONObject(text);
            JSONObject pageInfo = json.optJSONObject("page_info");
            if (pageInfo != null && pageInfo.has("total")) {
                return pageInfo.optInt("total", -1);
            }
            if (json.has("count")) {
                return json.optInt("count", -1);
            }
            JSONArray data = json.optJSONArray("data");
            return data == null ? -1 : data.length();
        } catch (Exception e) {
            return -1;
        }
    }
}
