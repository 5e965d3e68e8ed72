/*
 * Builds the event-tracking parameter maps for the social-community module. Each method starts
 * from the app-level fields returned by NewsReportDataUtil.getAppInfos, tags the map with
 * data_module_sign "socialcommunity" and the page tag, then adds fields for its case. Those are a
 * title, a forum post's details, a fans-group name, a slide position or a duration.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.SocialCommunityForumBean;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;

import java.util.HashMap;

/**
 * 社区数据统计
 */
public class SocialCommunityStatisticsUtil {

    private final static String TAG = "SocialCommunityJsonUtil";

    public static HashMap<String, Object> getSocialCommunityParams(Context mContext,
                                                                   EventTrackNameUtil.EventTrackPageTag pageTag,
                                                                   EventTrackNameUtil.EventTrackOpType opType,
                                                                   String data_title) {
        HashMap<String, Object> infos = NewsReportDataUtil.getAppInfos(mContext);
        infos.put("data_module_sign", "socialcommunity");

        // The page tag is stored as the enum object itself, while op_type below is stored as its
        // String.valueOf text.
        infos.put("event_page_tag", pageTag);

        // op_type is written only for a non-null opType; with null, this method adds no op_type
        // key.
        if (opType != null) {
            infos.put("op_type", String.valueOf(opType));
        }

        infos.put("data_title", data_title);

        return infos;
    }

    /**
     * forumBean must be non-null, since its getters are called without a check. The description is
     * sent both as data_title and as card_title, and card_type carries the post's activity flag.
     */
    public static HashMap<String, Object> getSocialCommunityForumParams(Context mContext,
                                                                        EventTrackNameUtil.EventTrackPageTag pageTag,
                                                                        EventTrackNameUtil.EventTrackOpType opType,
                                                                        SocialCommunityForumBean forumBean) {
        HashMap<String, Object> infos = NewsReportDataUtil.getAppInfos(mContext);
        infos.put("data_module_sign", "socialcommunity");

        infos.put("event_page_tag", pageTag);

        if (opType != null) {
            infos.put("op_type", String.valueOf(opType));
        }
        infos.put("data_title", forumBean.getDescription());
        infos.put("nick_name", forumBean.getUserName());
        infos.put("data_publish_time", forumBean.getPublishTime());
        infos.put("praise_num", forumBean.getPraiseCount());
        infos.put("comment_num", forumBean.getCommentCount());
        infos.put("card_title", forumBean.getDescription());
        infos.put("card_type", forumBean.getIsActivity());
        infos.put("fans_name", forumBean.getFansGroupName());

        return infos;
    }

    public static HashMap<String, Object> getSocialCommunityFansGroupParams(Context mContext,
                                                                            EventTrackNameUtil.EventTrackPageTag pageTag,
                                                                            EventTrackNameUtil.EventTrackOpType opType,
                                                                            String fansGroupName) {
        HashMap<String, Object> infos = NewsReportDataUtil.getAppInfos(mContext);
        infos.put("data_module_sign", "socialcommunity");

        infos.put("event_page_tag", pageTag);
        infos.put("fans_name", fansGroupName);

        if (opType != null) {
            infos.put("op_type", String.valueOf(opType));
        }

        return infos;
    }


    /**
     * Unlike the other builders, the page tag is optional here and op_type is always the empty
     * string; the slide position, an int, goes under data_content_id.
     */
    public static HashMap<String, Object> getSocialCommunitySlideParams(Context mContext,
                                                                        EventTrackNameUtil.EventTrackPageTag pageTag,
                                                                        String title,
                                                                        int position) {
        HashMap<String, Object> infos = NewsReportDataUtil.getAppInfos(mContext);
        infos.put("data_module_sign", "socialcommunity");

        if (pageTag != null) {
            infos.put("event_page_tag", pageTag);
        }

        infos.put("op_type", "");
        infos.put("data_title", title);
        infos.put("data_content_id", position);

        return infos;
    }

    /**
     * The duration is passed through as the caller's string under data_duration, with no unit
     * conversion.
     */
    public static HashMap<String, Object> getSocialCommunityTimeParams(Context mContext,
                                                                       EventTrackNameUtil.EventTrackPageTag pageTag,
                                                                       EventTrackNameUtil.EventTrackOpType opType,
                                                                       String time) {
        HashMap<String, Object> infos = NewsReportDataUtil.getAppInfos(mContext);
        infos.put("data_module_sign", "socialcommunity");

        infos.put("event_page_tag", pageTag);
        if (opType != null) {
            infos.put("op_type", String.valueOf(opType));
        }
        infos.put("data_duration", time);
        return infos;
    }

}
