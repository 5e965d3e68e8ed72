// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): told when the user pulls to refresh
// or reaches the end of the content to load more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener extends OnRefreshListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
