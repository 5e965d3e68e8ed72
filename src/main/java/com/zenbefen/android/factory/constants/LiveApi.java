/*
 * Holds request names, event names and module names for live and channel screens, plus two mutable
 * notice statics. GET_CHATROOM_MESSAGE through PROGRAM and the two channel keys repeat
 * ComLiveApi's values exactly, so either class yields the same string. The statics, however, are
 * separate fields from ComLiveApi's.
 */
package com.zenbefen.android.factory.constants;

public class LiveApi {

    public static final String REFRESH_LIVE_BEAN = "refresh_live_bean";
    public static final String REFRRESH_STREAM_BEAN = "refresh_stream_bean";
    public static final String REFRRESH_LIVE_ID = "refresh_liveid";
    public static final String REFRRESH_VOD_ID = "refresh_vodid";
    public static final String CHANNEL_CUR_TOPIC = "channel_curr_topic";
    public static final String CHANNEL_DETAIL = "channel_detail";
    public static final String CHANNEL_NODE = "channel_node";
    /**
     * The value, channel_kantv_node_new, carries a segment that the name lacks.
     */
    public static final String CHANNEL_NODE_NEW = "channel_kantv_node_new";
    public static final String CHANNEL_GB = "channel_gb";
    public static final String CHANNEL_TV = "channel_tv";
    public static final String CCOLUMN = "ccolumn";
    public static final String CHANNEL = "channel";
    public static final String liveSpotSlider = "live_spot_slider";
    public static final String ITEM_GG = "item_gg";
    // 微直播模块
    public static final String LIVE_NEW_DETAIL = "LiveNewDetail";
    /**
     * These two and LIVE_NEW_DETAIL above are camel-case module names, not the snake-case request
     * names used elsewhere in the class.
     */
    public static final String LIVE_SPOT_DETAIL = "LiveSpotDetail";
    public static final String LIVE_DETAIL = "LiveDetail";

    public static final String GET_CHATROOM_MESSAGE = "get_chatroom_messages";
    public static final String GET_CHATROOM_MESSAGE_NEW = "get_chatroom_messages_new";
    public static final String REPLAY_MESSAGE = "replay_message";
    public static final String LIVE_PRAISE = "live_praise";//点赞,爱心
    public static final String PROGRAM = "program";
    public static final String get_program_select_list = "get_program_select_list";

    /**
     * Default to 0 and false, and no code in this class reads or writes them.
     */
    public static int LIVE_NOTICE_NUM;
    public static boolean LIVE_NOTICE_SHOW;
}
