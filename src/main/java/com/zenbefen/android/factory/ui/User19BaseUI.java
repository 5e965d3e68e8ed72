package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.zenbefen.android.factory.bean.User19BrowseBean;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

/**
 * Shared row of the style-19 browse and favorite lists; subclasses pick the layout. Call order is
 * setParams, then assignView, then setImageSize, setData and setListener on each bind.
 */
public class User19BaseUI extends RVBaseViewHolder {
    protected Context mContext;
    protected String sign;
    protected boolean isCollect;
    protected View item_layout;
    protected CheckBox favor_checkbox;
    protected User19BrowseBean itemBean;
    protected int position;

    public User19BaseUI(Context mContext, View view) {
        super(view);
        this.mContext = mContext;
    }

    public void setParams(String sign, boolean isCollect) {
        this.sign = sign;
        this.isCollect = isCollect;
    }

    public void assignView() {
        item_layout = retrieveView(R.id.user19_item_layout);
        favor_checkbox = retrieveView(R.id.user19_favor_checkbox);
        // The checkbox is shown only in the favorite list's edit mode (the adapter turns it on).
        if (favor_checkbox != null && !isCollect) {
            favor_checkbox.setVisibility(View.GONE);
        }
    }

    public void setImageSize() {
    }

    public void setData(User19BrowseBean bean, int position) {
        this.itemBean = bean;
        this.position = position;
    }

    public void setListener() {
    }
}
