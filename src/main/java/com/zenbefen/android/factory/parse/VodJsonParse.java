/*
 * Turns JSON text from the vod endpoints into VodBean lists, and VodBean lists into PlayBean
 * lists, through static methods that share no state. Scalar fields are copied key by key with
 * JsonUtil.parseJsonBykey. Image and video URLs are built by joining the host, dir, filepath and
 * filename fields of a nested object. Both getVodDetailList overloads hand each array element to
 * getVodBean, which does the fullest parse. The list parsers handle a bad element differently:
 * getVodList and both getVodDetailList variants return an empty list, while getVodColumnList and
 * parseJsonData keep the entries parsed before the failure.
 */
package com.zenbefen.android.factory.parse;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.bean.VodDetailInfoBean;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.ADJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 点播相关数据解析
 */
public class VodJsonParse {

    //获取点播详情基本信息
    public static VodDetailInfoBean getVodDetailInfo(String str) {
        // The bean is created outside the try, so any parse failure still returns a non-null bean.
        // It keeps whichever fields were set before the exception.
        VodDetailInfoBean info = new VodDetailInfoBean();
        try {
            // Only element 0 of the array is read. An empty array makes getJSONObject(0) throw,
            // and the method returns a bean with no fields set.
            JSONArray array = new JSONArray(str);
            JSONObject jsonObject = array.getJSONObject(0);
            info.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
            info.setName(JsonUtil.parseJsonBykey(jsonObject, "name"));
            info.setBrief(JsonUtil.parseJsonBykey(jsonObject, "brief"));
            info.setGrade(JsonUtil.parseJsonBykey(jsonObject, "grade"));
            // This throws when indexpic is missing or is not an object. Because it shares the try,
            // id, name, brief and grade stay set and only indexpic is left empty.
            JSONObject indexpicObj = jsonObject.getJSONObject("indexpic");
            info.setIndexpic(JsonUtil.parseJsonBykey(indexpicObj, "host")
                    + JsonUtil.parseJsonBykey(indexpicObj, "dir")
                    + JsonUtil.parseJsonBykey(indexpicObj, "filepath")
                    + JsonUtil.parseJsonBykey(indexpicObj, "filename"));
        } catch (Exception e) {
        }
        return info;
    }

    /**
     * 获取点播模块各分类底下的内容集合
     */
    public static ArrayList<VodBean> getVodList(String result) {
        ArrayList<VodBean> dataList = new ArrayList<VodBean>();
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                VodBean vodBean = new VodBean();
                vodBean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                vodBean.setPublish_id(JsonUtil.parseJsonBykey(jsonObject, "publish_id"));
                vodBean.setBrief(JsonUtil.parseJsonBykey(jsonObject, "brief"));
                vodBean.setName(JsonUtil.parseJsonBykey(jsonObject, "name"));
                vodBean.setOutlink(JsonUtil.parseJsonBykey(jsonObject, "outlink"));
                vodBean.setPublish_time(JsonUtil.parseJsonBykey(jsonObject, "publish_time"));
                vodBean.setUpdate_time(JsonUtil.parseJsonBykey(jsonObject, "update_time"));
                vodBean.setContent_update_time(JsonUtil.parseJsonBykey(jsonObject, "content_update_time"));
                vodBean.setKeywords(JsonUtil.parseJsonBykey(jsonObject, "keywords"));
                vodBean.setIs_audio(JsonUtil.parseJsonBykey(jsonObject, "is_audio"));
                vodBean.setFid(JsonUtil.parseJsonBykey(jsonObject, "fid"));
                vodBean.setUpdated_at(JsonUtil.parseJsonBykey(jsonObject, "updated_at"));

                // This inner try means a missing icon leaves only this item's icon unset, and the
                // item is still added to the list.
                try {
                    JSONObject iconObj = jsonObject.getJSONObject("icon");
                    // The icon URL is read from the path icon → icon_1 → default. Every level must
                    // be a JSON object, or the whole icon is skipped.
                    JSONObject iconObjOne = iconObj.getJSONObject("icon_1");
                    JSONObject iconObje = iconObjOne.getJSONObject("default");
                    String iconSrc = JsonUtil.parseJsonBykey(iconObje, "host")
                            + JsonUtil.parseJsonBykey(iconObje, "dir")
                            + JsonUtil.parseJsonBykey(iconObje, "filepath")
                            + JsonUtil.parseJsonBykey(iconObje, "filename");
                    vodBean.setIcon(iconSrc);
                } catch (Exception e) {

                }

                try {
                    JSONObject indexpicObj = jsonObject.getJSONObject("indexpic");
                    String indexpicSrc = JsonUtil.parseJsonBykey(indexpicObj, "host")
                            + JsonUtil.parseJsonBykey(indexpicObj, "dir")
                            + JsonUtil.parseJsonBykey(indexpicObj, "filepath")
                            + JsonUtil.parseJsonBykey(indexpicObj, "filename");
                    vodBean.setIndexpic(indexpicSrc);
                } catch (Exception e) {

                }

                dataList.add(vodBean);
            }

        } catch (Exception e) {
            // Any failure in the outer loop, such as a non-object element at index 3, discards
            // items 0 to 2 as well. The caller gets either every item or an empty list.
            dataList.clear();
        }

        return dataList;
    }

    /**
     * Each element is parsed by getVodBean. An exception that escapes getVodBean empties the whole
     * result, just as in getVodList.
     */
    public static ArrayList<VodBean> getVodDetailList(String result) {
        ArrayList<VodBean> dataList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                dataList.add(getVodBean(jsonObject));
            }
        } catch (Exception e) {
            dataList.clear();
        }
        return dataList;
    }

    /**
     * A null or empty input gives an empty list. The title comes from VodBean's title field, which
     * getVodBean and parseJsonData fill but getVodList does not. The m3u8 value is the video URL
     * that those parsers assembled.
     */
    public static ArrayList<PlayBean> getVodPlaybeanList(ArrayList<VodBean> beans) {
        ArrayList<PlayBean> playBeans = new ArrayList<>();
        if (beans != null && beans.size() > 0) {
            for (int i = 0; i < beans.size(); i++) {
                PlayBean playBean = new PlayBean();
                VodBean bean = beans.get(i);
                playBean.setId(bean.getId());
                playBean.setImg(bean.getIndexpic());
                playBean.setTitle(bean.getTitle());
                // Every converted entry is marked playable, whatever the source bean holds.
                playBean.setCanplay(true);
                playBean.setM3u8(bean.getVideo());
                playBean.setPublishtime(bean.getPublish_time());
                playBeans.add(playBean);
            }
        }
        return playBeans;
    }

    /**
     * Most risky steps below sit in their own try blocks, so one malformed field leaves only that
     * field unset. The share-map, ad and _extend steps have no try around them, so an exception
     * from them reaches the caller.
     */
    public static VodBean getVodBean(JSONObject jsonObject) {
        VodBean vodBean = new VodBean();
        vodBean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
        vodBean.setRid(JsonUtil.parseJsonBykey(jsonObject, "rid"));
        vodBean.setColumn_id(JsonUtil.parseJsonBykey(jsonObject, "column_id"));
        vodBean.setContent_fromid(JsonUtil.parseJsonBykey(jsonObject, "content_fromid"));
        vodBean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
        vodBean.setPublish_id(JsonUtil.parseJsonBykey(jsonObject, "publish_id"));
        try {
            vodBean.setName(JsonUtil.parseJsonBykey(jsonObject, "name"));
        } catch (Exception e) {
        }
        vodBean.setModule_id(JsonUtil.parseJsonBykey(jsonObject, "module_id"));
        try {
            // Only the first ten characters are kept, so a "yyyy-MM-dd hh:mm:ss" value becomes its
            // yyyy-MM-dd part. A shorter value throws StringIndexOutOfBoundsException, and because
            // both setters share this try, publish and update time then both stay unset.
            vodBean.setPublish_time(JsonUtil.parseJsonBykey(jsonObject, "publish_time").substring(0, 10));
            // The update time is taken from publish_time as well, not from an update field.
            vodBean.setUpdate_time(JsonUtil.parseJsonBykey(jsonObject, "publish_time").substring(0, 10));
        } catch (Exception e) {
            e.printStackTrace();
        }
        vodBean.setPublish_time_stamp(JsonUtil.parseJsonBykey(jsonObject, "publish_time_stamp"));
        vodBean.setCreate_time(JsonUtil.parseJsonBykey(jsonObject, "create_time"));
        try {
            // The stamp is treated as seconds and multiplied by 1000 to get milliseconds before it
            // is formatted. For example, 86400 becomes 86400000 ms.
            vodBean.setCreate_time_stamp(DataConvertUtil.timestampToString(Long.parseLong(JsonUtil.parseJsonBykey(jsonObject, "create_time_stamp")) * 1000, "yyyy-MM-dd"));
        } catch (Exception e) {
            // If create_time_stamp cannot be parsed as a long, the current date is stored instead.
            vodBean.setCreate_time_stamp(DataConvertUtil.timestampToString(System.currentTimeMillis(), "yyyy-MM-dd"));
        }
        vodBean.setContent_url(JsonUtil.parseJsonBykey(jsonObject, "content_url"));
        vodBean.setOutlink(JsonUtil.parseJsonBykey(jsonObject, "outlink"));
        vodBean.setShare_num(JsonUtil.parseJsonBykey(jsonObject, "share_num"));
        vodBean.setClick_num(JsonUtil.parseJsonBykey(jsonObject, "click_num"));
        vodBean.setComment_num(JsonUtil.parseJsonBykey(jsonObject, "comment_num"));
        vodBean.setBundle_id(JsonUtil.parseJsonBykey(jsonObject, "bundle_id"));
        vodBean.setSource(JsonUtil.parseJsonBykey(jsonObject, "source"));
        vodBean.setBrief(JsonUtil.parseJsonBykey(jsonObject, "brief"));
        try {
            // This raw logo string is overwritten further down when logo is a JSON object with URL
            // parts. That later step must stay after this one.
            vodBean.setLogo(JsonUtil.parseJsonBykey(jsonObject, "logo"));
            vodBean.setContent_update_time(JsonUtil.parseJsonBykey(jsonObject, "content_update_time"));
        } catch (Exception e) {
        }
        vodBean.setKeywords(JsonUtil.parseJsonBykey(jsonObject, "keywords"));
        vodBean.setSite_id(JsonUtil.parseJsonBykey(jsonObject, "site_id"));
        vodBean.setContent_id(JsonUtil.parseJsonBykey(jsonObject, "content_id"));
        vodBean.setColumn_name(JsonUtil.parseJsonBykey(jsonObject, "column_name"));
        vodBean.setTrsThirdId(JsonUtil.parseJsonBykey(jsonObject, "third_id"));
        try {
            // The whole video block shares one try. If video is missing or is not an object, the
            // video URL, is_audio, duration and aspect ratio all stay unset.
            JSONObject videoObj = jsonObject.getJSONObject("video");
            String videoHost = JsonUtil.parseJsonBykey(videoObj, "host");
            String videoDir = JsonUtil.parseJsonBykey(videoObj, "dir");
            String videoSrcpath = JsonUtil.parseJsonBykey(videoObj, "filepath");
            String videoSrcFilename = JsonUtil.parseJsonBykey(videoObj, "filename");

            String videoSrc = "";
            videoSrc = videoSrc + videoHost;
            if (videoSrc.endsWith("/")) {

            } else {
                videoSrc += "/";
            }
            videoSrc += videoDir;

            if (videoSrc.endsWith("/")) {

            } else {
                videoSrc += "/";
            }
            videoSrc += videoSrcpath;

            videoSrc += videoSrcFilename;
            vodBean.setVideo(videoSrc);
            vodBean.setIs_audio(JsonUtil.parseJsonBykey(videoObj, "is_audio"));
            vodBean.setDuration(JsonUtil.parseJsonBykey(videoObj, "duration"));
            try {
                // "16:9" gives 16 by 9, and a part of 0 or less falls back to 4 or 3 on that side
                // only. With no colon, for example "16", width is first set to 16, then strings[1]
                // throws and the catch resets both sides to 4:3.
                String aspectStr = JsonUtil.parseJsonBykey(videoObj, "aspect");
                String[] strings = aspectStr.split(":");
                if (Integer.parseInt(strings[0]) <= 0) {
                    vodBean.setRatioWidth(4);
                } else {
                    vodBean.setRatioWidth(Integer.parseInt(strings[0]));
                }
                if (Integer.parseInt(strings[1]) <= 0) {
                    vodBean.setRatioHeight(3);
                } else {
                    vodBean.setRatioHeight(Integer.parseInt(strings[1]));
                }
            } catch (Exception e) {
                vodBean.setRatioWidth(4);
                vodBean.setRatioHeight(3);
            }
        } catch (Exception e) {
        }

        try {
            JSONObject logoObj = jsonObject.getJSONObject("logo");
            String logoSrc = JsonUtil.parseJsonBykey(logoObj, "host")
                    + JsonUtil.parseJsonBykey(logoObj, "dir")
                    + JsonUtil.parseJsonBykey(logoObj, "filepath")
                    + JsonUtil.parseJsonBykey(logoObj, "filename");
            vodBean.setLogo(logoSrc);
        } catch (Exception e) {

        }

        try {
            // The indexpic URL is built here and also stored in an ImageData. Its width and height
            // come from imgwidth and imgheight, with 0 passed as the fallback value.
            JSONObject indexpicObj = jsonObject.getJSONObject("indexpic");
            String indexpicSrc = JsonUtil.parseJsonBykey(indexpicObj, "host")
                    + JsonUtil.parseJsonBykey(indexpicObj, "dir")
                    + JsonUtil.parseJsonBykey(indexpicObj, "filepath")
                    + JsonUtil.parseJsonBykey(indexpicObj, "filename");
            vodBean.setIndexpic(indexpicSrc);
            ImageData imageData = new ImageData();
            String imgwidth = JsonUtil.parseJsonBykey(indexpicObj, "imgwidth");
            String imgheight = JsonUtil.parseJsonBykey(indexpicObj, "imgheight");
            imageData.setUrl(indexpicSrc);
            try {
                imageData.width = ConvertUtils.toInt(imgwidth, 0);
                imageData.height = ConvertUtils.toInt(imgheight, 0);
                vodBean.setPic(imageData);
            } catch (Exception e) {
            }

        } catch (Exception e) {

        }

        // The catch uses indexpic as the icon when the icon path is absent. This only works
        // because the indexpic block above has already run.
        try {
            JSONObject iconObj = jsonObject.getJSONObject("icon");
            JSONObject iconObjOne = iconObj.getJSONObject("icon_1");
            JSONObject iconObje = iconObjOne.getJSONObject("default");
            String iconSrc = JsonUtil.parseJsonBykey(iconObje, "host")
                    + JsonUtil.parseJsonBykey(iconObje, "dir")
                    + JsonUtil.parseJsonBykey(iconObje, "filepath")
                    + JsonUtil.parseJsonBykey(iconObje, "filename");
            vodBean.setIcon(iconSrc);
        } catch (Exception e) {
            if (!Util.isEmpty(vodBean.getIndexpic())) {
                vodBean.setIcon(vodBean.getIndexpic());
            }
        }

        vodBean.setShareMap(JsonUtil.getShareMap(jsonObject));

        // optJSONObject yields null instead of throwing when ad is absent or is not an object. The
        // ad bean is stored only when getAdBean returns a non-null value.
        JSONObject adJson = jsonObject.optJSONObject("ad");
        if (adJson != null) {
            AdBaseBean adBaseBean = ADJsonUtil.getAdBean(adJson);
            if (adBaseBean != null) {
                vodBean.setAd_basebean(adBaseBean);
            }
        }
        //_extend字段解析url
        JSONObject extendObj = jsonObject.optJSONObject("_extend");
        if (extendObj != null) {
            // The share URL is set only when both _extend and _extend.share are objects. Otherwise
            // it keeps its default.
            JSONObject shareObj = extendObj.optJSONObject("share");
            if (shareObj != null) {
                vodBean.setExtend_share_url(JsonUtil.parseJsonBykey(shareObj, "url"));
            }
        }

        // The list is stored only after the loop finishes. One bad stream element, or a missing
        // streams array, leaves channel_stream unset instead of partly filled.
        try {
            ArrayList<VideoRateBean> list = new ArrayList<VideoRateBean>();
            JSONArray streams_js = jsonObject.getJSONArray("streams");
            for (int i = 0, len = streams_js.length(); i < len; i++) {
                JSONObject json = streams_js.getJSONObject(i);
                VideoRateBean bean = new VideoRateBean();
                bean.setId(JsonUtil.parseJsonBykey(json, "id"));
                bean.setM3u8(JsonUtil.parseJsonBykey(json, "media_m3u8"));
                bean.setName(JsonUtil.parseJsonBykey(json, "name"));
                bean.setClarity(JsonUtil.parseJsonBykey(json, "clarity"));
                bean.setIs_main(JsonUtil.parseIntJsonBykey(json, "is_main"));
                list.add(bean);
            }
            vodBean.setChannel_stream(list);
        } catch (Exception e) {

        }
        return vodBean;
    }

    /**
     * 获取点播二级导航数据集合
     */
    public static List<VodBean> getVodColumnList(String result) {
        // Unlike getVodList, a failure here only prints the stack trace. The items added before
        // the failing element are still returned.
        List<VodBean> dataList = new ArrayList<VodBean>();
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0, len = array.length(); i < len; i++) {
                VodBean bean = new VodBean();
                JSONObject jsonObject = array.getJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                bean.setName(JsonUtil.parseJsonBykey(jsonObject, "name"));
                bean.setPublish_id(JsonUtil.parseJsonBykey(jsonObject, "publish_id"));
                // The link is read from the linkurl key, not outlink.
                bean.setOutlink(JsonUtil.parseJsonBykey(jsonObject, "linkurl"));
                bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
                bean.setModule_id(JsonUtil.parseJsonBykey(jsonObject, "module_id"));
                bean.setIs_audio(JsonUtil.parseJsonBykey(jsonObject, "is_audio"));
                try {
                    // The indexpic value is fetched as a string and parsed into a new JSONObject.
                    // If it does not parse, the icon stays unset. The result goes into icon, not
                    // indexpic.
                    JSONObject indexpicObj = new JSONObject(JsonUtil.parseJsonBykey(jsonObject, "indexpic"));
                    String indexpicSrc = JsonUtil.parseJsonBykey(indexpicObj, "host")
                            + JsonUtil.parseJsonBykey(indexpicObj, "dir")
                            + JsonUtil.parseJsonBykey(indexpicObj, "filepath")
                            + JsonUtil.parseJsonBykey(indexpicObj, "filename");
                    bean.setIcon(indexpicSrc);
                } catch (Exception e) {

                }
                dataList.add(bean);
            }

        } catch (Exception e) {

            e.printStackTrace();

        }
        return dataList;
    }

    /**
     * This is a lighter parse than getVodBean. On an outer failure, entries added so far are kept
     * and returned.
     */
    public static ArrayList<VodBean> parseJsonData(String result) {
        ArrayList<VodBean> dataList = new ArrayList<VodBean>();
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                VodBean vodBean = new VodBean();
                vodBean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                vodBean.setContent_url(JsonUtil.parseJsonBykey(jsonObject, "content_url"));
                vodBean.setPublish_id(JsonUtil.parseJsonBykey(jsonObject, "publish_id"));
                vodBean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));

                // A publish_time shorter than ten characters leaves only the publish time unset;
                // the entry is still added and the loop goes on.
                try {
                    vodBean.setPublish_time(JsonUtil.parseJsonBykey(jsonObject, "publish_time").substring(0, 10));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                vodBean.setPublish_time_stamp(JsonUtil.parseJsonBykey(jsonObject, "publish_time_stamp"));
                vodBean.setColumn_name(JsonUtil.parseJsonBykey(jsonObject, "column_name"));
                try {
                    JSONObject indexpicObj = jsonObject.getJSONObject("indexpic");
                    String indexpicSrc = "";
                    if (indexpicObj != null) {
                        indexpicSrc = JsonUtil.parseJsonBykey(indexpicObj, "host")
                                + JsonUtil.parseJsonBykey(indexpicObj, "dir")
                                + JsonUtil.parseJsonBykey(indexpicObj, "filepath")
                                + JsonUtil.parseJsonBykey(indexpicObj, "filename");
                        vodBean.setIndexpic(indexpicSrc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject videoObj = jsonObject.getJSONObject("video");
                    String videoSrc = "";
                    if (videoObj != null) {
                        videoSrc = JsonUtil.parseJsonBykey(videoObj, "host")
                                + JsonUtil.parseJsonBykey(videoObj, "dir") + "/"
                                + JsonUtil.parseJsonBykey(videoObj, "filepath")
                                + JsonUtil.parseJsonBykey(videoObj, "filename");
                        vodBean.setVideo(videoSrc);
                        // Duration is set only when the video object was read. If video is
                        // missing, getJSONObject throws before this line.
                        vodBean.setDuration(JsonUtil.parseJsonBykey(videoObj, "duration"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                dataList.add(vodBean);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return dataList;
    }

    /**
     * 解析点播详情列表，与 dbId 相同的条目位置记在第一条数据上
     */
    public static ArrayList<VodBean> getVodDetailList(String result, String dbId) {
        // Each element goes through getVodBean. The list index whose id equals dbId is stored on
        // the first bean, so callers read it from element 0.
        ArrayList<VodBean> dataList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                dataList.add(getVodBean(jsonObject));
                int _watchedPosition = 0;
                // optString gives "" for a missing id, so a null dbId never matches. If several
                // ids match, the last match wins, because each match overwrites the value.
                if (TextUtils.equals(dbId, jsonObject.optString("id"))) {
                    _watchedPosition = i;
                    // The bean for index i has already been added, so get(0) exists even when i is
                    // 0. For example, with ids a, b, c and dbId "c", the first bean gets watched
                    // position 2. With no match, it is never set.
                    dataList.get(0).setWatchedPosition(_watchedPosition);
                }
            }
        } catch (Exception e) {
            // As in the one-argument overload, any failure returns an empty list, and the watched
            // position is lost with it.
            dataList.clear();
        }
        return dataList;
    }

}
