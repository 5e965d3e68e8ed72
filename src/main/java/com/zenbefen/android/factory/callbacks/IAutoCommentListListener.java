package com.zenbefen.android.factory.callbacks;

import com.zenbefen.android.factory.bean.AutoCommentBean;

import java.util.ArrayList;

/**
 * Answer of the quick comment list.
 */
public interface IAutoCommentListListener {
    void onResult(ArrayList<AutoCommentBean> autoCommentBeans);
}
