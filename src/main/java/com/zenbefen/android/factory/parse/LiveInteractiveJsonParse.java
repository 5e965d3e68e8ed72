/*
 * Turns JSON text from live and interactive feeds into bean objects: schedule items as PlayBean,
 * channels, single ads and chat messages. Every method is static, and the only shared state is
 * nowPosition, which parseJsonData overwrites with the index of the live item for callers to read
 * after the call. Image and media URLs are built by joining the host, dir, filepath and filename
 * fields of a nested object, and most optional blocks sit in their own try, so a missing block
 * only leaves that field unset. getChannelData hands its two ad arrays to parseLiveStartAd and
 * parseLivePauseAd. When the outer parse fails, some methods return an empty list and others keep
 * the items parsed so far.
 */
package com.zenbefen.android.factory.parse;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.AdBean;
import com.zenbefen.android.factory.bean.ComLiveInteractiveChannelBean;
import com.zenbefen.android.factory.bean.ComLiveInteractiveMessageBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播互动数据解析
 */
public class LiveInteractiveJsonParse {

    /**
     * Index, in the last array passed to parseJsonData, of the item whose zhi_play is "1". If
     * several items match, the last one wins. If none matches, the value from an earlier call
     * stays, because the method never resets it. It is static and shared by all callers, so read
     * it right after the parse that set it.
     */
    public static int nowPosition;

    /**
     * Reads a top-level JSON array of schedule items and maps each one, in order, to a PlayBean,
     * setting nowPosition as a side effect. The list has one entry per element until parsing
     * stops.
     */
    public static ArrayList<PlayBean> parseJsonData(String jsonData) {
        ArrayList<PlayBean> list = new ArrayList<PlayBean>();
        try {
            // Malformed text throws JSONException here, and the outer catch swallows it, so the
            // caller gets an empty list rather than an error.
            JSONArray array_json = new JSONArray(jsonData);
            int jsonSize = array_json.length();
            for (int i = 0; i < jsonSize; i++) {
                // If an element is not an object this throws and the loop ends, but beans already
                // added are still returned; e.g. [{...},{...},5] gives two beans.
                JSONObject json = array_json.getJSONObject(i);
                // This is the same test that setLive uses below, so nowPosition always points at
                // an item whose live flag is true, provided one exists in this array.
                if (JsonUtil.parseJsonBykey(json, "zhi_play").equals("1")) {
                    nowPosition = i;

                }

                PlayBean playBean = new PlayBean();
                playBean.setId(JsonUtil.parseJsonBykey(json, "id"));
                playBean.setTheme(JsonUtil.parseJsonBykey(json, "theme"));
                playBean.setDisplay(JsonUtil.parseJsonBykey(json, "display"));
                // Title has no field of its own here; it repeats theme.
                playBean.setTitle(JsonUtil.parseJsonBykey(json, "theme"));
                playBean.setZhi_play(JsonUtil.parseJsonBykey(json, "zhi_play"));
                playBean.setM3u8(JsonUtil.parseJsonBykey(json, "m3u8"));
                playBean.setStart_time(JsonUtil.parseJsonBykey(json, "start"));
                playBean.setEnd_time(JsonUtil.parseJsonBykey(json, "end"));

                //互动直播如下
                playBean.setDates(JsonUtil.parseJsonBykey(json, "dates"));
                playBean.setStime(JsonUtil.parseJsonBykey(json, "stime"));
                // The bean's duration comes from the field named toff.
                playBean.setDuration(JsonUtil.parseJsonBykey(json, "toff"));
                playBean.setChannel_id(JsonUtil.parseJsonBykey(json, "channel_id"));
                // The live and playable flags are true only for the exact string "1"; any other
                // value, such as "0" or "true", gives false.
                playBean.setLive(JsonUtil.parseJsonBykey(json, "zhi_play").equals("1"));
                playBean.setCanplay(JsonUtil.parseJsonBykey(json, "display").equals("1"));
                String id = JsonUtil.parseJsonBykey(json, "id");
                String urlString = JsonUtil.parseJsonBykey(json, "m3u8");
                // optJSONObject gives null when channel_logo is absent or is not an object, and
                // the item is then added without an image.
                JSONObject logo = json.optJSONObject("channel_logo");
                if (logo != null) {
                    try {
                        // getJSONObject throws when rectangle is missing or is not an object.
                        // Control then lands in the catch below, so the item has no image but is
                        // still added.
                        JSONObject logoJson = logo
                                .getJSONObject("rectangle");

                        if (logoJson != null) {
                            // The image URL is the plain join host + dir + filepath + filename
                            // with no separators added, so each part must already carry its
                            // slashes; e.g. "h/", "a/", "b/", "c.png" give "h/a/b/c.png".
                            StringBuilder builder = new StringBuilder();
                            builder.append(
                                    JsonUtil.parseJsonBykey(logoJson, "host"))
                                    .append(JsonUtil.parseJsonBykey(logoJson,
                                            "dir"))
                                    .append(JsonUtil.parseJsonBykey(logoJson,
                                            "filepath"))
                                    .append(JsonUtil.parseJsonBykey(logoJson,
                                            "filename"));
                            playBean.setImg(builder.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    ArrayList<VideoRateBean> channelList = new ArrayList<VideoRateBean>();
                    // channel_stream is read as a string and reparsed as an array. If it is absent
                    // or not valid array text, the exception is caught and setChannel_stream is
                    // never called, unlike getChannelData, which always sets a list.
                    JSONArray streamList = new JSONArray(JsonUtil.parseJsonBykey(json, "channel_stream"));
                    int streamCount = streamList.length();
                    for (int stream = 0; stream < streamCount; stream++) {
                        JSONObject item = streamList.getJSONObject(stream);
                        VideoRateBean bean = new VideoRateBean();
                        bean.setM3u8(JsonUtil.parseJsonBykey(item, "m3u8"));
                        bean.setName(JsonUtil.parseJsonBykey(item, "name"));
                        bean.setStream_name(JsonUtil.parseJsonBykey(item, "stream_name"));
                        channelList.add(bean);
                    }
                    // The list is set only after every element parses, so one bad element discards
                    // every stream variant for this item.
                    playBean.setChannel_stream(channelList);
                } catch (Exception e) {

                }
                // The bean is added after all optional blocks, so a failure in the logo or streams
                // never drops the item itself.
                list.add(playBean);
            }
        } catch (JSONException e) {
        }
        return list;

    }


    /**
     * 频道 解析
     */
    public static List<ComLiveInteractiveChannelBean> getChannelData(String json) {
        // Parses a top-level array of channel objects into beans. Any exception that escapes the
        // per-field tries clears this list in the outer catch, so the result holds all channels or
        // none.
        List<ComLiveInteractiveChannelBean> list_data = new ArrayList<>();
        try {
            JSONArray array_json = new JSONArray(json);
            int jsonSize = array_json.length();
            for (int i = 0; i < jsonSize; i++) {
                // A non-object element throws here and, through the outer catch, empties the whole
                // result.
                JSONObject beanJson = array_json.getJSONObject(i);
                ComLiveInteractiveChannelBean bean = new ComLiveInteractiveChannelBean();
                bean.setId(JsonUtil.parseJsonBykey(beanJson, "id"));
                bean.setTrsThirdId(JsonUtil.parseJsonBykey(beanJson, "third_id"));
                bean.setName(JsonUtil.parseJsonBykey(beanJson, "name"));
                bean.setAudio_only(JsonUtil.parseJsonBykey(beanJson, "audio_only"));
                bean.setSave_time(JsonUtil.parseJsonBykey(beanJson, "save_time"));
                bean.setM3u8(JsonUtil.parseJsonBykey(beanJson, "m3u8"));
                bean.setContent_url(JsonUtil.parseJsonBykey(beanJson, "content_url"));
                bean.setShare_url(JsonUtil.parseJsonBykey(beanJson, "share_url"));
                bean.setBrief(JsonUtil.parseJsonBykey(beanJson, "brief"));

                // click_num arrives either as a plain count or as JSON text of an object whose
                // data.click_num holds the count.
                String click_num = JsonUtil.parseJsonBykey(beanJson, "click_num");
                JSONObject jsonObject_clicknum;
                // Only text starting with "{" is treated as an object. {"data":{"click_num":"12"}}
                // yields "12", {"x":1} yields "0", and "35" is stored as it is. new JSONObject
                // here is outside any inner try, so malformed object text clears the whole result
                // through the outer catch.
                if (!TextUtils.isEmpty(click_num) && click_num.startsWith("{")) {
                    jsonObject_clicknum = new JSONObject(click_num);
                    JSONObject object_data = jsonObject_clicknum.optJSONObject("data");
                    if (object_data != null) {
                        bean.setClick_num(object_data.optString("click_num"));
                    } else {
                        bean.setClick_num("0");
                    }
                } else {
                    bean.setClick_num(click_num);
                }

                // The aspect ratio defaults to 4:3 and is replaced only by a well-formed "w:h"
                // whose two parts are both positive integers.
                int ratioWidth = 4;
                int ratioHeight = 3;
                try {
                    String aspect = JsonUtil.parseJsonBykey(beanJson, "aspect");
                    // "16:9" gives 16 and 9. "16:9:1" also gives 16 and 9, because extra parts are
                    // ignored. "16x9" has no colon, so aspects[1] throws and the catch restores
                    // 4:3. "0:9" and "-4:3" fail the positive check and also fall back to 4:3.
                    String[] aspects = aspect.split(":");
                    ratioWidth = Integer.parseInt(aspects[0]);
                    ratioHeight = Integer.parseInt(aspects[1]);
                    if (ratioWidth <= 0 || ratioHeight <= 0) {
                        ratioWidth = 4;
                        ratioHeight = 3;
                    }
                } catch (Exception e) {
                    ratioWidth = 4;
                    ratioHeight = 3;
                }
                bean.setRatioWidth(ratioWidth);
                bean.setRatioHeight(ratioHeight);

                // _extend.share.url is optional; if either level is missing, the extend share URL
                // is left unset.
                JSONObject jsonExtend = beanJson.optJSONObject("_extend");
                if (jsonExtend != null) {
                    JSONObject jsonShare = jsonExtend.optJSONObject("share");
                    if (jsonShare != null) {
                        bean.setExtend_share_url(JsonUtil.parseJsonBykey(jsonShare, "url"));
                    }
                }

                try {
                    // The rectangle and square logos share one try. A missing rectangle therefore
                    // also skips the square logo, while a missing square still keeps the rectangle
                    // logo already set.
                    JSONObject logo = beanJson.getJSONObject("logo").getJSONObject("rectangle");
                    bean.setLogo(new StringBuilder()
                            .append(JsonUtil.parseJsonBykey(logo, "host"))
                            .append(JsonUtil.parseJsonBykey(logo, "dir"))
                            .append(JsonUtil.parseJsonBykey(logo, "filepath"))
                            .append(JsonUtil.parseJsonBykey(logo, "filename"))
                            .toString());

                    // The square URL joins the same four parts with + rather than a StringBuilder,
                    // so the result has the same shape as the rectangle URL.
                    JSONObject squareLogo = beanJson.getJSONObject("logo").getJSONObject("square");
                    bean.setLogo_square(
                            JsonUtil.parseJsonBykey(squareLogo, "host") +
                                    JsonUtil.parseJsonBykey(squareLogo, "dir") +
                                    JsonUtil.parseJsonBykey(squareLogo, "filepath") +
                                    JsonUtil.parseJsonBykey(squareLogo, "filename"));

                } catch (Exception e) {
                }

                try {
                    // The current and next programme are parsed in separate tries, so either can
                    // be absent without affecting the other.
                    JSONObject cur_program = beanJson.getJSONObject("cur_program");
                    bean.setCur_program_time(JsonUtil.parseJsonBykey(cur_program, "start_time"));
                    bean.setCur_program_name(JsonUtil.parseJsonBykey(cur_program, "program"));
                } catch (Exception e) {
                }

                try {
                    JSONObject next_program = beanJson.getJSONObject("next_program");
                    bean.setNext_program_time(JsonUtil.parseJsonBykey(next_program, "start_time"));
                    bean.setNext_program_name(JsonUtil.parseJsonBykey(next_program, "program"));
                } catch (Exception e) {
                }
                // The list is created before the try and set after it. A channel with no stream
                // data, or unreadable stream data, therefore gets an empty list rather than an
                // unset field, and entries parsed before a bad element are kept.
                ArrayList<VideoRateBean> channelList = new ArrayList<VideoRateBean>();
                try {
                    JSONArray streamList = new JSONArray(JsonUtil.parseJsonBykey(beanJson, "channel_stream"));
                    int streamCount = streamList.length();
                    for (int stream = 0; stream < streamCount; stream++) {
                        JSONObject item = streamList.getJSONObject(stream);
                        VideoRateBean rateBean = new VideoRateBean();
                        rateBean.setM3u8(JsonUtil.parseJsonBykey(item, "m3u8"));
                        rateBean.setName(JsonUtil.parseJsonBykey(item, "name"));
                        rateBean.setStream_name(JsonUtil.parseJsonBykey(item, "stream_name"));
                        channelList.add(rateBean);
                    }
                } catch (Exception e) {
                }
                bean.setChannel_stream(channelList);

                try {
                    // Start and pause ads are read in separate tries, so a missing mlive_start
                    // does not prevent the pause ad from being read. Each helper receives the
                    // whole array but uses only its first entry, and returns null if that fails.
                    JSONObject ad_json = beanJson.getJSONObject("ad");
                    JSONArray ad_live_start = ad_json.getJSONArray("mlive_start");
                    bean.setStart_ad(parseLiveStartAd(ad_live_start));
                } catch (Exception e) {
                }

                try {
                    JSONObject ad_json = beanJson.getJSONObject("ad");
                    JSONArray ad_live_pause = ad_json.getJSONArray("mlive_pause");
                    bean.setPause_ad(parseLivePauseAd(ad_live_pause));
                } catch (Exception e) {
                }

                bean.setCopywriting_credit(JsonUtil.parseJsonBykey(beanJson, "copywriting_credit"));
                // Share data is built by JsonUtil from the whole channel object, not from the
                // share URLs read above.
                bean.setShareMap(JsonUtil.getShareMap(beanJson));
                list_data.add(bean);
            }
        } catch (Exception e) {
            // Discards channels already parsed, so callers never see a partial list from this
            // method.
            list_data.clear();
        }
        return list_data;
    }

    /**
     * Builds an AdBean from the first element of a start-ad array; later elements are ignored. It
     * returns null when the array is null or empty, or when its first element is not an object.
     * Link and type are set for any type, and material only for "image" or "video".
     */
    public static AdBean parseLiveStartAd(JSONArray ad_arr) {

        AdBean bean = null;
        try {
            JSONObject adJson = ad_arr.getJSONObject(0);

            bean = new AdBean();
            bean.setLink(JsonUtil.parseJsonBykey(adJson, "link"));
            bean.setType(JsonUtil.parseJsonBykey(adJson, "type"));
            try {
                // Display time is optional; without param, the time field keeps whatever value
                // AdBean starts with.
                JSONObject paramJson = adJson.getJSONObject("param");
                bean.setTime(JsonUtil.parseIntJsonBykey(paramJson, "time"));
            } catch (Exception e) {
            }

            // Image material is host + dir + filepath + filename, joined without adding
            // separators.
            if (JsonUtil.parseJsonBykey(adJson, "type").equals("image")) {
                try {
                    JSONObject materialJson = adJson.getJSONObject("material");
                    bean.setMaterial(JsonUtil.parseJsonBykey(materialJson, "host") +
                            JsonUtil.parseJsonBykey(materialJson, "dir") +
                            JsonUtil.parseJsonBykey(materialJson, "filepath") +
                            JsonUtil.parseJsonBykey(materialJson, "filename"));
                } catch (Exception e) {
                }
            }

            // Video material uses a different layout from images. A slash is appended to host if
            // it has none, and dir and file_name follow, with no filepath; e.g. host "cdn", dir
            // "v/" and file_name "x.mp4" give "cdn/v/x.mp4". The key is file_name, not filename.
            if (JsonUtil.parseJsonBykey(adJson, "type").equals("video")) {
                try {
                    JSONObject materialJson = adJson.getJSONObject("material");
                    StringBuilder builder = new StringBuilder();
                    String host = JsonUtil.parseJsonBykey(materialJson, "host");
                    if (!host.endsWith("/")) {
                        host += "/";
                    }
                    String dir = JsonUtil.parseJsonBykey(materialJson, "dir");
                    String file_name = JsonUtil.parseJsonBykey(materialJson, "file_name");
                    builder.append(host)
                            .append(dir)
                            .append(file_name);

                    bean.setMaterial(builder.toString());
                } catch (Exception e) {
                }
            }

        } catch (Exception e) {
            // Any failure outside the inner tries yields null rather than a partly filled bean.
            bean = null;
        }
        return bean;
    }

    /**
     * Works the same as parseLiveStartAd, with the same first-element rule and null result, except
     * for video ads, whose material is a cover image taken from material.img rather than a video
     * file path.
     */
    public static AdBean parseLivePauseAd(JSONArray ad_arr) {

        AdBean bean = null;
        try {
            JSONObject adJson = ad_arr.getJSONObject(0);

            bean = new AdBean();
            bean.setLink(JsonUtil.parseJsonBykey(adJson, "link"));
            bean.setType(JsonUtil.parseJsonBykey(adJson, "type"));
            try {
                JSONObject paramJson = adJson.getJSONObject("param");
                bean.setTime(JsonUtil.parseIntJsonBykey(paramJson, "time"));
            } catch (Exception e) {
            }

            if (JsonUtil.parseJsonBykey(adJson, "type").equals("image")) {
                try {
                    JSONObject materialJson = adJson.getJSONObject("material");
                    bean.setMaterial(JsonUtil.parseJsonBykey(materialJson, "host") +
                            JsonUtil.parseJsonBykey(materialJson, "dir") +
                            JsonUtil.parseJsonBykey(materialJson, "filepath") +
                            JsonUtil.parseJsonBykey(materialJson, "filename"));
                } catch (Exception e) {
                }
            }

            if (JsonUtil.parseJsonBykey(adJson, "type").equals("video")) {
                try {
                    JSONObject materialJson = adJson.getJSONObject("material");

                    // For video pause ads the stored material is this image's URL: host with a
                    // trailing slash ensured, then dir, filepath and filename; e.g. "cdn", "p/",
                    // "a/", "b.jpg" give "cdn/p/a/b.jpg". A missing img leaves material unset.
                    JSONObject imgJson = materialJson.getJSONObject("img");
                    StringBuilder builder = new StringBuilder();
                    String host = JsonUtil.parseJsonBykey(imgJson, "host");
                    if (!host.endsWith("/")) {
                        host += "/";
                    }
                    String dir = JsonUtil.parseJsonBykey(imgJson, "dir");
                    String filename = JsonUtil.parseJsonBykey(imgJson, "filename");
                    String filepath = JsonUtil.parseJsonBykey(imgJson, "filepath");
                    builder.append(host)
                            .append(dir)
                            .append(filepath)
                            .append(filename);

                    bean.setMaterial(builder.toString());
                } catch (Exception e) {
                }
            }

        } catch (Exception e) {
            bean = null;
        }
        return bean;
    }


    /**
     * Follows the same first-element rule and null result as the live ad parsers. For video ads,
     * however, material is taken directly as the value of material, with no URL assembly.
     */
    public static AdBean parseAdBean(JSONArray ad_arr) {

        AdBean bean = null;
        try {
            JSONObject adJson = ad_arr.getJSONObject(0);

            bean = new AdBean();
            bean.setLink(JsonUtil.parseJsonBykey(adJson, "link"));
            bean.setType(JsonUtil.parseJsonBykey(adJson, "type"));
            try {
                JSONObject paramJson = adJson.getJSONObject("param");
                bean.setTime(JsonUtil.parseIntJsonBykey(paramJson, "time"));
            } catch (Exception e) {
            }

            if (JsonUtil.parseJsonBykey(adJson, "type").equals("image")) {
                try {
                    JSONObject materialJson = adJson.getJSONObject("material");
                    bean.setMaterial(JsonUtil.parseJsonBykey(materialJson, "host") +
                            JsonUtil.parseJsonBykey(materialJson, "dir") +
                            JsonUtil.parseJsonBykey(materialJson, "filepath") +
                            JsonUtil.parseJsonBykey(materialJson, "filename"));
                } catch (Exception e) {
                }
            }

            if (JsonUtil.parseJsonBykey(adJson, "type").equals("video")) {
                // No host or path joining happens here; whatever parseJsonBykey returns for
                // material is stored as it is.
                bean.setMaterial(JsonUtil.parseJsonBykey(adJson, "material"));
            }

        } catch (Exception e) {
            bean = null;
        }
        return bean;
    }


    /**
     * 互动 消息 解析
     */
    public static List<ComLiveInteractiveMessageBean> parseInteractiveMessageData(String json) {

        // Expects a root object holding a messages array. Invalid text or a missing array throws,
        // and like any escaping exception it clears the list, so the caller gets all messages or
        // none.
        List<ComLiveInteractiveMessageBean> list_data = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array_json = jsonObject.getJSONArray("messages");
            int jsonSize = array_json.length();
            for (int i = 0; i < jsonSize; i++) {
                JSONObject beanJson = array_json.getJSONObject(i);
                ComLiveInteractiveMessageBean bean = new ComLiveInteractiveMessageBean();
                bean.setId(JsonUtil.parseJsonBykey(beanJson, "id"));
                bean.setSession_id(JsonUtil.parseJsonBykey(beanJson, "session_id"));
                bean.setSend_uid(JsonUtil.parseJsonBykey(beanJson, "send_uid"));
                bean.setSend_uname(JsonUtil.parseJsonBykey(beanJson, "send_uname"));
                bean.setSend_time(JsonUtil.parseJsonBykey(beanJson, "send_time"));
                bean.setMessage(JsonUtil.parseJsonBykey(beanJson, "message"));
                bean.setLongitude(JsonUtil.parseJsonBykey(beanJson, "longtitude"));//注意是longtitude
                bean.setLatitude(JsonUtil.parseJsonBykey(beanJson, "latitude"));
                bean.setLocation(JsonUtil.parseJsonBykey(beanJson, "location"));
                bean.setIsPraise(JsonUtil.parseJsonBykey(beanJson, "isPraise"));// 点赞结果


                try {
                    // The avatar URL is host + dir + filepath + filename; a missing send_uavatar
                    // leaves it unset.
                    JSONObject playImgJson = beanJson.getJSONObject("send_uavatar");
                    StringBuilder builder = new StringBuilder();
                    builder.append(
                            JsonUtil.parseJsonBykey(playImgJson, "host"))
                            .append(JsonUtil
                                    .parseJsonBykey(playImgJson, "dir"))
                            .append(JsonUtil
                                    .parseJsonBykey(playImgJson, "filepath"))
                            .append(JsonUtil
                                    .parseJsonBykey(playImgJson, "filename"));
                    bean.setSend_uavatar(builder.toString());
                } catch (Exception e) {
                }

                // 添加 tag_url

                try {
                    // getJSONObject throws when tag_info or indexpic is absent, so tag_url stays
                    // unset through the catch.
                    JSONObject tag_info = beanJson.getJSONObject("tag_info");
                    if (tag_info != null) {
                        JSONObject indexPic = tag_info.getJSONObject("indexpic");
                        if (indexPic != null) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(JsonUtil.parseJsonBykey(indexPic, "host")).append(JsonUtil.parseJsonBykey(indexPic, "dir")).append(JsonUtil.parseJsonBykey(indexPic, "filepath")).append(JsonUtil.parseJsonBykey(indexPic, "filename"));
                            bean.setTag_url(builder.toString());
                        }
                    }
                } catch (Exception e) {

                }


                JSONArray picsArray = null;
                try {
                    // Every image in imgs is converted in order. setImgs runs after the loop, so
                    // one non-object entry leaves imgs unset for the whole message.
                    picsArray = beanJson.getJSONArray("imgs");
                    ArrayList<String> imgs = new ArrayList<>();
                    int picsArraySize = picsArray.length();

                    for (int ii = 0; ii < picsArraySize; ii++) {
                        JSONObject playImgJson = picsArray.getJSONObject(ii);
                        StringBuilder builder = new StringBuilder();
                        builder.append(
                                JsonUtil.parseJsonBykey(playImgJson, "host"))
                                .append(JsonUtil
                                        .parseJsonBykey(playImgJson, "dir"))
                                .append(JsonUtil
                                        .parseJsonBykey(playImgJson, "filepath"))
                                .append(JsonUtil
                                        .parseJsonBykey(playImgJson, "filename"));
                        imgs.add(builder.toString());
                    }
                    bean.setImgs(imgs);
                } catch (Exception e) {

                }
                JSONArray audiosArr = null;
                try {
                    // Only the first audio entry is used, and its URL and duration come from the
                    // same object. An empty array throws at index 0 and leaves both unset.
                    audiosArr = beanJson.getJSONArray("audios");
                    JSONObject playImgJson = audiosArr.getJSONObject(0);
                    StringBuilder builder = new StringBuilder();
                    builder.append(
                            JsonUtil.parseJsonBykey(playImgJson, "host"))
                            .append(JsonUtil
                                    .parseJsonBykey(playImgJson, "dir"))
                            .append(JsonUtil
                                    .parseJsonBykey(playImgJson, "filepath"))
                            .append(JsonUtil
                                    .parseJsonBykey(playImgJson, "filename"));
                    bean.setAudio_url(builder.toString());
                    bean.setAudio_duration(JsonUtil.parseJsonBykey(playImgJson, "audio_duration"));//音频时长
                } catch (Exception e) {

                }

                JSONArray videosArr = null;
                try {
                    // Only the first video is used. video_url is set before the cover lookup, so a
                    // video without img keeps its mp4 URL but has no cover picture.
                    videosArr = beanJson.getJSONArray("videos");
                    JSONObject playImgJson = videosArr.getJSONObject(0);
                    bean.setVideo_url(JsonUtil.parseJsonBykey(playImgJson, "video_mp4"));
                    JSONObject imgJson = playImgJson.getJSONObject("img");
                    StringBuilder builderVideo = new StringBuilder();
                    builderVideo.append(
                            JsonUtil.parseJsonBykey(imgJson, "host"))
                            .append(JsonUtil
                                    .parseJsonBykey(imgJson, "dir"))
                            .append(JsonUtil
                                    .parseJsonBykey(imgJson, "filepath"))
                            .append(JsonUtil
                                    .parseJsonBykey(imgJson, "filename"));
                    bean.setVideo_pic_url(builderVideo.toString());
                } catch (Exception e) {

                }

                list_data.add(bean);
            }
        } catch (Exception e) {
            list_data.clear();
        }
        return list_data;

    }

    /**
     * 互动 消息 解析
     */
    public static List<ComLiveInteractiveMessageBean> parseInteractiveMessageData_New(String json) {

        // Reads the same base fields as parseInteractiveMessageData, plus the praise count, reply
        // text, reply media and is_my. Unlike that method, it catches only JSONException and does
        // not clear the list, so after such a failure the messages parsed so far are returned.
        // Other exception types reach the caller.
        List<ComLiveInteractiveMessageBean> list_data = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array_json = jsonObject.getJSONArray("messages");
            for (int i = 0; i < array_json.length(); i++) {
                JSONObject beanJson = array_json.getJSONObject(i);
                ComLiveInteractiveMessageBean bean = new ComLiveInteractiveMessageBean();
                bean.setId(JsonUtil.parseJsonBykey(beanJson, "id"));
                bean.setSession_id(JsonUtil.parseJsonBykey(beanJson, "session_id"));
                bean.setSend_uid(JsonUtil.parseJsonBykey(beanJson, "send_uid"));
                bean.setSend_uname(JsonUtil.parseJsonBykey(beanJson, "send_uname"));
                bean.setSend_time(JsonUtil.parseJsonBykey(beanJson, "send_time"));
                bean.setMessage(JsonUtil.parseJsonBykey(beanJson, "message"));
                bean.setLongitude(JsonUtil.parseJsonBykey(beanJson, "longtitude"));//注意是longtitude
                bean.setLatitude(JsonUtil.parseJsonBykey(beanJson, "latitude"));
                bean.setLocation(JsonUtil.parseJsonBykey(beanJson, "location"));
                bean.setIsPraise(JsonUtil.parseJsonBykey(beanJson, "isPraise"));// 点赞结果

                bean.setPraise_num(JsonUtil.parseJsonBykey(beanJson, "praise_num"));

                bean.setReply_uid(JsonUtil.parseJsonBykey(beanJson, "reply_uid"));
                bean.setReply_uname(JsonUtil.parseJsonBykey(beanJson, "reply_uname"));
                bean.setReply_message(JsonUtil.parseJsonBykey(beanJson, "reply_message"));

                bean.setReply_time(JsonUtil.parseJsonBykey(beanJson, "reply_time"));

                bean.setIs_my(JsonUtil.parseJsonBykey(beanJson, "is_my"));


                try {
                    // The avatar is built the same way as in parseInteractiveMessageData and stays
                    // unset when send_uavatar is missing.
                    JSONObject playImgJson = beanJson.getJSONObject("send_uavatar");
                    StringBuilder builder = new StringBuilder();
                    builder.append(
                            JsonUtil.parseJsonBykey(playImgJson, "host"))
                            .append(JsonUtil
                                    .parseJsonBykey(playImgJson, "dir"))
                            .append(JsonUtil
                                    .parseJsonBykey(playImgJson, "filepath"))
                            .append(JsonUtil
                                    .parseJsonBykey(playImgJson, "filename"));
                    bean.setSend_uavatar(builder.toString());
                } catch (Exception e) {
                }
                // 添加 tag_url
                try {
                    // A missing tag_info or indexpic throws and leaves tag_url unset.
                    JSONObject tag_info = beanJson.getJSONObject("tag_info");
                    if (tag_info != null) {
                        JSONObject indexPic = tag_info.getJSONObject("indexpic");
                        if (indexPic != null) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(JsonUtil.parseJsonBykey(indexPic, "host")).append(JsonUtil.parseJsonBykey(indexPic, "dir")).append(JsonUtil.parseJsonBykey(indexPic, "filepath")).append(JsonUtil.parseJsonBykey(indexPic, "filename"));
                            bean.setTag_url(builder.toString());
                        }
                    }
                } catch (Exception e) {
                }
                JSONArray picsArray = null;
                try {
                    picsArray = beanJson.getJSONArray("imgs");
                    ArrayList<String> imgs = new ArrayList<>();
                    // All images are kept in order; one non-object entry skips setImgs and leaves
                    // imgs unset.
                    for (int ii = 0; ii < picsArray.length(); ii++) {
                        JSONObject playImgJson = picsArray.getJSONObject(ii);
                        StringBuilder builder = new StringBuilder();
                        builder.append(
                                JsonUtil.parseJsonBykey(playImgJson, "host"))
                                .append(JsonUtil
                                        .parseJsonBykey(playImgJson, "dir"))
                                .append(JsonUtil
                                        .parseJsonBykey(playImgJson, "filepath"))
                                .append(JsonUtil
                                        .parseJsonBykey(playImgJson, "filename"));
                        imgs.add(builder.toString());
                    }
                    bean.setImgs(imgs);
                } catch (Exception e) {
                }
                JSONArray videosArr = null;
                try {
                    // Videos, audios and each reply block sit in independent tries, so the order
                    // of these blocks does not change the result.
                    videosArr = beanJson.getJSONArray("videos");
                    JSONObject playImgJson = videosArr.getJSONObject(0);
                    bean.setVideo_url(JsonUtil.parseJsonBykey(playImgJson, "video_mp4"));
                    JSONObject imgJson = playImgJson.getJSONObject("img");
                    StringBuilder builderVideo = new StringBuilder();
                    builderVideo.append(
                            JsonUtil.parseJsonBykey(imgJson, "host"))
                            .append(JsonUtil
                                    .parseJsonBykey(imgJson, "dir"))
                            .append(JsonUtil
                                    .parseJsonBykey(imgJson, "filepath"))
                            .append(JsonUtil
                                    .parseJsonBykey(imgJson, "filename"));
                    bean.setVideo_pic_url(builderVideo.toString());

                } catch (Exception e) {
                }
                JSONArray audiosArr = null;
                try {
                    audiosArr = beanJson.getJSONArray("audios");
                    JSONObject playImgJson = audiosArr.getJSONObject(0);
                    StringBuilder builder = new StringBuilder();
                    builder.append(
                            JsonUtil.parseJsonBykey(playImgJson, "host"))
                            .append(JsonUtil
                                    .parseJsonBykey(playImgJson, "dir"))
                            .append(JsonUtil
                                    .parseJsonBykey(playImgJson, "filepath"))
                            .append(JsonUtil
                                    .parseJsonBykey(playImgJson, "filename"));
                    bean.setAudio_url(builder.toString());
                    bean.setAudio_duration(JsonUtil.parseJsonBykey(playImgJson, "audio_duration"));//音频时长
                } catch (Exception e) {
                }
                try {
                    // All reply images are converted, but only the first is kept. An empty array
                    // makes imgs.get(0) throw IndexOutOfBoundsException, which is caught here, so
                    // reply_imgs stays unset.
                    JSONArray reply_imgs = beanJson.getJSONArray("reply_imgs");
                    List<String> imgs = new ArrayList<>();
                    for (int ii = 0; ii < reply_imgs.length(); ii++) {
                        JSONObject playImgJson = reply_imgs.getJSONObject(ii);
                        StringBuilder builder = new StringBuilder();
                        builder.append(
                                JsonUtil.parseJsonBykey(playImgJson, "host"))
                                .append(JsonUtil
                                        .parseJsonBykey(playImgJson, "dir"))
                                .append(JsonUtil
                                        .parseJsonBykey(playImgJson, "filepath"))
                                .append(JsonUtil
                                        .parseJsonBykey(playImgJson, "filename"));
                        imgs.add(builder.toString());
                    }
                    bean.setReply_imgs(imgs.get(0));
                } catch (Exception e) {
                }
                try {
                    // Only the first reply audio is used, and unlike the message audio no duration
                    // is read for it.
                    JSONArray reply_audios = beanJson.getJSONArray("reply_audios");
                    JSONObject playImgJson = reply_audios.getJSONObject(0);
                    StringBuilder builder = new StringBuilder();
                    builder.append(
                            JsonUtil.parseJsonBykey(playImgJson, "host"))
                            .append(JsonUtil
                                    .parseJsonBykey(playImgJson, "dir"))
                            .append(JsonUtil
                                    .parseJsonBykey(playImgJson, "filepath"))
                            .append(JsonUtil
                                    .parseJsonBykey(playImgJson, "filename"));
                    bean.setReply_audios(builder.toString());
                } catch (Exception e) {
                }
                try {
                    JSONArray reply_videos = beanJson.getJSONArray("reply_videos");
                    JSONObject playImgJson = reply_videos.getJSONObject(0);
                    // The reply video URL is set before the cover lookup, so a missing img keeps
                    // the URL but leaves the reply cover unset.
                    bean.setReply_videos(JsonUtil.parseJsonBykey(playImgJson, "video_mp4"));
                    JSONObject imgJson = playImgJson.getJSONObject("img");
                    StringBuilder builderVideo = new StringBuilder();
                    builderVideo.append(
                            JsonUtil.parseJsonBykey(imgJson, "host"))
                            .append(JsonUtil
                                    .parseJsonBykey(imgJson, "dir"))
                            .append(JsonUtil
                                    .parseJsonBykey(imgJson, "filepath"))
                            .append(JsonUtil
                                    .parseJsonBykey(imgJson, "filename"));
                    bean.setReply_video_img_url(builderVideo.toString());
                } catch (Exception e) {
                }
                list_data.add(bean);
            }

        } catch (JSONException e) {
            // The stack trace is printed, and the partial list built so far is still returned
            // below.
            e.printStackTrace();
        }
        return list_data;
    }
}
