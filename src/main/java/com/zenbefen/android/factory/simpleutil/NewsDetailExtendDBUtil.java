/*
 * Builds an ExtendDBBean record of a viewed news item or photo set and saves it through
 * ExtendDBUtil.update. Each record holds the id, index picture, title, current time, current user,
 * module id and outlink. All three overloads fill these fields the same way. The overload that
 * takes percent and duration also stores the play percent and sends a duration statistics event
 * before saving. A null bean returns without saving anything.
 */
package com.zenbefen.android.factory.simpleutil;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.util.extend.ExtendDBBean;
import com.zenbefen.android.factory.util.extend.ExtendDBUtil;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;

public class NewsDetailExtendDBUtil {

    public static void saveExtendData(String ext_id, NewsDetailBean bean) {
        if (bean == null) {
            return;
        }
        ExtendDBBean extendDBBean = new ExtendDBBean();
        extendDBBean.setId(ext_id);
        extendDBBean.setIndexpic(bean.getIndexpicBean());
        extendDBBean.setTitle(bean.getTitle());
        // Watch time is Unix seconds as a string: milliseconds are divided by 1000, so
        // 1700000000123 becomes "1700000000".
        extendDBBean.setWatch_time(String.valueOf(System.currentTimeMillis() / 1000));
        // The user id is read from Variable.SETTING_USER_ID at call time, so the record takes
        // whichever user is current then.
        extendDBBean.setUser_id(Variable.SETTING_USER_ID);
        extendDBBean.setModule_id(bean.getModule_id());
        extendDBBean.setOutlink(bean.getOutlink());

        ExtendDBUtil.update(extendDBBean);
    }

    public static void saveExtendData(String ext_id, PhotosBean photosBean) {
        if (photosBean == null) {
            return;
        }
        ExtendDBBean extendDBBean = new ExtendDBBean();
        extendDBBean.setId(ext_id);
        extendDBBean.setIndexpic(photosBean.getIndexpicBean());
        extendDBBean.setTitle(photosBean.getTitle());
        extendDBBean.setWatch_time(String.valueOf(System.currentTimeMillis() / 1000));
        extendDBBean.setUser_id(Variable.SETTING_USER_ID);
        extendDBBean.setModule_id(photosBean.getModule_id());
        extendDBBean.setOutlink(photosBean.getOutlink());

        ExtendDBUtil.update(extendDBBean);
    }

    /**
     * The percent is stored exactly as given; the duration is only passed on to statistics and is
     * not stored in the record.
     */
    public static void saveExtendData(String ext_id, NewsDetailBean bean, String percent, int duration) {
        if (bean == null) {
            return;
        }
        ExtendDBBean extendDBBean = new ExtendDBBean();
        extendDBBean.setId(ext_id);
        extendDBBean.setIndexpic(bean.getIndexpicBean());
        extendDBBean.setPlay_percent(percent);
        extendDBBean.setTitle(bean.getTitle());
        extendDBBean.setWatch_time(String.valueOf(System.currentTimeMillis() / 1000));
        extendDBBean.setUser_id(Variable.SETTING_USER_ID);
        extendDBBean.setModule_id(bean.getModule_id());
        extendDBBean.setOutlink(bean.getOutlink());

        // Statistics are sent before the database update, so if sending throws, the record is not
        // saved.
        sendCloudStatisticsConent(bean, duration);
        ExtendDBUtil.update(extendDBBean);
    }

    /**
     * There is no null check here, so callers must pass a non-null bean. The time is divided by
     * 1000 with integer division, so 65500 is sent as "65".
     */
    public static void sendCloudStatisticsConent(NewsDetailBean newsDetailBean, int time) {
        CloudStatisticsUtil.sendDuraContent(BaseApplication.getInstance(), newsDetailBean.getSite_id(), newsDetailBean.getId(), newsDetailBean.getContent_fromid(), newsDetailBean.getTitle(),
                newsDetailBean.getColumn_id(), newsDetailBean.getColumn_name(), newsDetailBean.getBundle_id(), String.valueOf(StatsEventType.duration), String.valueOf(time / 1000), String.valueOf(StatsContentType.content));
    }
}
