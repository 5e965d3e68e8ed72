/*
 * Lists the categories of service offices fetched from the backend; tapping a row opens
 * BanLiDetailActivity for that category. onResume and each pull run GetHostsListTask, which sends
 * an action-only request, replaces helpList and redraws through the adapter. A failed request
 * leaves the list as it was and shows the server's message or a network error toast.
 */
package com.zenbefen.android.hz24.activity.civiccenter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.net.data.BanLiListResult;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description:办理点列表
 */

public class BanLiListActivity extends BaseActivity {

    private Context mContext = this;
    private PullToRefreshListView mouthListView;
    private MoutListAdapter adapter;
    /**
     * Shared between the task, which replaces its contents in onPostExecute, and the adapter,
     * which reads it by position.
     */
    private List<BanLiListResult.Categorylist> helpList = new ArrayList<>();

    private ImageView titleBack;

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "办理点列表";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zenbefen.android.hz24.R.layout.activity_banli_list);
        findViews();
        addListners();
        initDatas();
    }

    private void findViews() {
        titleBack = findViewById(R.id.back);
        mouthListView = findViewById(R.id.mouth_list_view);
    }

    private void addListners() {
        // Only pull-down is enabled; both refresh callbacks run the same load.
        mouthListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mouthListView.setRefreshing();
        mouthListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                new GetHostsListTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                new GetHostsListTask().execute();
            }
        });

        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The adapter is attached in onCreate, before onResume starts the first load, so onPostExecute
     * always has an adapter to notify.
     */
    private void initDatas() {
        adapter = new MoutListAdapter();
        mouthListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also performs the initial load, and reloads the list whenever the screen returns to the
        // foreground.
        new GetHostsListTask().execute();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    class GetHostsListTask extends AsyncTask<BaseParam, Void, BanLiListResult> {
        private JSONAccessor accessor = new JSONAccessor(mContext, 1);

        @Override
        protected BanLiListResult doInBackground(BaseParam... params) {
            BaseParam param = new BaseParam();
            // The request sends only this action; the reply is parsed into BanLiListResult.
            param.setAction("GGETAFFAIRSOFFICECATEGORYDATA");
            BanLiListResult result = accessor.execute("https://backend.example/api/home", param, BanLiListResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(BanLiListResult result) {
            super.onPostExecute(result);
            // The spinner is cleared and the accessor stopped before the result is checked, so
            // this also happens on failure.
            mouthListView.onRefreshComplete();
            accessor.stop();
            if (null != result) {
                // A code of 1 means success; a null category list keeps the previous rows.
                if (result.getCode() == 1) {
                    List<BanLiListResult.Categorylist> categorylist = result.getCategorylist();
                    if (categorylist != null) {
                        helpList.clear();
                        helpList.addAll(categorylist);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null result means no reply was parsed, so a generic network error is shown
                // instead of a server message.
                Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    class MoutListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return helpList != null ? helpList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return helpList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            MyHolder holder;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_banli_list, parent, false);

                holder = new MyHolder(view);
                view.setTag(holder);
            } else {
                holder = (MyHolder) view.getTag();
            }

            final BanLiListResult.Categorylist categorylist = helpList.get(position);
            if (!CommonUtils.isEmptyString(categorylist.getT_affairs_office_category_name())) {
                holder.title.setText(categorylist.getT_affairs_office_category_name());
            }

            // Rows without a category id get no click listener; a recycled view has any listener
            // set for an earlier row cleared.
            if (!CommonUtils.isEmptyString(categorylist.getT_affairs_office_category_id())) {
                //详情
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // "id" and "title" are always sent, but "remark" only when it is
                        // non-empty; without it the detail screen hides its remark button and
                        // never opens the remark dialog.
                        Intent intent = new Intent(BanLiListActivity.this, BanLiDetailActivity.class)
                                .putExtra("id", categorylist.getT_affairs_office_category_id())
                                .putExtra("title", categorylist.getT_affairs_office_category_name());
                        if (!CommonUtils.isEmptyString(categorylist.getRemark())) {
                            intent.putExtra("remark", categorylist.getRemark());
                        }
                        startActivity(intent);
                    }
                });
            } else {
                holder.itemView.setOnClickListener(null);
            }
            return view;
        }

        /**
         * Extends RecyclerView.ViewHolder only to keep the row view as itemView, which the click
         * handling in getView uses.
         */
        class MyHolder extends RecyclerView.ViewHolder {

            TextView title;

            public MyHolder(View v) {
                super(v);
                title = (TextView) v.findViewById(R.id.title_tv);
            }

        }

    }

    ;


}
