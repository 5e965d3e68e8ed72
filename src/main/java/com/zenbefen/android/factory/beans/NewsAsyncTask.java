/*
 * Caches one module's news list in the FinalDb on a background thread, then signals a listener.
 * doInBackground first deletes the NewsHistoryBean rows whose columnname matches the header item's
 * column id. It then converts the header to a NewsHistoryBean, packs every list item into that
 * record's audio_list as JSON, and saves one row. Each run therefore replaces the module's
 * previous cache.
 */
package com.zenbefen.android.factory.beans;

import android.os.AsyncTask;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsHistoryBean;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * 保存每个模块的新闻列表Bean
 */
public class NewsAsyncTask extends AsyncTask<Void, Void, Void> {
    private List<NewsBean> mItemBaseBeanList;
    private ItemBaseBean mItemBaseBean;
    private FinalDb mFinalDb;
    /**
     * Read in doInBackground, so set it before execute(). It is called on the worker thread, not
     * the UI thread.
     */
    private DoNextListener doNextListener;
    private String mColumnId;

    public NewsAsyncTask(ItemBaseBean itemBaseBean, List<NewsBean> list, String column_id) {
        mFinalDb = Util.getFinalDb();
        this.mItemBaseBeanList = list;
        mItemBaseBean = itemBaseBean;
        mColumnId = column_id;
    }

    /**
     * 实现回调接口
     */
    public void setDoNextListener(DoNextListener doNextListener) {
        this.doNextListener = doNextListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Deleting first keeps one cached row per column id, since the record saved below carries
        // the same columnname.
        mFinalDb.deleteByWhere(NewsHistoryBean.class, new String[]{"columnname"}, new String[]{mItemBaseBean.getColumn_id()});
        NewsHistoryBean newsHistoryBean = saveSignleNewsBean(mItemBaseBean);
        if (mItemBaseBeanList != null && mItemBaseBeanList.size() > 0) {
            String audio_list = "";
            for (ItemBaseBean audioBean : mItemBaseBeanList) {
                NewsHistoryBean item = saveSignleNewsBean(audioBean);
                String json = JsonUtil.getJsonFromObject(item);
                // Each entry ends with a semicolon, so two items give "json1;json2;". An empty or
                // null list leaves audio_list unset.
                audio_list += (json + ";");
            }
            newsHistoryBean.setAudio_list(audio_list);
        }
        //保存相应模块的新闻列表
        mFinalDb.save(newsHistoryBean);

        if (doNextListener != null) {
            doNextListener.doNext();
        }
        return null;
    }

    /**
     * 将ItemBaseBean转换为NewsHistoryBean。
     */
    public static NewsHistoryBean saveSignleNewsBean(ItemBaseBean itembean) {
        NewsHistoryBean item = new NewsHistoryBean();
        //id
        item.setCid(itembean.getId());
        item.setAudioid(itembean.getId());
        //图片地址
        item.setIndexPic(itembean.getImgUrl());
        //标题
        item.setTitle(itembean.getTitle());
        //url
        item.setUrl(itembean.getImgUrl());
        //模块id
        item.setColumnname(itembean.getColumn_id());
        return item;
    }

}
