package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;

/**
 * The statistics of a special (topic): its report bean, and the click report when one is opened.
 */
public class SpecialDataUtil {

    /**
     * The report/share bean of the special, null for a null special. The share link is the given
     * url, else the special's content url.
     */
    public static CloudStatisticsShareBean getCloudShareBean(SpecialBean bean, String url) {
        if (bean == null) {
            return null;
        }
        CloudStatisticsShareBean cloudBean = new CloudStatisticsShareBean();
        cloudBean.setSite_id(bean.getSite_id());
        cloudBean.setBundle_id(TextUtils.isEmpty(bean.getBundle_id()) ? "special" : bean.getBundle_id());
        cloudBean.setColumn_id(bean.getColumn_id());
        cloudBean.setColumn_name(bean.getColumn_name());
        cloudBean.setContent_fromid(bean.getContent_fromid());
        cloudBean.setId(bean.getId());
        cloudBean.setContent_id(TextUtils.isEmpty(bean.getContent_id()) ? bean.getId() : bean.getContent_id());
        cloudBean.setPublish_time(bean.getPublish_time());
        cloudBean.setTitle(bean.getTitle());
        cloudBean.setModule_id(bean.getModule_id());
        cloudBean.setContent_type(String.valueOf(StatsContentType.content));
        cloudBean.setShareUrl(TextUtils.isEmpty(url) ? bean.getContent_url() : url);
        cloudBean.setTrsThirdId(bean.getTrsThirdId());
        return cloudBean;
    }

    public static void trackClickStatistics(Context context, SpecialBean bean) {
        trackClickStatistics(context, bean, null);
    }

    /**
     * Sends the click report of the special; the sign stands for the module when the special names none.
     */
    public static void trackClickStatistics(Context context, SpecialBean bean, String sign) {
        CloudStatisticsShareBean cloudBean = getCloudShareBean(bean, null);
        if (cloudBean == null) {
            return;
        }
        if (TextUtils.isEmpty(cloudBean.getModule_id()) && !TextUtils.isEmpty(sign)) {
            cloudBean.setModule_id(sign);
        }
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(context, cloudBean,
                String.valueOf(StatsEventType.click)));
    }
}
