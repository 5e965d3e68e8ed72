package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.view.View;

/**
 * The load-more footer of an XListView. States: 0 normal, 1 ready, 2 loading; showState(true)
 * shows the "no more data" text.
 */
public interface IXListViewFooter {

    void initView(Context context);

    void setState(int state);

    void showState(boolean show);

    void setBottomMargin(int height);

    int getBottomMargin();

    View getView();
}
