package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.CommentBean;

import java.util.ArrayList;

/**
 * A screen that shows a content's comments and their count.
 */
public interface ICommentDataView {

    void showCommentList(ArrayList<CommentBean> commentBeans);

    void setCommentCount(String dataCount);
}
