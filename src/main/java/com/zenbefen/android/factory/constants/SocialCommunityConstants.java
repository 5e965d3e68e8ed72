/*
 * Action names for clicks in the social community module, such as praise, share, posting, choosing
 * a post and joining or leaving groups, plus discover-page actions and the module's sign.
 * Discover-page actions use their own strings, for example ACTION_FOUND_JOIN_GROUP versus
 * ACTION_JOIN_GROUP, so the two pages' clicks stay distinct.
 */
package com.zenbefen.android.factory.constants;

public class SocialCommunityConstants {
    /**
     * 打开热门活动
     */
    public static final String ACTION_COMMEND = "open_commend";
    /**
     * 点赞的点击响应
     */
    public static final String ACTION_PRAISE = "click_praise";
    //点击进入发帖
    public static final String ACTION_UPLOAD = "upload";
    //点击某一个帖子
    public static final String ACTION_SELECT_GROUP = "select_group";
    //点击分享
    public static final String ACTION_SHARE = "click_share";
    //退出圈子的点击响应
    public static final String ACTION_CANCEL_GROUP = "cancel_group";
    //加入粉丝圈的点击响应
    public static final String ACTION_JOIN_GROUP = "join_group";
    //点击取消帖子
    public static final String ACTION_UPLOAD_DELETE = "upload_delete";

    //发现页点击进入节目组

    public static final String ACTION_FOUND_COMMEND = "open_found_commend";
    //发现页点击论坛走向forum_detail
    public static final String ACTION_CLICK_FOUND_FORUM_DETAIL = "found_forum_detail";
    //发现页点击粉丝团
    public static final String ACTION_CLICK_FOUND_FANSGROUP_DETAIL = "found_fansgroup_detail";
    //加入粉丝圈的点击响应
    public static final String ACTION_FOUND_JOIN_GROUP = "found_join_group";
    //圈子模块标识
    public static final String SOCIAL_COMMUNITY_SIGN = "socialcommunity";
}
