package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.bean.ThirdActionStatisticsBean;

/**
 * Statistics of news items opened from a list (an outside link skips the detail screen that would
 * send them).
 */
public class NewsJsonUtil {

    /**
     * Sends the article click of the item to the third-party statistics.
     */
    public static void onNewsStatiticsAction(Context context, Harvest5ItemBean bean) {
        if (bean == null) {
            return;
        }
        ThirdActionStatisticsBean actionBean = new ThirdActionStatisticsBean();
        actionBean.setArticle_id(bean.getId());
        actionBean.setTitle(bean.getTitle());
        actionBean.setIssue_date(bean.getPublish_time());
        ThirdStatisticsUtil.onArticalClickAction(context, actionBean);
    }
}
