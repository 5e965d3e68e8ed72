/*
 * Builds a NewsDetailBean from a news-detail JSON response and accepts either a single object or
 * an array, of which only the first element is used. Plain scalar fields are copied first. The
 * attr, indexpic, video and material sections each sit in their own try block, so a missing or
 * malformed section leaves only its own fields unset and parsing continues. Image URLs are made by
 * joining host, dir, filepath and filename, and resized material images get a width segment as
 * well. Special items and treasure data are read next, and the share map from JsonUtil is attached
 * last, just before the bean is returned.
 */
package com.zenbefen.android.factory.baiduspeech.utils;

import android.text.TextUtils;

import com.zenbefen.android.factory.baiduspeech.beans.IndexPicBean;
import com.zenbefen.android.factory.baiduspeech.beans.NewsBean;
import com.zenbefen.android.factory.baiduspeech.beans.NewsDetailBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.json.CoreJsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailJsonUtil {

    /**
     * Throws when json is null, is not valid JSON, or is an empty array; failures inside the
     * optional sections below are caught and do not reach the caller.
     */
    public static NewsDetailBean getNewsDetailContent(String json) throws Exception {

        NewsDetailBean detail = new NewsDetailBean();
        JSONObject obj;
        json = json.replaceAll("\n", "");

        // A leading "[" marks an array payload, and only its first object is read; any later
        // elements are ignored.
        if (json.startsWith("[")) {
            JSONArray array = new JSONArray(json);
            obj = array.getJSONObject(0);
        } else {
            obj = new JSONObject(json);
        }
        detail.setId(CoreJsonUtil.parseJsonBykey(obj, "id"));
        detail.setTitle(CoreJsonUtil.parseJsonBykey(obj, "title"));
        detail.setContent(CoreJsonUtil.parseJsonBykey(obj, "content"));
        detail.setContent_read(CoreJsonUtil.parseJsonBykey(obj, "content_read"));
        detail.setPublish_time(CoreJsonUtil.parseJsonBykey(obj, "publish_time"));
        detail.setSource(CoreJsonUtil.parseJsonBykey(obj, "source"));
        detail.setComm_num(CoreJsonUtil.parseJsonBykey(obj, "comm_num"));
        detail.setContent_url(CoreJsonUtil.parseJsonBykey(obj, "content_url"));
        detail.setColumn_name(CoreJsonUtil.parseJsonBykey(obj, "column_name"));
        detail.setBrief(CoreJsonUtil.parseJsonBykey(obj, "brief"));
        detail.setModule_id(CoreJsonUtil.parseJsonBykey(obj, "module_id"));
        detail.setDuration(CoreJsonUtil.parseJsonBykey(obj, "duration"));
        detail.setColumn_id(CoreJsonUtil.parseJsonBykey(obj, "column_id"));

		detail.setContent_id(CoreJsonUtil.parseJsonBykey(obj, "content_id"));
        detail.setBundle_id(CoreJsonUtil.parseJsonBykey(obj, "bundle_id"));

        detail.setModule_id(CoreJsonUtil.parseJsonBykey(obj, "module_id"));
        detail.setKeywords(CoreJsonUtil.parseJsonBykey(obj, "keywords"));
        detail.setIsComment(CoreJsonUtil.parseJsonBykey(obj, "iscomment"));
        detail.setContent_fromid(CoreJsonUtil.parseJsonBykey(obj, "content_fromid"));

        try {
            // getJSONObject throws when "attr" is absent or is not an object, and the empty catch
            // then leaves voice_read unset.
            JSONObject attr = obj.getJSONObject("attr");
            detail.setVoice_read(CoreJsonUtil.parseJsonBykey(attr, "voice_read"));
        } catch (Exception e) {
        }

        //索引图
        try {
            JSONObject indexpic = obj.getJSONObject("indexpic");
            IndexPicBean indexpicBean = new IndexPicBean();
            if (indexpic != null) {
                indexpicBean.setHost(CoreJsonUtil.parseJsonBykey(indexpic, "host"));
                indexpicBean.setDir(CoreJsonUtil.parseJsonBykey(indexpic, "dir"));
                indexpicBean.setFilepath(CoreJsonUtil.parseJsonBykey(indexpic, "filepath"));
                indexpicBean.setFilename(CoreJsonUtil.parseJsonBykey(indexpic, "filename"));
                detail.setIndexpicBean(indexpicBean);
                // The same four parts as the bean's fields, joined without separators: host "h/",
                // dir "d/", filepath "p/" and filename "f.jpg" give "h/d/p/f.jpg".
                detail.setIndexpic(CoreJsonUtil.parseJsonBykey(indexpic, "host") + CoreJsonUtil.parseJsonBykey(indexpic, "dir") + CoreJsonUtil.parseJsonBykey(indexpic, "filepath")
                        + CoreJsonUtil.parseJsonBykey(indexpic, "filename"));
            }

        } catch (Exception e) {
        }


        try {
            JSONObject video = obj.getJSONObject("video");
            detail.setVideo_id(CoreJsonUtil.parseJsonBykey(video, "id"));
            // Unlike the index picture, this URL puts a "/" between host and dir; the other parts
            // are joined directly.
            detail.setVideo_url(CoreJsonUtil.parseJsonBykey(video, "host")+"/"+CoreJsonUtil.parseJsonBykey(video, "dir")+CoreJsonUtil.parseJsonBykey(video, "filepath")+CoreJsonUtil.parseJsonBykey(video, "filename"));
            detail.setIs_audio(CoreJsonUtil.parseJsonBykey(video, "is_audio"));
            try {
                // Aspect "16:9" gives width 16 and height 9, and "0:9" gives 4 and 9 because a
                // non-positive part takes its 4:3 default; "16" alone, or a missing or non-numeric
                // value, throws here, and the catch sets 4 and 3, overwriting any width already
                // set.
                String ratio = CoreJsonUtil.parseJsonBykey(video, "aspect");
                String[] ratios = ratio.split(":");

                if (Integer.parseInt(ratios[0]) <= 0) {
                    detail.setRatio_width(4);
                } else {
                    detail.setRatio_width(Integer.parseInt(ratios[0]));
                }
                if (Integer.parseInt(ratios[1]) <= 0) {
                    detail.setRatio_height(3);
                } else {
                    detail.setRatio_height(Integer.parseInt(ratios[1]));
                }
            } catch (Exception e) {
                detail.setRatio_width(4);
                detail.setRatio_height(3);
            }
        } catch (Exception e) {
        }


        // The two lists are filled together, one entry each per accepted material item, so index i
        // of the URL array matches index i of the outurl array.
        List<String> picUrlList = new ArrayList<>();
        List<String> outUrlList = new ArrayList<>();

        JSONArray jsonArray = null;
        // An exception on any item ends the loop, but the items already added stay, because the
        // arrays are built after this block.
        try {
            jsonArray = obj.getJSONArray("material");
            if (jsonArray != null) {
                int jsonlen = jsonArray.length();

                for (int i = 0; i < jsonlen; i++) {
                    JSONObject pic_obj = jsonArray.getJSONObject(i);
                    JSONObject pic_objpic = pic_obj.getJSONObject("pic");
                    // Only items with an empty "id" are collected; items that carry an id are
                    // skipped.
                    if (TextUtils.isEmpty(CoreJsonUtil.parseJsonBykey(pic_obj, "id"))) {
                        String uurl = "";
                        // Outlinked images and GIFs keep their stored path, while the others get
                        // Variable.WIDTH followed by "x/" after dir; a WIDTH of 720 gives
                        // host+dir+"720x/"+filepath+filename.
                        if (CoreJsonUtil.parseJsonBykey(pic_objpic, "is_outlink").equals("1") || CoreJsonUtil.parseJsonBykey(pic_objpic, "filename").endsWith(".gif")) {
                            uurl = CoreJsonUtil.parseJsonBykey(pic_objpic, "host") + CoreJsonUtil.parseJsonBykey(pic_objpic, "dir") + CoreJsonUtil.parseJsonBykey(pic_objpic, "filepath")
                                    + CoreJsonUtil.parseJsonBykey(pic_objpic, "filename");
                        } else {
                            uurl = CoreJsonUtil.parseJsonBykey(pic_objpic, "host") + CoreJsonUtil.parseJsonBykey(pic_objpic, "dir") + Variable.WIDTH + "x/"
                                    + CoreJsonUtil.parseJsonBykey(pic_objpic, "filepath") + CoreJsonUtil.parseJsonBykey(pic_objpic, "filename");
                        }
                        outUrlList.add(CoreJsonUtil.parseJsonBykey(pic_objpic, "outurl"));
                        picUrlList.add(uurl);
                    }
                }
            }
        } catch (Exception e) {
        }

        // The arrays are sized exactly to the lists, so toArray fills them in place; with no
        // material both arrays are empty rather than null.
        String[] urlList = new String[picUrlList.size()];
        String[] outUrl = new String[outUrlList.size()];

        detail.setMaterial(picUrlList.toArray(urlList));
        detail.setOuturl(outUrlList.toArray(outUrl));
        detail.setContent_material_list(CoreJsonUtil.parseJsonBykey(obj, "content_material_list"));
        List<NewsBean> image_list = new ArrayList<>();
        try {
            // The key is first read as a string only to test whether it is empty, then read again
            // as an array for the loop.
            String special = CoreJsonUtil.parseJsonBykey(obj, "special_datas");
            if (!Util.isEmpty(special)) {
                JSONArray speciaJsonArray = obj.getJSONArray("special_datas");
                int len = speciaJsonArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject ob = speciaJsonArray.getJSONObject(i);
                    NewsBean newsBean = new NewsBean();
                    newsBean.setId(CoreJsonUtil.parseJsonBykey(ob, "id"));
                    newsBean.setOutlink(CoreJsonUtil.parseJsonBykey(ob, "link"));
                    String indexpic1 = CoreJsonUtil.parseJsonBykey(ob, "indexpic");
                    // Items without an index picture still go into the list, only without an image
                    // URL.
                    if (!Util.isEmpty(indexpic1)) {
                        JSONObject specialObj = ob.getJSONObject("indexpic");
                        newsBean.setImgUrl(CoreJsonUtil.parseJsonBykey(specialObj, "host") + CoreJsonUtil.parseJsonBykey(specialObj, "dir") + CoreJsonUtil.parseJsonBykey(specialObj, "filepath") + CoreJsonUtil.parseJsonBykey(specialObj, "filename"));
                    }
                    image_list.add(newsBean);
                }
                // Called only when special_datas is not empty.
                detail.setSpecialData(image_list);
            }

            // This block is nested inside the special_datas try, so an exception while reading
            // special items skips the treasure as well; only the first treasure element is read.
            try {
                String treasure = CoreJsonUtil.parseJsonBykey(obj, "treasure");
                if (!Util.isEmpty(treasure)) {
                    JSONArray speciaJsonArray = obj.getJSONArray("treasure");
                    JSONObject ob = speciaJsonArray.getJSONObject(0);
                    if (ob != null) {
                        detail.setTreasure_img(CoreJsonUtil.parseJsonBykey(ob, "treasure_img"));
                        detail.setTreasure_id(CoreJsonUtil.parseJsonBykey(ob, "treasure_id"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The share map is built from the same root object as every field above.
        detail.setShareMap(JsonUtil.getShareMap(obj));
        return detail;
    }
}
