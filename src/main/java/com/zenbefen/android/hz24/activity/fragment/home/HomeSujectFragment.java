/*
 * Shows a paged list of subject news items fetched by form POST and opens NewsSubjectActivity when
 * one is tapped. onInitView inflates the layout, attaches the adapter, puts the list in its
 * refreshing state and wires listeners; pull-down reloads page 1 and pull-up asks for the next
 * page, both through getData. The async callback either replaces or appends to subjectlist, which
 * the inner adapter reads directly. It also switches the list between pull-down only and both
 * directions from the server's has-next flag.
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
import com.zenbefen.android.hz24.activity.NewsSubjectActivity;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.net.data.NewSubjectBean;
import com.zenbefen.android.hz24.net.data.NewSubjectListResult;
import com.zenbefen.android.hz24.params.GetSubjectListParam;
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

public class HomeSujectFragment extends BaseFragment {
    private PullToRefreshListView scrollView;
    /**
     * Starts at 1. A pull-down resets it to 1 and a pull-up increments it. A failed pull-up
     * rolls it back to the last page that loaded.
     */
    private int page=1;
    private InformationAdapter mAdapter;
    /**
     * Backing store read directly by InformationAdapter; it is cleared only when a page-1 response
     * succeeds, so a failed reload leaves the old items on screen.
     */
    List<NewSubjectBean> subjectlist = new ArrayList<>();
    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_home_hot_subject, container, false);
        // initView must run first because addListener uses scrollView, which initView assigns.
        initView(view);
        addListener();
        return view;
    }
    private void initView(View view){
        scrollView = (PullToRefreshListView)view.findViewById(R.id.home_hot_suject_list);
        mAdapter = new InformationAdapter();
        scrollView.setAdapter(mAdapter);
        // Puts the list into its refreshing state only after the adapter is attached.
        scrollView.setRefreshing();
    }
    private void addListener() {
        // The bean is read through parent rather than by indexing subjectlist, so the position is
        // resolved by the list's own adapter.
        scrollView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewSubjectBean subject = (NewSubjectBean) parent.getItemAtPosition(position);
                toNewsDetail(subject);
            }
        });
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page 1 tells onSuccess to clear subjectlist before adding the new items.
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advanced before the request so the parameter carries the new page number.
                page++;
                getData();
            }
        });
    }
    public interface GetData {
        @FormUrlEncoded
        @POST("/ihangzhou-web-manage/api/news/getSubNewsList")
        Call<NewSubjectListResult> getData(@FieldMap Map<String, Object> params);
    }
    /**
     * Builds a client, fills and signs the page parameter, and enqueues the POST; nothing is
     * returned, and results arrive only through the callback below.
     */
    private void getData() {
        GetData getData = CommonUtils.buildRetrofit("https://api.example/ihangzhou/").create(GetData.class);

        GetSubjectListParam param = new GetSubjectListParam();
        param.setPage(page);
        // setSign receives a value derived from param as it stands, so the page is set before this
        // call.
        param.setSign(CommonUtils.getMapParams(param));
        Call<NewSubjectListResult> result = getData.getData(CommonUtils.getPostMap(param));
        result.enqueue(new Callback<NewSubjectListResult>() {
            @Override
            public void onResponse(Call<NewSubjectListResult> call, Response<NewSubjectListResult> response) {
                // The fragment may be detached by the time the response arrives; returning here
                // keeps getContext and the Toasts below from running without an activity.
                if (getActivity() == null) {
                    return;
                }
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<NewSubjectListResult>() {
                    @Override
                    public void onSuccess(NewSubjectListResult result) {
                        // The refresh indicator is stopped on every outcome of onSuccess,
                        // including a null result.
                        scrollView.onRefreshComplete();
                        if (result != null) {
                            if (result.getCode()==1) {

                                // Only a successful first page clears, so page 1 replaces the
                                // items and later pages append to them.
                                if (page==1) {
                                    subjectlist.clear();
                                }
                                // A has-next value of 0 turns off pull-up; any other value, e.g.
                                // 1, keeps BOTH so the next pull-up requests page plus one.
                                if (result.getHasnext()==0) {
                                    scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }else {
                                    scrollView.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                                subjectlist.addAll(result.getSubNewsList());
                                // The adapter holds no copy, so this call is what makes it re-read
                                // the grown subjectlist.
                                mAdapter.notifyDataSetChanged();
                            }else {
                                // A code other than 1 shows the server's own message rather than
                                // the generic network error.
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
                    public void onError(String code, String message) {
                        // Server-reported errors stop refreshing and roll back the page but show
                        // no Toast.
                        scrollView.onRefreshComplete();
                        if (page > 1) page--;
                    }
                });

            }


            @Override
            public void onFailure(Call<NewSubjectListResult> call, Throwable t) {
                scrollView.onRefreshComplete();
                if (page > 1) page--;
                // The page rollback runs even when detached; only the Toast needs an activity.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void toNewsDetail(NewSubjectBean bean) {
        Intent intent =new Intent(getActivity(),NewsSubjectActivity.class);
        // The id is sent as a String extra under the key SUBJECT_NEWS_ID.
        intent.putExtra("SUBJECT_NEWS_ID",bean.getId()+"");
        startActivity(intent);
    }
    /**
     * Reads the enclosing fragment's subjectlist directly, so it holds no data of its own and
     * reflects changes only after notifyDataSetChanged.
     */
    public class InformationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return subjectlist.size();
        }

        @Override
        public NewSubjectBean getItem(int position) {
            return subjectlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the position, so ids shift whenever the list is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            View view;
            // A new row is inflated and its child views looked up once, then cached in the tag;
            // recycled rows reuse that holder.
            if (convertView == null) {
                mHolder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.item_home_hot_suject_list,
                        parent, false);
                mHolder.tvTime = (TextView) view.findViewById(R.id.tv_time);
                mHolder.titleTv = (TextView) view.findViewById(R.id.home_subject_list_title);
                mHolder.newsImg = (ImageView) view.findViewById(R.id.home_suject_list_img);
                view.setTag(mHolder);
            } else {
                view = convertView;
                mHolder = (ViewHolder) view.getTag();
            }
            mHolder.titleTv.setText(subjectlist.get(position).getTitle());
            // The time view is hidden on every row of this list.
            mHolder.tvTime.setVisibility(View.GONE);
            // Loads the picture URL cropped to the view's bounds, falling back to a fixed drawable
            // if loading fails.
            Glide.with(mContext)
                    .load(subjectlist.get(position).getPic_url())
                    .centerCrop()
                    .error(R.drawable.newslist_audioclass_136x136)
                    .into(mHolder.newsImg);
            ViewGroup.LayoutParams params = mHolder.newsImg
                    .getLayoutParams();
            // Height is five eighths of the display width with integer division first: a width of
            // 1080 gives 1080/8 = 135, times 5 = 675; 1085 also gives 675 because the remainder is
            // dropped.
            params.height = (Settings.DISPLAY_WIDTH / 8) * 5;
            mHolder.newsImg.setLayoutParams(params);
            return view;
        }

        private class ViewHolder {
            TextView tvTime;
            TextView titleTv;
            ImageView newsImg;
        }


    }
}
