package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.view.View;

/**
 * The pull-down header of an XListView. States: 0 normal, 1 ready to refresh, 2 refreshing.
 */
public interface IXListViewHeader {

    void initView(Context context);

    int getAd_Height();

    void initADImage();

    void setState(int state, int height, float percent);

    void setTopExtraMargin(int margin);

    int getVisiableHeight();

    void setVisiableHeight(int height);

    void setHeaderMoveListener(IXListViewMoveListener moveListener);

    void finishAnimation(float height);

    View getView();
}
