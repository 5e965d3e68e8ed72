/*
 * Navigation helpers for the Harvest style-10 module, each opening a named detail page through
 * Go2Util.startDetailActivity with an optional Bundle.
 */
package com.zenbefen.android.factory.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.Go2Util;

public class Harvest10Go2Util {


    /**
     * 跳转推荐列表
     */
    public static void goRecommendList(Context mContext, String module_id) {
        goRecommendList(mContext, module_id, null);
    }


    /**
     * 跳转推荐列表
     */
    public static void goRecommendList(Context mContext, String module_id, Bundle bundle) {
        Go2Util.startDetailActivity(mContext, module_id, "ModHarvestStyle10Recommend", null, bundle);
    }

    /**
     * 跳转用户订阅榜单
     */
    public static void goRankList(Context mContext, String module_id) {
        Go2Util.startDetailActivity(mContext, module_id, "ModHarvestStyle10SubscribeRank", null, null);
    }

    /**
     * 跳转用户中心
     */
    public static void goUserCenter(Context mContext, String module_id, String user_id) {
        goUserCenter(mContext, module_id, user_id, null);
    }

    /**
     * 跳转用户中心
     */
    public static void goUserCenter(Context mContext, String module_id, String user_id, String sort_id) {
        Bundle bundle = new Bundle();
        // The user id travels under the key "id".
        bundle.putString("id", user_id);
        // sort_id is added only when it is non-empty, so the target page can tell when no sort was
        // chosen.
        if (!TextUtils.isEmpty(sort_id)) {
            bundle.putString("sort_id", sort_id);
        }
        Go2Util.startDetailActivity(mContext, module_id, "ModHarvestStyle10UserCenter", null, bundle);
    }

}
