/*
 * Opens the screen for a tapped SpotBean and reports the tap. An outlink takes priority and is
 * followed by a click-count request. Otherwise type 2 opens the subject page with title and brief,
 * style "2" opens live playback, and anything else opens the caller's Container. In these cases
 * the page action is then reported and a credit action is recorded.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ResourceUtils;

import java.util.Map;

public class Spot14Go2Util {
    public static void go2Spot(Context mContext, SpotBean bean, String sign, Map<String, String> api_data,
                               String Container) {
        Bundle bundle = new Bundle();
        // The id travels in every bundle; the other keys depend on the branch taken.
        bundle.putString("id", bean.getId());
        if (!TextUtils.isEmpty(bean.getOutlink())) {
            Go2Util.goTo(mContext, null, bean.getOutlink(), null,null);
            statisticsClick(mContext, bean,api_data);
        } else {
            if (bean.getType() == 2) {

                bundle.putString("title", bean.getTitle());
                bundle.putString("extra", bean.getBrief());
                Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle14Subject", null, bundle);
            } else {
                if (TextUtils.equals(bean.getStyle(), "2")) {
                    // A live item whose time_status is 0 only shows a toast and returns, skipping
                    // the report and credit below.
                    if (bean.getTime_status() == 0) {
                        ToastUtil.showToast(mContext, ResourceUtils.getString(R.string.spot_live_no_start));
                        return;
                    }
                    bundle.putString("openLiveType", "2");
                    Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle14LivePlay", null, bundle);
                } else {
                    Go2Util.startDetailActivity(mContext, sign, Container, null, bundle);
                }
                HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageActionParams(mContext, "", bean.getTitle(), bean.getOutlink()));
                CCMemberCreditUtil.creditOpration("twlive",null);
            }
        }

    }
    /**
     * Fires a request to the api/tuwenol_detail URL with the item id appended. The listeners are
     * null, so the response is never read.
     */
    protected static void statisticsClick(Context mContext,SpotBean bean, Map<String, String> api_data) {
        if (!TextUtils.isEmpty(bean.getOutlink())){
            String url = ConfigureUtils.getMultiValue(api_data, "api/tuwenol_detail", "");
            String clickStatisticsUrl = ConfigureUtils.getUrl(url) + "&id=" + bean.getId();
            DataRequestUtil.getInstance(mContext).request(clickStatisticsUrl, null, null);
        }
    }
}
