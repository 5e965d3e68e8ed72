package com.zenbefen.android.hz24.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.RoadInfoListResult;
import com.zenbefen.android.hz24.net.data.RoadInfoResult;
import com.zenbefen.android.hz24.view.CommonTitlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * The road conditions of the city services: the list of roads with their condition and when it was reported, from
 * the road-condition service (Settings.ROADINFO_LIST_URL); pulling down loads it again.
 */
public class RoadInfoActivity extends BaseActivity {
    private PullToRefreshListView mListView;
    private TextView mEmptyTv;
    private final List<RoadInfoResult> mRoads = new ArrayList<>();
    private RoadAdapter mAdapter;

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "路况信息";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_info);
        CommonTitlebar titlebar = (CommonTitlebar) findViewById(R.id.titlebar);
        titlebar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEmptyTv = (TextView) findViewById(R.id.road_empty_tv);
        mListView = (PullToRefreshListView) findViewById(R.id.road_list);
        mAdapter = new RoadAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetRoadInfoTask().execute();
            }
        });
        new GetRoadInfoTask().execute();
    }

    private class GetRoadInfoTask extends AsyncTask<Void, Void, RoadInfoListResult> {
        JSONAccessor accessor = new JSONAccessor(RoadInfoActivity.this, 1);

        @Override
        protected RoadInfoListResult doInBackground(Void... params) {
            return accessor.execute(Settings.ROADINFO_LIST_URL, new BaseParam(), RoadInfoListResult.class);
        }

        @Override
        protected void onPostExecute(RoadInfoListResult result) {
            super.onPostExecute(result);
            accessor.stop();
            mListView.onRefreshComplete();
            if (result == null) {
                Toast.makeText(RoadInfoActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            } else if (result.getCode() != 1) {
                Toast.makeText(RoadInfoActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                mRoads.clear();
                if (result.getRclist() != null) {
                    mRoads.addAll(result.getRclist());
                }
                mAdapter.notifyDataSetChanged();
                mEmptyTv.setVisibility(mRoads.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }

    private class RoadAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mRoads.size();
        }

        @Override
        public RoadInfoResult getItem(int position) {
            return mRoads.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_road_info, parent, false);
            }
            RoadInfoResult road = getItem(position);
            ((TextView) convertView.findViewById(R.id.road_name_tv)).setText(road.getRoadname());
            ((TextView) convertView.findViewById(R.id.road_condition_tv)).setText(road.getCondition());
            ((TextView) convertView.findViewById(R.id.road_time_tv)).setText(road.getPublish_time());
            return convertView;
        }
    }
}
