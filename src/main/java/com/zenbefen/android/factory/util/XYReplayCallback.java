package com.zenbefen.android.factory.util;

/**
 * Asked to reply to a member comment: its id and its author's name.
 */
public interface XYReplayCallback {
    void onXYReplay(String xyCommentId, String commentUserName);
}
