/*
 * Holds one process-wide Context set by init; getContext throws NullPointerException until init
 * has run.
 */
package com.zenbefen.android.util;

import android.content.Context;

import java.util.Objects;

public final class CoreUtils {
    private static Context context;

    private CoreUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 初始化工具类
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // A later call replaces the stored context; null is accepted here.
        CoreUtils.context = context;
    }


    /**
     * 获取上下文
     *
     * @return 初始化时传入的上下文
     */
    public static Context getContext() {
        return Objects.requireNonNull(context, "u should init first");
    }

}
