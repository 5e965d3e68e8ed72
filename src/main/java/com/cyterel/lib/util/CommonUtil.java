package com.cyterel.lib.util;

/**
 * Class Name 通用工具类
 * Description 提供工具函数
 */
public class CommonUtil {

    /**
     * 是否为空字符串
     * @param str 字符串
     * @return 为null或长度为0时返回true
     */
    public static boolean isEmptyString(String str) {
        // A string of only spaces has nonzero length, so it counts as not empty here.
        if(str == null || str.length() == 0) {
            return true;
        }

        return false;
    }

}
