/*
 * Shows the user's tasks in two paged tabs, pending and completed, each backed by its own
 * ListViewLayout and MyMissionAdapter. onCreate builds the pager and initView fills it with the
 * two lists, registering the activity as their load listener. Selecting a page records
 * currentPosition and starts that list's first load, and onStart reloads the current tab.
 * onLoadMore builds a paged request from currentPosition and the adapter size, shows any cached
 * first page from fdb while the network call runs, then saves refresh results and replaces or
 * appends adapter data. currentPosition is state shared by the pager and the loader.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.MyMissionAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MyMisssionBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

public class MyMissionActivity extends BaseSimpleActivity implements DataLoadListener {

    private MyDataList pagerView;
    private ArrayList<View> mViews = new ArrayList<>();
    DataListAdapter adapter;
    private int currentPosition;

    /**
     * Builds a two-state colour list: views not selected match the first entry and get the fixed
     * grey, selected views match the second and get colorScheme from config_map, or the given
     * default when it is not configured.
     */
    public static ColorStateList getColumnTextColor() {
        int colorScheme = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#3d9ac6");
        int defColor = Color.parseColor("#757575");
        int[][] states = new int[][]
                {
                        new int[]{-android.R.attr.state_selected},
                        new int[]{android.R.attr.state_selected},
                };
        int[] colors = new int[]{defColor, colorScheme};

        return new ColorStateList(states, colors);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        // The pager must exist before initView runs, because initView hands it the lists through
        // setViews.
        pagerView = new MyDataList(mContext, R.layout.default_tag_pager_layout, module_data, actionBar);
        pagerView.enableTabBar(true);
        setContentView(pagerView);
        initView();
    }

    /**
     * 需要进行二次地进行刷新数据
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mViews == null) return;
        if (mViews.size() > 0) {
            // Reloads the visible tab as a refresh, so the offset is 0 and the first page replaces
            // what the adapter holds; currentPosition is 0 until a page is selected.
            onLoadMore((ListViewLayout) mViews.get(currentPosition), true);
        }
    }

    private void initView() {
        ArrayList<TabData> dbListBeans = new ArrayList<>();
        dbListBeans.add(new TabData("待完成的任务", 0));
        dbListBeans.add(new TabData("已完成的任务", 1));
        // Tab bar height comes from module_data with a default of 35, and is converted with
        // Util.toDip for each list.
        int height = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        mViews.clear();
        for (int i = 0; i < dbListBeans.size(); i++) {
            ListViewLayout xListLayout = new ListViewLayout(this, null, Util.toDip(height), 8);
            xListLayout.setListLoadCall(this);
            // The third argument is false for the first tab (index 0) and true for the second.
            xListLayout.setAdapter(new MyMissionAdapter(mContext, sign, i != 0));
            xListLayout.setTabData(dbListBeans.get(i));
            xListLayout.setEmptyHeadImage(R.drawable.default_null_icon);
            xListLayout.setEmptyText("没有相关任务");
            xListLayout.setEmptyTextColor("#999999");
            // Loading more starts disabled; onLoadMore turns it on only after a full page arrives.
            xListLayout.getListView().setPullLoadEnable(false);
            mViews.add(xListLayout);
        }
        // The tab titles and mViews share one order, so tab i shows list i.
        pagerView.setViews(mViews);
        pagerView.getCompColumnBarBase().setTagsList(dbListBeans).showColunmBar();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("任务箱");
    }

    /**
     * 进行下拉刷新等其他的
     **/
    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        // A refresh starts at offset 0; loading more starts after the rows already shown, so with
        // 20 rows in the adapter the offset is 20.
        int offset = !isRefresh ? adapter.getCount() : 0;
        // is_complate takes currentPosition, so 0 for the first tab and 1 for the second; the
        // whole URL is also the cache key used when saving below.
        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/member_task_list") + "&is_complate=" + currentPosition + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        // The cached copy is shown only on a refresh of an empty list, so it never replaces data
        // already on screen.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                ArrayList<MyMisssionBean> list = JsonUtil.getJsonList(dbListBean.getData(), MyMisssionBean.class);
                adapter.clearData();
                xListLayout.setRefreshTime(dbListBean.getSave_time());
                adapter.appendData(list);
                xListLayout.showData(false);
            }
        }
        if (xListLayout.isLocal())
            return;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String json) {
                try {
                    // Returning here still runs the finally block, so the list leaves its loading
                    // state.
                    if (!ValidateHelper.isValidData(mActivity, json)) return;
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, json, url);
                    }
                    ArrayList<MyMisssionBean> list = JsonUtil.getJsonList(json, MyMisssionBean.class);
                    // An empty refresh keeps the old rows; an empty load-more only shows the "no
                    // more data" toast.
                    if (list.size() == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(list);
                    }
                    // A page shorter than DEFAULT_COUNT means the server has nothing further, so
                    // loading more is switched off.
                    xListLayout.setPullLoadEnable(list.size() < Variable.DEFAULT_COUNT ? false : true);
                } catch (Exception e) {

                } finally {
                    xListLayout.showData(true);
                }
            }

        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String errorInfo) {
                // The failure view is shown in every error case, but the toast only while a
                // connection exists.
                xListLayout.showFailure();
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });

    }

    protected class MyDataList extends SimplePagerView {

        public MyDataList(Context context, int tagPagerLayoutId, Map<String, String> module_data, HogeActionBar actionBar) {
            super(context, tagPagerLayoutId, module_data, actionBar);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Set before firstLoad so the request it triggers uses the newly selected tab's
            // is_complate value.
            currentPosition = position;
            ((ListViewLayout) views.get(position)).firstLoad();
        }

        public boolean isNonLeftView() {
            // True when the column bar sits on the first tab.
            return getCompColumnBarBase().getPosition() == 0;
        }
    }

    @Override
    public void left2Right() {
    }
}
