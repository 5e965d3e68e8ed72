/*
 * Shows one column's content list for a site in a pull-to-refresh recycler layout, and adds or
 * removes a subscribe footer item as the site's subscription state changes. onCreateView builds
 * the layout from the fragment arguments and registers for events; 500 ms later it runs a first
 * refresh. Each refresh first shows the cached response stored under the request URL, then
 * replaces it with the network result and saves that result as the new cache entry. Subscription,
 * scroll-to-top and login events arriving through onEventMainThread change is_subscribe and the
 * footer, and onDestroy unregisters what onCreateView registered.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.Harvest10HomeListItemAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Harvest10ItemBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.modharveststyle10.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.utils.Harvest10JsonUtils;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModHarvestStyle10ContentFragment extends BaseFragment implements SmartRecyclerDataLoadListener {

    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private Harvest10HomeListItemAdapter adapter;
    /**
     * Column and site used as request parameters; the site id is also matched against the id in
     * subscription events.
     */
    private String column_id, site_id;
    /**
     * Whether the site is subscribed; this decides between the subscribe footer and pull-to-load
     * paging.
     */
    private boolean is_subscribe;
    /**
     * The column index this fragment was created for, compared with the position carried by
     * subscription events.
     */
    private int columnPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initSmartRecyclerViewLayout();
        EventUtil.getInstance().register(this);
        return smartRecyclerViewLayout;
    }

    private void initSmartRecyclerViewLayout() {
        // Without arguments the ids stay null, so onLoadMore leaves them out of the query map.
        if (getArguments() != null) {
            column_id = getArguments().getString("column_id", "");
            site_id = getArguments().getString("site_id", "");
            is_subscribe = getArguments().getBoolean("is_subscribe", false);
            columnPosition = getArguments().getInt("columnPosition");
        }
        smartRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        adapter = new Harvest10HomeListItemAdapter(mContext, sign, module_data);
        smartRecyclerViewLayout.setAdapter(adapter);
        // Paging stays off until a response shows there may be more, or until the subscribe footer
        // is removed.
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data, "#f6f6f6"));
        // The first load is posted with a 500 ms delay instead of running inline in onCreateView.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoadMore(smartRecyclerViewLayout, true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecycleListener, final boolean isRefresh) {
        // A refresh starts again from offset 0; a page load uses the current item count as the
        // offset, e.g. 20 items shown gives offset 20.
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        Map<String, String> map = new HashMap<>();
        if (!Util.isEmpty(column_id)) {
            map.put("column_id", column_id);
        }
        if (!Util.isEmpty(site_id)) {
            map.put("site_id", site_id);
        }
        map.put("offset", offset + "");
        // The built URL is also the cache key, so each column, site and offset combination gets
        // its own cache entry.
        final String finalUrl = ModHarvestApi.getContents(api_data, map);
        if (isRefresh) {
            // On refresh only, the cached copy is shown straight away so the list is not empty
            // while the request runs. A cache entry that parses to no items leaves the adapter
            // unchanged.
            try {
                DBListBean dbListBean = Util.find(fdb, DBListBean.class, finalUrl);
                if (dbListBean != null) {
                    ArrayList<Harvest10ItemBean> list = Harvest10JsonUtils.getItemBeanList(dbListBean.getData());
                    if(list != null && list.size() > 0) {
                        adapter.clearData();
                        adapter.appendData(list);
                    }
                    smartRecyclerViewLayout.showData(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mDataRequestUtil.request(finalUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    ArrayList<Harvest10ItemBean> list = Harvest10JsonUtils.getItemBeanList(response);
                    if (isRefresh) {
                        // Only refresh responses are cached, which matches the offset-0 lookup
                        // above.
                        Util.save(fdb, DBListBean.class, response, finalUrl);
                        adapter.clearData();
                    }
                    if (list != null && list.size() > 0) {
                        adapter.appendData(list);
                    } else if (isRefresh) {
                        adapter.clearData();
                    }
                    // Subscribed sites page in batches: 20 or more items turns pull-to-load on,
                    // fewer turns it off. Unsubscribed sites get the subscribe footer instead, and
                    // only after a non-empty refresh.
                    if (is_subscribe)
                        smartRecyclerViewLayout.setPullLoadEnable(list.size() >= 20);
                    else if (isRefresh && !ListUtils.isEmpty(list))
                        insertSubscribe();
                    smartRecyclerViewLayout.showData(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                // On failure the layout still leaves its loading state and stops refreshing. The
                // toast appears only when there is no connection.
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
            // Turning pull-to-refresh on waits 300 ms, while turning it off happens at once.
            final boolean scrollToTop = (boolean) event.object;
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
                final int position = bd.getInt("columnPosition");
                // Events for other sites are ignored, since every column fragment receives the
                // same broadcast.
                if (TextUtils.equals(site_id, this.site_id)) {
                    is_subscribe = bd.getBoolean("isSubsbried", false);
                    boolean isRefresh = bd.getBoolean("subscribeIsfooterRefresh", false);
                    if (is_subscribe) {
                        removeSubscribe();
                        if (isRefresh) {
                            Util.getHandler(mContext).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The follow-up page load runs only in the fragment whose
                                    // columnPosition matches the event's position, so other
                                    // columns of the same site only drop their footer.
                                    if (columnPosition == position) {
                                        onLoadMore(smartRecyclerViewLayout, false);
                                    }
                                }
                            }, 50);
                        }
                    } else {
                        insertSubscribe();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", event.action) || TextUtils.equals("AUTHORITY_PRMS_FAIL", event.action)) {
            try {
                // After login, or when permission fails, the state is read again from the shared
                // subscription map; a site missing from the map counts as not subscribed ("0").
                Boolean isSub = SubscribeActionUtil.subscribeMap.get(site_id);
                String isSubstribe = (isSub != null && isSub) ? "1" : "0";
                is_subscribe = ConvertUtils.toBoolean(isSubstribe);
                if (is_subscribe) {
                    removeSubscribe();
                } else {
                    insertSubscribe();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when the last adapter item is the footer (cssId 100); an empty or null list gives
     * false.
     */
    private boolean showSubscribe() {
        ArrayList<Harvest10ItemBean> list = adapter.getItems();
        int lastPosition = list != null && list.size() > 0 ? list.size() - 1 : -1;
        return lastPosition >= 0 && list.get(lastPosition).getCssId() == 100;
    }

    /**
     * Adds a bare bean with cssId 100 as the footer only if none is present yet, so repeated
     * events never stack footers. Paging is switched off while the footer is shown.
     */
    private void insertSubscribe() {
        try {
            boolean isShow = showSubscribe();
            if (!isShow) {
                Harvest10ItemBean bean = new Harvest10ItemBean();
                bean.setCssId(100);
                adapter.getItems().add(bean);
                adapter.notifyItemInserted(adapter.getAdapterItemCount());
                smartRecyclerViewLayout.setPullLoadEnable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the trailing footer if present and turns paging back on, which undoes
     * insertSubscribe.
     */
    private void removeSubscribe() {
        try {
            boolean isShow = showSubscribe();
            if (isShow) {
                ArrayList<Harvest10ItemBean> list = adapter.getItems();
                int lastPosition = list.size() - 1;
                adapter.notifyItemRemoved(lastPosition);
                list.remove(lastPosition);
                smartRecyclerViewLayout.setPullLoadEnable(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventUtil.getInstance().unregister(this);
    }
}
