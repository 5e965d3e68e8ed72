/*
 * Shows a pull-to-refresh list of videos that is loaded one page at a time through a Retrofit form
 * POST. Pulling down resets page to 1 and replaces the rows. Pulling up requests the next page and
 * appends it, unless the last response said there are no more pages. Each response also sets
 * showFoot and the list mode, and its showvideonum value decides whether each row shows its count
 * line. The adapter reads dataList directly, so every change to it is followed by
 * notifyDataSetChanged.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.data.HomeHotVideoVo;
import com.zenbefen.android.hz24.net.data.GetVideoParam;
import com.zenbefen.android.hz24.net.data.HomeVideoResult;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class VideoListActivity extends BaseActivity {
    private PullToRefreshListView listView;
    private ListAdapter mAdapter;
    private RelativeLayout back;
    /**
     * Filled only from the request callback and read by ListAdapter; page 1 replaces the contents,
     * later pages append.
     */
    private List<HomeHotVideoVo> dataList = new ArrayList<>();
    /**
     * Set true when the server reports havemore 0; while true, pull-up ends the refresh without
     * raising page.
     */
    private boolean showFoot = false;
    /**
     * One-based page number; raised before a pull-up request and lowered again if that request
     * fails.
     */
    private int page = 1;
    @Override
    protected void setBaiduTitle() {
        baiduTitle = "潮视频";
        if (getIntent().getStringExtra("title") != null){
            baiduTitle = getIntent().getStringExtra("title");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // initView must run before initListener because the listeners attach to listView and back,
        // which initView finds.
        initData();
        initView();
        initListener();
    }

    private void initListener() {

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getHomeVideo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no more pages, the pull-up gesture only stops its spinner.
                if (!showFoot) {
                    page++;
                    getHomeVideo();
                } else {
                    refreshComplete();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        listView = findViewById(R.id.video_list);
        back = findViewById(R.id.rl_back);
        mAdapter = new ListAdapter();

        listView.setAdapter(mAdapter);
        listView.setRefreshing();
        TextView tv = findViewById(R.id.title_tv);
        if (getIntent().getStringExtra("title") != null) {
            tv.setText(getIntent().getStringExtra("title"));
        }
    }

    private void initData() {

    }

    private void getHomeVideo() {
        // A new Retrofit service is built for every request.
        GetHomeVideoData getSceneData = CommonUtils.buildRetrofit("https://app-server.example/").create(GetHomeVideoData.class);
        GetVideoParam getVideoParam = new GetVideoParam();
        getVideoParam.setPage(page);
        // The sign is computed after setPage so that it covers the page number; the param is then
        // flattened into form fields.
        getVideoParam.setSign(CommonUtils.getMapParams(getVideoParam));
        Map<String, Object> map = CommonUtils.getPostMap(getVideoParam);
        Call<HomeVideoResult> listCall = getSceneData.getData(map);
        listCall.enqueue(new Callback<HomeVideoResult>() {
            @Override
            public void onResponse(Call<HomeVideoResult> call, Response<HomeVideoResult> response) {
                OkhttpResultHandler.Handle(VideoListActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<HomeVideoResult>() {
                    @Override
                    public void onSuccess(HomeVideoResult result) {
                        refreshComplete();
                        // Example: page 1 with 10 videos replaces the list, then page 2 with 10
                        // more leaves 20 rows.
                        if (1 == page){
                            dataList.clear();
                        }
                        dataList.addAll(result.getVideolist());
                        // havemore 0 limits the list to pull-down only, and showFoot blocks
                        // pull-up in case the listener still fires.
                        if (result.getHavemore() == 0) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            showFoot = true;
                        } else {
                            showFoot = false;
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        // Stored before the notify call so the redrawn rows use the new count
                        // setting.
                        mAdapter.setShowNum(result.getShowvideonum());
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNetError() {
                        // Undoes the increment made by pull-up: a failed request for page 3 sets
                        // page back to 2, so the next pull-up retries 3, while page 1 never drops
                        // to 0.
                        if (page > 1) page--;
                        refreshComplete();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        if (page > 1) page--;
                        refreshComplete();
                    }
                });
            }

            @Override
            public void onFailure(Call<HomeVideoResult> call, Throwable t) {
                if (page > 1) page--;
                refreshComplete();
            }
        });
    }

    /**
     * onRefreshComplete is only called while a refresh is running, so callers can use this on
     * every path without checking first.
     */
    private void refreshComplete() {
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    /**
     * Posts the map from CommonUtils.getPostMap as url-encoded form fields to a path relative to
     * the base URL given in getHomeVideo.
     */
    private interface GetHomeVideoData {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/getchaovideo")
        Call<HomeVideoResult> getData(@FieldMap Map<String, Object> param);
    }


    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        public int getShowNum() {
            return showNum;
        }

        public void setShowNum(int showNum) {
            this.showNum = showNum;
        }

        /**
         * Copied from the response's showvideonum; 0 shows each row's count line, any other value
         * hides it.
         */
        private int showNum = 0;

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // Views are found once per inflated row and kept in the tag, so recycled rows
                // reuse the holder.
                convertView = getLayoutInflater().inflate(R.layout.video_item, null);
                holder = new ViewHolder();
                holder.line = convertView.findViewById(R.id.line1);
                holder.image = convertView.findViewById(R.id.image);
                holder.share = convertView.findViewById(R.id.share);
                holder.title = convertView.findViewById(R.id.title);
                holder.time = convertView.findViewById(R.id.time);
                holder.seetime = convertView.findViewById(R.id.seetime);
                holder.talktime = convertView.findViewById(R.id.talktime);
                holder.countLL = convertView.findViewById(R.id.count_ll);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The divider is hidden above the first row only.
            if (position == 0) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            holder.title.setText(dataList.get(position).getTitle());
            // An empty or null longtime is treated as "0" before parsing, so such rows pass 0 to
            // changeTime.
            holder.time.setText(CommonUtils.changeTime(Integer.parseInt(TextUtils.isEmpty(dataList.get(position).getLongtime()) ? "0" : dataList.get(position).getLongtime())));
            holder.seetime.setText(dataList.get(position).getLive_num());
            holder.talktime.setText(dataList.get(position).getComment_num());
            // Load errors fall back to the placeholder drawable, and any exception from Glide is
            // swallowed so the row still binds.
            try {
                Glide.with(VideoListActivity.this).asBitmap().load(dataList.get(position).getPic_url()).error(R.drawable.newslist_audioclass_136x136).into(holder.image);
            } catch (Exception e) {
            }
            holder.countLL.setVisibility(showNum == 0 ? View.VISIBLE : View.GONE);
            // The listener is replaced on every bind, so a recycled view always opens the video at
            // its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the id as a string, together with the row position and showNum, so
                    // the player can decide whether to show the video count.
                    Intent intent = new Intent(VideoListActivity.this, VidioActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("EXTRA_COMMENT_ID",dataList.get(position).getId() + "");
                    intent.putExtra("needResult", true);
                    intent.putExtra("position", position);
                    intent.putExtra("showNum", showNum);//直接传个值过去，看是否需要显示视频数
                    startActivity(intent);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            View line;
            ImageView image;
            ImageView share;
            TextView title;
            TextView time;
            TextView seetime;
            TextView talktime;
            LinearLayout countLL;
        }
    }
}
