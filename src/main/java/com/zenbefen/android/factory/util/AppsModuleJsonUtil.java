/*
 * Turns JSON config strings into module, outlink, market-index and image beans. getLifeModuleList
 * builds module groups and passes each group's "modules" array to getModuleData, which also caches
 * module names in SharedPreferenceService. getIndexList uses parseImages, or the empty setImages
 * placeholder, for each picture. Malformed input does not throw out of these methods: most
 * failures yield an empty list, missing optional fields are skipped and a missing style falls back
 * to 1.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.bean.MXUDataBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsModuleJsonUtil {

    /**
     * 解析一级应用模块配置文件
     */

    public static ArrayList<LifeModuleBean> getLifeModuleList(String jsonStr, Context mContext) {
        // Accepts either an object whose "module" key holds the array or a bare array. Groups
        // without "modules", or whose modules parse to an empty list, are dropped. Cssid is 1 only
        // for source index 0, so if that entry is dropped no group gets 1. If neither parse works,
        // jsonArray stays null, the loop throws and an empty list is returned.
        ArrayList<LifeModuleBean> data = new ArrayList<LifeModuleBean>();
        JSONArray jsonArray = null;
        try {
            JSONObject json = new JSONObject(jsonStr);
            jsonArray = json.getJSONArray("module");
            if (jsonArray == null) {
                jsonArray = new JSONArray(jsonStr);
            }
        } catch (Exception e) {
            try {
                jsonArray = new JSONArray(jsonStr);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        try {
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject item = jsonArray.getJSONObject(j);
                LifeModuleBean lifeModuleBean = new LifeModuleBean();
                lifeModuleBean.setName(JsonUtil.parseJsonBykey(item, "name"));
                lifeModuleBean.setModule_outlink(JsonUtil.parseJsonBykey(item, "outlink"));
                try {
                    // A missing or non-integer module_style falls back to 1.
                    lifeModuleBean.setModule_style(item.getInt("module_style"));
                } catch (Exception e) {
                    lifeModuleBean.setModule_style(1);
                }
                // 决定显示个数
                if (item.has("modules")) {
                    List<ModuleBean> moduleData = getModuleData(item.getString("modules"), mContext);
                    if (moduleData.size() < 1) {
                        continue;
                    }
                    lifeModuleBean.setModules(moduleData);
                    if (j == 0) {
                        lifeModuleBean.setCssid(1);
                    } else {
                        lifeModuleBean.setCssid(2);
                    }
                    data.add(lifeModuleBean);
                }
            }
        } catch (Exception e) {
            // One bad entry discards every group already parsed, not just itself.
            data.clear();
        }
        return data;
    }


    /**
     * 获取application.json中 name为outlink模式的数据
     *
     * @param jsonStr 字符串
     */
    public static ArrayList<LifeModuleBean> getLifeModuleList2(String jsonStr, Context mContext) {
        // Handles an object or a bare array the same way as getLifeModuleList, but reads the
        // "data" key. Every entry is kept, with title, link and index_pic mapped to name, outlink
        // and url.
        ArrayList<LifeModuleBean> data = new ArrayList<LifeModuleBean>();
        JSONArray jsonArray = null;
        try {
            JSONObject json = new JSONObject(jsonStr);
            jsonArray = json.getJSONArray("data");
            if (jsonArray == null) {
                jsonArray = new JSONArray(jsonStr);
            }
        } catch (Exception e) {
            try {
                jsonArray = new JSONArray(jsonStr);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        try {
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject item = jsonArray.getJSONObject(j);
                LifeModuleBean lifeModuleBean = new LifeModuleBean();
                lifeModuleBean.setName(JsonUtil.parseJsonBykey(item, "title"));
                lifeModuleBean.setModule_outlink(JsonUtil.parseJsonBykey(item, "link"));
                lifeModuleBean.setUrl(JsonUtil.parseJsonBykey(item, "index_pic"));
                try {
                    lifeModuleBean.setModule_style(item.getInt("module_style"));
                } catch (Exception e) {
                    lifeModuleBean.setModule_style(1);
                }

                data.add(lifeModuleBean);
            }
        } catch (Exception e) {
            data.clear();
        }
        return data;
    }


    /**
     * 解析单个模块json
     */
    public static List<ModuleBean> getModuleData(String jsonStr, Context mContext) {
        // Empty input returns an empty list before any parsing.
        SharedPreferenceService ss = SharedPreferenceService.getInstance(mContext);
        List<ModuleBean> data = new ArrayList<ModuleBean>();
        if (TextUtils.isEmpty(jsonStr))
            return data;
        try {
            // Only a bare array is accepted here; an object makes this throw, and an empty list is
            // returned.
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject item = jsonArray.getJSONObject(j);
                ModuleBean moduleBean = new ModuleBean();
                moduleBean.setId(JsonUtil.parseJsonBykey(item, "id"));
                moduleBean.setName(JsonUtil.parseJsonBykey(item, "name"));
                moduleBean.setModule_id(JsonUtil.parseJsonBykey(item, "module_id"));
                moduleBean.setType(JsonUtil.parseJsonBykey(item, "type"));
                moduleBean.setOutlink(JsonUtil.parseJsonBykey(item, "url"));
                moduleBean.setIs_open(JsonUtil.parseJsonBykey(item, "is_open"));
                moduleBean.setBrief(JsonUtil.parseJsonBykey(item, "brief"));
                // is_new is set only when the key exists; otherwise the bean keeps its default.
                if (item.has("is_new"))
                    moduleBean.setIs_new(JsonUtil.parseJsonBykey(item, "is_new"));
                // A missing icon object is ignored, and the bean is left without icon or force.
                try {
                    JSONObject joiconItem = item.getJSONObject("icon");
                    try {
                        moduleBean.setForce(JsonUtil.parseJsonBykey(joiconItem, "force"));
                        StringBuilder imgUrl = new StringBuilder();
                        // The URL is the four parts joined with no separator: host "h/", dir "d/",
                        // filepath "p/" and filename "a.png" give "h/d/p/a.png".
                        imgUrl.append(JsonUtil.parseJsonBykey(joiconItem, "host")).append(JsonUtil.parseJsonBykey(joiconItem, "dir"))
                                .append(JsonUtil.parseJsonBykey(joiconItem, "filepath")).append(JsonUtil.parseJsonBykey(joiconItem, "filename"));
                        moduleBean.setIcon(imgUrl.toString());
                        if (joiconItem.has("imageUrl")) {
                            moduleBean.setImageUrl(JsonUtil.parseJsonBykey(joiconItem, "imageUrl"));
                        }
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                }

                try {
                    JSONObject joicon1Item = item.getJSONObject("icon1");
                    moduleBean.setIcon1(JsonUtil.parseJsonBykey(joicon1Item, "host") + JsonUtil.parseJsonBykey(joicon1Item, "dir")
                            + JsonUtil.parseJsonBykey(joicon1Item, "filepath") + JsonUtil.parseJsonBykey(joicon1Item, "filename"));
                } catch (Exception e) {
                }

                try {
                    JSONObject icon2 = item.getJSONObject("icon2");
                    // force from icon2 replaces any force read from icon above.
                    moduleBean.setForce(JsonUtil.parseJsonBykey(icon2, "force"));
                    moduleBean.setIcon2(JsonUtil.parseJsonBykey(icon2, "host") + JsonUtil.parseJsonBykey(icon2, "dir")
                            + JsonUtil.parseJsonBykey(icon2, "filepath") + JsonUtil.parseJsonBykey(icon2, "filename"));
                } catch (Exception e) {
                }

                data.add(moduleBean);

                // Module names are cached under "m_" plus module_id only when both are non-empty.
                // A later entry with the same id overwrites the name.
                if (!TextUtils.isEmpty(moduleBean.getModule_id()) && !TextUtils.isEmpty(moduleBean.getName())) {
                    ss.put("m_" + moduleBean.getModule_id(), moduleBean.getName());
                }

            }

        } catch (Exception e) {
            // Any failure clears the list, but names already cached in preferences stay.
            data.clear();
        }
        return data;
    }


    /**
     * 解析集市的配置文件
     */
    public static ArrayList<MXUDataBean> getIndexList(String jsonStr) {
        // Expects a bare JSON array. Unlike the methods above, a failure part way through keeps
        // the entries already added, and unparseable input gives an empty list.
        ArrayList<MXUDataBean> mAppList;
        mAppList = new ArrayList<MXUDataBean>();

        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                MXUDataBean bean = new MXUDataBean();
                JSONObject item = jsonArray.getJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(item, "id"));
                bean.setContent_fromid(JsonUtil.parseJsonBykey(item, "content_fromid"));
                bean.setModule_id(JsonUtil.parseJsonBykey(item, "module_id"));
                bean.setTitle(JsonUtil.parseJsonBykey(item, "title"));
                bean.setOutlink(JsonUtil.parseJsonBykey(item, "outlink"));
                try {
                    // A missing indexpic throws here, and the catch gives the bean the empty
                    // placeholder image.
                    JSONObject picObj = item.getJSONObject("indexpic");

                    if (picObj != null) {
                        bean.setIndexpic(parseImages(picObj));
                    } else {
                        bean.setIndexpic(setImages());
                    }

                    // imageUrl is copied only when indexpic has that key.
                    if (picObj.has("imageUrl")) {
                        bean.setImageUrl(JsonUtil.parseJsonBykey(picObj, "imageUrl"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bean.setIndexpic(setImages());
                }

                mAppList.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return mAppList;
    }


    /**
     * The URL is host, dir, filepath and filename joined with no separator. Height and width are
     * set only when their keys exist, and become 0 if the conversion throws.
     */
    public static ImageData parseImages(JSONObject picObj) {
        ImageData imageData = new ImageData();
        imageData.setUrl(JsonUtil.parseJsonBykey(picObj, "host") + JsonUtil.parseJsonBykey(picObj, "dir") + JsonUtil.parseJsonBykey(picObj, "filepath") + JsonUtil.parseJsonBykey(picObj, "filename"));
        try {
            if (picObj.has("imgheight"))
                imageData.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgheight")));
        } catch (Exception e) {
            imageData.setHeight(0);
        }

        try {
            if (picObj.has("imgwidth"))
                imageData.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgwidth")));
        } catch (Exception e) {
            imageData.setWidth(0);
        }

        return imageData;
    }

    /**
     * Placeholder with an empty url and a 0 by 0 size, used for entries without a usable picture.
     */
    public static ImageData setImages() {
        ImageData imageData = new ImageData();
        imageData.setUrl("");
        imageData.setHeight(0);
        imageData.setWidth(0);
        return imageData;
    }
}
