/*
 * Holds request names for comment features as bare strings. REPORT_REASON has the same value as
 * ContributeApi.REPORT_REASON but not as CompReportApi.REPORT_REASON, which sits under publish/.
 */
package com.zenbefen.android.factory.constants;

/**
 * 评论Api
 */

public class CommentApi {
    public static final String COMMENT_URL = "comment_url";
    public static final String ADD_COMMENT_URL = "addComment_url";
    public static final String COMMENT_VOTE_URL = "comment_vote_url";
    public static final String COMMENT_LAYERED_URL = "layered_comments";
    public static final String COMMENT_LAYERED_CHILD_URL = "child_comments";


    public static final String REPORT_REASON = "report_reason";
    public static final String COMMENT_REPORT = "comment_report";
}
