/*
 * Builds request URL strings for a news detail page: praise actions and counts, comment lists and
 * votes, related content, video episodes, and read-behaviour reports. Each method asks
 * ConfigureUtils.getUrl for a base address by key. The key comes from a caller-supplied map, or
 * from ConfigureUtils.api_map under a "publish/", "comment/" or "comment_plus/" key when that map
 * is null. A platform of "plus" selects the comment_plus or _plus variants. Query values either go
 * in a map passed to getUrl or are appended to its result as "&name=value" pairs. The class holds
 * no state; values come from the beans passed in and from the shared Variable.SETTING_USER_ID.
 */
package com.zenbefen.android.factory.simpleutil;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.bean.VideoDetailBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.security.EncodeUtils;

import java.util.HashMap;
import java.util.Map;

public class NewsDetailApiUtil {

    /**
     * 获取点赞详情
     *
     * @param map
     * @param bean
     * @return
     */
    public static String getPariseInfoUrl(Map<String, String> map, NewsDetailBean bean) {
        // The bean must not be null, because every getter is called at once. type is fixed at "1",
        // as in getRewardUrl and the hot-comment builders. With a map the key is "praise_info";
        // without one it is "publish/praise_info".
        HashMap<String, String> maps = new HashMap<>();
        maps.put("module_id", bean.getModule_id());
        maps.put("bundle_id", bean.getBundle_id());
        maps.put("column_id", bean.getColumn_id());
        maps.put("content_fromid", bean.getContent_fromid());
        maps.put("type", "1");
        return map != null ? ConfigureUtils.getUrl(map, "praise_info", maps) : ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/praise_info", maps);
    }

    /**
     * 请求评论点赞顶踩
     *
     * @param map
     * @param commentBean
     * @param platform
     * @return
     */
    public static String getCommentPariseAction(Map<String, String> map, CommentBean commentBean, String platform) {
        // A null comment gives null here, while the praise and hot-comment builders return "".
        // Callers have to handle both results.
        if (commentBean == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        if (map != null) {
            builder.append(ConfigureUtils.getUrl(map, "comment/comment_vote_url"));
        } else {
            // platform only matters when map is null. Any value other than "plus", null included,
            // picks the plain comment key, since "plus".equals(null) is false.
            if ("plus".equals(platform)) {
                builder.append(ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment_plus/comment_vote_url"));
            } else {
                builder.append(ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_vote_url"));
            }
        }
        // These values are appended as they are, without URL encoding, and a null field turns into
        // the text "null".
        builder.append("&app_uniqueid=").append(commentBean.getApp_uniqueid())
                .append("&mod_uniqueid=").append(commentBean.getMod_uniqueid())
                .append("&content_id=").append(commentBean.getContentID())
                .append("&id=").append(commentBean.getId())
                .append("&cmid=").append(commentBean.getCmid());
        return builder.toString();
    }

    public static String getCommentPariseAction(Map<String, String> map, CommentBean commentBean) {
        if (commentBean == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        if (map != null) {
            builder.append(ConfigureUtils.getUrl(map, "comment/comment_vote_url"));
        } else {
            // Same as the platform overload with a non-"plus" platform.
            builder.append(ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_vote_url"));
        }
        builder.append("&app_uniqueid=").append(commentBean.getApp_uniqueid())
                .append("&mod_uniqueid=").append(commentBean.getMod_uniqueid())
                .append("&content_id=").append(commentBean.getContentID())
                .append("&id=").append(commentBean.getId())
                .append("&cmid=").append(commentBean.getCmid());
        return builder.toString();
    }

    /**
     * 获取点赞数目
     */
    public static String getPraiseNumUrl(String content_id, NewsDetailBean newsDetailBean) {
        // user_id is read from the global Variable.SETTING_USER_ID each time this is called.
        // newsDetailBean must not be null.
        Map<String, String> params = new HashMap<>();
        params.put("content_id", content_id);
        params.put("user_id", Variable.SETTING_USER_ID);
        params.put("column_id", newsDetailBean.getColumn_id());
        return ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/work_total_up_num", params);
    }

    /**
     * 取消赞请求
     *
     * @param content_id
     * @param newsDetailBean
     * @return
     */
    public static String getCancelPraiseActionUrl(String content_id, NewsDetailBean newsDetailBean) {
        Map<String, String> params = new HashMap<>();
        // app_uniqueid is filled from the bundle id, the same pairing used by getPraiseActionUrl.
        params.put("app_uniqueid", newsDetailBean.getBundle_id());
        params.put("content_id", content_id);
        params.put("column_id", newsDetailBean.getColumn_id());
        params.put("user_id", Variable.SETTING_USER_ID);
        return ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/cancel_up", params);
    }

    /**
     * 获得点赞请求
     *
     * @param content_id
     * @param newsDetailBean
     * @return
     */
    public static String getPraiseActionUrl(String content_id, NewsDetailBean newsDetailBean) {
        // A null bean gives an empty string rather than null.
        if (newsDetailBean == null) {
            return "";
        }
        Map<String, String> params = new HashMap<>();
        // "ding" is sent both as sign and under the Constants.Type key, and content_id is sent
        // both as id and as content_id. publish_user_id is the bean's user id, while user_id is
        // the global current user.
        params.put("sign", "ding");
        params.put("app_uniqueid", newsDetailBean.getBundle_id());
        params.put("mod_uniqueid", newsDetailBean.getModule_id());
        params.put("title", newsDetailBean.getTitle());
        params.put("id", content_id);
        params.put(Constants.Type, "ding");
        params.put("content_id", content_id);
        params.put("publish_user_id", newsDetailBean.getUser_id());
        params.put("column_id", newsDetailBean.getColumn_id());
        params.put("user_id", Variable.SETTING_USER_ID);
        return ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/web_update", params);
    }

    //视频的相关新闻
    public static String getVideoRelateUrl(NewsDetailBean bean, int offset, String platform) {
        StringBuilder builder = new StringBuilder();
        // Only the base key depends on platform: "plus" gives publish/related_content_url_plus and
        // anything else gives publish/related_content_url.
        builder.append(ConfigureUtils.getUrl(ConfigureUtils.api_map, "plus".equals(platform) ? "publish/related_content_url_plus" : "publish/related_content_url"));
        // Title and keywords are URL-encoded through EncodeUtils because they are free text. The
        // ids and offset are appended raw, and offset is the paging position passed in.
        builder.append("&exclude_id=").append(bean.getContent_id())
                .append("&column_id=").append(bean.getColumn_id())
                .append("&title=").append(EncodeUtils.urlEncode(bean.getTitle()))
                .append("&bundle_id=").append(bean.getBundle_id())
                .append("&keywords=").append(EncodeUtils.urlEncode(bean.getKeywords()))
                .append("&offset=").append(offset);
        return builder.toString();
    }

    /**
     * Same as the three-argument form with a non-"plus" platform.
     */
    public static String getVideoRelateUrl(NewsDetailBean bean, int offset) {
        StringBuilder builder = new StringBuilder();
        builder.append(ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/related_content_url"));
        builder.append("&exclude_id=").append(bean.getContent_id())
                .append("&column_id=").append(bean.getColumn_id())
                .append("&title=").append(EncodeUtils.urlEncode(bean.getTitle()))
                .append("&bundle_id=").append(bean.getBundle_id())
                .append("&keywords=").append(EncodeUtils.urlEncode(bean.getKeywords()))
                .append("&offset=").append(offset);
        return builder.toString();
    }

    /**
     * 视频连续剧的更多剧集
     */
    public static String getCollectionContentUrl(VideoDetailBean videoDetailBean, int offset) {
        StringBuilder builder = new StringBuilder();
        builder.append(ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/collection_content"));
        // The episode list is keyed by the video bean's id and paged by offset.
        builder.append("&id=").append(videoDetailBean.getId())
                .append("&offset=").append(offset);
        return builder.toString();
    }

    public static String getContentsUrl(String id) {
        StringBuilder builder = new StringBuilder();
        builder.append(ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/contents"));
        // The id argument is sent as column_id.
        builder.append("&column_id=").append(id);
        return builder.toString();
    }

    /**
     * 视频栏目接口
     */
    public static String getColumnContentsUrl(String fid, String column_id, int offset) {
        StringBuilder builder = new StringBuilder();
        builder.append(ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/column_contents"));
        // Only fid and offset are appended to the publish/column_contents base.
        builder.append("&fid=").append(fid);
        builder.append("&offset=").append(offset);
        return builder.toString();
    }

    public static String getAboutNewsUrl(Map<String, String> map, NewsDetailBean newsDetailBean, String platform) {
        StringBuilder builder = new StringBuilder();
        if (map != null) {
            // With a map the key is "related_content_url", with no publish/ prefix. Unlike
            // getVideoRelateUrl, this sends no offset, and the content id goes out twice, as
            // exclude_id and as id.
            builder.append(ConfigureUtils.getUrl(map, "related_content_url"));
        } else {
            if ("plus".equals(platform)) {
                // Here "_plus" is appended to the lookup key, as in getVideoRelateUrl.
                builder.append(ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/related_content_url_plus"));
            } else {
                builder.append(ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/related_content_url"));
            }
        }
        builder.append("&exclude_id=").append(newsDetailBean.getContent_id())
                .append("&column_id=").append(newsDetailBean.getColumn_id())
                .append("&title=").append(EncodeUtils.urlEncode(newsDetailBean.getTitle()))
                .append("&bundle_id=").append(newsDetailBean.getBundle_id())
                .append("&keywords=").append(EncodeUtils.urlEncode(newsDetailBean.getKeywords()))
                .append("&id=").append(newsDetailBean.getContent_id());
        return builder.toString();
    }

    public static String getAboutNewsUrl(Map<String, String> map, NewsDetailBean newsDetailBean) {
        StringBuilder builder = new StringBuilder();
        if (map != null) {
            // Same as the platform overload with a non-"plus" platform.
            builder.append(ConfigureUtils.getUrl(map, "related_content_url"));
        } else {
            builder.append(ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/related_content_url"));
        }
        builder.append("&exclude_id=").append(newsDetailBean.getContent_id())
                .append("&column_id=").append(newsDetailBean.getColumn_id())
                .append("&title=").append(EncodeUtils.urlEncode(newsDetailBean.getTitle()))
                .append("&bundle_id=").append(newsDetailBean.getBundle_id())
                .append("&keywords=").append(EncodeUtils.urlEncode(newsDetailBean.getKeywords()))
                .append("&id=").append(newsDetailBean.getContent_id());
        return builder.toString();
    }

    public static String getYouliaoAboutNewsUrl(Context mContext, NewsDetailBean newsDetailBean) {
        StringBuilder builder = new StringBuilder();
        builder.append(ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/youliao_relate"));
        // platform is fixed at 1. deviceId comes from HogeNewsFeedUtil for the given context,
        // while infoType and infoId come from the bean.
        builder.append("&infoType=").append(newsDetailBean.getInfoType())
                .append("&infoId=").append(newsDetailBean.getInfoId())
                .append("&platform=1")
                .append("&deviceId=").append(HogeNewsFeedUtil.getUniqueIDImp(mContext));
        return builder.toString();
    }

    //获取评论总数
    public static String getCommentCountUrl(Map<String, String> map, String platform) {
        String url;
        // With a map the key is "comment_url". Without one, "plus" gives comment_plus/comment_url
        // and any other platform tries the count key first.
        if (map != null) {
            url = ConfigureUtils.getUrl(map, "comment_url");
        } else {
            if ("plus".equals(platform)) {
                url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment_plus/comment_url");
            } else {
                url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_count_url");
                // If the count key yields anything that does not start with "http", such as a
                // relative or empty value, the general comment/comment_url address is used
                // instead.
                if (!url.startsWith("http")) {
                    url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url");
                }
            }
        }
        return url;
    }

    public static String getCommentCountUrl(Map<String, String> map) {
        // Same as the platform overload, except there is no count-key attempt: the fallback is
        // always comment/comment_url.
        return map != null ? ConfigureUtils.getUrl(map, "comment_url") : ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url");
    }

    public static String getHotCommentListUrl(Map<String, String> map, NewsDetailBean newsDetailBean, String cmid, String platform) {
        // content_id is taken from content_fromid, not content_id. The two third_* ids are added
        // only when the bundle id equals "youliao"; TextUtils.equals also treats a null bundle id
        // as no match.
        if (newsDetailBean == null) return "";
        Map<String, String> params = new HashMap<>();
        params.put("cmid", cmid);
        params.put("app_uniqueid", newsDetailBean.getBundle_id());
        params.put("mod_uniqueid", newsDetailBean.getModule_id());
        params.put("content_id", newsDetailBean.getContent_fromid());
        params.put("column_id", newsDetailBean.getColumn_id());
        if (TextUtils.equals("youliao", newsDetailBean.getBundle_id())) {
            params.put("third_sec_id", newsDetailBean.getThird_sec_id());
            params.put("third_id", newsDetailBean.getThird_id());
        }
        params.put("type", "1");
        // With a map the key is "comment_hot_url". Otherwise "plus" gives
        // comment_plus/comment_hot_url and anything else gives comment/comment_hot_url.
        return map != null ? ConfigureUtils.getUrl(map, "comment_hot_url", params) : (("plus".equals(platform)) ? ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment_plus/comment_hot_url", params) : ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_hot_url", params));
    }

    public static String getMoreChildCommentListUrl(Map<String, String> map, NewsDetailBean newsDetailBean, String cmid, String platform, String id, String offset) {
        if (newsDetailBean == null) return "";
        Map<String, String> params = new HashMap<>();
        params.put("cmid", cmid);
        params.put("app_uniqueid", newsDetailBean.getBundle_id());
        params.put("mod_uniqueid", newsDetailBean.getModule_id());
        params.put("content_id", newsDetailBean.getContent_fromid());
        params.put("column_id", newsDetailBean.getColumn_id());
        if (TextUtils.equals("youliao", newsDetailBean.getBundle_id())) {
            params.put("third_sec_id", newsDetailBean.getThird_sec_id());
            params.put("third_id", newsDetailBean.getThird_id());
        }
        params.put("type", "1");
        StringBuilder builder = new StringBuilder();
        // The base always comes from api_map's comment/childMoreData key. id and offset are
        // appended raw after the params that getUrl adds.
        builder.append(ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/childMoreData", params));
        builder.append("&id=").append(id);
        builder.append("&offset=").append(offset);
        return builder.toString();
    }

    /**
     * Same as the platform overload with a non-"plus" platform.
     */
    public static String getHotCommentListUrl(Map<String, String> map, NewsDetailBean newsDetailBean, String cmid) {
        if (newsDetailBean == null) return "";
        Map<String, String> params = new HashMap<>();
        params.put("cmid", cmid);
        params.put("app_uniqueid", newsDetailBean.getBundle_id());
        params.put("mod_uniqueid", newsDetailBean.getModule_id());
        params.put("content_id", newsDetailBean.getContent_fromid());
        params.put("column_id", newsDetailBean.getColumn_id());
        if (TextUtils.equals("youliao", newsDetailBean.getBundle_id())) {
            params.put("third_sec_id", newsDetailBean.getThird_sec_id());
            params.put("third_id", newsDetailBean.getThird_id());
        }
        params.put("type", "1");
        return map != null ? ConfigureUtils.getUrl(map, "comment_hot_url", params) : ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_hot_url", params);
    }

    /**
     * 文章点赞、打赏
     *
     * @param map
     * @param bean
     * @param action
     * @return
     */
    public static String getRewardUrl(Map<String, String> map, NewsDetailBean bean, final String action) {
        // Sends the same fields as getPariseInfoUrl under the "praise" or "publish/praise" key.
        // The bean must not be null.
        Map<String, String> mapService = new HashMap<>();
        mapService.put("bundle_id", bean.getBundle_id());
        mapService.put("module_id", bean.getModule_id());
        mapService.put("column_id", bean.getColumn_id());
        mapService.put("content_fromid", bean.getContent_fromid());
        mapService.put("type", "1");
        return map != null ? ConfigureUtils.getUrl(map, "praise", mapService) : ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/praise", mapService);
    }

    public static String getDingInfoUrl(Map<String, String> map, String content_id) {
        // The content id is appended as id to the "web" or "publish/web" address.
        return map != null ? ConfigureUtils.getUrl(map, "web") + "&id=" + content_id : ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/web") + "&id=" + content_id;
    }

    public static String getDingActionUrl(Map<String, String> map, String action) {
        // The action value is the one sent as id.
        return map != null ? ConfigureUtils.getUrl(map, "operation_confirm") + "&id=" + action : ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/operation_confirm") + "&id=" + action;
    }

    /**
     * 获取文章评论列表参数
     *
     * @param cmid           评论id
     * @param newsDetailBean 新闻bean
     * @param isHotComment   是不是热评
     * @param offset         非热评时的分页偏移
     * @return
     */
    private static HashMap<String, String> getCommentParams(String cmid, NewsDetailBean newsDetailBean, boolean isHotComment, int offset) {
        // Shared by the four comment-list builders below. Both contentid and content_id are sent,
        // carrying different bean fields.
        HashMap<String, String> params = new HashMap<>();
        //cmid
        params.put("cmid", cmid);

        //contentid取content_id,content_id取content_fromid
        params.put("contentid", newsDetailBean.getContent_id());
        params.put("content_id", newsDetailBean.getContent_fromid());

        //mod_uniqueid
        params.put("mod_uniqueid", newsDetailBean.getModule_id());

        //app_uniqueid
        params.put("app_uniqueid", newsDetailBean.getBundle_id());

        //column_id=
        params.put("column_id", newsDetailBean.getColumn_id());

        // hot_comment and offset are exclusive. For example, with isHotComment false and offset 20
        // the map gets offset="20" and no hot_comment; with true it gets hot_comment="2" and no
        // offset at all.
        if (isHotComment) {
            //热评论
            params.put("hot_comment", "2");
        } else {
            //offset
            params.put("offset", offset + "");
        }

        return params;
    }

    public static String getCommentListUrl(String cmid, NewsDetailBean newsDetailBean, int offset, String platform) {
        StringBuilder builder = new StringBuilder();
        // Normal and hot lists use the same comment_url key and differ only in the params from
        // getCommentParams.
        builder.append(ConfigureUtils.getUrl(ConfigureUtils.api_map, "plus".equals(platform) ? "comment_plus/comment_url" : "comment/comment_url", getCommentParams(cmid, newsDetailBean, false, offset)));
        return builder.toString();
    }

    /**
     * 获取评论列表url
     *
     * @param cmid
     * @param newsDetailBean
     * @param offset
     * @return
     */
    public static String getCommentListUrl(String cmid, NewsDetailBean newsDetailBean, int offset) {
        StringBuilder builder = new StringBuilder();
        builder.append(ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", getCommentParams(cmid, newsDetailBean, false, offset)));
        return builder.toString();
    }


    public static String getHotCommentListUrl(String cmid, NewsDetailBean newsDetailBean, int offset, String platform) {
        StringBuilder builder = new StringBuilder();
        // offset is passed along, but getCommentParams drops it because isHotComment is true.
        builder.append(ConfigureUtils.getUrl(ConfigureUtils.api_map, "plus".equals(platform) ? "comment_plus/comment_url" : "comment/comment_url", getCommentParams(cmid, newsDetailBean, true, offset)));
        return builder.toString();
    }

    /**
     * 获取热评论列表url
     *
     * @param cmid
     * @param newsDetailBean
     * @param offset
     * @return
     */
    public static String getHotCommentListUrl(String cmid, NewsDetailBean newsDetailBean, int offset) {
        StringBuilder builder = new StringBuilder();
        builder.append(ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", getCommentParams(cmid, newsDetailBean, true, offset)));
        return builder.toString();
    }

    /**
     * 获取youliao文章统计
     */
    public static String getThirdpartyContentStatisticsUrl(String content_id) {
        StringBuilder builder = new StringBuilder();
        builder.append(ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/thirdparty_content_statistics"));
        // bundle_id is fixed at "youliao", and only content_id varies.
        builder.append("&content_id=").append(content_id)
                .append("&bundle_id=").append("youliao");
        return builder.toString();
    }

    /**
     * 获取阅读量接口
     */
    public static String getBehaviorCreateUrl(Activity mActivity, NewsDetailBean detailBean, long nMin) {
        if (detailBean == null) {
            return "";
        }
        // nMin is sent as stop_time. title and column_name are concatenated without URL encoding.
        // member_id is the global user id, and deviceId comes from HogeNewsFeedUtil.
        return ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/behavior_create")
                + "&member_id=" + Variable.SETTING_USER_ID + "&infoId=" + detailBean.getInfoId() + "&recId=" + detailBean.getRecId() +
                "&deviceId=" + HogeNewsFeedUtil.getUniqueIDImp(mActivity) +
                "&title=" + detailBean.getTitle() + "&type=" + detailBean.getInfoType() + "&column_name=" + detailBean.getColumn_name()
                + "&stop_time=" + nMin;
    }

    /**
     * 获取图集阅读量接口
     */
    public static String getBehaviorCreateUrl(Activity mActivity, PhotosBean detailBean, long nMin) {
        if (detailBean == null) {
            return "";
        }
        // Builds the same query as the NewsDetailBean overload, taken from a PhotosBean.
        return ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/behavior_create")
                + "&member_id=" + Variable.SETTING_USER_ID + "&infoId=" + detailBean.getInfoId() + "&recId=" + detailBean.getRecId() +
                "&deviceId=" + HogeNewsFeedUtil.getUniqueIDImp(mActivity) +
                "&title=" + detailBean.getTitle() + "&type=" + detailBean.getInfoType() + "&column_name=" + detailBean.getColumn_name()
                + "&stop_time=" + nMin;
    }

}
