/*
 * Sends content statistics for a short-video item. statisticsClick converts the ShortVideo12Bean
 * into a CloudStatisticsShareBean, builds report parameters from it and op_type through
 * NewsReportDataUtil, and passes them to HGLNewsReport.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ShortVideo12Bean;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

public class ShortVideo12CloudStatisticsUtils {

    public static void statisticsClick(Context mContext, ShortVideo12Bean newsBean, String op_type) {
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(mContext, getCloudStatisticsShareBean(newsBean), op_type));
    }

    public static CloudStatisticsShareBean getCloudStatisticsShareBean(ShortVideo12Bean itemBean) {
        CloudStatisticsShareBean bean = new CloudStatisticsShareBean();
        // Any exception while copying fields is printed and the partly filled bean is still
        // returned; a null itemBean yields an empty bean.
        try {
            // The item id serves as both id and content_id, with an empty string when it is
            // missing.
            bean.setId(Util.isEmpty(itemBean.getId())?"":itemBean.getId());
            bean.setContent_id(Util.isEmpty(itemBean.getId())?"":itemBean.getId());
            bean.setTitle(!Util.isEmpty(itemBean.getTitle()) ? itemBean.getTitle() : "");
            bean.setPraise_num(itemBean.getPraiseNum());
            // module_id and bundle_id are both fixed to "shortvideo", and content_type to
            // "default".
            bean.setModule_id("shortvideo");
            bean.setColumn_id(itemBean.getSortId());
            bean.setColumn_name(itemBean.getColumnName());
            bean.setBundle_id("shortvideo");
            // update_time is read as seconds and multiplied by 1000 into milliseconds before
            // formatting; for example "60" becomes 60000 ms.
            bean.setPublish_time(DataConvertUtil.standard_MixDetail(ConvertUtils.toLong(itemBean.getUpdate_time()) * 1000L));
            bean.setContent_type("default");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
