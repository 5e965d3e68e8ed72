/*
 * Shows the content items of one special column, whose id and title arrive in the activity bundle.
 * onCreate builds the refreshable list, registers this activity as its load callback and starts
 * the first load as a refresh. Each load builds a URL from the column id and an offset. On a
 * refresh into an empty list, a response cached under that URL is shown before the network request
 * returns. A valid refresh response is saved back under the same URL.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.zenbefen.android.factory.adapter.ModSpecialStyle7DetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.modspecial7.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpecialListJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModSpecialStyle7DetailListActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {
    private RecyclerViewLayout xRefreshRecycleView;
    private String title;
    /**
     * Read from the bundle in initActionBar and appended raw to the request URL, so it also
     * becomes part of the cache key.
     */
    private String id;
    private ModSpecialStyle7DetailAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        xRefreshRecycleView = new RecyclerViewLayout(mContext);
        xRefreshRecycleView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/listBackground","#ffffff"));
        adapter = new ModSpecialStyle7DetailAdapter(mContext, sign, module_data);
        xRefreshRecycleView.setListLoadCall(this);
        xRefreshRecycleView.setAdapter(adapter);
        // Pull-up loading stays off until a network page arrives with at least one item.
        xRefreshRecycleView.setPullLoadEnable(false);
        xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
        setContentView(xRefreshRecycleView);
        // The first load is a refresh, so it starts at offset 0 and may fill the list from the
        // cache at once.
        onLoadMore(xRefreshRecycleView, true);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        title = bundle.getString("title");
        id = bundle.getString("id");
        // A null or empty title is shown as an empty string.
        actionBar.setTitle(Util.isEmpty(title)?"":title);
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {

        // A refresh always restarts at 0, while load-more continues after the items already shown,
        // so with 15 items loaded the next request uses offset=15.
        final int offset = isRefresh ? 0 : adapter.getAdapterItemCount();

        final String url = ConfigureUtils.getUrl(api_data, "special_column_content") + "&special_column_id=" + id + "&offset=" + offset;

        // The cache is read only when a refresh finds the list empty, so it fills a blank screen
        // and never replaces visible items. A parse failure is only logged, and the network
        // request below still runs.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean listBean = Util.find(fdb, DBListBean.class, url);
            if (listBean != null) {
                try {
                    ArrayList<SpecialContent> mContentBeanArrayList = SpecialListJsonUtil.getSpecialContent(listBean.getData());
                    adapter.clearData();
                    adapter.appendData(mContentBeanArrayList);
                    xRefreshRecycleView.showData(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String info) {
                try {
                    // Only refresh responses are stored, so the cache holds first pages only.
                    if (ValidateHelper.isValidData(mActivity, info)) {
                        if (isRefresh)
                            Util.save(fdb, DBListBean.class, info, url);
                    } else {
                        // Invalid data clears the list on a refresh but keeps the loaded items on
                        // load-more. The return sits inside the try, so the finally block still
                        // runs.
                        if (isRefresh) {
                            adapter.clearData();//清空数据
                        }
                        return;
                    }
                    ArrayList<SpecialContent> mContentBeanArrayList = SpecialListJsonUtil.getSpecialContent(info);
                    // An empty page shows a toast on load-more, clears the list on a refresh, and
                    // in both cases turns off pull-up loading.
                    if (mContentBeanArrayList == null || mContentBeanArrayList.size() == 0) {
                        if (!isRefresh) {
                            //不是刷新时
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                        if (isRefresh) {
                            adapter.clearData();//清空数据
                        }
                        xRefreshRecycleView.setPullLoadEnable(false); //没有数据时不显示上拉布局
                        return;
                    }
                    // Clearing waits until a non-empty page has parsed, so cached items stay
                    // visible until they are replaced.
                    if (isRefresh) {
                        adapter.clearData();
                    }
                    adapter.appendData(mContentBeanArrayList);

                    xRefreshRecycleView.setPullLoadEnable(true);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every success path, including the early returns and caught
                    // exceptions, so the loading state always ends.
                    xRefreshRecycleView.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed request leaves the list items unchanged.
                xRefreshRecycleView.showFailure();
            }
        });

    }
}
