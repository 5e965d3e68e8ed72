/*
 * Lists subscribable sites of a type, leaving out the current site, in a paged pull-to-refresh
 * recycler, and keeps each row's subscribed flag in step with subscription and login events.
 * onCreateView reads type_id and site_id from the arguments, builds the layout and adapter,
 * registers for events and starts a refresh. onLoadMore requests pages of 20 or more at the
 * adapter's item count as the offset. Subscription events patch matching rows in place. Login
 * events re-sync every row from the shared subscription map, at most once per refresh timestamp.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.Harvest10SubscribeListAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.modharveststyle10.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.utils.Harvest10JsonUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModHarvestStyle10MatrixFragment extends BaseFragment implements SmartRecyclerDataLoadListener {

    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private Harvest10SubscribeListAdapter adapter;
    /**
     * type_id filters the listing; site_id is sent as except_site_id so the current site is left
     * out.
     */
    private String type_id, site_id;
    /**
     * The last Variable.Mix12SubscribeRefreshTime value applied by refreshAllData, used to skip
     * repeated syncs.
     */
    private long lastLoadTimestamp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initSmartRecyclerViewLayout();
        EventUtil.getInstance().register(this);
        return smartRecyclerViewLayout;
    }

    private void initSmartRecyclerViewLayout() {
        smartRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        // The adapter gets this class's name as an extra argument.
        adapter = new Harvest10SubscribeListAdapter(mContext, sign, module_data, false, getClass().getName());
        smartRecyclerViewLayout.setAdapter(adapter);
        smartRecyclerViewLayout.setPullLoadEnable(false);
        if (getArguments() != null) {
            type_id = getArguments().getString("type_id", "");
            site_id = getArguments().getString("site_id", "");
        }
        smartRecyclerViewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data, "#f6f6f6"));
        // Unlike the content fragment, this one starts the layout's refresh right away rather than
        // posting a delayed load.
        smartRecyclerViewLayout.startRefresh();
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecycleListener, final boolean isRefresh) {
        // Refresh reloads from offset 0; a page load continues after the rows already shown.
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        Map<String, String> map = new HashMap<>();
        if (!Util.isEmpty(type_id)) {
            map.put("type_id", type_id);
        }
        if (!Util.isEmpty(site_id)) {
            map.put("except_site_id", site_id);
        }
        map.put("offset", offset + "");
        final String finalUrl = ModHarvestApi.getSubscribeIndex(api_data, map);
        mDataRequestUtil.request(finalUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    ArrayList<SubscribeBean> list = Harvest10JsonUtils.parseSubscribeList(response, "");
                    if (isRefresh) {
                        adapter.clearData();
                    }
                    // An empty refresh clears the list, shows the empty state and returns before
                    // the paging flag is touched.
                    if (list != null && list.size() > 0) {
                        adapter.appendData(list);
                    } else if (isRefresh) {
                        adapter.clearData();
                        smartRecyclerViewLayout.showData(true);
                        return;
                    }
                    // A full page (20 or more rows) keeps pull-to-load on; e.g. a page of 7 rows
                    // turns it off.
                    smartRecyclerViewLayout.setPullLoadEnable(list.size() >= 20);
                    smartRecyclerViewLayout.showData(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                // Errors end the loading state and stop the refresh; the toast appears only when
                // there is no connection.
                smartRecyclerViewLayout.showData(true);
                smartRecyclerViewLayout.stopRefresh();
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if (EventUtil.isEvent(event, "scroll_to_top_sign", "scroll_to_top_action")) {
            final boolean scrollToTop = (boolean) event.object;
            // Enabling pull-to-refresh is delayed 300 ms; disabling is immediate.
            if (scrollToTop) {
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        smartRecyclerViewLayout.setPullRefreshEnable(scrollToTop);
                    }
                }, 300);
            } else {
                smartRecyclerViewLayout.setPullRefreshEnable(scrollToTop);
            }
        } else if (EventUtil.isEvent(event, "refresh_subscribe_sign", "action_refresh_subscribe_list")) {
            try {
                Bundle bd = (Bundle) event.object;
                String site_id = bd.getString("id", "");
                boolean isSub = bd.getBoolean("isSubsbried");
                // Every row with the event's site id gets the new flag, so duplicate rows for one
                // site stay consistent.
                if (adapter != null && adapter.getItems() != null) {
                    int size = adapter.getItems().size();
                    for (int i = 0; i < size; i++) {
                        SubscribeBean bean = adapter.getItems().get(i);
                        if (TextUtils.equals(site_id, bean.getSite_id())) {
                            bean.setIs_subscribe(isSub ? "1" : "0");
                        }
                    }
                    // The whole range is rebound with the "notifyChange" payload instead of being
                    // reloaded from the server.
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "notifyChange");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If the event cannot be applied, e.g. its object is not a Bundle, the list is
                // fully reloaded instead.
                onLoadMore(smartRecyclerViewLayout, true);
            }
        } else if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", event.action) || TextUtils.equals("AUTHORITY_PRMS_FAIL", event.action)) {
            refreshAllData();
        }
    }

    private void refreshAllData() {
        // A sync that already ran for the current refresh time is skipped.
        if (lastLoadTimestamp == Variable.Mix12SubscribeRefreshTime)
            return;
        try {
            if (adapter != null && adapter.getItems() != null) {
                // The timestamp is recorded only when the adapter has an item list, so a sync that
                // finds no list can run again later.
                lastLoadTimestamp = Variable.Mix12SubscribeRefreshTime;
                int size = adapter.getItems().size();
                for (int i = 0; i < size; i++) {
                    SubscribeBean bean = adapter.getItems().get(i);
                    // Rows without a site id keep their flag; rows whose site is missing from the
                    // map become "0".
                    if (!TextUtils.isEmpty(bean.getSite_id())) {
                        Boolean isSub = SubscribeActionUtil.subscribeMap.get(bean.getSite_id());
                        String isSubstribe = (isSub != null && isSub) ? "1" : "0";
                        bean.setIs_subscribe(isSubstribe);
                    }
                }
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "notifyChange");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
