package com.zenbefen.android.factory.constants;

public class NewDetailApi {

    public static final String PUBLISH_WEB = "web";
    public static final String PUBLISH_DETAIL_URL = "detail_url";
    public static final String PUBLISH_CONTENT_URL = "content_url";
    public static final String PUBLISH_COLUMN_URL = "column_url";
    public static final String PUBLISH_GETSLIDEINFO_URL = "getSlideInfo_url";
    public static final String PUBLISH_PRAISE = "praise";
    public static final String PUBLISH_GETCONTENTBYID_URL = "getContentById_url";
    public static final String COMMENT_HOT_URL = "comment_hot_url";
    public static final String COMMENT_URL = "comment_url";
    //可能感兴趣地接口
    public static final String related_content_url = "publish/related_content_url";
    /**
     * Holds a "comment/" path, unlike COMMENT_URL and COMMENT_HOT_URL, which are bare names.
     */
    public static final String COMMENT_VOTE_URL = "comment/comment_vote_url";
    public static final String news_goods = "publish/news_goods";

    public static final String PUBLISH_WEBUPDATE = "web_update";
    public static final String ebooks_list = "ebooks_list";
    //获取惊喜宝箱
    public static final String PUBLISH_GET_TREASURE_URL = "get_treasure";
    //版权内容申明调用的接口
    public static final String PUBLISH_OPERATION_CONFIRM = "operation_confirm";
    public static final String ACTION_SUBSCRIBE = "action_subscribe";
    public static final String har_subscribe_toplist = "publish/list_subscribe";
    public static final String UPDATE_PROGRAM = "updateProgram";
    // 是否订阅/取消订阅
    public static final String get_subscribe_action = "get_subscribe_action";

    public static final String HAR_TO_SUBSCRIBE = "publish/har_to_subscribe";
    /**
     * Same endpoint name as related_content_url but without the "publish/" prefix; the two strings
     * differ, so use the form the lookup expects.
     */
    public static final String PUBLISH_RELATED_CONTENT_URL = "related_content_url";
    public static final String PUBLISH_PRAISE_INFO = "praise_info";


}
