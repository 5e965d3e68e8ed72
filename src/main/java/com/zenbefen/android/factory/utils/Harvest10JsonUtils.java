/*
 * Turns JSON response strings into bean lists for subscription sites, their sort categories,
 * columns, items and map markers. Most parsers read the "data" member of a top-level object and
 * fill beans field by field through JsonUtil.parseJsonBykey. All of them except getItemBeanList
 * catch every exception and return whatever list was built so far, which is often empty. Both
 * parseSubscribeList overloads pass each element to getSubscribe, and the two-argument overload
 * then applies a site-id check. getItemBeanList and parseSubscribeSortList instead hand the text
 * to fastjson's typed parsing, and getItemBeanList is the only one that lets parse failures reach
 * its caller.
 */
package com.zenbefen.android.factory.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.bean.Harvest10ColumnBean;
import com.zenbefen.android.factory.bean.Harvest10ItemBean;
import com.zenbefen.android.factory.bean.Harvest10SortBean;
import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Harvest10JsonUtils {

    /**
     * Expects an object whose "data" member holds a JSON array of sort entries. Text that is not a
     * JSON object fails in the org.json constructor, and an empty or "[]" data string returns
     * before fastjson runs; both cases give an empty list.
     */
    public static ArrayList<Harvest10SortBean> parseSubscribeSortList(String result){

        ArrayList<Harvest10SortBean> beanList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String dataStr = JsonUtil.parseJsonBykey(jsonObject, "data");
            if(TextUtils.isEmpty(dataStr) || TextUtils.equals(dataStr, "[]")){
                return beanList;
            }
            // Any exception fastjson throws on malformed data is caught below, and the empty list
            // is returned.
            beanList = JSON.parseObject(dataStr, new TypeReference<ArrayList<Harvest10SortBean>>(){});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beanList;
    }

    /**
     * Builds one SubscribeBean per element of the "data" array, keeping their order, and a missing
     * or empty array gives an empty list. Because getSubscribe catches its own exceptions and
     * always returns a bean, even an element that is not an object still adds one.
     */
    public static ArrayList<SubscribeBean> parseSubscribeList(String result) {
        ArrayList<SubscribeBean> beanList = new ArrayList<>();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            JSONArray dataArray = jsonObject.optJSONArray("data");
            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject dataObject = dataArray.optJSONObject(i);
                    SubscribeBean bean = getSubscribe(dataObject);
                    beanList.add(bean);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beanList;
    }

    /**
     * Walks the array the same way as the one-argument overload, but drops each bean whose site id
     * equals no_site_id. TextUtils.equals treats two nulls as equal, so passing null drops the
     * beans whose site id is null.
     */
    public static ArrayList<SubscribeBean> parseSubscribeList(String result,String no_site_id) {
        ArrayList<SubscribeBean> beanList = new ArrayList<>();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            JSONArray dataArray = jsonObject.optJSONArray("data");
            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject dataObject = dataArray.optJSONObject(i);
                    SubscribeBean bean = getSubscribe(dataObject);
                    if(!TextUtils.equals(bean.getSite_id(), no_site_id)){
                        beanList.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beanList;
    }

    /**
     * Copies the flat string fields first, then reads three nested objects. Each nested object is
     * read in its own try, so an exception while reading areas or indexpic does not stop the later
     * nested fields from being read. A failure among the flat fields skips the rest, but the
     * partly filled bean is still returned.
     */
    public static SubscribeBean getSubscribe(JSONObject dataObject) {
        SubscribeBean bean = new SubscribeBean();
        try {
            bean.setId(JsonUtil.parseJsonBykey(dataObject, "id"));
            bean.setSite_id(JsonUtil.parseJsonBykey(dataObject, "site_id"));
            bean.setSort_id(JsonUtil.parseJsonBykey(dataObject, "sort_id"));
            bean.setType_id(JsonUtil.parseJsonBykey(dataObject, "type_id"));
            bean.setName(JsonUtil.parseJsonBykey(dataObject, "name"));
            bean.setBrief(JsonUtil.parseJsonBykey(dataObject, "brief"));
            bean.setIs_subscribe(JsonUtil.parseJsonBykey(dataObject, "is_subscribe"));
            bean.setIs_member(JsonUtil.parseJsonBykey(dataObject, "is_member"));
            bean.setHas_member(JsonUtil.parseJsonBykey(dataObject, "has_member"));
            bean.setContent_url(JsonUtil.parseJsonBykey(dataObject, "content_url"));
            bean.setPublish_time(JsonUtil.parseJsonBykey(dataObject, "publish_time"));
            // The fan count comes from the "num" key, not from a key named after the field.
            bean.setFans_num(JsonUtil.parseJsonBykey(dataObject, "num"));
            bean.setArticle_click_num(JsonUtil.parseJsonBykey(dataObject, "article_click_num"));
            bean.setArticle_praise_num(JsonUtil.parseJsonBykey(dataObject, "article_praise_num"));
            bean.setMcrosite_url(JsonUtil.parseJsonBykey(dataObject, "mcrosite_url"));
            bean.setIs_outlink(JsonUtil.parseJsonBykey(dataObject, "is_outlink"));
            bean.setApp_uuid(JsonUtil.parseJsonBykey(dataObject, "app_uuid"));

            try {
                JSONObject areas = dataObject.optJSONObject("areas");
                String area_name = JsonUtil.parseJsonBykey(areas,"name");
                bean.setArea_name(area_name);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                JSONObject indexpic = dataObject.optJSONObject("indexpic");
                //host dir filepath filename
                String host = JsonUtil.parseJsonBykey(indexpic, "host");
                String dir = JsonUtil.parseJsonBykey(indexpic, "dir");
                String filepath = JsonUtil.parseJsonBykey(indexpic, "filepath");
                String filename = JsonUtil.parseJsonBykey(indexpic, "filename");
                // The four parts are joined with no separator, so any slashes must already be in
                // the data: host "h/", dir "d/", filepath "p/" and filename "a.jpg" give
                // "h/d/p/a.jpg".
                String indexpic_url = host + dir + filepath + filename;

                bean.setIndexpic(indexpic_url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject background = dataObject.optJSONObject("background");
                //host dir filepath filename
                String host = JsonUtil.parseJsonBykey(background, "host");
                String dir = JsonUtil.parseJsonBykey(background, "dir");
                String filepath = JsonUtil.parseJsonBykey(background, "filepath");
                String filename = JsonUtil.parseJsonBykey(background, "filename");
                // Built the same way as the index picture URL.
                String background_url = host + dir + filepath + filename;

                bean.setBackground(background_url);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }


    /**
     * Unlike the other parsers here, this one needs the response itself to be a top-level JSON
     * array, not an object with a "data" member. Each element yields an id and a name plus the
     * "_ext_type" value from its nested "_extend" object. If any element throws, the beans added
     * before it are still returned.
     */
    public static ArrayList<Harvest10ColumnBean> getColumnBeanList(String result) {
        ArrayList<Harvest10ColumnBean> beanList = new ArrayList<>();
        try {
            JSONArray dataArrays = new JSONArray(result);
            if (dataArrays.length() > 0) {
                for (int i = 0; i < dataArrays.length(); i++) {
                    Harvest10ColumnBean bean = new Harvest10ColumnBean();
                    JSONObject dataObject = dataArrays.optJSONObject(i);
                    bean.setId(JsonUtil.parseJsonBykey(dataObject, "id"));
                    bean.setName(JsonUtil.parseJsonBykey(dataObject, "name"));
                    JSONObject extend = dataObject.optJSONObject("_extend");
                    String ext_type = JsonUtil.parseJsonBykey(extend, "_ext_type");
                    bean.setExt_type(ext_type);
                    beanList.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return beanList;
    }

    /**
     * Has no exception handling, unlike every other parser in this class: malformed text, or a
     * shape fastjson cannot map to Harvest10ItemBean, throws to the caller.
     */
    public static ArrayList<Harvest10ItemBean> getItemBeanList(String responseInfo) {
        return JSON.parseObject(responseInfo, new TypeReference<ArrayList<Harvest10ItemBean>>() {
        });
    }

    /**
     * 解析data字段，生成地图标注数据集合
     */
    public static ArrayList<ModHarvestDataBean> mapSubscribeList(String result) {
        ArrayList<ModHarvestDataBean> beanList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray dataArray = jsonObject.optJSONArray("data");
            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject dataObject = dataArray.optJSONObject(i);
                    ModHarvestDataBean bean = new ModHarvestDataBean();
                    // The marker id is taken from the site id, and the name fills both name and
                    // title. Latitude and longitude stay strings here and are turned into doubles
                    // only when Harvest10MapMarkerUtil places the markers.
                    bean.setId(JsonUtil.parseJsonBykey(dataObject, "site_id"));
                    bean.setName(JsonUtil.parseJsonBykey(dataObject, "name"));
                    bean.setTitle(JsonUtil.parseJsonBykey(dataObject, "name"));
                    bean.setOutlink(JsonUtil.parseJsonBykey(dataObject, "outlink"));
                    bean.setBaidu_latitude(JsonUtil.parseJsonBykey(dataObject, "latitude"));//纬度
                    bean.setBaidu_longitude(JsonUtil.parseJsonBykey(dataObject, "longitude"));//经度
                    beanList.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beanList;
    }
}
