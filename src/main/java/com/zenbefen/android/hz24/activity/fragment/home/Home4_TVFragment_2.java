/*
 * Shows a three-tab screen: TV channels, radio channels, and program columns with their program
 * lists. Channels are fetched once by GetChannelListTask and cached in getChannelListResult. Each
 * tab then filters that cache by type into channellist, which ListAdapter renders, and tapping a
 * row opens a play screen chosen by the channel's type. The program tab shows column titles from
 * getTopData in TitleAdapter; picking one (the first by default) loads its programs through
 * getProjectListData into project_data. setSelect retries loading when either program-side list is
 * empty and toggles the host's network error view.
 */
package com.zenbefen.android.hz24.activity.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.home.NewTelecastPlayActivity;
import com.zenbefen.android.hz24.activity.home.NewTvPlayActivity;
import com.zenbefen.android.hz24.adapter.ProjectListAdapter;
import com.zenbefen.android.hz24.data.ChannelInfoVo;
import com.zenbefen.android.hz24.data.ProjectResult;
import com.zenbefen.android.hz24.net.data.GetChannelListResult;
import com.zenbefen.android.hz24.net.data.GetVideoDetailParam;
import com.zenbefen.android.hz24.params.GetUserInfoParams;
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
 * Assumes the host activity is MenuActivityNew, because checkNetWork and setSelect cast
 * getActivity() to it to reach mDynamicFragment.netWorkErrView.
 */
public class Home4_TVFragment_2 extends BaseFragment {


    private TextView tv_look, tv_listen, tv_project;
    private ListView list;
    private ProjectListAdapter project_adapter;
    private RecyclerView project_hlist;
    private ListView project_list;
    /**
     * The same list instance is handed to ProjectListAdapter in findViews, so it is only ever
     * changed in place (clear/addAll) to keep the adapter in sync.
     */
    private List<ProjectResult.Project2> project_data;
    private View project_view;
    TitleAdapter topadapter;
    /**
     * Read directly by TitleAdapter; the entry whose isChoosen() is true is the highlighted
     * column.
     */
    List<ProjectResult.Project1> topdata;
    /**
     * Channels from the cached result whose getType() equals type; rebuilt by initProgrammelist on
     * each TV or radio tab selection.
     */
    private List<ChannelInfoVo> channellist = new ArrayList<>();
    int type = 0; //0为电视，1为电台
    /**
     * Last response with code 1; stays null until one arrives, so each TV or radio tab tap starts
     * a new fetch until then.
     */
    private GetChannelListResult getChannelListResult;
    private ListAdapter list_adapter;
    /**
     * Becomes true at the end of findViews, after the adapters exist, and lets setSelect call
     * getTopData.
     */
    private boolean onInit = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        // findViews must run first because it creates the adapters and starts the column request.
        // addListeners must precede initview, since initview's simulated click does nothing
        // without a listener.
        View contentView = inflater.inflate(R.layout.frag4_2, container, false);
        findViews(contentView);
        addListeners();

        initview();
        return contentView;
    }


    private void findViews(View contentView) {
        tv_look = (TextView) contentView.findViewById(R.id.tv_look);
        tv_listen = (TextView) contentView.findViewById(R.id.tv_listen);
        tv_project = (TextView) contentView.findViewById(R.id.tv_project);
        list = (ListView) contentView.findViewById(R.id.list);
        project_list = (ListView) contentView.findViewById(R.id.project_list);
        project_hlist = (RecyclerView) contentView.findViewById(R.id.my_title_view);
        project_view = contentView.findViewById(R.id.project_view);
        // A single horizontal span, so the column titles form one sideways-scrolling row.
        project_hlist.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        list_adapter = new ListAdapter();
        list.setAdapter(list_adapter);

        project_data = new ArrayList<>();
        project_adapter = new ProjectListAdapter(project_data, getActivity());

        project_list.setAdapter(project_adapter);
        topdata = new ArrayList<>();
        topadapter = new TitleAdapter();
        project_hlist.setAdapter(topadapter);
        onInit = true;
        getTopData();
    }

    /**
     * Shows the host's error view when CommonUtils reports no network and hides it otherwise. Any
     * exception, such as a ClassCastException from a different host or a null mDynamicFragment, is
     * caught and printed.
     */
    public void checkNetWork() {
        try {
            if ((((MenuActivityNew) getActivity()).mDynamicFragment).netWorkErrView != null) {
                if (!CommonUtils.checkNetworkState(getActivity())) {
                    (((MenuActivityNew) getActivity()).mDynamicFragment).netWorkErrView.setVisibility(View.VISIBLE);
                } else {
                    (((MenuActivityNew) getActivity()).mDynamicFragment).netWorkErrView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSelect() {
        super.setSelect();
        if ((topadapter.getItemCount() == 0 || project_adapter.getCount() == 0)) {
            checkNetWork();
            initview();
            if (onInit)
                getTopData();
        } else {
            (((MenuActivityNew) getActivity()).mDynamicFragment).netWorkErrView.setVisibility(View.GONE);
        }
    }

    private void initview() {
        // Simulates a tap on the TV tab so the same listener code does the initial selection and
        // loading.
        tv_look.performClick();
    }

    private void addListeners() {
        tv_look.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_look.setTextColor(getResources().getColor(R.color.civic_center_orange));
                tv_listen.setTextColor(getResources().getColor(R.color.char_gray2));
                tv_project.setTextColor(getResources().getColor(R.color.char_gray2));
                // Must be set before initProgrammelist runs, because that method filters by this
                // field.
                type = 0;
                list.setVisibility(View.VISIBLE);
                project_list.setVisibility(View.GONE);
                project_hlist.setVisibility(View.GONE);
                project_view.setVisibility(View.GONE);
                // Fetches only when there is no cached non-empty channel list; otherwise switching
                // tabs just re-filters locally with no request.
                if (getChannelListResult == null || getChannelListResult.getChannellist() == null || getChannelListResult.getChannellist().size() == 0) {
                    GetChannelListTask getChannelListTask = new GetChannelListTask();
                    getChannelListTask.execute();
                } else {
                    initProgrammelist(getChannelListResult);
                }
            }
        });
        tv_listen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_listen.setTextColor(getResources().getColor(R.color.civic_center_orange));
                tv_look.setTextColor(getResources().getColor(R.color.char_gray2));
                tv_project.setTextColor(getResources().getColor(R.color.char_gray2));
                // Radio tab: same flow as the TV tab, but with type 1.
                type = 1;
                list.setVisibility(View.VISIBLE);
                if (getChannelListResult == null || getChannelListResult.getChannellist() == null || getChannelListResult.getChannellist().size() == 0) {
                    GetChannelListTask getChannelListTask = new GetChannelListTask();
                    getChannelListTask.execute();
                } else {
                    initProgrammelist(getChannelListResult);
                }
                project_list.setVisibility(View.GONE);
                project_hlist.setVisibility(View.GONE);
                project_view.setVisibility(View.GONE);
            }
        });
        // Only swaps colors and visibility; column and program data come from getTopData, so this
        // tab neither sends a request nor changes type.
        tv_project.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_listen.setTextColor(getResources().getColor(R.color.char_gray2));
                tv_look.setTextColor(getResources().getColor(R.color.char_gray2));
                tv_project.setTextColor(getResources().getColor(R.color.civic_center_orange));
                list.setVisibility(View.GONE);
                project_list.setVisibility(View.VISIBLE);
                project_hlist.setVisibility(View.VISIBLE);
                project_view.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Keeps only entries matching the current type, e.g. a list with types [0, 1, 0] and type 1
     * leaves one entry. When getChannellist() is null, channellist and the adapter are left
     * untouched.
     */
    private void initProgrammelist(GetChannelListResult result) {
        if (result.getChannellist() != null) {
            channellist.clear();
            for (int i = 0; i < result.getChannellist().size(); i++) {
                if (result.getChannellist().get(i).getType() == type) {
                    channellist.add(result.getChannellist().get(i));
                }
            }
            list_adapter.notifyDataSetChanged();
        }
    }

    /**
     * Backed directly by channellist, so callers must change that list and then notify.
     */
    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return channellist.size();
        }

        @Override
        public ChannelInfoVo getItem(int position) {
            return channellist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A new row is inflated only when there is no recycled view; its child views are
            // cached in a ViewHolder stored as the tag.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.look_item, null);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) view.findViewById(R.id.item_icon);
                viewHolder.title = (TextView) view.findViewById(R.id.item_title);
                viewHolder.now = (TextView) view.findViewById(R.id.item_now);
                viewHolder.time = (TextView) view.findViewById(R.id.item_time);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.title.setText(channellist.get(position).getName());
            viewHolder.now.setText(channellist.get(position).getLive_time());
            viewHolder.time.setText(channellist.get(position).getLive_time());
            // Any exception from the image load is swallowed, so a failed load cannot break
            // binding of the row.
            try {
                Glide.with(getActivity()).asBitmap().load(channellist.get(position).getLogo_url()).error(R.drawable.newslist_audioclass_136x136).into(viewHolder.icon);
            } catch (Exception e) {

            }

            // The listener is replaced on every bind so it uses this row's position. The play
            // screen is picked by the item's own type, not the tab's, and gets the item under the
            // key "channelVo".
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChannelInfoVo vo = channellist.get(position);
                    if (vo.getType() == 0) {
                        startActivity(new Intent(getActivity(), NewTvPlayActivity.class).putExtra("channelVo", vo));
                    } else {
                        startActivity(new Intent(getActivity(), NewTelecastPlayActivity.class).putExtra("channelVo", vo));

                    }
                }
            });
            return view;
        }

        private class ViewHolder {
            ImageView icon;
            TextView title;
            TextView now;
            TextView time;
        }
    }

    /**
     * Draws topdata as a row of titles and colors the chosen one differently.
     */
    private class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.MyViewHolder> {


        @Override
        public int getItemCount() {
            if (topdata == null) {
                return 0;
            } else
                return topdata.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(getActivity()).inflate(
                    R.layout.info_title_gridview_item, viewGroup, false));
            return holder;
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.tv.setText(topdata.get(position).getName().trim());
            if (topdata.get(position).isChoosen()) {
                holder.tv.setTextColor(Color.parseColor("#ff3800"));
            } else {
                holder.tv.setTextColor(Color.parseColor("#414141"));
            }
            // Starts loading this column's programs, then moves the chosen flag to it.
            // notifyDataSetChanged rebinds every title so only this one keeps the highlight color.
            holder.tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getProjectListData(position);
                    for (int i = 0; i < topdata.size(); i++) {
                        topdata.get(i).setChoose(false);
                    }
                    topdata.get(position).setChoose(true);
                    notifyDataSetChanged();
                }
            });
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv = (TextView) itemView.findViewById(R.id.title_gv_item_tv);
            }
        }

    }


    /**
     * The accessor is built when the task is constructed, using getActivity(), so the task must be
     * created while the fragment is attached.
     */
    private class GetChannelListTask extends AsyncTask<Void, Void, GetChannelListResult> {
        JSONAccessor accessor = new JSONAccessor(getActivity(), 1);


        @Override
        protected GetChannelListResult doInBackground(Void... params) {
            accessor.enableJsonLog(true);
            GetChannelListResult result;
            GetVideoDetailParam requestParams = new GetVideoDetailParam();
            requestParams.setAction("getChannelList");
            try {
                // Any exception is turned into an empty result, so onPostExecute receives a result
                // object and its code decides what happens.
                result = accessor.execute("https://server.example/ihangzhou/media", requestParams, GetChannelListResult.class);
            } catch (Exception e) {
                result = new GetChannelListResult();
            }
            return result;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(GetChannelListResult result) {
            super.onPostExecute(result);
            if (result != null) {
                // On code 1, the accessor is stopped, the result is cached, and the list is
                // filtered. The filter uses type at completion time, so if the user switched tabs
                // during the request, the newer tab's type is applied.
                if (result.getCode() == 1) {
                    stop();
                    getChannelListResult = result;
                    initProgrammelist(result);
                } else {
                    // On any other code, the server message is shown and the cache stays empty, so
                    // the next tap retries.
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }


        /**
         * Called only after a successful response.
         */
        private void stop() {
            if (accessor != null) {
                accessor.stop();
            }
        }

    }

    /**
     * Retrofit service that posts the given map as form fields to the column endpoint and parses
     * the reply as ProjectResult.
     */
    private interface TopData {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/getBroadcastColumn")
        Call<ProjectResult> getUserInfo(@FieldMap Map<String, Object> stringMap);
    }

    /**
     * Requests the column titles asynchronously. On success, it seeds the first column as chosen
     * and loads its programs.
     */
    private void getTopData() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://server.example/");
        TopData topDataService = retrofit.create(TopData.class);
        GetUserInfoParams getUserInfoParams = new GetUserInfoParams();
        // The sign is set on the params before the post map is built, so the map is taken from the
        // signed object.
        getUserInfoParams.setSign(CommonUtils.getMapParams(getUserInfoParams));

        Call<ProjectResult> call = topDataService.getUserInfo(CommonUtils.getPostMap(getUserInfoParams));

        call.enqueue(new Callback<ProjectResult>() {
            @Override
            public void onResponse(Call<ProjectResult> call, Response<ProjectResult> response) {
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<ProjectResult>() {
                    @Override
                    public void onSuccess(ProjectResult result) {
                        // Failures, error codes and network errors are ignored here, leaving the
                        // old data in place. setSelect's empty check is what retries.
                        if (result.getCode() == 1) {
                            topdata.clear();
                            // An empty list leaves topdata empty and skips the program request, so
                            // any earlier programs stay on screen.
                            if (result.getList().size() > 0) {
                                result.getList().get(0).setChoose(true);
                                topdata.addAll(result.getList());
                                getProjectListData(0);
                            }
                            topadapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<ProjectResult> call, Throwable t) {
            }
        });
    }

    /**
     * i must be a valid index into topdata. It is 0 from getTopData, or a tapped title's position.
     */
    private void getProjectListData(int i) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://server.example/");
        ProjectListData projectListService = retrofit.create(ProjectListData.class);
        GetUserInfoParams getUserInfoParams = new GetUserInfoParams();
        // The column id is set before the sign is computed, so the sign is computed after it is in
        // place.
        getUserInfoParams.setColumn_id(topdata.get(i).getColumn_id());
        getUserInfoParams.setSign(CommonUtils.getMapParams(getUserInfoParams));

        Call<ProjectResult> call = projectListService.getUserInfo(CommonUtils.getPostMap(getUserInfoParams));

        call.enqueue(new Callback<ProjectResult>() {
            @Override
            public void onResponse(Call<ProjectResult> call, Response<ProjectResult> response) {
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<ProjectResult>() {
                    @Override
                    public void onSuccess(ProjectResult result) {
                        if (result.getCode() == 1) {
                            // The programs are replaced in place. If several titles are tapped
                            // quickly, whichever response arrives last is shown, regardless of tap
                            // order.
                            project_data.clear();
                            project_data.addAll(result.getProgramList());
                            project_adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<ProjectResult> call, Throwable t) {
            }
        });
    }


    /**
     * Same shape as TopData, but posts to the endpoint for a column's programs, read through
     * getProgramList().
     */
    private interface ProjectListData {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/getBroadcastProgram")
        Call<ProjectResult> getUserInfo(@FieldMap Map<String, Object> stringMap);
    }

}
