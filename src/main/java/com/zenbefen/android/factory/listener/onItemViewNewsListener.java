package com.zenbefen.android.factory.listener;

import com.zenbefen.android.factory.bean.ItemBaseBean;

/**
 * The actions of a news row: read aloud, collect, download, share, and refreshing the list.
 */
public interface onItemViewNewsListener {
    void onReadNewsClickListener(ItemBaseBean itemBaseBean);

    void onConllectClickListener(ItemBaseBean itemBaseBean);

    void onDownloadClickListener(ItemBaseBean itemBaseBean);

    void onShareClickListener(ItemBaseBean itemBaseBean);

    void onReFrashListViewListener();
}
