/*
 * Turns the hot list module's JSON answers into lists of beans; both methods hand the JSON text
 * and the bean class to JsonUtil.getJsonList.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.bean.Harvest5ModuleItemBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading the hot list (harvest 5) module's answers.
 */
public class Harvest5JsonUtil {

    /**
     * The context is not used; the whole json is parsed as a list of module items.
     */
    public static ArrayList<Harvest5ModuleItemBean> getAppsModuleList2(String json, Context context) {
        return JsonUtil.getJsonList(json, Harvest5ModuleItemBean.class);
    }

    public static List<Harvest5ItemBean> getItemBeanList(JSONArray array) {
        // A null array passes null on to getJsonList; otherwise the array's JSON text is parsed.
        return JsonUtil.getJsonList(array == null ? null : array.toString(), Harvest5ItemBean.class);
    }
}
