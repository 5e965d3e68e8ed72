/*
 * Shows a paged, pull-to-refresh list of spot entries for one date, and optionally one id, fetched
 * from one of two endpoints chosen by the openBigLive setting. getModuleData copies the arguments
 * into fields, and onLoadMore uses those fields to build each request URL. On a refresh of an
 * empty list, onLoadMore first shows a locally cached copy stored under the same URL. It then
 * requests the network, replacing or appending adapter rows, and on refresh saves the new data and
 * posts an "updateNoticeTotalNum" event when the total changes. A scroll listener records the top
 * item's position and pixel offset, which onResume restores before starting a refresh.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModSpotStyle14NoticeSortAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ModSpotStyle14NoticeSortFragemnt extends BaseSimpleFragment implements RecyclerDataLoadListener {
    private String sid;
    private String date;
    private String totalNum;
    private RecyclerViewLayout recyclerViewLayout;
    private ModSpotStyle14NoticeSortAdapter adapter;
    private ArrayList<SpotBean> noticeList;
    private int mainColor;
    /**
     * Holds -1 until the first scroll-state change records a position, so scrollToPosition does
     * nothing before then.
     */
    private int lastOffset = -1;
    private int lastPosition = -1;
    boolean openBigLive = false;

    /**
     * The keys must match those read back in getModuleData. The date is stored under
     * Constants.DATA, while "sign" is not read in this class.
     */
    public static final ModSpotStyle14NoticeSortFragemnt newInstance(String sign, String date, String id, String totalNum) {
        ModSpotStyle14NoticeSortFragemnt f = new ModSpotStyle14NoticeSortFragemnt();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString(Constants.DATA, date);
        bundle.putString("id", id);
        bundle.putString("totalNum", totalNum);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#FD5056");
        openBigLive = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/openBigLive", "0"));
        initViews();
        initListener();
        // A view that already has a parent cannot be returned and attached again, so the layout is
        // first detached from any parent.
        ViewGroup vg = (ViewGroup) recyclerViewLayout.getParent();
        if (vg != null) {
            vg.removeView(recyclerViewLayout);
        }
        return recyclerViewLayout;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        Bundle bundle = getArguments();
        sid = bundle.getString("id");
        date = bundle.getString(Constants.DATA);
        totalNum = bundle.getString("totalNum");
    }

    @Override
    public void onResume() {
        super.onResume();
        scrollToPosition();
        recyclerViewLayout.startRefresh();
    }

    private void initViews() {
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        adapter = new ModSpotStyle14NoticeSortAdapter(mContext, sign, mainColor, module_data, api_data, openBigLive);
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
    }

    private void initListener() {
        recyclerViewLayout.getRecyclerview().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() == null) {
                    return;
                }
                // Runs on every state change, such as drag start, settling and idle, so the stored
                // position follows the latest scroll.
                getPositionAndOffset();
            }
        });
    }

    private void getPositionAndOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerViewLayout.getRecyclerview().getLayoutManager();
        // The first attached child is the topmost visible row, and its top can be negative when
        // partly scrolled off. For example, a top of -40 means 40px are hidden, and
        // scrollToPositionWithOffset(pos, -40) puts the row back exactly there.
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            lastOffset = topView.getTop();
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    private void scrollToPosition() {
        if (recyclerViewLayout.getRecyclerview().getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager)recyclerViewLayout.getRecyclerview().getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, final boolean isRefresh) {
        // A refresh always asks for the first page, while load-more starts after the rows already
        // shown. For example, with 20 rows loaded, offset=20.
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        // With openBigLive, the URL is the bigLiveList URL plus time_status=0 and the date only
        // when it is non-empty. Otherwise it is get_spotlist_plus with the date always added and
        // sid only when non-empty. Both forms then get offset and count.
        final String url = (openBigLive ? ConfigureUtils.getUrl(api_data, "bigLiveList") + "&time_status=0" + (TextUtils.isEmpty(date) ? "" : "&date=" + date) :
         ConfigureUtils.getUrl(api_data, "get_spotlist_plus") + "&date=" + date +
                (TextUtils.isEmpty(sid) ? "" : "&sid=" + sid))
                + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        // The cache is keyed by the full first-page URL, the same key the success handler saves
        // under, so cached rows appear at once while the request runs.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean dbBean = Util.find(fdb, DBListBean.class, url);
            if (dbBean != null) {
                String data = dbBean.getData();
                if (!Util.isEmpty(data)) {
                    ArrayList<SpotBean> list = SpotJsonUtil.getSpotList(data);
                    if (list != null && list.size() > 0) {
                        adapter.clearData();
                        adapter.appendData(list);
                        if (adapter.getAdapterItemCount() > 0) {
                            recyclerViewLayout.showData(true);
                        }
                    }
                }
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // nextValue may yield a JSONObject or another JSON value. Only an object is
                    // unwrapped through error_code and data, and any other form falls through to
                    // list parsing of the raw text.
                    Object obj = new JSONTokener(response).nextValue();
                    if (obj != null) {
                        if (obj instanceof JSONObject) {
                            JSONObject obj_data = (JSONObject) obj;
                            String error_code = JsonUtil.parseJsonBykey(obj_data, "error_code");
                            String cacheData = JsonUtil.parseJsonBykey(obj_data, "data");
                            if (ValidateHelper.isHogeValidData(mActivity, cacheData, error_code, false)) {
                                if (isRefresh) {
                                    Util.save(fdb, DBListBean.class, cacheData, url);
                                    String newTotalNum = JsonUtil.parseJsonBykey(obj_data, "total");
                                    // The total is only reported when it is positive and differs
                                    // from the known value. For example, "12" becoming "15" posts
                                    // the date plus extra="15" on the sign channel and stores
                                    // "15".
                                    if (!TextUtils.isEmpty(newTotalNum) && ConvertUtils.toInt(newTotalNum) > 0 && !TextUtils.equals(totalNum, newTotalNum)) {
                                        totalNum = newTotalNum;
                                        Bundle bundle = new Bundle();
                                        bundle.putString(Constants.DATA, date);
                                        bundle.putString("extra", newTotalNum);
                                        EventUtil.getInstance().post(sign, "updateNoticeTotalNum", bundle);
                                    }
                                }
                                // The inner data replaces the response so that the list parse
                                // below handles wrapped and bare replies the same way.
                                response = cacheData;
                            } else {
                                // On invalid data, a refresh empties the list, while load-more
                                // shows "no more data" and stops further paging. The finally block
                                // still runs after the return.
                                if (isRefresh) {
                                    adapter.clearData();
                                }
                                if (!isRefresh) {
                                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                                    recyclerViewLayout.setPullLoadEnable(false);
                                }
                                return;
                            }
                        }
                        noticeList = SpotJsonUtil.getSpotList(response);
                        if (noticeList != null && noticeList.size() > 0) {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            adapter.appendData(noticeList);
                            // Only a full page (size at least DEFAULT_COUNT) keeps load-more
                            // enabled. A shorter page means the end was reached.
                            recyclerViewLayout.setPullLoadEnable(noticeList.size() >= Variable.DEFAULT_COUNT);
                        } else {
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                            }
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are only logged, and the finally block below still updates the
                    // view state.
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including the early return. It shows the list, then
                    // switches to the empty view when no rows remain.
                    recyclerViewLayout.showData(true);
                    if (adapter.getAdapterItemCount() == 0) {
                        recyclerViewLayout.showEmpty();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                // Rows already shown stay visible, and the failure view appears only when the list
                // is empty. The connection toast is shown only when the device is offline.
                if (adapter.getAdapterItemCount() > 0) {
                    recyclerViewLayout.showData(true);
                } else {
                    recyclerViewLayout.showFailure();
                }
                recyclerViewLayout.setPullLoadEnable(false);
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }
}
