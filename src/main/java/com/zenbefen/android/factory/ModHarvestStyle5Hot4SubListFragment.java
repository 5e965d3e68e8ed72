/*
 * Shows recommended items as a grid of icons and names, four per row, with pull-to-refresh and
 * load-more paging. onStart starts a refresh until one response has been handled. onLoadMore
 * builds the recommend URL from the sort id and an offset, requests it, and replaces or appends
 * the parsed items. A refresh response is also saved locally under its URL. Tapping an item posts
 * an "action_replace_subscribe_fra" event with id "2" and the item's site id, which the
 * subscription host fragment handles by swapping in that site's screen.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Harvest5ModuleItemBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//推荐列表页fragment
public class ModHarvestStyle5Hot4SubListFragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {

    private SmartRecyclerViewLayout listViewLayout;
    private RelativeLayout mContentView;
    /**
     * Sort id taken from the arguments and sent as the sort_id parameter with every page request.
     */
    private String otline;
    private AppsListAdapter adapter;
    /**
     * Set after any successful response is handled, even an invalid or unparsable one, so onStart
     * stops starting refreshes. A request error leaves it false, so the next start tries again.
     */
    private boolean dataIsInView = false;
    /**
     * Bottom padding reserved for a tab bar. Zero means no padding.
     */
    private int menuHight = 0;
    /**
     * Grid column count. It also divides the screen width when the icon size is worked out.
     */
    private int appLines = 4;
    /**
     * Share of a column's width given to an icon. With a width of 1080, 1080 / 4 * 0.42 gives
     * about 113.
     */
    private float moduleIconPercent = 0.42f;


    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(Color.parseColor("#fff9f9f9"));
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        initBaseViews(mContentView);

        try {
            if (getArguments() != null) {
                //主栏目传递高度，底tabar
                menuHight = getArguments().getInt(Constants.MENU_HEIGHT);
                otline = getArguments().getString("sort_id", "");
            }

            // Without a passed height, a tabbed main UI reads the configured menu height,
            // preferring attrs/menuActualHeight over attrs/menuHeight. Modules opened as "more"
            // modules skip this. Any exception leaves the value as far as it got.
            if (menuHight <= 0 && ConfigureUtils.getMainUI() == MainUI.tabbed && !ConfigureUtils.isMoreModule(sign)) {
                menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
                        ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
            }
        } catch (Exception e) {
        }

        // Keeps the last grid row clear of the tab bar, converting the configured height with
        // Util.toDip.
        mContentView.setPadding(0, 0, 0, Util.toDip(menuHight));

        initListView();

        return mContentView;
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar, View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only a start with no handled response triggers a refresh. Returning to a loaded list
        // keeps it as it is.
        if (!dataIsInView) {
            mRequestLayout.setVisibility(View.VISIBLE);
            mLoadingFailureLayout.setVisibility(View.GONE);
            listViewLayout.startRefresh();
        }
        if (mContentView != null) {
            ConfigureUtils.addIngoreView(mContentView);
        }
    }

    private void initListView() {
        listViewLayout = new SmartRecyclerViewLayout(mContext);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, appLines);
        listViewLayout.setLayoutManager(layoutManager);
        listViewLayout.setPullRefreshEnable(true);
        listViewLayout.setSmartRecycleDataLoadListener(this);
        adapter = new AppsListAdapter(mContext);
        listViewLayout.setAdapter(adapter);
        mContentView.addView(listViewLayout);
        // Enables paging, so scrolling to the end calls onLoadMore with isRefresh false.
        listViewLayout.setPullLoadEnable(true);//上拉加载

    }

    @Override
    public void onLoadMore(SmartRecyclerListener smartRecycleListener, final boolean isRefresh) {
        mRequestLayout.setVisibility(View.GONE);
        // A refresh starts from 0. Load-more continues from the item count, so a list holding 20
        // items asks for offset 20.
        int offset;
        if (isRefresh) {//下拉刷新
            offset = 0;
        } else {//上拉加载
            offset = adapter.getAdapterItemCount();
        }

        Map<String, String> maps = new HashMap<>();
        maps.put("sort_id", otline + "");
        maps.put("offset", offset + "");
        // api_data comes from the base fragment and supplies the endpoint the parameters are added
        // to.
        final String url = ModHarvestApi.getRecommend(api_data, maps);

        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            // An invalid response empties the list only on refresh, and the
                            // finally block still marks the data as shown.
                            if (!ValidateHelper.isValidData(mActivity, response)) {
                                //没有数据
                                if (isRefresh) {
                                    adapter.clearData();
                                }
                                return;
                            }
                            if (isRefresh) {
                                // Only the first page is saved, keyed by the request URL.
                                Util.save(fdb, DBListBean.class, response, url);
                            }
                            ArrayList<Harvest5ModuleItemBean> itemList = Harvest5JsonUtil.getAppsModuleList2(response,mContext);
                            // An empty page on load-more shows a "no more data" toast. On refresh
                            // it keeps the old list, because clearing happens only when new items
                            // arrive.
                            if (itemList.size() == 0) {
                                if (!isRefresh) {
                                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                                }
                            } else {
                                if (isRefresh) {
                                    // The old list is cleared only once a refresh has items to
                                    // replace it, so an empty refresh result never blanks the
                                    // grid.
                                    adapter.clearData();
                                }
                                adapter.appendData(itemList);
                            }
                        } catch (Exception e) {
                        } finally {
                            // The finally block also runs after the early return and after a
                            // caught parse error, so the layout always leaves its loading state.
                            dataIsInView = true;
                            listViewLayout.showData(true);
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // Request errors show the failure view and leave dataIsInView unchanged.
                        listViewLayout.showFailure();
                        ValidateHelper.showFailureError(mActivity, error);
                    }
                });
    }

    private class AppsListAdapter extends BaseSimpleSmartRecyclerAdapter<Harvest5ModuleItemBean, RVBaseViewHolder> {

        private int imgWidth;

        public AppsListAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.harvest5_apps_sub_listsub_4item, null);
            return new RVBaseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
            super.onBindViewHolder(holder, position, isItem);
            imgWidth = (int) (Variable.WIDTH / appLines * moduleIconPercent);
            RoundedImageView item_img = (RoundedImageView) holder.retrieveView(R.id.item_img);
            // items is the adapter's backing list, filled by appendData and emptied by clearData.
            final Harvest5ModuleItemBean bean = items.get(position);
            TextView item_name = (TextView) holder.retrieveView(R.id.item_name);
            ImageLoaderUtil.loadingImg(mContext, bean.getIcon(), item_img);
            item_img.setCornerRadius(Util.dip2px(10));
            item_name.setText(bean.getName());
            // Text size comes from the module config's attrs/itemFontSize in sp, with 12 as the
            // fallback.
            item_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/itemFontSize", "12"), 12));//字体大小

            //点击事件
            holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View item) {
                    // Id "2" tells the host to show the site screen. The tapped item's site id
                    // goes with it, and sign is passed so the event is tied to this module.
                    Bundle bundle = new Bundle();
                    bundle.putString("id", "2");
                    bundle.putString("site_id", bean.getSite_id());
                    EventUtil.getInstance().post(sign, "action_replace_subscribe_fra", bundle);
                }
            });
        }
    }

}
