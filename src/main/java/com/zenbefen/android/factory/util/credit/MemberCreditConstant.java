/*
 * Holds the string keys and operation names used in credit requests. OPERATION and CONTENT_ID name
 * map keys, and the lower-case constants are operation names, several of which CCMemberCreditUtil
 * switches on to pick its numeric codes.
 */
package com.zenbefen.android.factory.util.credit;

/**
 * 积分参数
 */
public class MemberCreditConstant {
    /**
     * The credit utilities also read this key as the literal "operation", so changing the value
     * here alone would split the two.
     */
    public static final String OPERATION = "operation";
    public static final String bbs = "bbs";
    public static final String bbs_post = "bbs_post";
    public static final String bbs_comment = "bbs_comment";
    public static final String bbs_care = "bbs_care";
    public static final String bbs_post_pass = "bbs_post_pass";
    public static final String bbs_comment_reply = "bbs_comment_reply";
    public static final String complete_member_data = "complete_member_data";
    public static final String first_report_comment = "first_report_comment";
    public static final String fusion_subscribe = "fusion_subscribe";

    /**
     * twlive and live both map to code 3 when credit updates are closed. vod itself is not in that
     * mapping, only watch_vod is.
     */
    public static final String twlive = "twlive";
    public static final String vod = "vod";
    public static final String live = "live";
    public static final String xx_live = "xx_live";
    /**
     * The constant's name and its value differ, and the server receives the value "listen_gb".
     */
    public static final String audio = "listen_gb";
    public static final String watch_news = "watch_news";
    public static final String watch_news_effect = "watch_news_effect";
    public static final String watch_vod = "watch_vod";
    public static final String vod_effect = "vod_effect";
    public static final String watch_dsp = "watch_dsp";
    public static final String watch_xx_live = "watch_xx_live";
    public static final String post_dsp = "post_dsp";
    public static final String courses_study = "courses_study";
    public static final String contribute_post = "contribute_post";

    /**
     * Inline comments on the following constants describe the credit each operation concerns.
     */
    public static final String SHARED_PLANT = "shared_plant";//分享平台
    public static final String first_sure_add = "first_sure_add";//首次添加所需积分
    public static final String login = "login";//登录所需积分
    public static final String share = "share";//分享所需积分
    public static final String collect = "collect";//收藏所需积分
    public static final String comment = "comment";//评论所需积分
    public static final String praise = "praise";//点赞所需积分
    public static final String look_video_three_minute = "look_video_three_minute";//观看视频大于3分钟积分
    public static final String use_client_three_minute = "use_client_three_minute";//使用客户端大于3分钟积分

    public static final String APP_UNIQUEID = "app_uniqueid";
    /**
     * Key for the content id that goes with an operation; CCMemberCreditUtil also reads it back
     * from the map.
     */
    public static final String CONTENT_ID = "content_id";
}
