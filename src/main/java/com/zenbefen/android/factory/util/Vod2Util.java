package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Opening a video of the video (vod) lists.
 */
public class Vod2Util {

    /**
     * Opens the video's outlink, else the module's detail of the video id.
     */
    public static void goDtail(Context context, String sign, Map<String, String> module_data, String id,
                               String columnId, String outlink, Bundle bundle) {
        if (!TextUtils.isEmpty(outlink)) {
            Go2Util.goTo(context, "", outlink, "", bundle);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        if (!TextUtils.isEmpty(columnId)) {
            params.put("column_id", columnId);
        }
        Go2Util.goTo(context, Go2Util.join(sign, "", params), "", "", bundle);
    }
}
