package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.bean.VideoDetailBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reading the detail answers (news, photos, videos) and their related lists.
 */
public class DetailJsonUtil {

    /** The object of an answer that is the object itself, a one-item array, or {"data": ...}. */
    private static String objectText(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        String t = json.trim();
        try {
            if (t.startsWith("[")) {
                JSONArray arr = new JSONArray(t);
                return arr.length() > 0 ? arr.optJSONObject(0).toString() : null;
            }
            JSONObject obj = new JSONObject(t);
            JSONObject data = obj.optJSONObject("data");
            return data != null ? data.toString() : t;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The article: its fields as named, with its pictures read from "material" as the server gives
     * them (each {pic: {host, dir, filepath, filename, is_outlink, outurl, css_code}}, the address
     * built as the content's marks use it) and "content_material_list" as text.
     */
    public static NewsDetailBean getNewsDetailContent(String json) {
        String text = objectText(json);
        if (text == null) {
            return null;
        }
        JSONObject obj;
        try {
            obj = new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
        JSONArray material = obj.optJSONArray("material");
        String contentMaterialList = JsonUtil.parseJsonBykey(obj, "content_material_list");
        obj.remove("material");
        obj.remove("content_material_list");
        NewsDetailBean detail = JsonUtil.getJsonBean(obj.toString(), NewsDetailBean.class);
        if (detail == null) {
            return null;
        }
        List<String> picUrlList = new ArrayList<>();
        List<String> outUrlList = new ArrayList<>();
        List<String> cssList = new ArrayList<>();
        try {
            for (int i = 0; material != null && i < material.length(); i++) {
                JSONObject pic_obj = material.getJSONObject(i);
                JSONObject pic = pic_obj.getJSONObject("pic");
                if (TextUtils.isEmpty(JsonUtil.parseJsonBykey(pic_obj, "id"))) {
                    String head = JsonUtil.parseJsonBykey(pic, "host") + JsonUtil.parseJsonBykey(pic, "dir");
                    String tail = JsonUtil.parseJsonBykey(pic, "filepath") + JsonUtil.parseJsonBykey(pic, "filename");
                    boolean asIs = JsonUtil.parseJsonBykey(pic, "is_outlink").equals("1") || tail.endsWith(".gif");
                    picUrlList.add(asIs ? head + tail : head + Variable.WIDTH + "x/" + tail);
                    outUrlList.add(JsonUtil.parseJsonBykey(pic, "outurl"));
                    cssList.add(JsonUtil.parseJsonBykey(pic, "css_code"));
                }
            }
        } catch (Exception e) {
            // a picture of another shape ends the list: those before it are kept
        }
        detail.setMaterial(picUrlList.toArray(new String[0]));
        detail.setOuturl(outUrlList.toArray(new String[0]));
        detail.setCss_code(cssList.toArray(new String[0]));
        detail.setContent_material_list(contentMaterialList);
        return detail;
    }

    public static PhotosBean getPhotosBean(String json) {
        return JsonUtil.getJsonBean(objectText(json), PhotosBean.class);
    }

    public static VideoDetailBean getVideoDetailContent(String json) {
        return JsonUtil.getJsonBean(objectText(json), VideoDetailBean.class);
    }

    public static ArrayList<PhotosBean> getRelateList(String json) {
        return JsonUtil.getJsonList(json, PhotosBean.class);
    }

    public static ArrayList<VideoDetailBean> getColumnContentsList(String json) {
        return JsonUtil.getJsonList(json, VideoDetailBean.class);
    }

    /**
     * The videos of the column of the content id, in reverse order when asked.
     */
    public static ArrayList<VideoDetailBean> getContentsList(String json, String id, boolean revert) {
        ArrayList<VideoDetailBean> list = JsonUtil.getJsonList(json, VideoDetailBean.class);
        if (revert) {
            Collections.reverse(list);
        }
        return list;
    }

    /**
     * The "data" of a valid answer; an answer with an error code shows its message and gives "".
     */
    public static String getValidateData(Context context, String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            JSONObject obj = new JSONObject(json);
            String code = JsonUtil.parseJsonBykey(obj, "ErrorCode");
            if (TextUtils.isEmpty(code)) {
                code = JsonUtil.parseJsonBykey(obj, "error_code");
            }
            if (!TextUtils.isEmpty(code) && !"0".equals(code)) {
                String msg = JsonUtil.parseJsonBykey(obj, "ErrorText");
                if (TextUtils.isEmpty(msg)) {
                    msg = JsonUtil.parseJsonBykey(obj, "error_message");
                }
                CustomToast.showToast(context, msg);
                return "";
            }
            return obj.has("data") ? JsonUtil.parseJsonBykey(obj, "data") : json;
        } catch (Exception e) {
            return json;
        }
    }
}
