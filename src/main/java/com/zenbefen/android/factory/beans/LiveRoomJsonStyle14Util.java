/*
 * Turns server JSON strings for the style-14 live room screens into beans: a room list, a content
 * list with optional host subscription info, and a single room description. Each public method
 * reads flat fields through JsonUtil.parseJsonBykey and hands nested picture objects to
 * parseImages, in some cases through getIndexPic. Errors are caught and printed rather than
 * thrown. Callers therefore always get a list or bean back, which may be partial or empty.
 */
package com.zenbefen.android.factory.beans;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveRoomJsonStyle14Util {
    /**
     * A failure on any element ends the loop but keeps what was already built. With five elements
     * where the third is not an object, the returned list holds the first two. A null or malformed
     * string gives an empty list.
     */
    public static ArrayList<LiveRoomStyle14Bean> getLiveRoomList(String data) {
        ArrayList<LiveRoomStyle14Bean> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                LiveRoomStyle14Bean bean = new LiveRoomStyle14Bean();
                JSONObject object1 = jsonArray.getJSONObject(i);
                bean.setName(JsonUtil.parseJsonBykey(object1, "name"));
                bean.setSite_id(JsonUtil.parseJsonBykey(object1, "site_id"));
                bean.setNum(JsonUtil.parseJsonBykey(object1, "num"));
                bean.setLive_status(JsonUtil.parseJsonBykey(object1, "live_status"));
                bean.setOutlink(JsonUtil.parseJsonBykey(object1, "outlink"));
                bean.setTitle(JsonUtil.parseJsonBykey(object1, "title"));
                //判断原图
                try {
                    // Only empty text is skipped here. A value that is not a JSON object makes
                    // getJSONObject throw, and the catch below absorbs it.
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object1, "indexpic"))) {
                        JSONObject pic_object = object1.getJSONObject("indexpic");
                        if (pic_object != null) {
                            bean.setIndexpic(parseImages(pic_object));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same loop and partial-result behaviour as getLiveRoomList, with more scalar fields and a
     * nested subscribe object per item.
     */
    public static ArrayList<LiveRoomContentStyle14Bean> getLiveRoomContentList(String data) {
        ArrayList<LiveRoomContentStyle14Bean> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                LiveRoomContentStyle14Bean bean = new LiveRoomContentStyle14Bean();
                JSONObject object = jsonArray.getJSONObject(i);
                bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
                bean.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
                bean.setSite_id(JsonUtil.parseJsonBykey(object, "site_id"));
                bean.setId(JsonUtil.parseJsonBykey(object, "id"));
                bean.setOrder_id(JsonUtil.parseJsonBykey(object, "order_id"));
                bean.setLive_status(JsonUtil.parseJsonBykey(object, "live_status"));
                bean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
                bean.setNum(JsonUtil.parseJsonBykey(object, "num"));
                bean.setPublish_time(JsonUtil.parseJsonBykey(object, "publish_time"));
                //订阅播主信息
                try {
                    // A subscribe bean is attached only when the subscribe value is non-empty and
                    // is a JSON object. Otherwise the item's subscribe field stays unset and the
                    // item is still kept.
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "subscribe"))) {
                        JSONObject subscribeObj = object.getJSONObject("subscribe");
                        if (subscribeObj != null) {
                            LiveRoomContentStyle14Bean.SubscribeBean subscribeBean = new LiveRoomContentStyle14Bean.SubscribeBean();
                            subscribeBean.setBrief(JsonUtil.parseJsonBykey(subscribeObj, "brief"));
                            subscribeBean.setSite_id(JsonUtil.parseJsonBykey(subscribeObj, "site_id"));
                            subscribeBean.setName(JsonUtil.parseJsonBykey(subscribeObj, "name"));
                            subscribeBean.setIs_subscribe(JsonUtil.parseJsonBykey(subscribeObj, "is_subscribe"));
                            subscribeBean.setIndexpic(getIndexPic(object));
                            bean.setSubscribe(subscribeBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set outside the subscribe try, so an item gets its picture even when subscribe
                // parsing failed.
                bean.setIndexpic(getIndexPic(object));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /*获取封面头像*/
    private static ImageData getIndexPic(JSONObject object) {
        // Returns null when indexpic is empty, is not a JSON object, or fails to parse, so callers
        // must expect a null picture.
        try {
            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "indexpic"))) {
                JSONObject pic_object = object.getJSONObject("indexpic");
                if (pic_object != null) {
                    return parseImages(pic_object);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Always returns a bean. If data is not a valid JSON object, every field stays unset.
     */
    public static LiveRoomDescStyle14Bean getLiveRoomDesc(String data) {
        LiveRoomDescStyle14Bean bean = new LiveRoomDescStyle14Bean();
        try {
            JSONObject object = new JSONObject(data);
            bean.setName(JsonUtil.parseJsonBykey(object, "name"));
            bean.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
            bean.setSite_id(JsonUtil.parseJsonBykey(object, "site_id"));
            bean.setNum(JsonUtil.parseJsonBykey(object, "num"));
            bean.setLive_status(JsonUtil.parseJsonBykey(object, "live_status"));
            bean.setIs_subscribe(JsonUtil.parseJsonBykey(object, "is_subscribe"));
            //视频头像
            try {
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "indexpic"))) {
                    JSONObject pic_object = object.getJSONObject("indexpic");
                    if (pic_object != null) {
                        bean.setIndexpic(parseImages(pic_object));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //头部背景海报
            try {
                // The background is parsed in a separate try from the avatar, so one malformed
                // picture does not cost the other.
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "background"))) {
                    JSONObject pic_object = object.getJSONObject("background");
                    if (pic_object != null) {
                        bean.setBackground(parseImages(pic_object));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /*解析图片*/
    private static ImageData parseImages(JSONObject picObj) {
        ImageData imageData = new ImageData();
        // The URL is plain concatenation with no separators added. Host "h/", dir "d/", filepath
        // "p/" and filename "a.jpg" give "h/d/p/a.jpg", so the slashes must already be in the
        // parts.
        imageData.setUrl(JsonUtil.parseJsonBykey(picObj, "host") + JsonUtil.parseJsonBykey(picObj, "dir") + JsonUtil.parseJsonBykey(picObj, "filepath") + JsonUtil.parseJsonBykey(picObj, "filename"));
        try {
            // Height and width are set only when their keys exist. If the conversion throws, the
            // value is forced to 0 instead of failing the whole image.
            if (picObj.has("imgheight")) {
                imageData.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgheight")));
            }
        } catch (Exception e) {
            imageData.setHeight(0);
        }
        try {
            if (picObj.has("imgwidth")) {
                imageData.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgwidth")));
            }
        } catch (Exception e) {
            imageData.setWidth(0);
        }
        try {
            // Copied as text when the key is present.
            if (picObj.has("medium_image")) {
                imageData.setMedium_image(JsonUtil.parseJsonBykey(picObj, "medium_image"));
            }
        } catch (Exception e) {
            imageData.setHeight(0);
        }
        return imageData;
    }
}
