/*
 * Activity that lists the contents of one special column, loaded in pages from the
 * "special_column_content" API. onCreate builds the ListViewLayout and adapter, registers itself
 * as the list's load listener, and starts the first load. onLoadMore builds the paged URL. On a
 * first refresh it shows a cached copy from fdb, then requests the network. A successful response
 * either replaces the list (refresh) or appends to it (load more). Pages shorter than ten items
 * turn off further loading.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.adapter.SpecialDetailListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modspecialbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpecialListJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class SpecialDetailListActivity extends BaseSimpleActivity implements DataLoadListener {
    private ListViewLayout mListView;
    private SpecialDetailListAdapter adapter;
    private String title;
    private String id;
    private String specialType;
    private String topicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView = new ListViewLayout(mContext, null);
        adapter = new SpecialDetailListAdapter(mContext, null, fdb, specialType);
        // Card spacing comes from module config in dp and defaults to 0: the horizontal value pads
        // left and right, the vertical value pads top and bottom.
        int padding = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_horizontal_space", 0));
        int padding_top = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_vertical_space", 0));
        mListView.setPadding(padding, padding_top, padding, padding_top);
        mListView.setAdapter(adapter);
        adapter.setModuleData(module_data);
        adapter.setTopicId(topicId);

        mListView.setEmptyImage(R.drawable.favor_nodata_2x);
        mListView.setListLoadCall(this);
        setContentView(mListView);

        // Loads the first page as a refresh, so the cache and offset 0 are used.
        onLoadMore(mListView, true);
    }

    @Override
    protected void getModuleData() {
        title = bundle.getString("title");
        id = bundle.getString("id");
        specialType = bundle.getString("specialType");
        topicId = bundle.getString("topic_id");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(Util.isEmpty(title) ? "" : title);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        String api = ConfigureUtils.getUrl(api_data, "special_column_content");
        api = api + "&special_column_id=" + id;
        // A refresh starts at offset 0; loading more continues from the current item count.
        api = api + "&offset=" + (isRefresh ? 0 : adapter.getCount());
        // The cache is read only on a refresh while the list is still empty. Its key is the full
        // URL with offset=0, so only the first page is ever restored.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean dbBean = Util.find(fdb, DBListBean.class, api);
            if (dbBean != null) {
                try {
                    ArrayList<SpecialContent> datas = SpecialListJsonUtil.getSpecialContent(dbBean.getData());
                    adapter.clearData();
                    xListLayout.setRefreshTime(dbBean.getSave_time());
                    adapter.appendData(datas);
                    xListLayout.showData(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        mDataRequestUtil.request(api, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String json) {
                // The refresh indicator stops on every success callback, whether or not the data
                // is valid.
                mListView.stopListRefresh(true);
                if (ValidateHelper.isHogeValidData(mContext, json)) {
                    try {
                        ArrayList<SpecialContent> datas = SpecialListJsonUtil.getSpecialContent(json);
                        // A refresh drops the old items and stamps the refresh time; loading more
                        // keeps them and appends.
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                        }
                        adapter.appendData(datas);
                        mListView.showData(true);
                        // A null or empty page leaves pull-to-load as it was. A page of 7 items
                        // turns it off, and a page of 10 or more turns it on.
                        if (datas != null && datas.size() > 0) {
                            mListView.setPullLoadEnable(datas.size() < 10 ? false : true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On a failed parse or invalid data, only a load-more turns off further
                        // paging; a refresh keeps its current setting.
                        if (!isRefresh) {
                            mListView.setPullLoadEnable(false);
                        }
                    }
                } else {
                    if (!isRefresh) {
                        mListView.setPullLoadEnable(false);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String s) {
                // Network errors show the failure view whether it was a refresh or a load-more.
                mListView.showFailure();
            }
        });
    }
}
