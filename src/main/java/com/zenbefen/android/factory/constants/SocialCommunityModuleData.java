/*
 * Config keys for social community page settings, naming activity, fans, post, notice, my-post and
 * disclaimer configs, all under the "attrs/" prefix that Attrs holds. Extending ModuleData also
 * exposes whatever that type declares.
 */
package com.zenbefen.android.factory.constants;

public class SocialCommunityModuleData extends ModuleData {
    public static final String Attrs = "attrs";

    /**
     * 活动列表
     */
    public static final String CONFIG_ACTIVITY_LIST = "attrs/activityList";
    /**
     * 活动详情
     */
    public static final String CONFIG_ACTIVITY_DETAIL = "attrs/activityDetail";
    /**
     * 粉丝圈详情
     */
    public static final String CONFIG_FANS_DETAIL = "attrs/fansDetail";
    /**
     * 帖子详情
     */
    public static final String CONFIG_FORUM_DETAIL = "attrs/postDetail";
    /**
     * 公告详情
     */
    public static final String CONFIG_NOTIFACATION_DETAIL = "attrs/notice_details";
    /**
     * 粉丝圈列表
     */
    public static final String CONFIG_FANS_LIST = "attrs/fansList";
    /**
     * 我的帖子
     */
    public static final String CONFIG_MY_FORUM = "attrs/mypostList";
    /**
     * 免责信息
     */
    public static final String CONFIG_DISCLAIMER_INFO = "attrs/disclaimer_info";


}
