/*
 * Defines plain string keys for the vod feature: columns, items, search, lists and refresh names.
 * The values share no prefix.
 */
package com.zenbefen.android.factory.constants;

/**
 * vod
 */
public class VodApi {
    public static final String COLUMN = "column";
    /**
     * "ccolumn" is a separate key from COLUMN's "column".
     */
    public static final String CCOLUMN = "ccolumn";
    public static final String ITEM = "item";
    public static final String RELATION_DIANBO = "relation_dianbo";
    public static final String JMDB_COLUMN = "jmdb_column";
    public static final String COLUMN_XWLB = "column_xwlb";
    public static final String ITEM_DIANBO = "item_dianbo";
    public static final String SUB_COLUMN = "sub_column";
    public static final String VOD_SEARCH = "vod_search";
    /**
     * VOD_DATA_LIST holds "date_list", not "data_list". Matching uses the value, not the field
     * name.
     */
    public static final String VOD_DATA_LIST = "date_list";
    /**
     * The REFRRESH_ field names keep that spelling, but their values begin with refresh_. The
     * value "refresh_vod_List" has a capital L, and exact matching keeps it apart from a lowercase
     * spelling.
     */
    public static final String REFRRESH_VOD_LIST = "refresh_vod_List";
    public static final String REFRRESH_VOD_CURRENT = "refresh_vod_current";
    public static final String REFRRESH_VOD_BEAN = "refresh_vod_bean";
    public static final String REFRRESH_CHANNLE_BEAN = "refresh_channle_bean";

    /**
     * Differs in case from VideoEditProConstants.VIDEO_LIST ("VIDEO_LIST"), so the two are
     * distinct keys.
     */
    public static final String VIDEO_LIST = "video_list";

    public static final String column_tv_play = "column_tv_play";//电视直播
    public static final String tv_playInfo = "tv_playInfo";//电视直播
    public static final String VOD = "vod";
    public static final String site19_column = "site19_column";
    public static final String nodeInfoList = "nodeInfoList";
    public static final String column_vod = "column_vod";
    public static final String vod_zw = "vod_zw";
    public static final String vod18ColumnList = "vod18ColumnList";


    public static final String related_content = "related_content";//相关内容
    public static final String layered_comments = "layered_comments";//分层评论
    public static final String vodProgramList = "vodProgramList";//查询某一天的直播回放


}
