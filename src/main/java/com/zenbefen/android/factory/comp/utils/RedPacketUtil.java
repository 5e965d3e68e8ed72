/*
 * Tells whether a content type marks red-packet content: true only for a non-empty string
 * containing "red-packet".
 */
package com.zenbefen.android.factory.comp.utils;

import android.text.TextUtils;

/**
 * 红包相关的工具类
 *
 */

public class RedPacketUtil {

    /**
     * 检查红包
     */
    public static boolean checkRedPacket(String contentType) {
        return !TextUtils.isEmpty(contentType) && contentType.contains("red-packet");
    }

}
