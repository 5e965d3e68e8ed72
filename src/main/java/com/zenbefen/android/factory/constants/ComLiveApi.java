/*
 * Holds request names and event keys for the live-interactive feature, plus two mutable statics
 * for a notice badge. Several values match LiveApi's exactly, such as channel_curr_topic and
 * program. The two statics, however, are separate fields from LiveApi's fields of the same names.
 */
package com.zenbefen.android.factory.constants;

public class ComLiveApi {
    public static final String CHANNEL_CUR_TOPIC = "channel_curr_topic";
    public static final String CHANNEL_DETAIL = "channel_detail";

    public static final String GET_CHATROOM_MESSAGE = "get_chatroom_messages";
    public static final String GET_CHATROOM_MESSAGE_NEW = "get_chatroom_messages_new";

    public static final String REPLAY_MESSAGE = "replay_message";//弹窗接口
    public static final String LIVE_PRAISE = "live_praise";//点赞,爱心


    /**
     * 节目
     */
    public static final String PROGRAM = "program";


    /**
     * The values begin with CompLive while the constant names begin with ComLive.
     */
    public static final String ComLiveInteractiveStyle1 = "CompLiveInteractiveStyle1";
    public static final String ComLiveInteractiveStyle2 = "CompLiveInteractiveStyle2";

    public static final String live_interactive_new_notice = "live_interactive_new_notice";
    public static final String live_interactive_new_count = "live_interactive_new_count";
    public static final String live_interactive_news_list = "live_interactive_news_list";

    public static final String LIVE_IINTERACTIVE_NOTICE_NUM = "LIVE_IINTERACTIVE_NOTICE_NUM";
    public static final String LIVE_IINTERACTIVE_NOTICE_CLICK = "LIVE_IINTERACTIVE_NOTICE_CLICK";//为消息小红点点击监听

    /**
     * Defaults to 0, and LIVE_NOTICE_SHOW defaults to false. Writing either one does not change
     * LiveApi.LIVE_NOTICE_NUM or LiveApi.LIVE_NOTICE_SHOW, because statics in different classes
     * are distinct fields.
     */
    public static int LIVE_NOTICE_NUM;
    public static boolean LIVE_NOTICE_SHOW;



    //直播分享文案的前缀后缀
    public static final String live_shareCopy_prefix = "live_shareCopy_prefix";
    public static final String live_shareCopy_suffix = "live_shareCopy_suffix";

    //直播分享logo是否显示
    public static final String live_shareImage_isLogo = "live_shareImage_isLogo";
}
