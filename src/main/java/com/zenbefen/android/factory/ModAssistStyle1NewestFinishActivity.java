/*
 * Shows the latest finished assist orders in a list and fetches them again on each resume.
 * onCreate sets the layout, wires the views and registers for events. onResume calls initData,
 * which builds the request URL and, on success, parses the reply into assistFinishBeanArrayList
 * and hands it to refreshViews. refreshViews fills the shared adapter and a count label, and
 * tapping a row opens the detail screen for that order.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.AssistFinishAdapter;
import com.zenbefen.android.factory.bean.AssistFinishBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modassiststyle1.R;
import com.zenbefen.android.factory.util.AssistJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.view.base.ModAssistStyle1BaseActivity;
import com.zenbefen.android.factory.views.recyclerview.SpaceItemDecoration;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;

/**
 * 最新结单
 */
public class ModAssistStyle1NewestFinishActivity extends ModAssistStyle1BaseActivity implements SmartRecyclerDataLoadListener {
    private static final String TAG = "ModAssistStyle1NewestFinishActivity";
    /**
     * Both are created in assignViews during onCreate, which runs before onResume starts the first
     * request, so refreshViews can use them without checks.
     */
    private SmartRecyclerViewLayout mRecyclerView = null;
    private AssistFinishAdapter adapter = null;
    private TextView textView;
    /**
     * Null until the first successful response; each later response replaces the whole list rather
     * than adding to it.
     */
    private ArrayList<AssistFinishBean> assistFinishBeanArrayList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, because every findViewById lookup it triggers
        // searches this layout.
        setContentView(R.layout.assist_finish_activity);
        initViews();
        EventUtil.getInstance().register(this);
    }

    private void initData() {
        requestFinishData();
    }

    private void requestFinishData() {
        // api_data comes from the base activity; without it no URL can be built, so nothing is
        // requested and the screen keeps what it shows.
        if (api_data == null) {
            return;
        }
        // The filter is joined with & rather than ?, so the configured URL is expected to already
        // contain a query part.
        String url = ConfigureUtils.getUrl(api_data, "latestsettlement") + "&status=4";
        LogUtil.i(TAG, "requestFinishData url:" + url);

        // Only the success path touches the views; the error path just logs, leaving the previous
        // list and count on screen.
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                LogUtil.i(TAG, "requestFinishData successResponse:" + s);
                assistFinishBeanArrayList = AssistJsonUtil.getFinishData(s);
                refreshViews();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                LogUtil.i(TAG, "errorResponse:" + s);
            }
        });
    }

    private void refreshViews() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.assist_finish_count_layout);
        relativeLayout.setVisibility(View.VISIBLE);
        // The count comes from the list size, so a reply with three entries fills the format
        // string with 3.
        textView.setText(String.format(mContext.getString(R.string.assist_finish_count_format), assistFinishBeanArrayList.size()));
        // Clearing first keeps repeated resumes from appending the same rows again.
        adapter.clearData();
        adapter.appendData(assistFinishBeanArrayList);
        mRecyclerView.showData(false);
    }

    private void assignViews() {
        textView = (TextView) findViewById(R.id.assist_my_count_hint);
        mRecyclerView = (SmartRecyclerViewLayout) findViewById(R.id.assist_finish_recyclerview);
        // Pull gestures are switched off here, which is why onLoadMore only logs.
        mRecyclerView.setPullLoadEnable(false);
        mRecyclerView.setPullRefreshEnable(false);
        mRecyclerView.setSmartRecycleDataLoadListener(this);
        // Added once at setup; adding the decoration again on each refresh would stack the
        // spacing.
        mRecyclerView.getRecyclerView().addItemDecoration(new SpaceItemDecoration(10));
        adapter = new AssistFinishAdapter(mContext);
        adapter.setOnItemSelectListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LogUtil.i(TAG, "onClickEffective:");
                // The adapter is expected to store the row's bean as the view tag; clicks on views
                // tagged with anything else are ignored.
                if (v.getTag() instanceof AssistFinishBean) {
                    AssistFinishBean bean = (AssistFinishBean) v.getTag();
                    // The detail screen receives the order's assist id only through the id query
                    // parameter of the route string.
                    Go2Util.goTo(mContext, "assist/ModAssistStyle1Detail?id=" + bean.getAssistId(), "", "", null);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar, View.GONE);
    }

    private void initBackButton() {
        ImageView imageView = (ImageView) findViewById(R.id.back_btn);
        imageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                finish();
            }
        });
    }


    private void initViews() {
        assignViews();
        initBackButton();
        setListener();
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        LogUtil.i(TAG, "onEventMainThread:");
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void setListener() {

    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecycleListener, final boolean loadMore) {
        LogUtil.i(TAG, "======================onLoadMore================");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventUtil.getInstance().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
