/*
 * Lists the finished orders of one unit, chosen on the ranking screen. onCreate reads the unit id
 * and name from the incoming bundle and wires the list and back button. onResume calls initData,
 * which requests the unit's completed list and, on success, parses it into
 * assistFinishBeanArrayList and passes it to refreshViews. refreshViews shows the unit name as the
 * title and replaces the adapter rows, and the back button opens the ranking screen again before
 * finishing.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
 * 部门结单
 */
public class ModAssistStyle1UnitFinishActivity extends ModAssistStyle1BaseActivity implements SmartRecyclerDataLoadListener {
    private static final String TAG = "ModAssistUnitFinishActivity";
    private SmartRecyclerViewLayout mRecyclerView = null;
    private AssistFinishAdapter adapter = null;
    private ArrayList<AssistFinishBean> assistFinishBeanArrayList = null;
    private TextView textView;
    /**
     * Filled from the "id" and "name" keys the ranking screen puts in its bundle; read once in
     * onCreate and reused on every request.
     */
    private String assistRankId,assistRankName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.assist_unit_finish_activity);
        assistRankId = bundle.getString("id");
        assistRankName = bundle.getString("name");
        initViews();
        EventUtil.getInstance().register(this);
    }

    private void initData() {
        requestUnitFinishData();
    }

    private void requestUnitFinishData() {
        // Without api_data from the base activity no URL can be built, so the list stays as it is.
        if (api_data == null) {
            return;
        }
        // The unit id is concatenated as is, so a missing id becomes the text null in the org_id
        // parameter; the filters are joined with &, so the configured URL is expected to already
        // hold a query part.
        String url = ConfigureUtils.getUrl(api_data, "completedlist") + "&org_id=" + assistRankId + "&status=4";
        LogUtil.i(TAG, "requestUnitFinishData url:" + url);

        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                LogUtil.i(TAG, "requestMyData successResponse:" + s);
                assistFinishBeanArrayList = AssistJsonUtil.getUnitFinishData(s);
                refreshViews();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                // Failures only log; the title and rows from the last success remain.
                LogUtil.i(TAG, "errorResponse:" + s);
            }
        });
    }

    private void refreshViews() {
        // The title is set only after a successful response, even though the name is known from
        // onCreate.
        textView.setText(assistRankName);
        // Clearing first stops repeated resumes from duplicating rows.
        adapter.clearData();
        adapter.appendData(assistFinishBeanArrayList);
    }

    private void assignViews() {
        textView = (TextView) findViewById(R.id.assist_unit_title);
        mRecyclerView = (SmartRecyclerViewLayout) findViewById(R.id.assist_unit_finish_recyclerview);
        mRecyclerView.setPullLoadEnable(false);
        mRecyclerView.setPullRefreshEnable(false);
        mRecyclerView.setSmartRecycleDataLoadListener(this);
        // The spacing decoration is added once here so refreshes do not stack it.
        mRecyclerView.getRecyclerView().addItemDecoration(new SpaceItemDecoration(10));
        adapter = new AssistFinishAdapter(mContext);
        mRecyclerView.setAdapter(adapter);
        // showData is called once at setup, before any rows exist, rather than after each refresh.
        mRecyclerView.showData(true);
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
                // Opens the ranking route with no bundle, so no isScoreTab value is passed, and
                // then closes this screen.
                Go2Util.goTo(mContext, Go2Util.join("assist", "ModAssistStyle1Rank", null), "", "", null);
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
        // Reloads on every resume, so returning here fetches the unit's list again.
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
