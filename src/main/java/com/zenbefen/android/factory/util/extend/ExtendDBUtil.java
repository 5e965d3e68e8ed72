package com.zenbefen.android.factory.util.extend;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.util.Util;

/**
 * Keeps the watch records, one per content and member, in the local database.
 */
public class ExtendDBUtil {

    /**
     * Replaces the record of the content for its member.
     */
    public static void update(ExtendDBBean bean) {
        if (bean == null || bean.getId() == null) {
            return;
        }
        Util.save(Util.getFinalDb(), DBDetailBean.class, JSON.toJSONString(bean),
                "extend_" + bean.getUser_id() + "_" + bean.getId());
    }
}
