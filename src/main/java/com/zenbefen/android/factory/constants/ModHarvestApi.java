/*
 * Builds request addresses for the subscribe, recommend, news map, contents and related lists.
 * Each getter passes one fixed key, along with the api map and any query parameters, to
 * ConfigureUtils.getUrl, which does the lookup and builds the address. This class only decides
 * which key each request uses.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * The api keys of the account (harvest) module and the addresses made from them.
 */
public class ModHarvestApi {
    /**
     * Each value is a key to look up in the api_data map, not an address; ConfigureUtils.getUrl
     * decides what happens when a key is missing from the map.
     */
    public static final String subscribe_index = "subscribe_index";
    public static final String recommend = "recommend";
    public static final String news_map = "news_map";
    public static final String contents = "contents";
    public static final String subscribe_child_columns = "subscribe_child_columns";
    public static final String subscribe_hot_content_list = "subscribe_hot_content_list";
    public static final String subscribe_ranking = "subscribe_ranking";
    public static final String hoolo_subscribe_sort_list = "hoolo_subscribe_sort_list";

    /**
     * api_data is the module's api map; params is passed to getUrl unchanged.
     */
    public static String getSubscribeIndex(Map<String, String> api_data, Map<String, String> params) {
        return ConfigureUtils.getUrl(api_data, subscribe_index, params);
    }

    /**
     * Uses getUrl's two-argument form, which takes no parameters; the overload below adds query
     * parameters.
     */
    public static String getRecommend(Map<String, String> api_data) {
        return ConfigureUtils.getUrl(api_data, recommend);
    }

    public static String getRecommend(Map<String, String> api_data, Map<String, String> params) {
        return ConfigureUtils.getUrl(api_data, recommend, params);
    }

    /**
     * news_map is built without any query parameters.
     */
    public static String getNewsMap(Map<String, String> api_data) {
        return ConfigureUtils.getUrl(api_data, news_map);
    }

    public static String getContents(Map<String, String> api_data, Map<String, String> params) {
        return ConfigureUtils.getUrl(api_data, contents, params);
    }

    public static String getSubscribeChildColumns(Map<String, String> api_data, Map<String, String> params) {
        return ConfigureUtils.getUrl(api_data, subscribe_child_columns, params);
    }

    public static String getSubscribeHotContentList(Map<String, String> api_data, Map<String, String> params) {
        return ConfigureUtils.getUrl(api_data, subscribe_hot_content_list, params);
    }
}
