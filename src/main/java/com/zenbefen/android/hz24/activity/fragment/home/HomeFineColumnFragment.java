/*
 * Lists the home page's fine columns in a pull-to-refresh list and opens HomeCustomActivity for
 * the tapped column, passing its id and name. Pull-down reloads page 1 and pull-up asks for the
 * next page. getData posts a signed form request and, on a code of 1, clears the list on page 1,
 * appends the returned columns and refreshes the adapter. The inner adapter reads
 * fineColumnBeanList directly, so the click handler, the network callback and row binding all
 * share that list. Failure paths end the refresh and roll back a page that a pull-up raised.
 */
package com.zenbefen.android.hz24.activity.fragment.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.net.data.FineColumnBean;
import com.zenbefen.android.hz24.net.data.FineColumnListResult;
import com.zenbefen.android.hz24.params.GetSubjectListParam;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 首页精品栏目的界面
 */
public class HomeFineColumnFragment extends BaseFragment {

    /**
     * Pull-to-refresh wrapper; its inner ListView, from getRefreshableView, receives the item
     * clicks.
     */
    private PullToRefreshListView scrollView;
    private InformationAdapter homeFineAdapter;
    /**
     * 1-based page of the last request. It moves up before a pull-up request and back down when
     * that request fails, and it never goes below 1.
     */
    private int page = 1;
    private List<FineColumnBean> fineColumnBeanList = new ArrayList<>();

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_fine_column, container, false);
        initView(view);
        addListener();
        return view;
    }

    private void addListener() {
        scrollView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are read one above the list index, so a tap reported at position 1
                // opens item 0.
                startActivity(new Intent(getActivity(), HomeCustomActivity.class)
                        .putExtra("columnId", fineColumnBeanList.get(position - 1).getId())
                        .putExtra("title", fineColumnBeanList.get(position - 1).getColumn_name()));
            }
        });
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // There is no guard on page here; pull-up is blocked instead by the
                // PULL_FROM_START mode set when hasnext is 0.
                page++;
                getData();
            }
        });
    }


    private void initView(View view) {
        scrollView = (PullToRefreshListView) view.findViewById(R.id.fine_column_list);
        homeFineAdapter = new InformationAdapter();
        scrollView.setAdapter(homeFineAdapter);
        // getData runs only from the refresh listener added in addListener, not directly from
        // here.
        scrollView.setRefreshing();
    }

    private void getData() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://app-server.example/ihangzhou/");
        GetData data = retrofit.create(GetData.class);
        GetSubjectListParam param = new GetSubjectListParam();
        param.setPage(page);
        // The sign is computed from the param after page is set.
        param.setSign(CommonUtils.getMapParams(param));
        data.getData(CommonUtils.getPostMap(param)).enqueue(new Callback<FineColumnListResult>() {
            @Override
            public void onResponse(Call<FineColumnListResult> call, Response<FineColumnListResult> response) {
                // The response can arrive after the fragment has left its activity; returning here
                // skips the handling below, which needs a context.
                if (getActivity() == null) {
                    return;
                }
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<FineColumnListResult>() {
                    @Override
                    public void onSuccess(FineColumnListResult result) {
                        // Called first so that every outcome below, including an error code or a
                        // null result, stops the indicator.
                        scrollView.onRefreshComplete();
                        if (result != null) {
                            if (result.getCode() == 1) {
                                // Clearing only on page 1 makes a pull-down reload replace the
                                // rows, while later pages append to them.
                                if (page == 1) {
                                    fineColumnBeanList.clear();
                                }
                                // A hasnext of 0 disables pull-up. Any other value re-enables it,
                                // for example after a reload brings more pages back.
                                if (result.getHasnext() == 0) {
                                    scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                } else {
                                    scrollView.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                                fineColumnBeanList.addAll(result.getSubNewsList());
                                homeFineAdapter.notifyDataSetChanged();
                            }else {
                                // Undoes the page raise so the next pull-up asks for the same page
                                // again; a failed request for page 3 leaves page at 2.
                                if (page > 1) page--;
                                Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            if (page > 1) page--;
                            Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNetError() {
                        scrollView.onRefreshComplete();
                        if (page > 1) page--;
                        Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        scrollView.onRefreshComplete();
                        if (page > 1) page--;
                        Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<FineColumnListResult> call, Throwable t) {
                scrollView.onRefreshComplete();
                if (page > 1) page--;
                // Only the toast needs the activity, so the refresh end and page rollback above
                // run even after detach.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 精品栏目的适配器
     */
    public class InformationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts straight from the fragment's list, so rows added there appear after
            // notifyDataSetChanged.
            return fineColumnBeanList.size();
        }

        @Override
        public FineColumnBean getItem(int position) {
            return fineColumnBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row index doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated only when the ListView has no recycled view to reuse. A recycled
            // row keeps its ViewHolder in the view tag, so findViewById runs once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_home_fine, parent, false);


                holder.titleTv = (TextView) convertView.findViewById(R.id.item_home_fine_title);

                holder.newsImg = (ImageView) convertView.findViewById(R.id.item_home_fine_img);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.titleTv.setText(fineColumnBeanList.get(position).getColumn_name());

            // Glide loads the column image into the reused ImageView and shows the fixed drawable
            // if the load fails.
            Glide.with(getActivity())
                    .load(fineColumnBeanList.get(position).getPic_url())
                    .error(R.drawable.newslist_audioclass_136x136)
                    .into(holder.newsImg);

            return convertView;
        }

        private class ViewHolder {
            public TextView titleTv;
            public ImageView newsImg;
        }
    }

    /**
     * Because the POST path starts with a slash, Retrofit resolves it from the host root. The
     * ihangzhou/ segment of the base URL built in getData is therefore not part of the request
     * URL.
     */
    public interface GetData {
        @FormUrlEncoded
        @POST("/ihangzhou-web-manage/api/news/getboutiqueColumnList")
        Call<FineColumnListResult> getData(@FieldMap Map<String, Object> params);
    }


}
