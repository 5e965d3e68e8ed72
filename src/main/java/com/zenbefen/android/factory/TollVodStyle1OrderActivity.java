/*
 * Lists orders with trade status TRADE_SUCCESS from the publish/order_list API, in a recycler that
 * pages by offset and count. initView builds the list and starts a refresh through the listener.
 * Each success response in onLoadMore replaces the adapter's rows on refresh or adds to them on
 * load more, and turns paging on or off from the page size. No local cache is used.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.zenbefen.android.factory.adapter.TollVodStyle1OrderAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.TollVodBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.TollVodUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factroy.comptollvodstyle1.R;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

public class TollVodStyle1OrderActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    private RecyclerViewLayout xRefreshRecycleView;
    private TollVodStyle1OrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since it creates the layout that becomes the content
        // view.
        initView();
        setContentView(xRefreshRecycleView);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(ResourceUtils.getString(R.string.toll_vod_order_list));
    }

    private void initView() {
        xRefreshRecycleView = new RecyclerViewLayout(mContext);
        adapter = new TollVodStyle1OrderAdapter(mContext, module_data);
        adapter.appendData(new ArrayList<TollVodBean>());
        xRefreshRecycleView.setEmpty_tip(ResourceUtils.getString(R.string.no_data));
        xRefreshRecycleView.setListLoadCall(this);
        xRefreshRecycleView.setAdapter(adapter);
        // Paging stays off until a full page arrives.
        xRefreshRecycleView.setPullLoadEnable(false);
        xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
        xRefreshRecycleView.showLoading();
        // Starts the first load through the listener set above.
        xRefreshRecycleView.startRefresh();
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerListener, final boolean isRefresh) {
        int offset = 0;
        if (!isRefresh) {
            // Load more continues after the rows already shown; 20 rows give offset 20.
            offset = adapter.getAdapterItemCount();
        }

        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/order_list") + "&trade_status=TRADE_SUCCESS&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Invalid data empties the list on refresh. On load more it turns paging off and
                // toasts. The return skips the showData(true) call at the end.
                if (!ValidateHelper.isValidData(mActivity, response, false)) {
                    if (isRefresh) {
                        adapter.clearData();
                        xRefreshRecycleView.showData(false);
                    } else {
                        xRefreshRecycleView.setPullLoadEnable(false);
                        showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                    }
                    return;
                }

                ArrayList<TollVodBean> list = null;
                // Parse errors are swallowed and leave list null, which is then treated like an
                // empty page.
                try {
                    list = TollVodUtil.getOrderList(response);
                } catch (Exception e) {
                }

                if (list != null && list.size() > 0) {
                    if (isRefresh) {
                        adapter.clearData();
                    }

                    adapter.appendData(list);
                    // Paging stays on only for a full page. A page shorter than DEFAULT_COUNT
                    // marks the end.
                    xRefreshRecycleView.setPullLoadEnable(list.size() >= Variable.DEFAULT_COUNT);
                } else {
                    if (isRefresh) {
                        adapter.clearData();
                        // An empty refresh shows the empty view with the no_data tip set in
                        // initView.
                        xRefreshRecycleView.showEmpty();
                    } else {
                        showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                    }

                    xRefreshRecycleView.setPullLoadEnable(false);
                }

                xRefreshRecycleView.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The failure view appears only on refresh, so a failed load more keeps the rows
                // already listed.
                if (isRefresh) {
                    xRefreshRecycleView.showFailure();
                }
                xRefreshRecycleView.stopRefresh();
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });
    }
}
