/*
 * Shows the member's points count in a list header and the points log below it, loaded in pages.
 * The list calls onLoadMore for every load. A refresh also reloads the count through getCredits
 * and asks for the log from offset zero. A later load asks from entries, the number of log rows
 * already shown. Each page's rows are counted inside their day groups and added to entries, and a
 * short page turns further loading off.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.MyJiFenAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.MyJiFenBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.constants.UserInfoConstants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.json.WidgetJsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * The member's points (the user centre's points count, "jifen"): the points of m_member_credits over
 * their log by day (m_credit_log, MyJiFenAdapter), paged by the number of log entries shown.
 */
public class JiFenCenterActivity extends BaseSimpleActivity implements DataLoadListener {

    private TextView creditView;
    /**
     * Counts the inner log items, not the groups, because this value is sent as the request
     * offset.
     */
    private int entries;//已显示的积分记录条数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View header = LayoutInflater.from(mContext).inflate(R.layout.jifen_center_header, null);
        creditView = (TextView) header.findViewById(R.id.jifen_center_credit);
        ListViewLayout listView = new ListViewLayout(mContext, null);
        listView.setHeaderView(header);
        listView.setAdapter(new MyJiFenAdapter(mContext));
        listView.setListLoadCall(this);
        // Loading more stays off until a full page arrives; onLoadMore then turns it back on.
        listView.setPullLoadEnable(false);
        setContentView(listView);
        listView.firstLoad();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.jifen_center_title));
    }

    private void getCredits() {
        // No error listener is passed, so a failed request leaves the header text as it was.
        mDataRequestUtil.request(ConfigureUtils.getUrl(ConfigureUtils.api_map, UserInfoConstants.m_member_credits), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if (!ValidateHelper.isValidData(mActivity, json)) return;
                UserBean bean = JsonUtil.getSettingBean(json);
                if (bean != null) {
                    creditView.setText(bean.getCredit1());
                }
            }
        }, null);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        if (isRefresh) {
            getCredits();
        }
        final MyJiFenAdapter adapter = (MyJiFenAdapter) xListLayout.getAdapter();
        // Example: after pages of 7 and 5 rows, entries is 12, so the next load sends offset=12; a
        // refresh sends offset=0.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, UserInfoConstants.m_credit_log) + "&offset=" + (isRefresh ? 0 : entries) + "&count=" + Variable.DEFAULT_COUNT;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    if (!ValidateHelper.isValidData(mActivity, json)) return;
                    ArrayList<MyJiFenBean> list = WidgetJsonUtil.parseMyjiFen(json);
                    int count = 0;
                    if (list != null) {
                        for (MyJiFenBean bean : list) {
                            // Sums the rows of every group; two groups of 3 and 4 rows give a
                            // count of 7.
                            count += bean.getLists() == null ? 0 : bean.getLists().size();
                        }
                    }
                    // Old rows are cleared only once the refresh reply is valid, so they stay on
                    // screen while it loads and when it fails.
                    if (isRefresh) {
                        adapter.clearData();
                        entries = 0;
                        xListLayout.updateRefreshTime();
                    }
                    adapter.appendData(list);
                    entries += count;
                    // 不足一页即到底
                    xListLayout.setPullLoadEnable(count >= Variable.DEFAULT_COUNT);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after the early return for invalid data or a caught parse
                    // exception, so showData(true) is called for every success response.
                    xListLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorInfo) {
                // entries is unchanged on failure, so the next load asks for the same offset
                // again.
                xListLayout.showFailure();
            }
        });
    }
}
