/*
 * Shared helper for simple detail screens. Its state is the module sign given at construction,
 * plus the link name, module, extra fields and page tag given by setParams, which should be called
 * before reporting. The share sheet and both reports build on getCloudStatiticsBean. contentParams
 * layers the screen's fields over the library's content params for the enter and exit reports. The
 * third-party event and the Yichun report are separate, and the Yichun method is static and uses
 * no instance state.
 */
package com.zenbefen.android.factory.simpleutil;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.constants.ShareConstant;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsPageType;

import java.util.HashMap;

/**
 * What the simple detail screens (a video, an article) share: the share sheet of the content,
 * its statistics (enter and exit, with the time shown) and its third-party events.
 */
public class NewsDetailSimpleUtil {
    private final Activity mActivity;
    /**
     * Goes into every report as data_module_sign; the share sheet uses the sign passed to
     * goShareActivity instead.
     */
    private final String sign;
    private String hgOutlink;
    private String moduleId;
    private HashMap<String, Object> extras;
    private Object pageTag;

    public NewsDetailSimpleUtil(Activity activity, String sign) {
        this.mActivity = activity;
        this.sign = sign;
    }

    /**
     * The screen's link name and module, extra report fields (may be null) and page tag.
     */
    public void setParams(String hgOutlink, String moduleId, HashMap<String, Object> extras, Object pageTag) {
        this.hgOutlink = hgOutlink;
        this.moduleId = moduleId;
        this.extras = extras;
        this.pageTag = pageTag;
    }

    public void goShareActivity(String sign, NewsDetailBean bean, String id, boolean showOtherMenu) {
        // The same share with no extra bundle.
        goShareActivity(sign, bean, id, showOtherMenu, null);
    }

    /**
     * Opens the share sheet of the content, with the screen's own share fields added.
     */
    public void goShareActivity(String sign, NewsDetailBean bean, String id, boolean showOtherMenu, Bundle extraBundle) {
        // With no content, no share sheet opens.
        if (bean == null) {
            return;
        }
        Bundle shareBundle = new Bundle();
        shareBundle.putString(ShareConstant.ID, id);
        shareBundle.putString(ShareConstant.Share_TITLE, bean.getTitle());
        shareBundle.putString(ShareConstant.Share_CONTENT, bean.getBrief());
        shareBundle.putString(ShareConstant.Share_CONTENT_URL, bean.getContent_url());
        shareBundle.putString(ShareConstant.Share_IMG_URL, bean.getIndexpic());
        // The bean's module id wins; when it is empty, the one from setParams is used, so "" and
        // "news" give "news".
        shareBundle.putString(ShareConstant.Share_MODULE, !TextUtils.isEmpty(bean.getModule_id()) ? bean.getModule_id() : moduleId);
        if (showOtherMenu) {
            shareBundle.putString(ShareConstant.Share_SHOW_OTHER_MENU, ShareConstant.SHARE_OTHER_ALL);
        }
        shareBundle.putSerializable("CloudStatisticsbean", getCloudStatiticsBean(bean));
        if (extraBundle != null) {
            // Added last, so any key in extraBundle replaces the same key set above.
            shareBundle.putAll(extraBundle);
        }
        Go2Util.goShareActivity(mActivity, sign, shareBundle, null);
    }

    /**
     * The statistics fields of the content; null for no content.
     */
    public CloudStatisticsShareBean getCloudStatiticsBean(NewsDetailBean detailBean) {
        CloudStatisticsShareBean bean = null;
        // A null detail yields null, which callers pass on as is.
        if (detailBean != null) {
            bean = new CloudStatisticsShareBean();
            bean.setSite_id(detailBean.getSite_id());
            bean.setBundle_id(detailBean.getBundle_id());
            bean.setColumn_id(detailBean.getColumn_id());
            bean.setColumn_name(detailBean.getColumn_name());
            bean.setContent_fromid(detailBean.getContent_fromid());
            bean.setContent_id(detailBean.getContent_id());
            bean.setPublish_time(detailBean.getPublish_time());
            bean.setTitle(detailBean.getTitle());
            bean.setModule_id(!TextUtils.isEmpty(detailBean.getModule_id()) ? detailBean.getModule_id() : moduleId);
            bean.setContent_type(String.valueOf(StatsContentType.content));
            bean.setId(detailBean.getId());
            bean.setShareUrl(detailBean.getContent_url());
            bean.setKeywords(detailBean.getKeywords());
            // Only the exact string "1" marks audio; any other value leaves the bean's default.
            if (TextUtils.equals("1", detailBean.getIs_audio())) {
                bean.setIsAudio(true);
            }
            bean.setComeFromWhichPage(String.valueOf(StatsPageType.news_detail));
        }
        return bean;
    }

    private HashMap<String, Object> contentParams(NewsDetailBean bean, String opType) {
        // Built from the same statistics bean the share uses; a null result is replaced by an
        // empty map so the puts below still work.
        HashMap<String, Object> params = NewsReportDataUtil.getContentDataParams(mActivity, getCloudStatiticsBean(bean), opType);
        if (params == null) {
            params = new HashMap<>();
        }
        if (extras != null) {
            // Order matters: extras override the base params, then sign, link and page tag
            // override extras.
            params.putAll(extras);
        }
        params.put("data_module_sign", sign);
        // Put even when null, since HashMap accepts null values.
        params.put("hg_outlink", hgOutlink);
        if (pageTag != null) {
            params.put("event_page_tag", String.valueOf(pageTag));
        }
        return params;
    }

    /**
     * Reports that the content was opened.
     */
    public void onStatisticsEnterAction(NewsDetailBean bean, String opType) {
        if (bean == null) {
            return;
        }
        HGLNewsReport.sendNewsReportWithDict(contentParams(bean, opType));
    }

    /**
     * Reports that the content was left, with how long it was shown (shownTime is when it was
     * shown, in seconds).
     */
    public void onStatisticsExitAction(NewsDetailBean bean, String opType, long shownTime) {
        if (bean == null) {
            return;
        }
        HashMap<String, Object> params = contentParams(bean, opType);
        // Seconds between now and shownTime, floored at 0, e.g. shown at 1000 and left at 1090
        // gives 90; a shownTime later than now gives 0.
        params.put("duration", Math.max(0, System.currentTimeMillis() / 1000 - shownTime));
        HGLNewsReport.sendNewsReportWithDict(params);
    }

    /**
     * The third-party statistics' event of opening (true) or leaving (false) the content.
     */
    public void recordEvent(String contentId, boolean isEnter) {
        // Nothing is sent without a content id.
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", contentId);
        // The event name is "comeIn" on entering and "leave" on leaving, with the id as its only
        // field.
        ThirdStatisticsUtil.onEventSHW(bundle, isEnter ? "comeIn" : "leave");
    }

    /**
     * Sends an event of the content to the Yichun statistics.
     */
    public static void sendStatisticsEventToYichun(NewsDetailBean bean, String event, String extra) {
        if (bean == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("id", bean.getId());
        params.put("title", bean.getTitle());
        params.put("column_id", bean.getColumn_id());
        params.put("user_id", Variable.SETTING_USER_ID);
        // A null extra is sent as an empty string; the report goes only to the Yichun platform.
        params.put("extra", extra == null ? "" : extra);
        HGLNewsReport.sendNewsReportByPlat(params, "Yichun");
    }
}
