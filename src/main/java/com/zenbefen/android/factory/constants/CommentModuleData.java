/*
 * Holds attribute paths that configure comment views, all under attrs/, plus five bare style
 * names. Because it extends ModuleData, any static members of ModuleData can also be reached
 * through this class name.
 */
package com.zenbefen.android.factory.constants;

public class CommentModuleData extends ModuleData {

    public static final String showLastestCommentAndPraise = "attrs/showLastestCommentAndPraise";
    public static final String showCommentFloor = "attrs/showCommentFloor";
    public static final String columnListStatusBarStyle = "attrs/columnListStatusBarStyle";
    public static final String commentStyle = "attrs/commentStyle";
    /**
     * The value drops the comment_ part of the name. So do comment_isExistReport and
     * comment_show_hotcomment, so search by value when matching configuration.
     */
    public static final String comment_zanNeedLogin = "attrs/zanNeedLogin";
    public static final String zanNumPressColor = "attrs/zanNumPressColor";
    public static final String comment_should_vote = "attrs/comment_should_vote";

    public static final String comment_should_restore = "attrs/comment_should_restore";
    public static final String comment_isExistReport = "attrs/isExistReport";
    public static final String comment_show_hotcomment = "attrs/showHotComment";
    public static final String comment_request_id_type = "attrs/comment_request_id_type";
    public static final String hotCommentCount = "attrs/hotCommentCount";
    public static final String showCommentViewTitle = "attrs/showCommentViewTitle";
    public static final String showDeleteFunction = "attrs/showDeleteFunction";
    public static final String createCommentStyle = "attrs/createCommentStyle";
    /**
     * Unlike the keys above, these five are bare style names with no attrs/ prefix.
     */
    public static final String commentStyle1 = "CompCommentStyle1";
    public static final String commentStyle2 = "CompCommentStyle2";
    public static final String commentStyle3 = "CompCommentStyle3";
    public static final String commentStyle4 = "CompCommentStyle4";
    public static final String commentStyle5 = "CompCommentStyle5";
}
