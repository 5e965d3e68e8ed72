package com.zenbefen.android.factory.base;

import android.text.TextUtils;

import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.statistics.HGLNewsReport;

import java.util.HashMap;

/**
 * The page reports of a module fragment: a page start when it shows and a page end when it
 * leaves, with the page's tag name and the content it shows (id and name).
 */
public class PageReportManager {
    private final String sign;
    private String tagName;
    private String contentId;
    private String contentName;
    private long startTime;

    public PageReportManager(String sign, String tagName) {
        this.sign = sign;
        this.tagName = tagName;
    }

    /**
     * The name the page reports under (a tab shown in the page, a site chosen in it).
     */
    public void updateTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    private HashMap<String, Object> fields() {
        HashMap<String, Object> extra = new HashMap<>();
        if (!TextUtils.isEmpty(contentId)) {
            extra.put("content_id", contentId);
        }
        if (!TextUtils.isEmpty(contentName)) {
            extra.put("content_name", contentName);
        }
        return extra;
    }

    public void onPageStart() {
        if (TextUtils.isEmpty(tagName)) {
            return;
        }
        startTime = System.currentTimeMillis();
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageStartParams(sign, tagName, fields()));
    }

    public void onPageEnd() {
        if (startTime == 0 || TextUtils.isEmpty(tagName)) {
            return;
        }
        HashMap<String, Object> extra = fields();
        extra.put("duration", (System.currentTimeMillis() - startTime) / 1000);
        startTime = 0;
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageEndParams(sign, tagName, extra));
    }
}
