package com.zenbefen.android.factory.views.comp.web;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Base of the web views that are looked up by style name: it is given a link and a callback,
 * builds itself in init and loads the link in showData.
 */
public abstract class CompWebBase extends FrameLayout {

    protected String linkUrl;
    protected ICompWebCallBack callBack;

    public CompWebBase(Context context) {
        super(context);
    }

    public void setData(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setCallBack(ICompWebCallBack callBack) {
        this.callBack = callBack;
    }

    public abstract void init();

    public abstract void showData();
}
