/*
 * Turns JSON array text into lists of VodBean or Vod2DetailBean, one bean per array element,
 * copying named fields through JsonUtil.parseJsonBykey. Picture and video addresses are built by
 * joining the host, dir, filepath and filename pieces of a nested object, and each such nested
 * block sits in its own try so that a missing or malformed block leaves only that field unset.
 * getVodDetailList and parseVodList hand each element to getVodDetailBean and getItemBean, which
 * can also be called on a single object. Error handling differs: getVodList and getVodDetailList
 * empty the list on failure, while the other list methods keep the beans added before the error.
 */
package com.zenbefen.android.factory.parse;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.Vod2DetailBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance state: all members are static, so the methods can be called in any order and
 * from any caller without setup.
 */
public class Vod2JsonParse {
    /**
     * Used only as the tag for the warning that parseVodList logs.
     */
    private static final String TAG = "Vod2JsonParse";

    /**
     * Builds beans from a top-level JSON array, reading the icon from the nested path
     * icon.icon_1.default. Any failure outside the icon block empties the result, so the caller
     * gets every element or none.
     */
    public static ArrayList<VodBean> getVodList(String jsonResult) {
        ArrayList<VodBean> mList = new ArrayList<VodBean>();
        try {
            JSONArray jsonArray = new JSONArray(jsonResult);

            int jsonSize = jsonArray.length();

            for (int i = 0; i < jsonSize; i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                VodBean bean = new VodBean();

                bean.setId(JsonUtil.parseJsonBykey(jsonObj, "id"));
                bean.setName(JsonUtil.parseJsonBykey(jsonObj, "name"));
                bean.setOutlink(JsonUtil.parseJsonBykey(jsonObj, "outlink"));

                bean.setPublish_time(JsonUtil.parseJsonBykey(jsonObj, "publish_time"));
                bean.setUpdate_time(JsonUtil.parseJsonBykey(jsonObj, "update_time"));
                bean.setContent_update_time(JsonUtil.parseJsonBykey(jsonObj, "content_update_time"));

                bean.setKeywords(JsonUtil.parseJsonBykey(jsonObj, "keywords"));
                bean.setIs_audio(JsonUtil.parseJsonBykey(jsonObj, "is_audio"));
                try {
                    // If any level of icon.icon_1.default is absent or not an object,
                    // getJSONObject throws, the empty catch leaves the icon unset, and the bean is
                    // still added. The URL is plain concatenation with no separator added: host
                    // "H", dir "D/", filepath "F/", filename "n.jpg" give "HD/F/n.jpg".
                    JSONObject iconJson = jsonObj.getJSONObject("icon").getJSONObject("icon_1").getJSONObject("default");
                    String url = JsonUtil.parseJsonBykey(iconJson, "host") + JsonUtil.parseJsonBykey(iconJson, "dir") + JsonUtil.parseJsonBykey(iconJson, "filepath") + JsonUtil.parseJsonBykey(iconJson, "filename");
                    bean.setIcon(url);
                } catch (Exception e) {
                }
                mList.add(bean);
            }
        } catch (Exception e) {
            // Discards beans already parsed, so a bad element late in the array yields an empty
            // list rather than a partial one.
            mList.clear();
        }
        return mList;
    }

    /**
     * Parses column entries. Unlike getVodList, a failure only prints the stack trace and the
     * beans added before it are returned.
     */
    public static List<VodBean> getVodColumnList(String jsonResult) {
        List<VodBean> mList = new ArrayList<VodBean>();
        try {
            JSONArray jsonArray = new JSONArray(jsonResult);
            for (int i = 0; i < jsonArray.length(); i++) {
                VodBean bean = new VodBean();
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(jsonObj, "id"));
                bean.setName(JsonUtil.parseJsonBykey(jsonObj, "name"));
                // The outlink field is filled from the "linkurl" key here, not from "outlink".
                bean.setOutlink(JsonUtil.parseJsonBykey(jsonObj, "linkurl"));
                bean.setTitle(JsonUtil.parseJsonBykey(jsonObj, "title"));
                bean.setModule_id(JsonUtil.parseJsonBykey(jsonObj, "module_id"));
                bean.setIs_audio(JsonUtil.parseJsonBykey(jsonObj, "is_audio"));
                try {
                    // The indexpic value is read as a string and parsed again as an object. Text
                    // that is not a JSON object makes the constructor throw and leaves the icon
                    // unset. The picture is stored as the icon, not as indexpic.
                    JSONObject iconJson = new JSONObject(JsonUtil.parseJsonBykey(jsonObj, "indexpic"));
                    String url = JsonUtil.parseJsonBykey(iconJson, "host") + JsonUtil.parseJsonBykey(iconJson, "dir") + JsonUtil.parseJsonBykey(iconJson, "filepath") + JsonUtil.parseJsonBykey(iconJson, "filename");
                    bean.setIcon(url);
                } catch (Exception e) {
                }
                mList.add(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Parses article-style entries: title, a shortened publish_time, column name, index picture,
     * and video with its duration. Errors print a stack trace and keep the beans added before
     * them.
     */
    public static ArrayList<VodBean> parseJsonData(String jsonResult) {
        ArrayList<VodBean> mArticleListBeans = new ArrayList<VodBean>();

        try {
            JSONArray jsonArray = new JSONArray(jsonResult);
            int jsonSize = jsonArray.length();

            for (int i = 0; i < jsonSize; i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);

                VodBean bean = new VodBean();
                bean.setId(JsonUtil.parseJsonBykey(jsonObj, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(jsonObj, "title"));
                // publish_time is cut to its first ten characters; a shorter value is kept whole.
                String publishTime = JsonUtil.parseJsonBykey(jsonObj, "publish_time");
                bean.setPublish_time(publishTime.length() > 10 ? publishTime.substring(0, 10) : publishTime);
                bean.setPublish_time_stamp(JsonUtil.parseJsonBykey(jsonObj, "publish_time_stamp"));
                bean.setColumn_name(JsonUtil.parseJsonBykey(jsonObj, "column_name"));
                try {
                    // org.json's getJSONObject throws when the key is missing or is not an object.
                    // An absent picture therefore goes to the catch, which prints a trace and
                    // leaves indexpic unset.
                    JSONObject indexPicObj = jsonObj.getJSONObject("indexpic");
                    if (indexPicObj != null) {
                        String indexpic = JsonUtil.parseJsonBykey(indexPicObj, "host") + JsonUtil.parseJsonBykey(indexPicObj, "dir") + JsonUtil.parseJsonBykey(indexPicObj, "filepath") + JsonUtil.parseJsonBykey(indexPicObj, "filename");
                        bean.setIndexpic(indexpic);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject videoObj = jsonObj.getJSONObject("video");
                    if (videoObj != null) {
                        // Unlike the picture URLs, a "/" is inserted between dir and filepath: dir
                        // "v", filepath "a/", filename "b.mp4" give host + "v/a/b.mp4". Duration
                        // is read from inside the video object.
                        String video = JsonUtil.parseJsonBykey(videoObj, "host") + JsonUtil.parseJsonBykey(videoObj, "dir") + "/" + JsonUtil.parseJsonBykey(videoObj, "filepath") + JsonUtil.parseJsonBykey(videoObj, "filename");
                        bean.setVideo(video);
                        bean.setDuration(JsonUtil.parseJsonBykey(videoObj, "duration"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mArticleListBeans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mArticleListBeans;
    }
    /**
     * Hands each element to getVodDetailBean. Any exception, including one raised while building a
     * single bean, clears the whole list.
     */
    public static ArrayList<Vod2DetailBean> getVodDetailList(String jsonResult) {
        ArrayList<Vod2DetailBean> mList = new ArrayList<Vod2DetailBean>();
        try {
            JSONArray jsonArray = new JSONArray(jsonResult);

            int jsonSize = jsonArray.length();

            for (int i = 0; i < jsonSize; i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                mList.add(getVodDetailBean(jsonObj));
            }
        } catch (Exception e) {
            mList.clear();
        }
        return mList;
    }

    /**
     * Builds one detail bean from a single object. Plain fields are copied first, then the video,
     * logo and index picture blocks each in their own try, then the share map.
     */
    public static Vod2DetailBean getVodDetailBean(JSONObject jsonObj) {
        Vod2DetailBean bean = new Vod2DetailBean();
        bean.setId(JsonUtil.parseJsonBykey(jsonObj,"id"));
        bean.setTv_play_id(JsonUtil.parseJsonBykey(jsonObj,"tv_play_id"));
        bean.setVideo_id(JsonUtil.parseJsonBykey(jsonObj,"video_id"));
        bean.setColumn_id(JsonUtil.parseJsonBykey(jsonObj,"column_id"));
        bean.setContent_fromid(JsonUtil.parseJsonBykey(jsonObj,"content_fromid"));
        bean.setTitle(JsonUtil.parseJsonBykey(jsonObj,"title"));
        try {
            bean.setName(JsonUtil.parseJsonBykey(jsonObj,"name"));
        }catch (Exception e) {}
        bean.setModule_id(JsonUtil.parseJsonBykey(jsonObj,"module_id"));
        try {
            // publish_time is filled from the "update_time" key, so both time fields hold the same
            // value.
            bean.setPublish_time(JsonUtil.parseJsonBykey(jsonObj,"update_time"));
            bean.setUpdate_time(JsonUtil.parseJsonBykey(jsonObj,"update_time"));
        }catch (Exception e){
            e.printStackTrace();
        }
        bean.setContent_url(JsonUtil.parseJsonBykey(jsonObj,"content_url"));
        bean.setOutlink(JsonUtil.parseJsonBykey(jsonObj,"outlink"));
        bean.setShare_num(JsonUtil.parseJsonBykey(jsonObj,"share_num"));
        bean.setClick_num(JsonUtil.parseJsonBykey(jsonObj,"click_num"));
        bean.setComment_num(JsonUtil.parseJsonBykey(jsonObj,"comment_num"));
        bean.setBundle_id(JsonUtil.parseJsonBykey(jsonObj,"bundle_id"));
        bean.setSource(JsonUtil.parseJsonBykey(jsonObj,"source"));
        bean.setBrief(JsonUtil.parseJsonBykey(jsonObj,"brief"));
        bean.setTypesign(JsonUtil.parseJsonBykey(jsonObj,"typesign"));
        bean.setApp_uniqueid(JsonUtil.parseJsonBykey(jsonObj,"app_uniqueid"));
        bean.setMod_uniqueid(JsonUtil.parseJsonBykey(jsonObj,"mod_uniqueid"));
        bean.setContent_id(JsonUtil.parseJsonBykey(jsonObj,"content_id"));
        bean.setColumn_name(JsonUtil.parseJsonBykey(jsonObj,"column_name"));
        try {
            // When "video" is absent, the video URL, is_audio, duration and aspect ratio are all
            // left unset together. Here is_audio comes from the video object, whereas getVodList
            // reads it at the top level.
            JSONObject videoObj = jsonObj.getJSONObject("video");
            bean.setVideo(JsonUtil.parseJsonBykey(videoObj, "host") + JsonUtil.parseJsonBykey(videoObj, "dir") + "/" + JsonUtil.parseJsonBykey(videoObj, "filepath") + JsonUtil.parseJsonBykey(videoObj, "filename"));
            bean.setIs_audio(JsonUtil.parseJsonBykey(videoObj,"is_audio"));
            bean.setDuration(JsonUtil.parseJsonBykey(videoObj,"duration"));
            try {
                // aspect is expected as "W:H", and each part that is zero or negative is replaced
                // on its own: "16:9" gives 16:9 and "0:9" gives 4:9. "16" sets width 16, then
                // aspectArray[1] throws, and the catch overwrites both values with 4:3.
                // Non-numeric text also gives 4:3.
                String[] aspectArray = JsonUtil.parseJsonBykey(videoObj, "aspect").split(":");
                if (Integer.parseInt(aspectArray[0]) <= 0) {
                    bean.setRatioWidth(4);
                } else {
                    bean.setRatioWidth(Integer.parseInt(aspectArray[0]));
                }
                if (Integer.parseInt(aspectArray[1]) <= 0) {
                    bean.setRatioHeight(3);
                } else {
                    bean.setRatioHeight(Integer.parseInt(aspectArray[1]));
                }
            } catch (Exception e1) {
                bean.setRatioWidth(4);
                bean.setRatioHeight(3);
            }
        } catch (Exception e) {

        }
        try {
            // A missing or non-object logo leaves the logo unset without affecting the other
            // fields.
            JSONObject logoObj = jsonObj.getJSONObject("logo");
            bean.setLogo(JsonUtil.parseJsonBykey(logoObj, "host") + JsonUtil.parseJsonBykey(logoObj, "dir") + JsonUtil.parseJsonBykey(logoObj, "filepath") + JsonUtil.parseJsonBykey(logoObj, "filename"));
        } catch (Exception e) {
        }

        try {
            JSONObject indexPicObj = jsonObj.getJSONObject("indexpic");
            bean.setIndexpic(JsonUtil.parseJsonBykey(indexPicObj, "host") + JsonUtil.parseJsonBykey(indexPicObj, "dir") + JsonUtil.parseJsonBykey(indexPicObj, "filepath") + JsonUtil.parseJsonBykey(indexPicObj, "filename"));
        } catch (Exception e) {
        }

        // Called outside any try, so an exception thrown by getShareMap reaches the caller.
        // Through getVodDetailList, that clears the whole list.
        bean.setShareMap(JsonUtil.getShareMap(jsonObj));
        return bean;
    }
    /**
     * Returns an empty list at once for null or empty input. A parse error is logged as a warning
     * and the beans added before it are kept.
     */
    public static ArrayList<VodBean> parseVodList(String jsonData) {
        ArrayList<VodBean> mList = new ArrayList<VodBean>();
        if (TextUtils.isEmpty(jsonData)) {
            return mList;
        }
        try {
            JSONArray listArr = new JSONArray(jsonData);
            if (listArr.length() == 0)
                return mList;
            JSONObject listObj;
            for (int i = 0; i < listArr.length(); i++) {
                // optJSONObject yields null for an element that is not an object, and that null is
                // passed to getItemBean as is.
                listObj = listArr.optJSONObject(i);
                VodBean bean = getItemBean(listObj);
                mList.add(bean);
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "exception occurred when parseVodList , message is " + e.toString());
        }
        return mList;
    }
    /**
     * Copies the plain fields in one try. If any read throws, the bean is returned with only the
     * fields set so far, and the picture and video steps are skipped. Duration is taken from
     * "format_duration".
     */
    public static VodBean getItemBean(JSONObject jsonObj) {

        VodBean bean = new VodBean();
        try {
            bean.setId(JsonUtil.parseJsonBykey(jsonObj, "id"));
            bean.setSite_id(JsonUtil.parseJsonBykey(jsonObj, "site_id"));
            bean.setTitle(JsonUtil.parseJsonBykey(jsonObj, "title"));
            bean.setBrief(JsonUtil.parseJsonBykey(jsonObj, "brief"));
            bean.setModule_id(JsonUtil.parseJsonBykey(jsonObj, "module_id"));
            bean.setContent_id(JsonUtil.parseJsonBykey(jsonObj, "content_id"));
            bean.setOutlink(JsonUtil.parseJsonBykey(jsonObj, "outlink"));
            bean.setPublish_time(JsonUtil.parseJsonBykey(jsonObj, "publish_time"));
            bean.setPublish_time_stamp(JsonUtil.parseJsonBykey(jsonObj, "publish_time_stamp"));
            bean.setSource(JsonUtil.parseJsonBykey(jsonObj, "source"));
            bean.setCssid(JsonUtil.parseJsonBykey(jsonObj, "cssid"));
            bean.setContent_fromid(JsonUtil.parseJsonBykey(jsonObj, "content_fromid"));
            bean.setColumn_name(JsonUtil.parseJsonBykey(jsonObj, "column_name"));
            bean.setColumn_id(JsonUtil.parseJsonBykey(jsonObj, "column_id"));
            bean.setBundle_id(JsonUtil.parseJsonBykey(jsonObj, "bundle_id"));
            bean.setAuthor(JsonUtil.parseJsonBykey(jsonObj, "author"));
            bean.setType(JsonUtil.parseJsonBykey(jsonObj, "type"));
            bean.setComment_num(JsonUtil.parseJsonBykey(jsonObj, "comment_num"));

            bean.setClick_num(JsonUtil.parseJsonBykey(jsonObj, "click_num"));
            bean.setKeywords(JsonUtil.parseJsonBykey(jsonObj, "keywords"));
            bean.setShare_num(JsonUtil.parseJsonBykey(jsonObj, "share_num"));
            JsonUtil.parseJsonBykey(jsonObj, "praise_num");
            bean.setDuration(JsonUtil.parseJsonBykey(jsonObj, "format_duration"));

            bean.setContent_url(JsonUtil.parseJsonBykey(jsonObj, "content_url"));
        } catch (Exception e) {
            e.printStackTrace();
            return bean;
        }
        try {
            // This picture URL also joins a "path" piece between dir and filepath: host, dir,
            // path, filepath, filename.
            JSONObject indexPicJson = new JSONObject(JsonUtil.parseJsonBykey(jsonObj, "indexpic"));
            String indexpic = JsonUtil.parseJsonBykey(indexPicJson, "host") + JsonUtil.parseJsonBykey(indexPicJson, "dir") + JsonUtil.parseJsonBykey(indexPicJson, "path") + JsonUtil.parseJsonBykey(indexPicJson, "filepath") + JsonUtil.parseJsonBykey(indexPicJson, "filename");
            bean.setIndexpic(indexpic);
        } catch (Exception e) {
        }
        try {
            String videoStr = JsonUtil.parseJsonBykey(jsonObj, "video");
            // An empty video value skips the URL, infoType and aspect ratio entirely. The key is
            // read again for parsing.
            if(!TextUtils.isEmpty(videoStr)) {
                JSONObject videoObj = new JSONObject(JsonUtil.parseJsonBykey(jsonObj, "video"));
                String video = JsonUtil.parseJsonBykey(videoObj, "host") + JsonUtil.parseJsonBykey(videoObj, "dir") + JsonUtil.parseJsonBykey(videoObj, "filepath") + JsonUtil.parseJsonBykey(videoObj, "filename");
                bean.setVideo(video);
                bean.setInfoType(JsonUtil.parseJsonBykey(videoObj, "infoType"));
                try {
                    // Same per-part rule as getVodDetailBean, but a parse failure falls back to
                    // 16:9 instead of 4:3. "abc" gives 16:9, while "0:0" parses and gives 4:3.
                    String[] aspectArray = JsonUtil.parseJsonBykey(videoObj, "aspect").split(":");
                    if (Integer.parseInt(aspectArray[0]) <= 0) {
                        bean.setRatioWidth(4);
                    } else {
                        bean.setRatioWidth(Integer.parseInt(aspectArray[0]));
                    }
                    if (Integer.parseInt(aspectArray[1]) <= 0) {
                        bean.setRatioHeight(3);
                    } else {
                        bean.setRatioHeight(Integer.parseInt(aspectArray[1]));
                    }
                } catch (Exception e1) {
                    bean.setRatioWidth(16);
                    bean.setRatioHeight(9);
                }
            }
        } catch (Exception e) {
        }
        return bean;
    }
}
