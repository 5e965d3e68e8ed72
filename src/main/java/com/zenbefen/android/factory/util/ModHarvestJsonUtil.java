package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.List;

/**
 * Reading the account (harvest) module's answers.
 */
public class ModHarvestJsonUtil {

    public static List<SliderDataBean> getSlideDataList(String json) {
        return JsonUtil.getJsonList(json, SliderDataBean.class);
    }

    /**
     * The data of a valid answer, "" (with the message shown) for an error answer.
     */
    public static String isValidateData(Context context, String json) {
        return DetailJsonUtil.getValidateData(context, json);
    }
}
