/*
 * Shows a paged list of specials, either in one column or as a two-column grid, depending on
 * module configuration. getContentView reads the layout options and any extra query parameters
 * from the fragment arguments, then builds the list and triggers the first load as a refresh.
 * onLoadMore builds a URL from the configured API, the page size, the offset and those parameters.
 * On a refresh into an empty list, the cached response for that URL is shown first. The network
 * response is then saved when it is a refresh, and it replaces or extends the list. Pull-up
 * loading is enabled only after a page that fills the requested count.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.zenbefen.android.factory.adapter.ModSpecialStyle7ListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.modspecial7.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpecialListJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class ModSpecialStyle7Fragment extends BaseSimpleFragment implements RecyclerDataLoadListener {
    public static final int MENU_LEFT = 19;
    public static final int MENU_RIGHT = 20;
    private RecyclerViewLayout xRefreshRecycleView;
    private ModSpecialStyle7ListAdapter adapter;
    /**
     * Appended to the URL exactly as given, right after the offset digits, so it has to begin with
     * its own separator to form a separate parameter.
     */
    private String params;
    private boolean isShow2Column;

    @Override
    protected void initActionBar() {
        super.initActionBar();

        actionBar.setTitle("专题");
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        xRefreshRecycleView = new RecyclerViewLayout(mContext);
        // Taken from attrs/two_column_style, with "0" as the default when the attribute is absent.
        isShow2Column = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/two_column_style", "0"));
        //四导
        int height = ConfigureUtils.isMoreModule(sign) ? 0 : ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));

        // Without arguments, params stays null and the URL carries no extra parameters.
        if (getArguments() != null) {
            params = getArguments().getString("mxu_params");
        }

        xRefreshRecycleView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/listBackground","#ffffff"));
        adapter = new ModSpecialStyle7ListAdapter(mContext, sign, module_data);
        xRefreshRecycleView.setListLoadCall(this);
        xRefreshRecycleView.setAdapter(adapter);
        xRefreshRecycleView.setPullLoadEnable(false);
        xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
        // The grid has two spans. Its padding (10.5dp on each side, 6dp on top) and its white
        // background go on the inner RecyclerView, and no menu padding is added in this branch.
        if (isShow2Column) {
            GridLayoutManager gridManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
            xRefreshRecycleView.setLayoutManager(gridManager);
            xRefreshRecycleView.getxRefreshRecycleView().getRecyclerview().setPadding(SizeUtils.dp2px(10.5f),SizeUtils.dp2px(6),SizeUtils.dp2px(10.5f),0);
            xRefreshRecycleView.getxRefreshRecycleView().getRecyclerview().setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            xRefreshRecycleView.setPadding(0, 0, 0, height);
        }

        // The first load runs before the view is returned, so cached items can already be in the
        // adapter when the view is attached.
        onLoadMore(xRefreshRecycleView, true);
        return xRefreshRecycleView;
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        // A refresh asks for offset 0; load-more asks for the current item count, so after 12
        // items the next request uses offset=12.
        final int index = isRefresh ? 0 : adapter.getAdapterItemCount();
        // The URL is also the cache key, so the same offset and params always read and write the
        // same stored entry.
        final String url = ConfigureUtils.getUrl(api_data, "special") + "&count=" + Variable.DEFAULT_COUNT + "&offset=" + index + (TextUtils.isEmpty(params) ? "" : params);
        // Cached data is used only when a refresh finds the list empty. Parse exceptions are
        // caught, and the network request below still runs.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean listBean = Util.find(fdb, DBListBean.class, url);
            if (listBean != null) {
                ArrayList<SpecialBean> beanList = null;
                try {
                    SpecialSlideBean slideBean = SpecialListJsonUtil.getSpecialList(listBean.getData());
                    if (slideBean != null) {
                        beanList = (ArrayList<SpecialBean>) slideBean.getList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.clearData();
                adapter.appendData(beanList);
            }
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String info) {

                try {
                    // Only refresh responses are cached. Invalid data clears the list on a refresh
                    // and keeps it on load-more, and the return still lets the finally block run.
                    if (ValidateHelper.isValidData(mActivity, info)) {
                        if (isRefresh)
                            Util.save(fdb, DBListBean.class, info, url);
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        return;
                    }
                    SpecialSlideBean slideBean = SpecialListJsonUtil.getSpecialList(info);
                    // A null parse result returns without changing the list or the pull-up state.
                    if (slideBean == null) {
                        return;
                    }
                    ArrayList<SpecialBean> beanList = (ArrayList<SpecialBean>) slideBean.getList();

                    // An empty page shows a toast on load-more and clears the list on a refresh.
                    // It does not change the pull-up setting.
                    if (beanList.size() == 0) {
                        if (!isRefresh) {
                            //不是刷新时
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                        if (isRefresh) {
                            adapter.clearData();//清空数据

                        }
                    } else {
                        // The list is cleared only once a non-empty page has arrived, so cached
                        // items stay visible until then.
                        if (isRefresh) {
                            adapter.clearData();//清空数据
                        }
                        adapter.appendData(beanList);
                        // A page with DEFAULT_COUNT items or more keeps pull-up on, since another
                        // page may follow. A shorter page turns it off.
                        xRefreshRecycleView.setPullLoadEnable(beanList.size() >= Variable.DEFAULT_COUNT);
                    }
                } catch (Exception e) {
                } finally {
                    // Runs after every success path, including the early returns and swallowed
                    // exceptions.
                    xRefreshRecycleView.showData(true);//加载更多更新ui
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Shows the error message and ends the loading state, and keeps the items already
                // shown.
                ValidateHelper.showFailureError(mActivity, error);
                xRefreshRecycleView.showData(true);
            }
        });
    }


}
