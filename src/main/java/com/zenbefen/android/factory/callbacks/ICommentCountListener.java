package com.zenbefen.android.factory.callbacks;

/**
 * Answer of a comment count request.
 */
public interface ICommentCountListener {
    void onNext(int commentCount);
}
