/*
 * Keeps the member's praises as DBPraiseBean rows in a FinalDb, one per content id and module id,
 * and answers whether a content is praised. Lookups and deletes match both columns through KEYS,
 * with a null module id stored and searched as "".
 */
package com.zenbefen.android.factory.util.praise;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.util.ConvertUtils;

import net.tsz.afinal.db.FinalDb;

import java.util.List;

/**
 * The praises the member gave, kept on the device so a content shows as praised.
 */
public class CommomLocalPraiseUtil {
    /**
     * Column names, matched in this order against the value arrays of find and delete.
     */
    private static final String[] KEYS = {"contentId", "moduleId"};

    public static DBPraiseBean checkPraise(FinalDb db, String contentId, String moduleId) {
        if (db == null || TextUtils.isEmpty(contentId)) {
            return null;
        }
        List<DBPraiseBean> list = db.findAllByWhere(DBPraiseBean.class, KEYS,
                new String[]{contentId, moduleId == null ? "" : moduleId});
        // Only the first match is returned; a null or empty result means not praised.
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * All the praises as JSON.
     */
    public static String checkPraise(FinalDb db) {
        List<DBPraiseBean> list = db == null ? null : db.findAll(DBPraiseBean.class);
        // A null db gives fastjson's text "null".
        return JSON.toJSONString(list);
    }

    public static boolean isPraise(FinalDb db, String contentId, String moduleId) {
        return checkPraise(db, contentId, moduleId) != null;
    }

    /**
     * Keeps the praise of the content with its count plus one.
     */
    public static void onPraiseAction(Context context, FinalDb db, CloudStatisticsShareBean bean) {
        if (db == null || bean == null) {
            return;
        }
        // content_id is preferred, and id is the fallback.
        String contentId = !TextUtils.isEmpty(bean.getContent_id()) ? bean.getContent_id() : bean.getId();
        // An already praised content saves nothing, which keeps one row per content and module.
        if (TextUtils.isEmpty(contentId) || isPraise(db, contentId, bean.getModule_id())) {
            return;
        }
        DBPraiseBean praise = new DBPraiseBean();
        praise.setContentId(contentId);
        praise.setModuleId(bean.getModule_id() == null ? "" : bean.getModule_id());
        // Stores the count after this praise: praise_num "41" is kept as "42".
        praise.setPraiseNum(String.valueOf(ConvertUtils.toInt(bean.getPraise_num()) + 1));
        // Milliseconds since the epoch, as text.
        praise.setSaveTime(String.valueOf(System.currentTimeMillis()));
        db.save(praise);
    }

    public static void canclePraiseAction(FinalDb db, String contentId, String moduleId) {
        if (db == null || TextUtils.isEmpty(contentId)) {
            return;
        }
        db.deleteByWhere(DBPraiseBean.class, KEYS, new String[]{contentId, moduleId == null ? "" : moduleId});
    }
}
