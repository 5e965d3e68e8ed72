/*
 * Shows a two-pane video browser: a vertical channel list on one side, and on the other a stack of
 * list panes, one per channel, with only the selected pane visible. Channel data is shown from the
 * local cache first and then replaced by the network reply. The reply adds any missing panes,
 * selects either the channel whose id equals the preselected bean's fid or the first channel, and
 * loads that pane through onLoadMore. Event-bus messages from the channel adapter switch the
 * visible pane, and messages from the list adapter clear stale selections in the other panes.
 */
package com.zenbefen.android.factory.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.VodChannelAdapter;
import com.zenbefen.android.factory.adapter.VodListAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modvodstyle10.R;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VodListFragment extends BaseFragment implements DataLoadListener {

    /**
     * Becomes true in the finally block of the first program response. From then on, onLoadMore
     * posts mCurrentChannleBean instead of the first loaded item.
     */
    public boolean dataIsInView = false;
    /**
     * Index into viewList of the visible pane. It is set when the network reply matches the
     * preselected channel and on each channel-click event.
     */
    private int channelPosition = 0;
    /**
     * Kept in the same order as channelBeanList and columnAdapterList, so one index addresses the
     * channel, its pane and its adapter alike.
     */
    private List<ListViewLayout> viewList = new ArrayList<>();
    private FrameLayout columnLayout;
    /**
     * Id of the channel being shown, sent as the fid parameter of the sub_column request. When it
     * is empty, the parameter is left out.
     */
    private String fid;
    private VodChannelAdapter vodChannelAdapter;
    private RecyclerView channelView;
    private ArrayList<VodBean> channelBeanList = new ArrayList<>();
    private List<VodListAdapter> columnAdapterList = new ArrayList<>();
    private boolean isInit = true;

    /**
     * Preselected item passed in from the caller. Its fid chooses the initial channel, and it is
     * set to null after the first successful post, so it applies only once.
     */
    private VodBean mCurrentChannleBean;

    public VodListFragment() {

    }

    public VodListFragment(Map<String, String> module_data, VodBean vodBean) {
        this.module_data = module_data;
        this.mCurrentChannleBean = vodBean;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built and the event registration made only once. Later calls return the
        // same view.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.vod10_list_layout, null);
            channelView = mContentView.findViewById(R.id.vod_channel_layout);
            columnLayout = mContentView.findViewById(R.id.vod_column_layout);
            LinearLayoutManager channelManager = new LinearLayoutManager(mContext);
            channelManager.setOrientation(LinearLayoutManager.VERTICAL);
            channelView.setLayoutManager(channelManager);
            vodChannelAdapter = new VodChannelAdapter();
            channelView.setAdapter(vodChannelAdapter);
            getChannelData();
            EventUtil.getInstance().register(this);
        }
        // A reused view may still be attached to its previous container. Adding a view that
        // already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) mContentView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mContentView);
        }
        return mContentView;
    }

    /**
     * Appends size hidden panes, each with its own adapter and with both pull-refresh and
     * pull-load turned off. Pane i matches channel i only because panes are always appended in
     * channel order.
     */
    private void bindChannelViews(int size) {
        for (int i = 0; i < size; i++) {
            ListViewLayout vodlistView = new ListViewLayout(mContext, null);
            vodlistView.setBackgroundColor(Color.WHITE);
            VodListAdapter columnAdapter = new VodListAdapter(mContext, sign, mCurrentChannleBean);
            columnAdapterList.add(columnAdapter);
            vodlistView.setAdapter(columnAdapter);
            vodlistView.getListView().setPullRefreshEnable(false);
            vodlistView.getListView().setPullLoadEnable(false);
            vodlistView.setVisibility(View.GONE);
            viewList.add(vodlistView);
            columnLayout.addView(vodlistView);
        }
    }


    /**
     * Fills the channel list from the cache when it is empty, then always asks the network for
     * fresh channels.
     */
    private void getChannelData() {
        String url = ConfigureUtils.getUrl(api_data, "ccolumn");
        if (vodChannelAdapter.isEmpty()) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                channelBeanList = VodJsonParse.getVodList(dbListBean.getData());
                if (channelBeanList != null && channelBeanList.size() > 0) {
                    // The cache path creates panes only when none exist yet. The network path
                    // below adds whatever is still missing.
                    if (viewList.size() == 0) {
                        bindChannelViews(channelBeanList.size());
                    }
                    vodChannelAdapter.appendData(channelBeanList);
                    // With no preselected item, the first channel is shown right away from cache.
                    // With a preselected item, selection waits for the network reply.
                    if (mCurrentChannleBean == null) {
                        fid = channelBeanList.get(0).getId();
                        showViews(0);
                        viewList.get(0).getAdapter().setSelected(0);
                        onLoadMore(viewList.get(0), true);
                    }
                }
            }
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                channelBeanList = VodJsonParse.getVodList(data);
                if (channelBeanList != null && channelBeanList.size() > 0) {
                    Util.save(fdb, DBListBean.class, data, url);
                    // Example: cache gave 3 channels and the network returns 5, so
                    // bindChannelViews(2) adds panes 3 and 4. If the network returns fewer
                    // channels, the extra panes stay hidden by showViews.
                    if (viewList.size() < channelBeanList.size()) {
                        bindChannelViews(channelBeanList.size() - viewList.size());
                    }
                    // Clearing first keeps the cached channels from being listed twice.
                    vodChannelAdapter.clearData();
                    vodChannelAdapter.appendData(channelBeanList);
                    if (mCurrentChannleBean != null) {
                        int index = 0;
                        // Walks the channels until one's id equals the preselected item's fid. For
                        // example, a match at index 2 highlights row 2, shows pane 2 and loads it.
                        // With no match, nothing is selected or loaded.
                        for (VodBean vodBean : channelBeanList) {

                            if (TextUtils.equals(vodBean.getId(), mCurrentChannleBean.getFid())) {
                                vodChannelAdapter.setSelectedItem(index);
                                channelPosition = index;
                                VodListFragment.this.fid = vodBean.getId();
                                showViews(index);
                                onLoadMore(viewList.get(index), true);

                                break;
                            }
                            index++;
                        }
                    } else {
                        // The default is the first channel, with the first row of its pane marked
                        // as selected.
                        fid = channelBeanList.get(0).getId();
                        showViews(0);
                        viewList.get(0).getAdapter().setSelected(0);
                        onLoadMore(viewList.get(0), true);

                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            // A failed channel request leaves whatever the cache showed in place.
            @Override
            public void errorResponse(String error) {

            }
        });
    }

    /**
     * Copies each channel's brief into the adapter at the same index, using an empty string for a
     * null or empty brief. It needs columnAdapterList to be at least as long as channelBeanList.
     */
    private void setAdapterParams() {
        int index = 0;
        for (VodBean bean : channelBeanList) {
            String brief = bean.getBrief();
            VodListAdapter adapter = columnAdapterList.get(index);
            if (TextUtils.isEmpty(brief)) {
                brief = "";
            }
            adapter.setBrief(brief);
            index++;
        }
    }

    /**
     * Makes only the pane at channelPos visible. An index outside viewList hides every pane.
     */
    private void showViews(int channelPos) {
        for (int i = 0; i < viewList.size(); i++) {
            if (i == channelPos) {
                viewList.get(i).setVisibility(View.VISIBLE);
            } else
                viewList.get(i).setVisibility(View.GONE);
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (eventBean != null) {
            // The event's action carries the clicked channel's position as text. It must parse as
            // an int and be a valid index into viewList.
            if (TextUtils.equals(eventBean.sign, "VodChannelAdapter")) {
                VodBean vodBean = (VodBean) eventBean.object;
                if (vodBean != null) {
                    fid = vodBean.getId();
                    channelPosition = Integer.parseInt(eventBean.action);
                    showViews(channelPosition);
                    onLoadMore(viewList.get(channelPosition), true);
                }
            } else if (TextUtils.equals(eventBean.sign, "VodListAdapter")) {
                for (int i = 0; i < viewList.size(); i++) {
                    if (i != channelPosition) {
                        viewList.get(i).getAdapter().setSelected(-1);
                    }
                }
            }
        }

    }


    @Override
    public void onLoadMore(final DataListView b_listview, final boolean isClearAndRefresh) {
        final DataListAdapter mListViewAdapter = b_listview.getAdapter();
        // A refresh starts at offset 0. Loading more starts after the items already held, so an
        // adapter with 20 items requests offset 20.
        int offset = isClearAndRefresh ? 0 : mListViewAdapter.getSize();
        final String url = ConfigureUtils.getUrl(api_data, "sub_column") + "&count=" + Variable.DEFAULT_COUNT + "&offset=" + offset + (TextUtils.isEmpty(fid) ? "" : ("&fid=" + fid));

        // The cache is used only when refreshing an empty list. The URL, which includes offset and
        // fid, is the cache key, so each channel's first page is cached separately.
        if (isClearAndRefresh && b_listview.getAdapter().isEmpty()) {

            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);

            if (dbListBean != null) {
                ArrayList<VodBean> manhuaBeanList = VodJsonParse.getVodList(dbListBean.getData());
                mListViewAdapter.clearData();
                b_listview.setRefreshTime(dbListBean.getSave_time());
                mListViewAdapter.appendData(manhuaBeanList);
                b_listview.showData(true);
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                try {
                    if (!ValidateHelper.isValidData(mActivity, data)) {
                        // An invalid reply while paging turns further paging off. An invalid
                        // refresh leaves the list as it is.
                        if (!isClearAndRefresh) {
                            b_listview.setPullLoadEnable(false);
                        }
                        return;
                    }

                    if (isClearAndRefresh) {
                        // Only first pages are saved, under the same URL key the cache lookup
                        // uses.
                        Util.save(fdb, DBListBean.class, data, url);
                    }
                    ArrayList<VodBean> vodBeanList = VodJsonParse.getVodList(data);
                    if (vodBeanList != null && vodBeanList.size() != 0) {
                        if (isClearAndRefresh) {
                            mListViewAdapter.clearData();
                            b_listview.updateRefreshTime();
                        }
                        mListViewAdapter.appendData(vodBeanList);
                        // A full page (at least DEFAULT_COUNT items) keeps paging enabled. A
                        // shorter page means there is nothing more to load.
                        b_listview.setPullLoadEnable(vodBeanList.size() >= Variable.DEFAULT_COUNT);

                        channelBeanList.get(channelPosition).getBrief();
                        // 首次加载且没有指定栏目时通知第一条数据，否则通知指定的栏目
                        if (dataIsInView || mCurrentChannleBean != null) {
                            EventUtil.getInstance().post(sign, "refresh_channle_bean", mCurrentChannleBean);
                            // Cleared so that later loads no longer send the preselected item.
                            mCurrentChannleBean = null;
                        } else {
                            VodBean mVod = vodBeanList.get(0);
                            if (mVod != null) {
                                EventUtil.getInstance().post(sign, "refresh_channle_bean", mVod);
                            }
                        }

                    } else {
                        // An empty page while loading more only shows a toast. An empty refresh
                        // shows the failure state.
                        if (!isClearAndRefresh) {
                            CustomToast.showToast(mContext, "没有更多数据", Toast.LENGTH_SHORT);
                        } else {
                            b_listview.showFailure();
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // Runs on every response path, including invalid data and exceptions, so the
                    // list always leaves its loading state.
                    b_listview.showData(true);
                    dataIsInView = true;
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                b_listview.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    /**
     * Balances the register call made in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }


}
