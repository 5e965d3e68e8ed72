/*
 * Shows a paged list of contributions grouped under tabs: the tabs come from the contribute_column
 * API and each tab's list comes from contribute_show. getContentView builds the view once and
 * reuses it, and onStart loads the tabs after a short delay until a first list response has been
 * handled. loadTab hands the tab list to a Contribute15DataPagerView, which calls back into
 * onLoadMore for each refresh or next page. onLoadMore caches each URL's first page so it can be
 * shown before the network answers. Events on the main thread refresh the visible list, scroll it
 * to the top, or update one item's like state.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ContributePraiseEvent;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modcontributestyle15.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.views.Contribute15DataPagerView;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModContributeStyle15AllFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {
    private Contribute15DataPagerView dataList;
    /**
     * Tabs for the pager, filled from the cache, from the network, or with the single default tab.
     */
    private ArrayList<TagBean> tag_list;
    /**
     * Set once a list response has been handled; while it is false, every onStart reloads the
     * tabs.
     */
    public boolean dataIsInView = false;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The inflated view is kept across calls, so its children are created only the first time,
        // while the base views and listeners are rebound on each call.
        boolean isNewView = false;
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.contribute15_all_layout, null);
            isNewView = true;
        }

        initBaseViews(mContentView);
        if (isNewView) {
            initViews();
        }
        setListener();

        // The kept view may still be attached to its previous container, and it is detached
        // because a view can have only one parent.
        ViewGroup vp = (ViewGroup) mContentView.getParent();
        if (vp != null) {
            vp.removeView(mContentView);
        }

        return mContentView;
    }

    private void initViews() {
        FrameLayout pager_layout = (FrameLayout) mContentView.findViewById(R.id.pager_layout);

        // The pager view reports list loads back through this fragment's onLoadMore.
        dataList = new Contribute15DataPagerView(mContext, sign, module_data, api_data, actionBar);
        dataList.setListLoadCall(this);
        pager_layout.addView(dataList);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the loading state and defers tab loading by 200 ms; skipped once data is on
        // screen.
        if (!dataIsInView) {
            mRequestLayout.setVisibility(View.VISIBLE);
            mLoadingFailureLayout.setVisibility(View.GONE);

            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadTab();
                }
            }, 200);
        }
    }

    private void setListener() {
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry after a failure reloads the tabs and switches back to the loading state.
                loadTab();
                mRequestLayout.setVisibility(View.VISIBLE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 加载tabbar
     */
    private void loadTab() {
        final String url = ConfigureUtils.getUrl(api_data, "contribute_column");
        // Without a configured URL, only the default tab is shown.
        if (Util.isEmpty(url)) {
            setDefaultTag();
            return;
        }

        // Cached tabs are parsed first so that a later network error can still show them.
        DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
        if (dbListBean != null) {
            try {
                tag_list = JsonUtil.getTagBeanList(dbListBean.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {

                try {

                    // An invalid response falls back to the single default tab, even when cached
                    // tabs were read.
                    if (!ValidateHelper.isValidData(mActivity, response, false)) {
                        setDefaultTag();
                        return;
                    }

                    // Only a valid response replaces the cached tabs.
                    Util.save(fdb, DBListBean.class, response, url);

                    tag_list = JsonUtil.getTagBeanList(response);

                    if (tag_list == null || tag_list.size() == 0) {
                        setDefaultTag();
                        return;
                    }

                    setTagsToView();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (tag_list != null && tag_list.size() > 0) {
                    setTagsToView();
                } else {
                    setDefaultTag();//加载失败,只显示全部
                }
            }
        });
    }

    /**
     * 加载失败或者没有返回tab,只显示全部
     */
    private void setDefaultTag() {
        // The id "no" marks the all-items tab, and onLoadMore adds no sort_id for it.
        tag_list = new ArrayList<>();
        TagBean bean = new TagBean();
        bean.setId("no");
        bean.setName("全部");
        tag_list.add(bean);

        setTagsToView();
    }

    private void setTagsToView() {
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);

        dataList.setTabList(tag_list);
        // Always starts on the first tab whenever the tabs are set.
        dataList.setIndex(0);
        dataList.show();
    }

    /**
     * 通过ViewPage获取当前显示recyclerView
     */
    private RecyclerViewLayout getCurrentList() {
        // Returns null before initViews has created the pager.
        if (dataList != null) {
            return dataList.getCurrentList();
        }
        return null;
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);

        // After a successful contribution, the visible list is refreshed from offset 0.
        if (EventUtil.isEvent(event, sign, "refrshList")
                && event.object instanceof String && TextUtils.equals((String) event.object, "success")) { // 投稿成功
            if (getCurrentList() != null) {
                onLoadMore(getCurrentList(), true);
            }
        }else if(EventUtil.isEvent(event,"sign",Constants.RefreshData) && getUserVisibleHint()){
            //当前显示
            if (getCurrentList() != null) {
                // A RefreshData event matched under the literal sign "sign" scrolls the visible
                // list to the top, but only while this fragment is visible to the user.
                getCurrentList().getRecyclerview().smoothScrollToPosition(0);
            }

        }else if (EventUtil.isEvent(event, sign, "success_praise")) { //点赞成功
            // The like event names one item by id, and that item's is_support flag and count are
            // updated in place; for example, a count of "7" becomes "8" on like and "6" on unlike.
            // Only the first matching item changes.
            ContributePraiseEvent contributePraiseEvent = (ContributePraiseEvent) event.object;

            RecyclerViewLayout currentList = getCurrentList();

            if (currentList != null) {
                if (contributePraiseEvent != null) {
                    BaseSimpleRecycleAdapter adapter = currentList.getAdapter();
                    ArrayList list = adapter.getItems();

                    if (list != null && list.size() > 0) {
                        for (Object temp : list) {
                            if (temp instanceof ContributeBean) {
                                ContributeBean itemBean = (ContributeBean) temp;
                                if (TextUtils.equals(itemBean.getId(), contributePraiseEvent.getId())) {

                                    itemBean.setIs_support(contributePraiseEvent.isPraise() ? "1" : "0");

                                    int support_num = ConvertUtils.toInt(itemBean.getSupport_num());
                                    if (contributePraiseEvent.isPraise()) {
                                        itemBean.setSupport_num(String.valueOf(support_num + 1));
                                    } else {
                                        itemBean.setSupport_num(String.valueOf(support_num - 1));
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    // The adapter is redrawn even when no item matched.
                    adapter.notifyDataSetChanged();
                } else { // 如果返回为空则不处理单个item，直接刷新
                    // An event without a payload triggers a full refresh.
                    onLoadMore(currentList, true);
                }
            }
        }

    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        final BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
        // A refresh starts at 0, while loading more starts after the items already shown; for
        // example, 40 items give offset 40 with count 20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }

        String sort_id = "";
        TagBean currentTagBean = dataList.getCurrentTag();
        if (currentTagBean != null && !TextUtils.isEmpty(currentTagBean.getId())) {

            // Any other tab filters by sort_id and also sends a column-switch report each time a
            // page is requested for it.
            if (!TextUtils.equals("no", currentTagBean.getId())) {// 不是tag_all 的id
                sort_id = "&sort_id=" + currentTagBean.getId();

                HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getColumnSwitchParams(mContext, sign, currentTagBean.getTitle(), currentTagBean.getName()));
            }

        }

        // The full URL, including offset and sort_id, is the cache key, so each tab's first page
        // is cached separately.
        final String url = ConfigureUtils.getUrl(api_data, "contribute_show")
                + "&count=" + 20 + "&offset=" + offset + sort_id;

        // 第一次请求，优先读取缓存
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            // Only the first load of an empty list reads the cache, which shows stored items
            // before the request returns.
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                ArrayList<ContributeBean> list = ContributeJsonUtil.getSubmitList(dbListBean.getData());
                if (list != null && list.size() > 0) {
                    adapter.clearData();
                    adapter.appendData(list);
                    recyclerLayout.showData(false);
                }
            }
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                try {
                    // On a rejected response, a refresh empties the list, while a load-more is
                    // treated as the end of the data and turns paging off.
                    if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.no_more_data));
                            recyclerLayout.setPullLoadEnable(false);
                        }
                        return;
                    }

                    if (isRefresh) {
                        // Only refreshes are cached, so the cache holds the first page.
                        Util.save(fdb, DBListBean.class, response, url);
                    }

                    ArrayList<ContributeBean> newList = ContributeJsonUtil.getSubmitList(response);

                    if (isRefresh) {
                        adapter.clearData();
                    }

                    if (newList.size() == 0) {
                        if (!isRefresh) {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.no_more_data));
                        }
                    } else {
                        adapter.appendData(newList);
                    }

                    // Paging stays on only when a full page of 20 came back; for example, 13 items
                    // turn it off.
                    recyclerLayout.setPullLoadEnable(newList.size() >= 20);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after an exception, so the list is shown and onStart stops
                    // reloading the tabs.
                    dataIsInView = true;

                    recyclerLayout.showData(false);

                }
            }

        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                recyclerLayout.stopRefresh();

                ValidateHelper.showFailureError(mActivity, error);

                // The failure view replaces the list only when nothing is shown, so existing or
                // cached items stay visible.
                if (adapter.getAdapterItemCount() == 0) {
                    recyclerLayout.showFailure();
                }

            }
        });
    }
}
