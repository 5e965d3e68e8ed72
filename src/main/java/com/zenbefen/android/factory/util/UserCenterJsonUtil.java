/*
 * Turns user-center JSON strings into bean lists for apply-enter types, the user's comments and
 * interest tags. Each method builds its list with org.json, catches any exception, prints it and
 * returns the items added before the failure, so callers get an empty or partial list instead of
 * an exception. getInterestList flattens groups and their tags into one list and uses fastjson for
 * the nested tags.
 */
package com.zenbefen.android.factory.util;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.ApplyEnterBean;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.InterestTagBean;
import com.zenbefen.android.factory.bean.MyCommentBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterJsonUtil {
    /**
     * Expects a top-level JSON array; a string that is not one throws in the constructor, and the
     * method returns an empty list.
     */
    public static ArrayList<ApplyEnterBean> getApplyEnterTypeList(String json) {
        ArrayList<ApplyEnterBean> applyEnterTypeList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                // optJSONObject returns null for a non-object element, so the next lines would
                // throw a NullPointerException, which the catch below handles.
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                ApplyEnterBean bean = new ApplyEnterBean();
                bean.setId(jsonObject.optString("id"));
                bean.setName(jsonObject.optString("name"));
                bean.setBrief(jsonObject.optString("brief"));

                JSONObject indexpic_json = jsonObject.optJSONObject("indexpic");
                if (indexpic_json != null){
                    // The image URL is the plain concatenation of the four parts, and a missing
                    // part adds an empty string: host "a/", dir "b/", filepath "c/" and filename
                    // "d.jpg" give "a/b/c/d.jpg".
                    bean.setIndexpic(indexpic_json.optString("host") + indexpic_json.optString("dir") + indexpic_json.optString("filepath") + indexpic_json.optString("filename"));
                }
                applyEnterTypeList.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return applyEnterTypeList;
    }

    /**
     * Same array-in, list-out contract, with scalar fields read through JsonUtil.parseJsonBykey.
     */
    public static ArrayList<MyCommentBean> getCommentList(String json) {

        ArrayList<MyCommentBean> beans = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                MyCommentBean bean = new MyCommentBean();
                bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                bean.setCmid(JsonUtil.parseJsonBykey(jsonObject, "cmid"));
                bean.setContent(JsonUtil.parseJsonBykey(jsonObject, "content"));
                bean.setContent_title(JsonUtil.parseJsonBykey(jsonObject, "content_title"));
                bean.setContentid(JsonUtil.parseJsonBykey(jsonObject, "contentid"));
                bean.setIs_my(JsonUtil.parseJsonBykey(jsonObject, "is_my"));
                bean.setMod_uniqueid(JsonUtil.parseJsonBykey(jsonObject, "mod_uniqueid"));
                bean.setOri_content(JsonUtil.parseJsonBykey(jsonObject, "ori_content"));
                bean.setOri_username(JsonUtil.parseJsonBykey(jsonObject, "ori_username"));
                bean.setPub_time(JsonUtil.parseJsonBykey(jsonObject, "pub_time"));
                bean.setUsername(JsonUtil.parseJsonBykey(jsonObject, "username"));

                // The inner try isolates avatar parsing: getJSONObject throws when avatar is
                // missing or not an object, which skips setMember_info, but the comment bean is
                // still added below. A null member_info gives an empty MemberInfo.
                try {
                    JSONObject member_info = jsonObject.optJSONObject("member_info");
                    MyCommentBean.MemberInfo info = new MyCommentBean.MemberInfo();

                    if (member_info != null) {
                        info.setAvatar(IndexPicBean.parse(member_info.getJSONObject("avatar")));
                    }
                    bean.setMember_info(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                beans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }

    /**
     * Expects an object whose data array holds groups. Each group is added with group set to true,
     * followed by its own tags, giving a flat list such as [group A, tag A1, tag A2, group B].
     * Empty input returns an empty list without parsing.
     */
    public static ArrayList<InterestTagBean> getInterestList(String json) {
        ArrayList<InterestTagBean> interestList = new ArrayList<>();
        if (!Util.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Reuses jsonObject for the current group, since the outer object is no
                        // longer needed once data is read.
                        jsonObject = jsonArray.optJSONObject(i);
                        InterestTagBean bean = new InterestTagBean();
                        bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                        bean.setName(JsonUtil.parseJsonBykey(jsonObject, "name"));
                        bean.setGroup(true);
                        interestList.add(bean);

                        // optString returns the nested array as JSON text, which fastjson maps
                        // onto InterestTagBean; only the group entries have setGroup(true) called
                        // here.
                        String tagCategoryListJson = jsonObject.optString("data");
                        if (!Util.isEmpty(tagCategoryListJson)) {
                            // fastjson parse errors are not JSONException; they are caught by the
                            // outer handler, which returns the items read so far.
                            List<InterestTagBean> tagsLists = JSON.parseArray(tagCategoryListJson, InterestTagBean.class);
                            if (tagsLists != null && tagsLists.size() > 0) {
                                interestList.addAll(tagsLists);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return interestList;
    }
}
