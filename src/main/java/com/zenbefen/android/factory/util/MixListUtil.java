/*
 * Helpers for the mixed list module. formatterBean copies a NewsBean's display, link and
 * ad-tracking fields into a SliderDataBean for a slider. loadSubTag requests the child tags of a
 * TagBean and returns them as TabData entries through IMixListListener.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MixListUtil {

    /**
     * next receives a plain Object; loadSubTag passes it a List<TabData>.
     */
    public interface IMixListListener {
        void next(Object object);
    }

    public static SliderDataBean formatterBean(NewsBean newsBean) {
        SliderDataBean bean = new SliderDataBean();
        // The ad position is copied only for ads; other beans keep SliderDataBean's default.
        bean.setAd(newsBean.isAd());
        if (newsBean.isAd()) {
            bean.setAdPosition(newsBean.getAdPos());
        }

        //广告
        bean.setAdv_duration(newsBean.getAdv_duration());
        bean.setImptracker(newsBean.getImptracker());
        bean.setClktracker(newsBean.getClktracker());
        bean.setAd_id(newsBean.getAd_id());

        bean.setId(newsBean.getId());
        bean.setModule_id(newsBean.getModule_id());
        bean.setTitle(newsBean.getTitle());
        bean.setContent_id(newsBean.getContent_id());
        bean.setContent_fromid(newsBean.getContent_fromid());
        bean.setImgUrl(newsBean.getImgUrl());
        bean.setOutlink(newsBean.getOutlink());
        bean.setPublish_time(newsBean.getPublish_time());
        // The field names change here: comment_num becomes num_comment and tuji_num becomes
        // num_picture.
        bean.setNum_comment(newsBean.getComment_num());
        bean.setNum_picture(newsBean.getTuji_num());
        bean.setSite_id(newsBean.getSite_id());
        bean.setBundle_id(newsBean.getBundle_id());
        bean.setColumn_id(newsBean.getColumn_id());
        bean.setColumn_name(newsBean.getColumn_name());
        return bean;
    }

    public static void loadSubTag(Context mContext, Map<String, String> module_data, TagBean tagBean, final IMixListListener listener) {
        // The "api" entry is itself a serialized map. A null module_data passes a null map to
        // getUrl, which then returns its null default.
        Map<String, String> api_data_map = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        String subTagUrl = ConfigureUtils.getUrl(api_data_map, "column_url", null);
        // For example, a tag with id 12 and name News appends "&fid=12&name=News" to the column
        // URL.
        String tag_url = subTagUrl + "&fid=" + tagBean.getId() + "&name=" + tagBean.getName();
        DataRequestUtil.getInstance(mContext).request(tag_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                ArrayList<TagBean> beanArrayList;
                beanArrayList = JsonUtil.getTagBeanList(json);
                // A null parse result leaves the listener uncalled, and with no failure listener
                // passed, a failed request also leaves it uncalled.
                if (beanArrayList != null) {
                    List<TabData> tabDataList = new ArrayList<>();
                    for (int i = 0; i < beanArrayList.size(); i++) {
                        tabDataList.add(new TabData(beanArrayList.get(i).getName(), beanArrayList.get(i)));
                    }
                    // The listener is optional; the request still runs without one.
                    if (listener != null) {
                        listener.next(tabDataList);
                    }
                }
            }
        }, null);
    }
}
