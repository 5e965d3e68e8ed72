/*
 * Shows the signed-in user's VR favourites, read entirely from local rows in fdb rather than from
 * the network. A refresh reloads every SpotBean whose login_user_id equals
 * Variable.SETTING_USER_ID and replaces the adapter contents, so pull-to-load stays off. The
 * activity listens on EventUtil between onCreate and onDestroy and reloads when a favourite is
 * cancelled.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.adapter.ModSpotStyle14VRAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import java.util.ArrayList;

/**
 * 现场号-VR收藏
 *
 */
public class SpotStyle14VRFavoriteActivity extends BaseSimpleActivity implements SmartRecyclerDataLoadListener {
    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private ModSpotStyle14VRAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        smartRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        setContentView(smartRecyclerViewLayout);
        smartRecyclerViewLayout.setPullLoadEnable(false);
        adapter = new ModSpotStyle14VRAdapter(mContext, sign);
        smartRecyclerViewLayout.setAdapter(adapter);

        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        // Triggers the first onLoadMore through the refresh listener set above.
        smartRecyclerViewLayout.startRefresh();
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("直播收藏");
    }

    @Override
    public void onLoadMore(SmartRecyclerListener smartRecycleListener, boolean isRefresh) {
        try {
            // One query returns every favourite of the current user, so a single load is complete.
            ArrayList<SpotBean> data = (ArrayList<SpotBean>) fdb.findAllByWhere(SpotBean.class, new String[]{"login_user_id"}, new String[]{Variable.SETTING_USER_ID});
            // Clearing first makes each reload replace the list instead of duplicating rows.
            adapter.clearData();
            adapter.appendData(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when the query throws, so the layout always leaves its refreshing state.
            smartRecyclerViewLayout.showData(false);
            smartRecyclerViewLayout.setPullLoadEnable(false);
        }
    }


    @Override
    public void onEventMainThread(EventBean bean) {
        super.onEventMainThread(bean);
        // A cancelled favourite is reflected by reloading the whole list from the database.
        if (EventUtil.isEvent(bean, "spot14", "spot_collect_cancle")) {
            onLoadMore(smartRecyclerViewLayout, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so events stop reaching this finished activity.
        EventUtil.getInstance().unregister(this);
    }
}
