package com.zenbefen.android.factory.listener;

import com.zenbefen.android.factory.bean.ReasonBean;

import java.util.ArrayList;

/**
 * Called with the reasons the user picked when he asks to see less of an item.
 */
public interface OnDeleteLikeListener {
    void setOnDeleteLikeListener(ArrayList<ReasonBean> tagLists);
}
