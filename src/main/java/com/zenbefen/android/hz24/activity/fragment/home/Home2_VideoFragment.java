/*
 * Shows the home video list as a paged pull-to-refresh list, loading pages with a signed form POST
 * and drawing rows with an inner adapter that reads the fragment's dataList directly. Selecting
 * the tab while the list is empty checks the network and requests a page. Pull-down reloads from
 * page 1, and pull-up asks for the next page until the server reports none are left. The fragment
 * listens on EventBus from view creation until onDestroy, so VideoPlayEvent posts can bump a row's
 * comment or live count in place. Tapping a row opens VidioActivity with that row's id and
 * position.
 */
package com.zenbefen.android.hz24.activity.fragment.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.VidioActivity;
import com.zenbefen.android.hz24.data.HomeHotVideoVo;
import com.zenbefen.android.hz24.event.VideoPlayEvent;
import com.zenbefen.android.hz24.net.data.GetVideoParam;
import com.zenbefen.android.hz24.net.data.HomeVideoResult;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class Home2_VideoFragment extends BaseFragment {
    private PullToRefreshListView listView;
    private ListAdapter mAdapter;
    /**
     * Backing list that ListAdapter reads directly. It is cleared on a first-page success and
     * appended on each success.
     */
    private List<HomeHotVideoVo> dataList = new ArrayList();//存放所有数据
    /**
     * Row count after the last success. A value of 0 makes the next success clear the list and
     * scroll back to the top.
     */
    private int mOffset=0;
    /**
     * Set when the server reports no more pages, so pull-up only ends its indicator.
     */
    private boolean showFoot=false;
    private int page=1;
    /**
     * Set once the view exists, so setSelect only requests after that.
     */
    private boolean onInit=false;
    @Override
    public View onInitView(LayoutInflater mInflater, ViewGroup frag_main) {
        View rootView = mInflater.inflate(R.layout.frag2, frag_main,false);
        // Paired with the unregister in onDestroy. Between the two, VideoPlayEvent posts reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        findViews(rootView);
        initview();
        addListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Delivered on the main thread, so it can change dataList and notify the adapter directly. The
     * event's position indexes dataList, the same index passed as the position extra when a row is
     * tapped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoPlayEvent videoPlayEvent) {
        if (videoPlayEvent != null){
            if (videoPlayEvent.getType() == 1) {
                // Type 1 bumps comment_num, which is kept as a decimal string: "12" parses to 12
                // and is stored back as "13".
                dataList.get(videoPlayEvent.getPosition()).setComment_num("" + (Integer.parseInt(dataList.get(videoPlayEvent.getPosition()).getComment_num()) + 1));
                mAdapter.notifyDataSetChanged();
            }else if (videoPlayEvent.getType() == 2) {
                // Type 2 bumps live_num the same way. Other types are ignored.
                dataList.get(videoPlayEvent.getPosition()).setLive_num("" + (Integer.parseInt(dataList.get(videoPlayEvent.getPosition()).getLive_num()) + 1));
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void findViews(View rootView) {
        listView=rootView.findViewById(R.id.information_list);
        mAdapter = new ListAdapter();
        listView.setAdapter(mAdapter);
    }

    public void checkNetWork() {
        try {
            // Only toggles the host's error banner and sends no request. Exceptions, such as a
            // host that is not a MenuActivityNew, are printed and ignored.
            if (((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView != null) {
                if (!CommonUtils.checkNetworkState(getActivity())) {
                    ((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView.setVisibility(View.VISIBLE);
                } else {
                    ((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initview() {
        onInit = true;
        // Only shows the refreshing indicator and sends no request directly. setSelect sends one
        // while the list is empty.
        listView.setRefreshing();
    }

    @Override
    public void setSelect() {
        super.setSelect();
        // An empty list requests once onInit is set, whatever the network check found. A filled
        // list only hides the error banner.
        if (mAdapter.getCount() == 0) {
            checkNetWork();
            if (onInit){
                getHomeVideo();
            }
        }else {
            if (getActivity() == null) {
                return;
            }
            ((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView.setVisibility(View.GONE);
        }
    }
    private void addListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting both makes the next success replace the rows and scroll to the top.
                mOffset = 0;
                page = 1;
                getHomeVideo();
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                 if (!showFoot){
                     // Advanced before the request. A failure steps it back in opsNoData.
                     page++;
                     getHomeVideo();
                 }else{
                     // no more pages: just end the pull-up indicator
                     new Thread(new Runnable() {
                         @Override
                         public void run() {
                             getActivity().runOnUiThread(new Runnable() {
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
    private void getHomeVideo() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://backend.example/");
        GetHomeVideoData service = retrofit.create(GetHomeVideoData.class);
        GetVideoParam getVideoParam=new GetVideoParam();
        getVideoParam.setPage(page);
        // Only page is set on the parameters. The sign is computed after it, and the post map is
        // built after the sign, so it carries both.
        getVideoParam.setSign(CommonUtils.getMapParams(getVideoParam));
        Call<HomeVideoResult> call = service.getData(CommonUtils.getPostMap(getVideoParam));
        call.enqueue(new Callback<HomeVideoResult>() {
            @Override
            public void onResponse(Call<HomeVideoResult> call, Response<HomeVideoResult> response) {
                // response.body() is null for a non-2xx response. OkhttpResultHandler picks which
                // listener method runs.
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<HomeVideoResult>() {
                    @Override
                    public void onSuccess(HomeVideoResult result) {
                        if(listView.isRefreshing())
                            listView.onRefreshComplete();
                        // Example: a first load returns 10 videos with mOffset at 0, so dataList
                        // is cleared and refilled. Afterwards mOffset is 10, so a page-2 success
                        // appends.
                        if (mOffset == 0) {
                            dataList.clear();
                        }
                        dataList.addAll(result.getVideolist());
                        // A havemore of 0 marks the last page. Pull-up is turned off, and showFoot
                        // stops further page requests.
                        if (result.getHavemore() == 0) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            showFoot = true;
                        } else {
                            showFoot = false;
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        // The server's showvideonum decides whether rows show their count block,
                        // since getView hides it when the value is nonzero.
                        mAdapter.setShowNum(result.getShowvideonum());
                        mAdapter.notifyDataSetChanged();

                        // mOffset still holds the value from before this success, so only a
                        // first-page load scrolls to the top and appended pages keep their
                        // position.
                        if (mOffset == 0)
                            listView.scrollTo(0, 0);
                        mOffset = mAdapter.getCount();
                    }

                    @Override
                    public void onNetError() {
                        opsNoData();
                    }

                    @Override
                    public void onError(String code, String message) {
                        opsNoData();
                    }
                });
            }

            @Override
             public void onFailure(Call<HomeVideoResult> call, Throwable t) {
                   opsNoData();
            }
         });
    }

    private void opsNoData() {
        // Steps back the page that a failed pull-up advanced. Page 1 is never lowered, and
        // dataList is left as it was.
        if (page > 1) {
            page -= 1;
        }
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }
    /**
     * Row adapter over the fragment's dataList. Its showNum is copied in from each successful
     * response.
     */
    private class ListAdapter extends BaseAdapter {
        private int showNum=0;

        public int getShowNum() {
            return showNum;
        }

        public void setShowNum(int showNum) {
            this.showNum = showNum;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply the positions.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Rows are recycled. A new view is inflated, and its children are cached in a
            // ViewHolder tag, only when convertView is null.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.video_item, null);
                holder = new ViewHolder();
                holder.line = convertView.findViewById(R.id.line1);
                holder.image =  convertView.findViewById(R.id.image);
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

            // line1 is hidden on row 0 and shown on every other row, which also resets recycled
            // views.
            if (position == 0) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }

            holder.title.setText(dataList.get(position).getTitle());
            // longtime is a numeric string. An empty or null value becomes "0" before parsing, and
            // CommonUtils.changeTime formats the resulting int.
            holder.time.setText(CommonUtils.changeTime(Integer.parseInt(TextUtils.isEmpty(dataList.get(position).getLongtime()) ? "0" : dataList.get(position).getLongtime())));
            holder.seetime.setText(dataList.get(position).getLive_num());
            holder.talktime.setText(dataList.get(position).getComment_num());
            // Any exception from starting the Glide load is dropped so the row still binds. A
            // failed download shows the error drawable.
            try {
                Glide.with(mContext).asBitmap().load(dataList.get(position).getPic_url())
                        .error(R.drawable.newslist_audioclass_136x136)
                        .into(holder.image);
            } catch (Exception e) {
            }

            // Example: a showvideonum of 1 hides the count block on every row, and 0 shows it.
            holder.countLL.setVisibility(showNum != 0 ? View.GONE : View.VISIBLE);
            // The listener is set again on each bind, so a recycled view opens the video for its
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(getActivity(),VidioActivity.class);
                    // position is the dataList index, the same kind of index onEventMainThread
                    // reads from a VideoPlayEvent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("EXTRA_COMMENT_ID", dataList.get(position).getId() + "");
                    intent.putExtra("needResult", true);
                    intent.putExtra("position", position);
                    intent.putExtra("showNum", showNum);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Child views found once per inflated row and kept as that row's tag.
         */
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

    /**
     * Retrofit endpoint that sends a form-encoded POST of the signed field map, on a path relative
     * to the base URL given to buildRetrofit.
     */
    private interface GetHomeVideoData {

        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/gethomevideo")
        Call<HomeVideoResult> getData(@FieldMap Map<String, Object> params);
    }
}
