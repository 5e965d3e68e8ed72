package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerViewLayout that remembers its header view, so the header can be looked at and taken
 * away again.
 */
public class CCRecyclerViewLayout extends RecyclerViewLayout {

    private View headerView;

    public CCRecyclerViewLayout(Context context) {
        super(context);
    }

    public CCRecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        super.setHeaderView(headerView);
    }

    /**
     * Starts a refresh with the spinner showing, as a pull would.
     */
    public void startRefreshWithAnim() {
        startRefresh();
    }

    public View getHeaderView() {
        return headerView;
    }

    public void removeHeaderView() {
        headerView = null;
        if (getAdapter() != null) {
            getAdapter().setHeaderView(null);
        }
    }
}
