package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reading the special (topic) module's answers.
 */
public class SpecialListJsonUtil {
    private static boolean showColumn;

    /**
     * Whether the topic lists keep their column titles.
     */
    public static void setShowColumn(boolean show) {
        showColumn = show;
    }

    /**
     * The topic's columns with their contents.
     */
    public static ArrayList<SpecialContent> getSpecialContent(String json) {
        ArrayList<SpecialContent> list = JsonUtil.getJsonList(json, SpecialContent.class);
        if (list.isEmpty() && !TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                if (obj.optJSONArray("columns") != null) {
                    list = JsonUtil.getJsonList(obj.optJSONArray("columns").toString(), SpecialContent.class);
                }
            } catch (Exception e) {
                // no columns
            }
        }
        return list;
    }

    /**
     * The topic's head: its slides and title ("slide" of the answer, or the answer).
     */
    public static SpecialSlideBean getSpecialList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject slide = obj.optJSONObject("slide");
            return JsonUtil.getJsonBean(slide != null ? slide.toString() : json, SpecialSlideBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The topic's detail: the same answer ("special_detail") as its head.
     */
    public static SpecialSlideBean getSpecialDetail(String json) {
        return getSpecialList(json);
    }
}
