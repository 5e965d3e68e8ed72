package com.zenbefen.android.factory.callbacks;

import com.zenbefen.android.factory.bean.CommentBean;

import java.util.ArrayList;

/**
 * Answer of a comment list request.
 */
public interface ICommentListListener {
    void onNext(ArrayList<CommentBean> commentBeans);
}
