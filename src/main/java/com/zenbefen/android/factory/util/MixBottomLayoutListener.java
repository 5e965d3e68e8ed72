/*
 * Base callback for a bottom action bar (back, share, like, comments, favourite, bullet comments,
 * download). Every method is an empty default and none is abstract, so a subclass overrides only
 * the actions it handles.
 */
package com.zenbefen.android.factory.util;

public abstract class MixBottomLayoutListener {
    /**
     * 返回
     */
    public void onBackAction() {

    }

    /**
     * 分享
     */
    public void onShareAction() {

    }

    /**
     * 点赞
     */
    public void onSupportAction() {

    }

    /**
     * 评论列表
     */
    public void goCommentList() {

    }

    /**
     * 评论
     */
    public void onCommentAction() {

    }

    /**
     * 收藏
     */
    public void onFaverAction() {

    }

    /**
     * 快速评论
     */
    public void onLikeQuickCommentAction() {

    }

    /**
     * 弹幕
     */
    public void onDanmuAction(boolean isCheck) {

    }

    /**
     * 下载
     */
    public void onDownloadPicAction() {

    }
}
