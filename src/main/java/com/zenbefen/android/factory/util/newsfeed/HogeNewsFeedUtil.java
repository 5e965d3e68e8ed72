/*
 * Connects the app's news-feed features to the "youliao" service through HogeYouLiaoUtil.
 * checkNewsFeeds must run first: it stores the Context that the tracking methods later pass to
 * getUniqueIDImp. loadNewsDetails fetches one article, and parseNewsDetailJson rewrites it into
 * the field names the app's detail pages read before passing it to the callback.
 */
package com.zenbefen.android.factory.util.newsfeed;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.zenbefen.android.factory.util.json.JsonUtil.parseJsonBykey;

/**
 * 和信息流交互
 */
public class HogeNewsFeedUtil {

    /**
     * Set only by checkNewsFeeds; tracking calls made earlier pass a null context.
     */
    private static Context mContext;
    private static final String DEFAULT_ANDROID_ID = "0000000000000000";

    /**
     * Class.forName throws when the youliao request class is absent, so callers treat an exception
     * as "feature unavailable" and true as "available".
     */
    public static boolean checkNewsFeeds(Context context) throws Exception {
        mContext = context;
        Class.forName("com.zenbefen.android.factory.youliao.HGLYouLiaoRequest");
        return true;
    }

    /**
     * 获取新闻详情（有料）
     */
    public static void loadNewsDetails(String id, final INewsFeedsCallBack callBack) {
        // When callBack is null a successful response is not parsed at all.
        HogeYouLiaoUtil.loadNewsDetails(id, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (callBack != null) {
                    parseNewsDetailJson(response, callBack);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (callBack != null) {
                    callBack.onResponseError(error);
                }
            }
        });
    }

    /**
     * 不感兴趣回调（有料）
     */
    public static void trackNewsFeedback(String id, String channelTag, String strType,
                                         String[] disLikeItems) {
        // The channelTag argument is not forwarded; only id, type, device id and the dislike
        // reasons are sent.
        HogeYouLiaoUtil.trackNewsFeedback(id, strType, getUniqueIDImp(mContext), disLikeItems);
    }

    /**
     * 上报曝光（有料）
     */
    public static void trackNewsExposure(String id, String channelTag, String strType) {
        HogeYouLiaoUtil.trackNewsExposure(id, strType, getUniqueIDImp(mContext));
    }

    /**
     * 上报点击（有料）
     */
    public static void trackNewsClick(String id, String channelTag, String strType) {
        HogeYouLiaoUtil.trackNewsClick(id, strType, getUniqueIDImp(mContext));
    }

    /**
     * 上报浏览时长，此处不做处理
     */
    public static void trackNewsBrowse(String recId, String id, String channelTag, String strType, long duration,
                                       double maxDepth) {
    }

    /**
     * 举报新闻
     */
    public static void reportNews(String recId, String strType, String content) {
        HogeYouLiaoUtil.reportNews(recId, strType, content);
    }

    /**
     * Copies selected fields into a new object. It renames summary to brief and link to
     * content_url, and tags the result with "youliao" as bundle and module. Any exception,
     * including a failed cast, ends in onResponseError with the exception message.
     */
    private static void parseNewsDetailJson(String response, INewsFeedsCallBack callBack) {
        try {
            JSONObject object = new JSONObject(response);
            JSONObject actuallObj = new JSONObject();
            actuallObj.put("title", parseJsonBykey(object, "title"));
            actuallObj.put("source", parseJsonBykey(object, "source"));
            actuallObj.put("content", parseJsonBykey(object, "content"));
            actuallObj.put("publishTime", parseJsonBykey(object, "publishTime"));
            String summary = JsonUtil.parseJsonBykey(object, "summary");
            // The literal text "null" in the summary field is treated as no summary.
            if (TextUtils.equals(summary, "null")) {
                summary = "";
            }
            actuallObj.put("brief", summary);
            actuallObj.put("content_url", parseJsonBykey(object, "link"));
            actuallObj.put("bundle_id", "youliao");
            actuallObj.put("module_id", "youliao");
            // The article id is written under content_id, id, infoId and recId, so every consumer
            // finds it by its own key.
            String newsId = parseJsonBykey(object, "id");
            actuallObj.put("content_id", newsId);
            actuallObj.put("id", newsId);
            actuallObj.put("infoId", newsId);
            actuallObj.put("iswangyi", "1");
            actuallObj.put("infoType", parseJsonBykey(object, "showType"));
            actuallObj.put("recId", parseJsonBykey(object, "id"));
            actuallObj.put("category", parseJsonBykey(object, "category"));
            // Only the first video is used, giving the video URL and the index picture taken from
            // its cover.
            JSONArray videosArray = object.optJSONArray("videos");
            if (videosArray != null && videosArray.length() != 0) {
                JSONObject videosItemObject = videosArray.optJSONObject(0);
                if (videosItemObject != null) {
                    actuallObj.put("video", parseJsonBykey(videosItemObject, "url"));
                    actuallObj.put("indexpic", parseJsonBykey(videosItemObject, "cover"));
                }
            }
            JSONArray covers = object.optJSONArray("covers");
            if (covers != null && covers.length() != 0) {
                // The first cover must be a plain string; any other element type throws
                // ClassCastException, and that goes to the error callback.
                actuallObj.put("youliao_tuji", (String) covers.get(0));
            }
            if (callBack != null) {
                callBack.onResponseSuccess(actuallObj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.onResponseError(e.getMessage());
            }
        }
    }

    /**
     * 获取手机标识uuid
     */
    public static String getUniqueIDImp(final Context context) {
        return Util.getUniqueID(context);
    }

}
