/*
 * Stores news browsing history through FinalDb, listed by descending _id, dropping the lowest-_id
 * row once 100 are stored and replacing earlier rows with the same content_id.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.NewsDetailBrowseHistoryBean;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * 浏览历史记录
 */
public class NewsDetailBrowseHistoryDBUtil {

    public static List<NewsDetailBrowseHistoryBean> getList(FinalDb fdb){
        return fdb.findAll(NewsDetailBrowseHistoryBean.class,"_id","desc");
    }

    public static void save(FinalDb fdb,NewsDetailBrowseHistoryBean bean){

        List<NewsDetailBrowseHistoryBean> list = getList(fdb);
        // At 100 or more rows the last list item, the one with the lowest _id, is deleted before
        // the insert.
        if(list != null && list.size()>=100){
            fdb.deleteById(NewsDetailBrowseHistoryBean.class,list.get(list.size()-1).getId());
        }
        // Failures while deduplicating or saving are only printed, so the caller is not told.
        try {
            String[] wheres = {"content_id"};//防止重复记录
            fdb.deleteByWhere(NewsDetailBrowseHistoryBean.class,wheres,new String[]{bean.getContent_id()});
            fdb.save(bean);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void clear(FinalDb fdb){
        fdb.deleteByWhere(NewsDetailBrowseHistoryBean.class,null);
    }
}
