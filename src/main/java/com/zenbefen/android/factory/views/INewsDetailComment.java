package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.CommentBean;

import java.util.ArrayList;

/**
 * Shows the comments loaded for a detail page.
 */
public interface INewsDetailComment {

    void showCommentList(ArrayList<CommentBean> commentBeans);
}
