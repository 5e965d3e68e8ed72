/*
 * Turns JSON text from short-video endpoints into lists of ShortVideo12Bean and
 * ShortVideo12SortBean. getShortVideoList reads a video list, building image and video URLs from
 * host, dir, path and name parts and falling back between alternate key names and layouts.
 * getSortList reads id/name pairs, and parseItemBeanByPassData reads a differently keyed list and
 * merges server praise counts with the local praise store. The methods share no state and none of
 * them throw: errors are printed, and whatever was collected is returned, so an unparsable string
 * yields an empty list.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.ShortVideo12Bean;
import com.zenbefen.android.factory.bean.ShortVideo12SortBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShortVideo12JsonUtil {

    public static ArrayList<ShortVideo12Bean> getShortVideoList(String resultString) {
        ArrayList<ShortVideo12Bean> mList = new ArrayList<>();
        try {

            JSONArray array = new JSONArray(resultString);
            if (array.length() <= 0) {
                return mList;
            }
            // This try wraps the whole loop, so an exception raised while reading any element ends
            // parsing at that element, and only the beans added before it are returned.
            try {
                for (int j = 0; j < array.length(); j++) {
                    JSONObject object = array.optJSONObject(j);
                    ShortVideo12Bean bean = new ShortVideo12Bean();
                    bean.setId(object.optString("id"));
                    bean.setSortId(object.optString("sort_id"));
                    bean.setUserName(object.optString("user_name"));
                    bean.setUser_id(object.optString("user_id"));
                    bean.setCreator(object.optString("creator"));
                    bean.setTitle(object.optString("title"));
                    bean.setContent(object.optString("content"));
                    bean.setCreateTime(object.optString("created_at"));
                    bean.setUpdate_time(object.optString("updated_at"));
                    bean.setUpdate_time_stamp(object.optString("update_time"));
                    // optString yields an empty string for a missing key, so click_num is used
                    // when present and clicks otherwise; e.g. {"clicks":"12"} with no click_num
                    // gives "12".
                    bean.setClick_num(TextUtils.isEmpty(object.optString("click_num")) ? object.optString("clicks") : object.optString("click_num"));
                    bean.setColumnName(object.optString("name"));
                    bean.setIsPraise(object.optString("is_support"));
                    bean.setPraiseNum(object.optString("support_num"));
                    bean.setCommentNum(object.optString("comm_num"));
                    bean.setContentUrl(object.optString("content_url"));
                    bean.setModule_id(JsonUtil.parseJsonBykey(object, "module_id"));
                    bean.setColumn_id(JsonUtil.parseJsonBykey(object, "column_id"));
                    // Runs after the "name" assignment above, so the column name ends up as
                    // whatever JsonUtil.parseJsonBykey returns for column_name, replacing the
                    // "name" value.
                    bean.setColumnName(JsonUtil.parseJsonBykey(object, "column_name"));
                    JSONObject indexpic = object.optJSONObject("indexpic");
                    if (indexpic != null) {
                        StringBuilder builder = new StringBuilder();
                        // The cover URL is plain concatenation with no separators added, so host
                        // and dir must carry their own slashes. file_path and file_name win over
                        // filepath and filename when non-empty; e.g. dir "pic/", file_path "a/",
                        // filename "b.jpg" append "pic/a/b.jpg" after the host.
                        bean.setIndexPic(
                                builder.append(JsonUtil.parseJsonBykey(indexpic, "host"))
                                        .append(JsonUtil.parseJsonBykey(indexpic, "dir"))
                                        .append(TextUtils.isEmpty(JsonUtil.parseJsonBykey(indexpic, "file_path")) ? JsonUtil.parseJsonBykey(indexpic, "filepath") : JsonUtil.parseJsonBykey(indexpic, "file_path"))
                                        .append(TextUtils.isEmpty(JsonUtil.parseJsonBykey(indexpic, "file_name")) ? JsonUtil.parseJsonBykey(indexpic, "filename") : JsonUtil.parseJsonBykey(indexpic, "file_name"))
                                        .toString());
                    }
                    try {
                        // optJSONObject returns null when video_info is a JSON array rather than
                        // an object, which sends control to the array branch below.
                        JSONObject video_info = object.optJSONObject("video_info");
                        if (video_info != null) {
                            bean.setVideoUrl(JsonUtil.parseJsonBykey(video_info, "m3u8"));
                            try {
                                // getJSONObject throws when imgInfo is missing or not an object;
                                // this catch keeps that from skipping the aspect-ratio step that
                                // follows.
                                JSONObject imgInfo = video_info.getJSONObject("imgInfo");
                                if (imgInfo != null) {
                                    StringBuilder builder = new StringBuilder();
                                    bean.setVideoIndexPic(
                                            builder.append(JsonUtil.parseJsonBykey(imgInfo, "host"))
                                                    .append(JsonUtil.parseJsonBykey(imgInfo, "dir"))
                                                    .append(JsonUtil.parseJsonBykey(imgInfo, "filepath"))
                                                    .append(JsonUtil.parseJsonBykey(imgInfo, "filename"))
                                                    .toString());
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                // aspect is read as "width:height", e.g. "16:9" gives width "16"
                                // and height "9"; a non-positive side is replaced on its own, so
                                // "0:9" gives "4" and "9".
                                String[] wh = JsonUtil.parseJsonBykey(video_info, "aspect").split(":");
                                if (Integer.parseInt(wh[0]) <= 0) {
                                    bean.setRatioWidth("4");//视频宽
                                } else {
                                    bean.setRatioWidth(wh[0]);//视频宽
                                }
                                if (Integer.parseInt(wh[1]) <= 0) {
                                    bean.setRatioHeight("3");
                                } else {
                                    bean.setRatioHeight(wh[1]);//视频高
                                }
                            } catch (Exception ex) {
                                // Any failure resets both sides to 4:3, e.g. "16" with no colon
                                // sets width "16", then wh[1] is out of bounds and both become "4"
                                // and "3".
                                bean.setRatioWidth("4");//视频宽
                                bean.setRatioHeight("3");//视频高

                            }

                        } else {
                            // Array form of video_info: only the m3u8 of the first entry is used,
                            // and the ratio fields stay unset here.
                            JSONArray video = object.optJSONArray("video_info");
                            if (video != null && video.length() > 0) {
                                bean.setVideoUrl(video.optJSONObject(0).optString("m3u8"));
                            }
                        }


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Also reached when video_info gave an empty m3u8; the URL is then
                    // concatenated from the separate video object's host, dir, filepath and
                    // filename, as for the cover image.
                    if (TextUtils.isEmpty(bean.getVideoUrl())) {
                        try {
                            JSONObject video = object.optJSONObject("video");
                            if (video != null) {
                                StringBuilder builder = new StringBuilder();
                                bean.setVideoUrl(
                                        builder.append(JsonUtil.parseJsonBykey(video, "host"))
                                                .append(JsonUtil.parseJsonBykey(video, "dir"))
                                                .append(JsonUtil.parseJsonBykey(video, "filepath"))
                                                .append(JsonUtil.parseJsonBykey(video, "filename"))
                                                .toString());
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Every element that gets this far is added even if its video parsing failed,
                    // since those failures are caught inside the loop.
                    mList.add(bean);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * The catch sits outside the loop, so an exception at any element stops parsing there and
     * returns the beans built so far; bad JSON gives an empty list.
     */
    public static ArrayList<ShortVideo12SortBean> getSortList(String resultString) {
        ArrayList<ShortVideo12SortBean> mList = new ArrayList<>();
        try {

            JSONArray array = new JSONArray(resultString);
            if (array.length() > 0) {
                for (int j = 0; j < array.length(); j++) {
                    JSONObject object = array.optJSONObject(j);
                    ShortVideo12SortBean bean = new ShortVideo12SortBean();
                    bean.setId(object.optString("id"));
                    bean.setName(object.optString("name"));
                    mList.add(bean);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mList;
    }

    public static ArrayList<ShortVideo12Bean> parseItemBeanByPassData(String result) {
        ArrayList<ShortVideo12Bean> mList = new ArrayList<>();
        try {
            // Only text whose first character is '[' is parsed; anything else, including leading
            // whitespace or a JSON object, returns an empty list.
            if (result.startsWith("[")) {
                JSONArray array = new JSONArray(result);
                if (array.length() > 0) {
                    int length = array.length();
                    JSONObject object;
                    for (int i = 0; i < length; i++) {
                        object = array.optJSONObject(i);
                        ShortVideo12Bean postBean = new ShortVideo12Bean();
                        // A failure inside this try stops filling the current bean, but that
                        // partly filled bean is still added at the end of the iteration.
                        try {
                            postBean.setId(JsonUtil.parseJsonBykey(object, "id"));
                            postBean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
                            postBean.setContent(JsonUtil.parseJsonBykey(object,"content"));
                            postBean.setModule_id(JsonUtil.parseJsonBykey(object, "module_id"));
                            postBean.setUserName(JsonUtil.parseJsonBykey(object, "user_name"));
                            postBean.setUser_id(JsonUtil.parseJsonBykey(object, "user_id"));
                            postBean.setCommentNum(JsonUtil.parseJsonBykey(object, "comments"));
                            postBean.setClick_num(JsonUtil.parseJsonBykey(object, "clicks"));
                            postBean.setShare_num(JsonUtil.parseJsonBykey(object, "shares"));

                            String praiseNum = JsonUtil.parseJsonBykey(object, "likes");
                            // The shown count is the larger of the server likes and the locally
                            // stored count; e.g. likes "5" with a local record of "7" shows "7",
                            // and an empty likes with no record shows "0".
                            int praiseNai = 0;
                            if (!TextUtils.isEmpty(praiseNum)) {
                                praiseNai = ConvertUtils.toInt(praiseNum);
                            }
                            // Local praise records are keyed by the item's id and module id, so
                            // both are set above before this lookup.
                            DBPraiseBean praiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), postBean.getId(), postBean.getModule_id());
                            if (praiseBean != null) {
                                praiseNai = Math.max(praiseNai, ConvertUtils.toInt(praiseBean.getPraiseNum()));
                            }
                            postBean.setPraiseNum(String.valueOf(praiseNai));
                            // The praised flag comes only from the local store, as "1" or "0", not
                            // from the server data.
                            postBean.setIsPraise(CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), postBean.getId(), postBean.getModule_id()) ? "1" : "0");

                            IndexPicBean indexPicBean = IndexPicBean.parse(object.optJSONObject("indexpic"));
                            if (indexPicBean != null) {
                                postBean.setIndexPic(indexPicBean.getUrl());
                            }

                            // Only the first video_info entry is read; its width and height are
                            // copied as given, without the 4:3 defaults used by getShortVideoList.
                            JSONArray videoList = object.optJSONArray("video_info");
                            if (videoList != null && videoList.length() > 0) {
                                JSONObject videObj = videoList.getJSONObject(0);
                                if (videObj != null) {
                                    postBean.setVideoUrl(JsonUtil.parseJsonBykey(videObj, "m3u8"));
                                    postBean.setRatioWidth(JsonUtil.parseJsonBykey(videObj, "width"));
                                    postBean.setRatioHeight(JsonUtil.parseJsonBykey(videObj, "height"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mList.add(postBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }

}
