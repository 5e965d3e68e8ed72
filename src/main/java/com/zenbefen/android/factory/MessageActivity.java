/*
 * Shows the user's system messages in a paged list with pull-to-refresh and load-more, plus an
 * action-bar button that marks every loaded message read. onCreate inflates the layout and
 * initView builds a ListViewLayout whose load callback is this activity; onStart starts the first
 * refresh through onLoadMore until some data has been shown. onLoadMore first fills an empty list
 * from the response cached under the same request URL, then fetches the page from the network and
 * replaces or extends the rows through the adapter. The "READALL" preference, read in
 * initActionBar and onMenuClick, sets the button colour and whether a click still does anything.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.MessageAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.UserMessageBean;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.WidgetJsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;

public class MessageActivity extends BaseSimpleActivity implements DataLoadListener {
    private LinearLayout mContentView;
    private TextView readAll;

    /**
     * Page size sent as count, and the threshold for keeping load-more on: a page shorter than
     * this means there are no more pages.
     */
    public static final int DETAULT_COUNT = 10;
    /**
     * Menu id given to addMenu and matched in onMenuClick.
     */
    public static final int READALLMID = 103;

    private ListViewLayout listViewLayout;
    private MessageAdapter adapter;
    /**
     * Set once any data is displayed, from the cache or the network; onStart loads only while it
     * is false, so a first load that ends in a network error is retried on the next start.
     */
    private boolean dataIsInView = false;

    /**
     * This same list object is passed to MessageAdapter and walked by the read-all action.
     */
    private ArrayList<UserMessageBean> mMsgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = (LinearLayout) mLayoutInflater.inflate(R.layout.message_list, null);
        setContentView(mContentView);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("消息中心");
        readAll = Util.getNewTextView(mContext);
        readAll.setTextSize(6 * Variable.DESITY);
        readAll.setText("全部已读");
        readAll.setGravity(Gravity.CENTER);
        readAll.setPadding(0, 0, (int) (10 * Variable.DESITY), 0);
        readAll.setVisibility(View.GONE);

        // The preference defaults to true, so until read-all is used the text takes the configured
        // nav-bar title colour, falling back to white.
        if (SharedPreferenceService.getInstance(mContext).get("READALL", true)) {
            readAll.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
        } else {
            readAll.setTextColor(getResources().getColor(R.color.list_item_after_click));
        }

        actionBar.addMenu(READALLMID, readAll, false);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        // Acts only while "READALL" is still true; after one use the preference is false and later
        // clicks do nothing.
        if (mid == READALLMID && mSharedPreferenceService.get("READALL", true)) {
            // Posting defers the work to a later pass of this thread's message queue.
            new Handler().post(new Runnable() {
                public void run() {
                    if (mMsgList != null && mMsgList.size() > 0) {
                        for (UserMessageBean userMessageBean : mMsgList) {
                            // Each message id in the list is recorded as read under the
                            // "usermessage" type, then the adapter is told to redraw.
                            ReadedUtil.saveReaded(fdb, "usermessage", userMessageBean.getId());
                        }
                        adapter.notifyDataSetChanged();
                    }
                    readAll.setTextColor(getResources().getColor(R.color.list_item_after_click));
                    // Written even when the list was empty, so the button is used up either way.
                    mSharedPreferenceService.put("READALL", false);
                }
            });
        }

    }

    private void initView() {
        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(10));
        listViewLayout.setListLoadCall(this);
        adapter = new MessageAdapter(mContext, fdb, mMsgList, sign);
        listViewLayout.setAdapter(adapter);

        listViewLayout.setEmptyText("您暂时没有新的消息");
        listViewLayout.setEmptyTextColor("#999999");
        listViewLayout.setBackgroundColor(Color.TRANSPARENT);
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);

        // Load-more starts enabled and is later switched on or off by the size of each page.
        listViewLayout.getListView().setPullLoadEnable(true);
        listViewLayout.getListView().setDividerHeight(0);
        mContentView.addView(listViewLayout);
    }

    public void onStart() {
        super.onStart();
        if (!dataIsInView) {
            onLoadMore(listViewLayout, true);
        }
        if (mContentView != null) {
            ConfigureUtils.addIngoreView(mContentView);
        }

    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // Uses the adapter of the layout passed in, which here is the one set in initView.
        final MessageAdapter adapter = (MessageAdapter) xListLayout.getAdapter();
        // Refresh always asks from offset 0, while load-more starts after the rows already shown;
        // with 20 rows the URL ends "&offset=20&count=10".
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }
        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/system_message") + "&offset=" + offset + "&count=" + DETAULT_COUNT;
        // The cache is read only for a refresh of an empty list, and its key is the offset-0 URL
        // that a successful refresh saves under, so the last stored first page shows before the
        // network reply.
        if (isRefresh && adapter.getCount() == 0) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                ArrayList<UserMessageBean> dataList = null;
                try {
                    dataList = WidgetJsonUtil.getMessageList(fdb, dbListBean.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.clearData();
                adapter.appendData(dataList);
                xListLayout.setRefreshTime(dbListBean.getSave_time());
                xListLayout.showData(true);

                dataIsInView = true;
                // Shows the refresh indicator while the network request below is still pending.
                listViewLayout.getListView().showRefreshProgress((int) (Variable.DESITY * 60));
            }
        }
        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {

                    @Override
                    public void successResponse(String result) {
                        try {
                            // A reply the validator rejects clears the rows on refresh but leaves
                            // loaded rows alone on load-more.
                            if (!ValidateHelper.isHogeValidData(mActivity, result)) {

                                if (isRefresh) {
                                    adapter.clearData();
                                    listViewLayout.showData(true);
                                }
                            } else {
                                ArrayList<UserMessageBean> dataList = WidgetJsonUtil.getMessageList(fdb, result);
                                // An empty page turns load-more off; the no-more-data toast
                                // appears only for load-more, not for a refresh.
                                if (dataList.size() == 0) {
                                    if (!isRefresh) {
                                        CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                                    }
                                    listViewLayout.getListView().setPullLoadEnable(false);
                                } else {
                                    // A non-empty refresh replaces the rows, updates the refresh
                                    // time and stores the raw response under this URL for the
                                    // cache path above.
                                    if (isRefresh) {
                                        adapter.clearData();
                                        xListLayout.updateRefreshTime();
                                        Util.save(fdb, DBListBean.class, result, url);
                                    }
                                    adapter.appendData(dataList);
                                    // A full page of 10 keeps load-more on; a page of 7, for
                                    // example, switches it off.
                                    listViewLayout.getListView().setPullLoadEnable(dataList.size() >= DETAULT_COUNT ? true : false);
                                }
                            }
                        } catch (Exception e) {
                        } finally {
                            // Runs whether parsing succeeded or threw, so after any reply the flag
                            // is set and the list leaves its loading state.
                            dataIsInView = true;
                            listViewLayout.showData(true);
                        }
                    }

                }, new HGLNet.ErrorResponseListener() {

                    @Override
                    public void errorResponse(String ex) {
                        // On a network error the flag stays as it was, so onStart can try again; a
                        // failed refresh also empties the list, cached rows included.
                        ValidateHelper.showFailureError(mActivity, ex);
                        if (isRefresh) {
                            adapter.clearData();
                            listViewLayout.showData(true);
                        }
                    }

                }

        );
    }
}
