package com.zenbefen.android.hz24.adapter.home;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * The item click of the service list adapters: the list adapter's own click listener.
 */
public interface OnItemClickListener extends BaseQuickAdapter.OnItemClickListener {
}
