/*
 * Loads the income-zone home screen in two chained network steps and routes taps to detail, live,
 * web or login screens. getColumns runs when the view is created and on each pull-down; its
 * success stores the column list and triggers getTopData. The second response feeds setDataGv,
 * which moves every column named by a config section out of the list and into a lookup map. The
 * columns left over fill the bottom grid. The same response feeds setListData, whose per-section
 * grids use that map for type-1 taps.
 */
package com.zenbefen.android.hz24.activity.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshScrollView;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BannerWebView;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.GoLiveActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.home.RongzjActivity;
import com.zenbefen.android.hz24.adapter.RongAreaAdapter;
import com.zenbefen.android.hz24.adapter.RongAreaTopListAdapter;
import com.zenbefen.android.hz24.baidumap.LocationService;
import com.zenbefen.android.hz24.net.data.GetRzjManageResult;
import com.zenbefen.android.hz24.net.data.RongColumnsResult;
import com.zenbefen.android.hz24.params.BaseParam;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.view.MyGridView;
import com.zenbefen.android.hz24.view.MyListView;
import com.zenbefen.android.hz24.view.NetWorkErrView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class Home8_RongHomeFragment extends BaseFragment {
    private View mStatusBar;
    private GridView dataGv;
    private NetWorkErrView netWorkErrView;
    private PullToRefreshScrollView scrollView;
    private RongAreaAdapter adapter;
    private MyListView myListView;
    /**
     * Column list from the latest columns response. setDataGv removes the matched entries from
     * this same list, so after a load it holds only the columns that are not claimed by any
     * section.
     */
    private List<RongColumnsResult.ColumnsBean> columns;
    /**
     * Columns claimed by a config section, keyed by name. It stays null until the first complete
     * load; type-1 taps return early while it is null.
     */
    private Map<String, RongColumnsResult.ColumnsBean> columnsBeanMap;
    private double[] locations = {0,0};
    //定位
        private LocationService locationService;

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        // The layout must contain every id that findViews looks up, because addListeners uses
        // dataGv and scrollView immediately.
        View view = inflater.inflate(R.layout.frag8_3, container, false);
        findViews(view);
        addListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after the view exists, because both response callbacks touch
        // scrollView and the grids.
        getColumns();
    }

    private void findViews(View view) {
        dataGv = (GridView) view.findViewById(R.id.gv_data);
        netWorkErrView = (NetWorkErrView) view.findViewById(R.id.net_work_err_view);

        myListView = (MyListView) view.findViewById(R.id.live_list);
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullToRefreshScrollView);
    }

    @Override
    public void setSelect() {
        super.setSelect();

    }

    /**
     * Splits the columns by section name. For example, columns A, B and C with config names B and
     * D give the map {B} and a grid showing A and C. If two columns share a matched name, both
     * leave the grid and the map keeps the later one.
     */
    private void setDataGv(List<RongColumnsResult.ColumnsBean> columnsBeanList, List<GetRzjManageResult.RzjConfigBean> rzjConfigBeans){
        columnsBeanMap = new HashMap<>();
        for (GetRzjManageResult.RzjConfigBean temp : rzjConfigBeans){
            Iterator<RongColumnsResult.ColumnsBean> iterator = columnsBeanList.iterator();
            while (iterator.hasNext()){
                RongColumnsResult.ColumnsBean columnsBean = iterator.next();
                if (columnsBean.getName().equals(temp.getName())){
                    columnsBeanMap.put(columnsBean.getName(),columnsBean);
                    // Removing through the iterator is what keeps the loop from failing with a
                    // concurrent modification error. The removal also edits the columns field
                    // itself, since the caller passes that list.
                    iterator.remove();
                }
            }
        }

        // The adapter is stored in a field because the grid click listener in addListeners reads
        // items from it by position.
        adapter = new RongAreaAdapter(getActivity(), columnsBeanList);
        dataGv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a fresh section adapter on every load instead of reusing the previous one, so each
     * refresh fully replaces the list.
     */
    private void setListData(List<GetRzjManageResult.RzjConfigBean> rzjConfigBeans){
        RZJTopAdapter adapter = new RZJTopAdapter(getContext());
        adapter.setItem(rzjConfigBeans);
        myListView.setAdapter(adapter);
    }

    /**
     * Shows one row per config section: a title, a divider and a nested grid of that section's
     * entries. It is an inner class so its click handling can reach columnsBeanMap and
     * startActivity on the fragment.
     */
    public class RZJTopAdapter extends BaseAdapter {

        private List<GetRzjManageResult.RzjConfigBean> items = new ArrayList<>();
        private final Context context;
        private LayoutInflater inflater;

        public RZJTopAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Replaces the backing list without copying it, then redraws. A null list would make
         * getCount fail.
         */
        public void setItem(List<GetRzjManageResult.RzjConfigBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public GetRzjManageResult.RzjConfigBean getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Row views are recycled; the holder stored as the tag saves repeating the
            // findViewById lookups on each bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_fragment_8_3_layout, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final GetRzjManageResult.RzjConfigBean bean = getItem(position);

            // An empty name gives an empty title; otherwise the suffix is appended, so "A" is
            // shown as "A专区".
            holder.text1.setText(TextUtils.isEmpty(bean.getName())?"":bean.getName() + "专区");
            // Only the last row hides its divider. With 3 sections, position 2 is GONE. The else
            // branch restores visibility, because a recycled last-row view may still carry GONE.
            if (position == items.size() -1){
                holder.line.setVisibility(View.GONE);
            }else {
                holder.line.setVisibility(View.VISIBLE);
            }


            final List<GetRzjManageResult.RzjConfigBean.RzjListBean> rzjList = bean.getRzjList();
            // A new nested adapter and listener are created on every bind. The listener captures
            // this adapter, so a recycled row always resolves taps against its current section.
            final RongAreaTopListAdapter adapterTopList = new RongAreaTopListAdapter(getActivity(), rzjList);
            holder.gridView.setAdapter(adapterTopList);
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // This position is the index inside the nested grid, and it shadows the row
                    // position of getView.
                    GetRzjManageResult.RzjConfigBean.RzjListBean item = adapterTopList.getItem(position);
                    switch (item.getType()){
                        case 1:
                            if (columnsBeanMap == null)return;
                            // Type 1 opens the column whose name matches the entry. Nothing
                            // happens when that column was not claimed by any section in
                            // setDataGv.
                            RongColumnsResult.ColumnsBean columnsBean = columnsBeanMap.get(item.getColumn_name());
                            if (columnsBean != null){
                                startActivity(new Intent(getActivity(), RongzjActivity.class).putExtra("data", columnsBean));
                            }
                            break;
                        case 2:
                            startActivity(new Intent(getActivity(), GoLiveActivity.class).putExtra("id", item.getId()));
                            break;
                        case 3:
                            String linkUrl = item.getContent();
                            boolean needLogin  = item.getIs_login() == 1;
                            // An entry needs login only when is_login is 1. Any other value, or a
                            // positive CommonUtils.checkLogin, opens the web page directly.
                            if (!needLogin || CommonUtils.checkLogin(context)) {
                                // The is_share flag chooses the extra key. With 0 the link goes
                                // under "url"; with any other value it goes under
                                // "vedio_url_myhelp", and needShare becomes true. Null share texts
                                // are sent as empty strings, but shareUrl is passed as-is.
                                context.startActivity(new Intent(context, BannerWebView.class)
                                        .putExtra((item.getIs_share() == 0) ? "url" : "vedio_url_myhelp",
                                                linkUrl)
                                        .putExtra("titleString", item.getShare_title() == null ? "" : item.getShare_title())
                                        .putExtra("subTitleString", item.getShare_intro() == null ? "" : item.getShare_intro())
                                        .putExtra("picUrl", item.getShare_picurl() == null ? "" : item.getShare_picurl())
                                        .putExtra("shareUrl", item.getShare_url())
                                        .putExtra("showTitle", false)
                                        .putExtra("needShare", item.getIs_share() != 0)
                                );
                            } else {
                                // The login screen receives the full web-page payload plus toWeb
                                // and the raw is_share value. The link always travels under "url"
                                // here, which leaves the key choice to the login flow.
                                context.startActivity(new Intent(context, LoginActivity.class)
                                        .putExtra("toWeb", true)
                                        .putExtra("is_share", item.getIs_share())
                                        .putExtra("url", linkUrl)
                                        .putExtra("titleString", item.getShare_title() == null ? "" : item.getShare_title())
                                        .putExtra("subTitleString", item.getShare_intro() == null ? "" : item.getShare_intro())
                                        .putExtra("picUrl", item.getShare_picurl() == null ? "" : item.getShare_picurl())
                                        .putExtra("shareUrl", item.getShare_url())
                                        .putExtra("showTitle", false)
                                        .putExtra("needShare", item.getIs_share() != 0)
                                );
                            }
                            break;
                        default:
                            break;
                    }
                }
            });

            return convertView;
        }

        private class ViewHolder {
            private MyGridView gridView;
            private TextView text1;
            private View line;

            private ViewHolder(View view) {
                gridView = (MyGridView) view.findViewById(R.id.gv_top_data);
                text1 = view.findViewById(R.id.text1);
                line = view.findViewById(R.id.line);
            }
        }
    }

    private void addListeners() {
        dataGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions map to the leftover columns only, because the adapter was built after
                // setDataGv removed the claimed ones.
                RongColumnsResult.ColumnsBean item = adapter.getItem(position);
                startActivity(new Intent(getActivity(),RongzjActivity.class).putExtra("data",item));

            }
        });

        // Only pulling from the top is enabled, so onPullUpToRefresh is not expected to fire.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getColumns();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

    }


    /**
     * Retrofit form-encoded POST; each map entry from getPostMap is sent as a separate form field.
     */
    private interface GetColumns{
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/rzj/columns")
        Call<RongColumnsResult> getData(@FieldMap Map<String, Object> map);
    }

    /**
     * Same request style as GetColumns, against the section-config endpoint.
     */
    private interface GetTopData{
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/getRzjManage")
        Call<GetRzjManageResult> getTopData(@FieldMap Map<String, Object> map);
    }


    private void getColumns() {
        GetColumns service = CommonUtils.buildRetrofit("https://api.example/").create(GetColumns.class);
        // Both requests send only the base parameters. The signature is computed from those
        // parameters and set on the same object before it is turned into the form map.
        BaseParam normalMap = new BaseParam();
        normalMap.setSign(CommonUtils.getMapParams(normalMap));
        Call<RongColumnsResult> temp = service.getData(CommonUtils.getPostMap(normalMap));
        temp.enqueue(new Callback<RongColumnsResult>() {
            @Override
            public void onResponse(Call<RongColumnsResult> call, Response<RongColumnsResult> response) {
                // Ends the pull-to-refresh spinner as soon as any response comes back, whatever
                // its outcome. onFailure ends it as well.
                scrollView.onRefreshComplete();
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<RongColumnsResult>() {
                    @Override
                    public void onSuccess(RongColumnsResult result) {
                        // A missing body or column list stops the chain here, so getTopData never
                        // runs and the screen keeps its previous content.
                        if (result == null || result.getColumns() == null) return;
                        columns = result.getColumns();
                        // The second request starts only once columns is set, because setDataGv
                        // needs that list when the config arrives.
                        getTopData();
                    }

                    @Override
                    public void onError(String code, String describe) {
                    }

                    @Override
                    public void onNetError() {
                    }
                });
            }

            @Override
            public void onFailure(Call<RongColumnsResult> call, Throwable t) {
                scrollView.onRefreshComplete();
            }
        });

    }

    /**
     * Called only from a successful columns response, so columns is non-null when its result
     * reaches setDataGv.
     */
    private void getTopData() {
        GetTopData service = CommonUtils.buildRetrofit("https://api.example/").create(GetTopData.class);
        BaseParam normalMap = new BaseParam();
        normalMap.setSign(CommonUtils.getMapParams(normalMap));
        Call<GetRzjManageResult> temp = service.getTopData(CommonUtils.getPostMap(normalMap));
        temp.enqueue(new Callback<GetRzjManageResult>() {
            @Override
            public void onResponse(Call<GetRzjManageResult> call, Response<GetRzjManageResult> response) {
                // Ending the refresh again is harmless: the columns response has usually ended it
                // already.
                scrollView.onRefreshComplete();
                OkhttpResultHandler.HandleUnCheck(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<GetRzjManageResult>() {
                    @Override
                    public void onSuccess(GetRzjManageResult result) {
                        // A missing config leaves both grids untouched, even though columns has
                        // already been replaced.
                        if (result == null || result.getRzjConfig() == null) return;
                        // setDataGv runs before setListData, so columnsBeanMap is filled before
                        // any section grid can be tapped.
                        setDataGv(columns, result.getRzjConfig());
                        setListData(result.getRzjConfig());
                    }

                    @Override
                    public void onError(String code, String describe) {
                    }

                    @Override
                    public void onNetError() {
                    }
                });
            }

            @Override
            public void onFailure(Call<GetRzjManageResult> call, Throwable t) {
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from a launched screen clears any refresh spinner that is still showing.
        scrollView.onRefreshComplete();
    }
}
