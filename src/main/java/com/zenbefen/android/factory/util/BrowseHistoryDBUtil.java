/*
 * Stores and reads BrowseHistoryBean rows through afinal's FinalDb. The short save overloads fill
 * the missing fields with empty strings and end in the bean-building save. That overload stamps
 * the save time and hands the bean to save(FinalDb, BrowseHistoryBean), which caps the table near
 * 100 rows and keeps one row per content_id. getList returns rows by _id descending, and clear
 * removes every row.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.BrowseHistoryBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class BrowseHistoryDBUtil {

    public static List<BrowseHistoryBean> getList(FinalDb fdb){
        // Ordered by _id descending; save treats the last element of this order as the row to
        // drop.
        return fdb.findAll(BrowseHistoryBean.class,"_id","desc");
    }

    public static void save(FinalDb fdb, String content_id, String id, String content_fromid, String imgUrl, String outlink, String module_id, String title, String publish_time){
        save(fdb, content_id, id, content_fromid, imgUrl, outlink, module_id, title, publish_time, "");
    }

    public static void save(FinalDb fdb, String content_id, String id, String content_fromid, String imgUrl, String outlink, String module_id, String title, String publish_time, String content_url){
        save(fdb, content_id, id, content_fromid, imgUrl, outlink, module_id, title, publish_time, content_url, "", "", "");
    }

    /**
     * 保存到浏览历史
     *
     * @param fdb
     * @param content_id
     * @param id
     * @param content_fromid
     * @param imgUrl
     * @param outlink
     * @param module_id
     * @param title
     * @param publish_time
     * @param content_url
     * @param is_have_content_tuji 是否有内页图集
     * @param is_have_content_video 是否有内页视频
     * @param is_have_content_audio 是否有内页音频
     */
    public static void save(FinalDb fdb, String content_id, String id, String content_fromid, String imgUrl, String outlink, String module_id, String title, String publish_time, String content_url, String is_have_content_tuji, String is_have_content_video, String is_have_content_audio){
        BrowseHistoryBean bean = new BrowseHistoryBean();
        bean.setId(id);
        bean.setContent_fromid(content_fromid);
        bean.setImgUrl(imgUrl);
        bean.setOutlink(outlink);
        bean.setModule_id(module_id);
        bean.setTitle(title);
        bean.setContent_id(content_id);
        // When Variable.BROWSEHISTORY_SHOW_CURRENTTIME is set, the given publish_time is replaced
        // by the current time in yyyy-MM-dd HH:mm:ss form.
        bean.setPublish_time(Variable.BROWSEHISTORY_SHOW_CURRENTTIME ?
                DataConvertUtil.timestampToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") : publish_time);
        bean.setContent_url(content_url);
        bean.setSaveTime(System.currentTimeMillis());
        bean.setIs_have_content_tuji(is_have_content_tuji);
        bean.setIs_have_content_video(is_have_content_video);
        bean.setIs_have_content_audio(is_have_content_audio);
        save(fdb, bean);
    }

    public static void save(FinalDb fdb, BrowseHistoryBean bean){
        List<BrowseHistoryBean> list = getList(fdb);
        // At 100 or more rows, the row whose id matches the last entry's getId() is removed first.
        // Example: 100 rows and a new content_id end at 100, but if that content_id already exists
        // elsewhere, its row is removed too, leaving 99 after the save.
        if (list != null && list.size() >= 100){
            fdb.deleteById(BrowseHistoryBean.class,list.get(list.size() -1).getId());
        }
        try {
            // Deleting rows with the same content_id before saving turns a revisit into a fresh
            // row instead of a duplicate; if either call fails, the error is printed and the bean
            // may be left unsaved.
            fdb.deleteByWhere(BrowseHistoryBean.class, new String[]{"content_id"}, new String[]{bean.getContent_id()});
            fdb.save(bean);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void clear(FinalDb fdb){
        // A null where clause deletes every row of the table.
        fdb.deleteByWhere(BrowseHistoryBean.class,null);
    }
}
