/*
 * Lists the current member's entries from the "myfeedback" URL in api_data, one page at a time,
 * with pull-to-refresh and pull-to-load-more. onResume resets loadMorePage to 1 and calls
 * initData, which either sends the user to log in first or clears the list and requests page 1.
 * Response callbacks share assistMyBeanArrayList, loadMorePage and isLoadingMore with onLoadMore.
 * A good page is added to the list and the adapter is rebuilt under a total-count header. An
 * empty, invalid or failed answer shows the empty or failure view for page 1, or a "no more data"
 * toast for later pages. Tapping a row opens that entry's detail route.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.AssistMyAdapter;
import com.zenbefen.android.factory.bean.AssistMyBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.modassiststyle1.R;
import com.zenbefen.android.factory.util.AssistJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.base.ModAssistStyle1BaseActivity;
import com.zenbefen.android.factory.views.recyclerview.SpaceItemDecoration;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;

public class ModAssistStyle1MyActivity extends ModAssistStyle1BaseActivity implements SmartRecyclerDataLoadListener {

    private static final String TAG = "ModAssistMyActivity";
    private SmartRecyclerViewLayout mRecyclerView = null;

    private AssistMyAdapter adapter = null;

    private RelativeLayout countLayout;
    private TextView totalTextView;
    /**
     * Every page loaded so far, in order; it starts empty and is cleared before each page 1 load.
     */
    private ArrayList<AssistMyBean> assistMyBeanArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assist_my_activity);

        initViews();

        EventUtil.getInstance().register(this);
    }

    private void initData() {
        // A logged-out user sees a hint toast and is sent to login; page 1 is then requested only
        // from onLoginSuccess.
        if (!MemberManager.isUserLogin()) {
            showToast(R.string.assist_login_hint);
            LoginUtil.getInstance(mContext).goLogin("assist", new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {
                    assistMyBeanArrayList.clear();
                    requestMyData(1);
                }
            });
        } else {
            assistMyBeanArrayList.clear();
            requestMyData(1);
        }
    }

    private void requestMyData(final int page) {
        if (api_data == null) {
            return;
        }
        // member_id and page are appended with "&". For example, page 2 adds
        // "&member_id=<id>&page=2" to the configured URL.
        String url = ConfigureUtils.getUrl(api_data, "myfeedback") + "&member_id=" + Variable.SETTING_USER_ID + "&page=" + page;

        LogUtil.i(TAG, "requestMyData url:" + url);

        DataRequestUtil.getInstance(mContext).request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        LogUtil.i(TAG, "requestMyData successResponse:" + response);

                        // The guard is released before anything else, so a later load-more can go
                        // ahead whatever this answer holds.
                        isLoadingMore = false;

                        // Answers that fail isHogeValidData are split into empty-looking ones and
                        // all others.
                        if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                            //加载失败
                            if (TextUtils.isEmpty(response) || response.equals("[]") || response.equals("\"\"") || response.equalsIgnoreCase
                                    ("null") || response.equals("{}")) {

                                if (page == 1) {
                                    mRecyclerView.showEmpty();
                                } else {
                                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                                }
                            } else {
                                // Any other invalid answer shows the failure view on page 1 and a
                                // toast on later pages.
                                if (page == 1) {
                                    mRecyclerView.showFailure();
                                } else {
                                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                                }
                            }
                            // Ends the refresh indicator on every invalid branch; the success path
                            // goes through refreshViews instead.
                            mRecyclerView.stopRefresh();

                        } else {
                            ArrayList<AssistMyBean> beanArrayList = AssistJsonUtil.getMyData(response);
                            // Pages are appended, and the adapter is then rebuilt from the full
                            // accumulated list. A page 1 answer replaces the list.
                            if (page == 1) {
                                assistMyBeanArrayList.clear();
                            }
                            assistMyBeanArrayList.addAll(beanArrayList);

                            refreshViews();
                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        LogUtil.i(TAG, "errorResponse:" + error);

                        isLoadingMore = false;

                        // A failed page 1 shows the failure view. For a later page, the counter
                        // steps back so the next load-more asks for the same page again.
                        if (page == 1) {
                            mRecyclerView.showFailure();
                        } else {
                            // For example, with loadMorePage 3 and page 3 failing, min(3, 2) gives
                            // 2, so the next onLoadMore requests page 3 again.
                            loadMorePage = Math.min(loadMorePage, page - 1);
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                    }
                });
    }

    private void assignViews() {

        countLayout = (RelativeLayout) findViewById(R.id.assist_my_count_layout);
        totalTextView = (TextView) findViewById(R.id.assist_my_count_hint);

        mRecyclerView = (SmartRecyclerViewLayout) findViewById(R.id.assist_my_recyclerview);
        mRecyclerView.setPullLoadEnable(true);
        mRecyclerView.setPullRefreshEnable(true);
        mRecyclerView.setSmartRecycleDataLoadListener(this);

        adapter = new AssistMyAdapter(mContext);
        adapter.setOnItemSelectListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                LogUtil.i(TAG, "onClickEffective:");

                // The detail route is built from the assist id; no statistics report is sent here.
                if (v.getTag() instanceof AssistMyBean) {
                    AssistMyBean bean = (AssistMyBean) v.getTag();
                    Go2Util.goTo(mContext, "assist/ModAssistStyle1Detail?id=" + bean.getAssistId(), "", "", null);
                }
            }
        });

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.getRecyclerView().addItemDecoration(new SpaceItemDecoration(10));

    }

    private void refreshViews() {
        // The count header shows only after a successful load.
        countLayout.setVisibility(View.VISIBLE);

        int total = 0;
        if (assistMyBeanArrayList.size() > 0) {
            // The total comes from the first bean; with no beans it stays 0.
            total = assistMyBeanArrayList.get(0).getTotal();
        }

        totalTextView.setText(String.format(mContext.getString(R.string.assist_my_count_hint), total));

        // The adapter is rebuilt from the whole accumulated list, not just the new page.
        adapter.clearData();
        adapter.appendData(assistMyBeanArrayList);
        mRecyclerView.showData(false);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);

        Util.setVisibility(actionBar, View.GONE);
    }

    private void initBackButton() {

        ImageView back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View view) {
                finish();
            }
        });
    }

    private void setListener() {

    }

    private void initViews() {
        assignViews();
        initBackButton();
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        LogUtil.i(TAG, "onEventMainThread:");

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Every resume reloads from page 1 and resets loadMorePage.
        loadMorePage = 1;
        initData();
    }

    /**
     * loadMorePage is the last page requested, and isLoadingMore blocks a second load-more while
     * one is pending. Both are shared with the response callbacks.
     */
    private int loadMorePage = 1;
    private boolean isLoadingMore = false;

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecycleListener, final boolean isRefresh) {
        LogUtil.i(TAG, "======================onLoadMore===============page=" + loadMorePage);

        // Load-more is ignored while a request is pending. Otherwise the counter goes up first, so
        // after page 1 the next call asks for page 2.
        if (!isRefresh) {
            if (isLoadingMore) {
                return;
            }
            loadMorePage++;
            isLoadingMore = true;
            requestMyData(loadMorePage);
        } else {
            // A refresh resets paging and goes back through initData, so the login check runs
            // again.
            loadMorePage = 1;
            isLoadingMore = false;
            initData();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in onCreate.
        EventUtil.getInstance().unregister(this);
    }

    /**
     * Only forwards the call to the base class.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
