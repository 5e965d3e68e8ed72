package com.zenbefen.android.factory;

/**
 * The short video's write-a-comment screen, which its comment list opens (ShortVideo12Go2Util.goToCreateComment) with
 * the video's content_id, title and module: the app's comment screen, whose "comment_action_comment" the video's
 * page hears to count and list the comments again.
 */
public class ModShortVideoStyle12CreateCommentActivity extends CommentCreateActivity {
}
