/*
 * Endpoint names for the social community module: home data and paging, post creation and editing,
 * comments and praise, sections and their lists, following and unfollowing, activities,
 * announcements and post details. SOCIAL_COMMUNITY_PRAISE_URL holds "praise", the same string as
 * NewDetailApi.PUBLISH_PRAISE.
 */
package com.zenbefen.android.factory.constants;

public class SocialCommunityApi {
    /**
     * Holds the bare key "api", separate from the endpoint names that follow.
     */
    public static final String Api = "api";
    /**
     * 圈子模块首页接口
     */
    public static final String SOCIAL_COMMUNITY_HOME_DATA_URL = "social_community_home";
    /**
     * 圈子模块上拉刷新加载全部接口
     */
    public static final String SOCIAL_COMMUNITY_LOAD_MORE_URL = "home_post_more";
    /**
     * 发帖接口
     */
    public static final String SOCIAL_COMMUNITY_CREATE_POST_URL = "create_post";
    /**
     * 编辑帖子
     */
    public static final String SOCIAL_COMMUNITY_UPDATE_POST_URL = "update_post";
    /**
     * 评论点赞
     */
    public static final String SOCIAL_COMMUNITY_COMMENT_PRAISE_URL = "comment_praise";
    /**
     * 帖子评论
     */
    public static final String SOCIAL_COMMUNITY_CREATE_COMMENT_URL = "create_comment";
    /**
     * 各版块首页
     */
    public static final String SOCIAL_COMMUNITY_SECTION_HOME_PAGE_URL = "section_home_page";
    /**
     * 各版块内容列表
     */
    public static final String SOCIAL_COMMUNITY_SECTIONCONTENT_LIST_URL = "sectioncontent_list";
    /**
     * 帖子列表
     */
    public static final String SOCIAL_COMMUNITY_POST_LIST_URL = "post_list";
    /**
     * 红人关注板块
     */
    public static final String SOCIAL_COMMUNITY_FOCUS_SECTION_URL = "focus_section";
    /**
     * 红人已关注板块
     */
    public static final String SOCIAL_COMMUNITY_JOINED_SECTION_URL = "joined_section";
    /**
     * 取消关注板块
     */
    public static final String SOCIAL_COMMUNITY_CANCEL_ATTENTION_URL = "cancel_attention";
    /**
     * 帖子点赞
     */
    public static final String SOCIAL_COMMUNITY_PRAISE_URL = "praise";

    /**
     * 圈子模块频道或专题页的列表数据接口
     */
    public static final String SOCIAL_COMMUNITY_FOUND_DATA_URL = "recommended_fan_group";
    /**
     * Activity endpoints come as a pair: one value for a single activity and one for the list.
     */
    public static final String SOCIAL_COMMUNITY_ACTIVITY_URL = "activity";
    public static final String SOCIAL_COMMUNITY_ACTIVITY_LIST_URL = "activity_list";
    /**
     * 公告详情
     */
    public static final String SOCIAL_COMMUNITY_ANNOUNCEMENT_DETAILS_URL = "announcement_details";
    /**
     * 帖子详情
     */
    public static final String SOCIAL_COMMUNITY_POST_DETAIL_URL = "post_detail";
}
