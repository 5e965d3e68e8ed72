/*
 * Shows a list of spots, requested with is_vr=1, in a pull-to-refresh recycler that pages by
 * offset and count. getModuleData pulls the column id out of mxu_param into sid, which goes into
 * every request URL. getContentView builds the list and starts a refresh. On each load, onLoadMore
 * first shows any response stored in the local database under the same URL. It then asks the
 * network, and either replaces or extends the adapter's data; only refresh responses are stored
 * back. Login events registered here cause every row to be rebound.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.adapter.ModSpotStyle14VRAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 全景视频列表
 */
public class SpotStyle14VRListFragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {

    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private ModSpotStyle14VRAdapter adapter;
    /**
     * Stays empty when mxu_param has no column_id entry. The request is still sent, with an empty
     * sid.
     */
    private String sid = "";
    @Override
    protected View getContentView(LayoutInflater inflater) {
        smartRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        // Load more stays off until a valid network response turns it on in onLoadMore.
        smartRecyclerViewLayout.setPullLoadEnable(false);
        adapter = new ModSpotStyle14VRAdapter(mContext,sign);
        smartRecyclerViewLayout.setAdapter(adapter);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        // Bottom padding in dp comes from the MENU_HEIGHT argument. If that is 0 and the module is
        // not a "more" module, the global menu height is used instead; otherwise 50 gives 50dp of
        // padding.
        int height = getArguments().getInt(Constants.MENU_HEIGHT);
        if (height == 0 && !ConfigureUtils.isMoreModule(sign)) {
            height = ModuleData.getMenuHeight();
        }
        smartRecyclerViewLayout.setPadding(0, 0, 0, (SizeUtils.dp2px(height)));
        smartRecyclerViewLayout.startRefresh();
        // Lets onEventMainThread receive login events. It is undone in onDestroy.
        LoginUtil.getInstance(mContext).register(this);


        return smartRecyclerViewLayout;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        if (Util.isEmpty(mxu_param)) {
            return;
        }
        // For example, "a=1&column_id=12" splits into "a=1" and "column_id=12", which gives sid
        // "12". The first matching entry wins because of the break.
        String[] arr = mxu_param.split("&");
        if (arr.length <= 0) {
            return;
        }
        for (int i = 0; i < arr.length; i++) {
            if (Util.isEmpty(arr[i])) {
                continue;
            }
            if (arr[i].contains("column_id=")) {
                // Keeps the text after "column_id=" in this entry.
                sid = arr[i].split("column_id=")[1];
                break;
            }
        }
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecycleListener, final boolean isRefresh) {
        // A refresh starts at offset 0; a load more starts after the items already shown. With 20
        // rows on screen, the offset is 20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }
        final String url = ConfigureUtils.getUrl(api_data, "get_spotlist_plus") + "&offset=" + offset +
                "&count=" + Variable.DEFAULT_COUNT + "&sid=" + sid+"&is_vr=1";
        // The lookup is keyed by the full URL, offset included. Only refresh responses are saved,
        // so a hit is the last refresh result, shown at once while the network request runs.
        DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
        if (dbListBean != null) {
            try {
                JSONObject dbJson = new JSONObject(dbListBean.getData());
                ArrayList<SpotBean> list = SpotJsonUtil.getSpotList(JsonUtil.parseJsonBykey(dbJson, "data"));
                adapter.clearData();
                adapter.appendData(list);
                smartRecycleListener.showData(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String error_code = JsonUtil.parseJsonBykey(object, "error_code");
                    String json = JsonUtil.parseJsonBykey(object, "data");
                    boolean isValidData = ValidateHelper.isHogeValidData(mContext, json, error_code, false);
                    // Invalid data on refresh empties the list, and the response is still cached,
                    // so the cached copy holds it too. On load more it shows the no-more-data
                    // toast and turns paging off.
                    if (!isValidData) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            smartRecycleListener.setPullLoadEnable(false);
                        }
                        if (isRefresh) {
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                    } else {

                        if (isRefresh) {
                            Util.save(fdb, DBListBean.class, response, url);
                        }

                        ArrayList<SpotBean> list = SpotJsonUtil.getSpotList(json);

                        // A valid but empty page clears the list on refresh and toasts on load
                        // more. In both cases paging is turned on again below.
                        if (list.size() == 0) {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            }
                        } else {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            adapter.appendData(list);
                        }
                        // Load more is turned on after any valid response, whatever the page size.
                        smartRecycleListener.setPullLoadEnable(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after every success response, including one whose parsing threw.
                    smartRecycleListener.showData(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The failure view appears only when nothing is listed, so cached or earlier rows
                // stay visible after a network error.
                if (adapter.getAdapterItemCount() == 0) {
                    smartRecycleListener.showFailure();
                }
                smartRecycleListener.stopRefresh();
                // The connection toast appears only when the device is offline.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);

        // After a login success or a permission failure, every row is rebound.
        if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", event.action) || TextUtils.equals("AUTHORITY_PRMS_FAIL", event.action)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in getContentView.
        LoginUtil.getInstance(mContext).unregister(this);
    }
}
