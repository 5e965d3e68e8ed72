/*
 * Shows a pull-to-refresh list of live broadcasts fetched page by page from a remote endpoint, and
 * opens the live viewer for a tapped entry. Resuming the screen or pulling down loads page 1 and
 * replaces the list, while pulling up appends the next page until the server's page flag reports
 * no more. The list in helpList feeds both the adapter and the click handler, and the page and
 * showFoot fields carry paging state between the refresh listener and GetHostsListTask. The first
 * time an entry is drawn, the adapter probes its first stream in the background and stores a live
 * or replay label on the item.
 */
package com.zenbefen.android.hz24.activity.home;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.LiveHZActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.HotLiveParam;
import com.zenbefen.android.hz24.net.data.HotLiveResult;
import com.zenbefen.android.hz24.net.data.LinesVo;
import com.zenbefen.android.hz24.util.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HotLiveActivity extends BaseActivity{

    private Context mContext = this;
    //头布局中的控件
    private ImageView titleBack;
    private PullToRefreshListView listView;
    /**
     * Shared by the adapter, the item click handler and the task's result handler, all of which
     * touch it only on the UI thread.
     */
    private List<HotLiveResult.HotLiveList> helpList = new ArrayList<HotLiveResult.HotLiveList>();
    private HotLiveAdapter adapter;
    /**
     * One-based page number sent with the next request; page 1 means the results replace the list
     * instead of being appended.
     */
    private int page = 1;
    /**
     * Set to true when the last response marked the final page, which turns later pull-up gestures
     * into no-ops.
     */
    private boolean showFoot = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_live);
        findViews();
        addListners();
        initDatas();
    }

    private void findViews() {
        titleBack = findViewById(R.id.back);
        listView = findViewById(R.id.information_list);
    }

    private void addListners() {
        //顶部返回键
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Shows the refresh indicator at startup; the request that ends it is the one started in
        // onResume.
        listView.setRefreshing();
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The click position is shifted down by one to index helpList, so the code assumes
                // one row sits above the data rows.
                HotLiveResult.HotLiveList item = helpList.get(position - 1);
                // The label defaults to "直播" when the item has no superscript yet, for example
                // when it is tapped before its stream probe has finished.
                startActivity(new Intent(MenuActivityNew.mMenuActivity, LiveHZActivity.class)
                        .putExtra("liveId", item.getId())
                        .putExtra("zb", !TextUtils.isEmpty(item.getSuperscript()) ? item.getSuperscript() : "直播"));
            }
        });
        //设置PullToRefresh刷新监听器
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 makes onPostExecute clear the list before adding the fresh
                // results.
                page = 1;
                new GetHostsListTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When the final page is already loaded, no request is made, but the pull-up
                // indicator must still be dismissed, so onRefreshComplete is posted to the UI
                // thread.
                if (!showFoot) {
                    page++;
                    new GetHostsListTask().execute();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshView.onRefreshComplete();
                                }
                            });
                        }
                    }).start();
                }
            }
        });


    }

    private void initDatas() {
        adapter = new HotLiveAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "精彩直播首页";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads from the first page every time the screen returns to the foreground,
        // replacing the entries already shown.
        page = 1;
        new GetHostsListTask().execute();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private class GetHostsListTask extends AsyncTask<BaseParam, Void, HotLiveResult> {
        /**
         * Each task gets its own accessor, which is stopped once the result arrives.
         */
        JSONAccessor accessor = new JSONAccessor(mContext, 1);

        @Override
        protected HotLiveResult doInBackground(BaseParam... baseParams) {

            HotLiveParam param = new HotLiveParam();
            param.setAction("GETLIVEDATA");
            // The page is read on the background thread when the task runs, so it reflects the
            // value set just before execute().
            param.setPage(page);
            return accessor.execute("https://live.example/api/home", param, HotLiveResult.class);
        }

        @Override
        protected void onPostExecute(HotLiveResult collectionResult) {
            super.onPostExecute(collectionResult);
            // Ending the refresh before any checks stops the spinner even when the result is null
            // or reports an error.
            listView.onRefreshComplete();
            accessor.stop();
            if (collectionResult != null) {
                // Only code 1 counts as success, and any other code shows the server's message as
                // a toast.
                if (collectionResult.getCode() == 1) {
                    if (collectionResult.getFavtimelist() != null) {
                        if (page == 1) {
                            helpList.clear();
                        }
                        // A pageflg of 0 marks the last page. Any other value enables pulling in
                        // both directions so the next page can be requested.
                        if (collectionResult.getPageflg() == 0) {
                            showFoot = true;
                        } else {
                            showFoot = false;
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        helpList.addAll(collectionResult.getFavtimelist());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(mContext, collectionResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    class HotLiveAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Reports zero rows if the list is null.
            return helpList == null ? 0: helpList.size();
        }

        @Override
        public HotLiveResult.HotLiveList getItem(int id) {
            return helpList.get(id);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change when the list is reloaded.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final MyHolder holder;

            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_hot_live, viewGroup, false);
                holder = new MyHolder(view);
                view.setTag(holder);
            }else {
                holder = (MyHolder) view.getTag();
            }

            final HotLiveResult.HotLiveList item = helpList.get(position);
            if (!CommonUtils.isEmptyString(item.getTitle())){
                holder.title.setText(item.getTitle());
            }
//        根据直播流时长区分直播和回看，已经计算过的不再计算
            if (!item.isCanCaculate()){
                holder.isLive.setVisibility(View.GONE);
                holder.notLive.setVisibility(View.GONE);
                item.setSuperscript("");
                // The line field holds a JSON array of stream lines, and only the first line's URL
                // is probed.
                final List<LinesVo> lines = new Gson().fromJson(item.getLine(),
                        new TypeToken<List<LinesVo>>() {
                        }.getType());
                //            获取直播流中数据
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // MediaPlayer.prepare() blocks while it opens the stream, which is why the
                        // probe runs on its own thread.
                        final MediaPlayer player = new MediaPlayer();
                        double probed = 0;
                        try {
                            // This throws if the line JSON parses to an empty list, and also fails
                            // if it parses to null; any such failure is caught here.
                            player.setDataSource(lines.get(0).getUrl());
                            player.prepare();
                            probed = player.getDuration();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Duration stays 0 when prepare failed. A non-positive duration is
                        // treated as a live stream and a positive one as a recorded replay.
                        final double duration = probed;
                        // The player is released whether or not preparing it succeeded.
                        player.release();
                        HotLiveActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Marking the item as computed here makes the next redraw of this
                                // item take the cached-label branch below.
                                item.setCanCaculate(true);
                                if (duration<= 0){
                                    holder.isLive.setVisibility(View.VISIBLE);
                                    holder.notLive.setVisibility(View.GONE);
                                    item.setSuperscript("直播");
                                }else {
                                    holder.isLive.setVisibility(View.GONE);
                                    holder.notLive.setVisibility(View.VISIBLE);
                                    item.setSuperscript("回看");
                                }
                            }
                        });
                    }
                }).start();
            }else {
                // The cached superscript drives the badges. For example, a probed duration of 0
                // stored "直播", so only the live badge is shown.
                if (item.getSuperscript().equals("直播")){
                    holder.isLive.setVisibility(View.VISIBLE);
                    holder.notLive.setVisibility(View.GONE);
                }else if (item.getSuperscript().equals("回看")){
                    holder.isLive.setVisibility(View.GONE);
                    holder.notLive.setVisibility(View.VISIBLE);
                }
            }
            // The thumbnail is loaded only when the item has a picture URL.
            if (!CommonUtils.isEmptyString(item.getPicurl())){
                String pic = item.getPicurl();
                Glide.with(HotLiveActivity.this).load(pic).into(holder.live);
            }
            return view;
        }
    }

    /**
     * Holds the row's child views so that recycled rows skip repeated findViewById lookups. It is
     * attached to each row through setTag.
     */
    private class MyHolder {
        ImageView live;
        TextView title;
        ImageView isLive;
        ImageView notLive;
        TextView footTv;

        public MyHolder(View view) {
            isLive = view.findViewById(R.id.islive_iv);
            notLive = view.findViewById(R.id.notlive_iv);
            live = view.findViewById(R.id.live_iv);
            title = view.findViewById(R.id.title_tv);
            footTv = view.findViewById(R.id.loading_text);
        }
    }

}
