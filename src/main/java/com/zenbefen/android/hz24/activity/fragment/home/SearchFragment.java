/*
 * Shows one tab of search results as a paged list and opens the matching detail screen when a row
 * is tapped. Loading is lazy: loadData runs only once the view exists (isPrepared) and the tab is
 * visible (isVisible), and isLoad records a successful load so visibility changes don't refetch. A
 * new keyword, set directly or delivered as a SearchEvent, resets pageIndex to 1, clears the rows
 * and reloads. Pull-to-refresh also restarts at page 1, while the adapter's load-more advances
 * pageIndex. The query sent is read from the host HomeSearchActivity, while the keyword field
 * drives duplicate checks and the empty-result message.
 */
package com.zenbefen.android.hz24.activity.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.InformationDetailActivity;
import com.zenbefen.android.hz24.activity.LiveHZActivity;
import com.zenbefen.android.hz24.activity.NewsSubjectActivity;
import com.zenbefen.android.hz24.activity.VidioActivity;
import com.zenbefen.android.hz24.activity.helpanddo.HelpAndDoDetailActivity;
import com.zenbefen.android.hz24.activity.home.HomeSearchActivity;
import com.zenbefen.android.hz24.activity.home.LiveBookActivity;
import com.zenbefen.android.hz24.activity.live.LivePicTextDetailActivity;
import com.zenbefen.android.hz24.adapter.HomeSearchAdapter;
import com.zenbefen.android.hz24.data.HomeHotLiveVo;
import com.zenbefen.android.hz24.data.HomeSearchModel;
import com.zenbefen.android.hz24.data.NewsData;
import com.zenbefen.android.hz24.event.SearchEvent;
import com.zenbefen.android.hz24.net.data.HomeSearchResult;
import com.zenbefen.android.hz24.net.data.NewSubjectBean;
import com.zenbefen.android.hz24.net.data.RequestResult;
import com.zenbefen.android.hz24.net.data.WeChatExclusiveDetailResult;
import com.zenbefen.android.hz24.params.HomeSearchParam;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.view.MyLoadingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class SearchFragment extends Fragment {
    @Bind(R.id.smart)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.recycler)
    RecyclerView recyclerView;
    private HomeSearchAdapter adapter;
    private String keyword;
    /**
     * type comes from the arguments and is sent with each request; type 0 also turns on the
     * adapter's labels.
     */
    private int type;
    private MyLoadingDialog loadingDialog;
    /**
     * 1-based page sent with each request; page 1 replaces the adapter's rows, any other page
     * appends.
     */
    private int pageIndex;

    /**
     * Follows the user-visible hint, kept in step by setUserVisibleHint and cleared in
     * onDestroyView.
     */
    protected boolean isVisible;
    /**
     * 标志位，标志Fragment已经初始化完成
     */
    private boolean isPrepared = false;
    /**
     * 是否已被加载过一次
     */
    private boolean isLoad = false;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        // An equal keyword returns before anything is cleared, so repeating the same search keeps
        // the current rows and sends no request.
        if (this.keyword != null && this.keyword.equals(keyword)) {
            return;
        }
        this.keyword = keyword;
        if (adapter != null) {
            adapter.getData().clear();
        }
        pageIndex = 1;
        // loadData returns early on a hidden tab or before the view exists, so in that case this
        // call only clears the rows and resets the page.
        loadData(false);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView; loadData then returns on isPrepared, and
        // onActivityCreated retries because isVisible stays set.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            // isLoad is only set by a successful response, so a tab whose load failed tries again
            // each time it becomes visible.
            if (!isLoad) {
                loadData(false);
            }
        } else {
            isVisible = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, view);
        isPrepared = true;
        pageIndex = 1;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView, so each created view subscribes once;
        // EventBus rejects a second registration of the same object.
        EventBus.getDefault().register(this);
        initView();
        listener();
        if (isVisible && !isLoad) {
            loadData(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Resetting the flags makes a recreated view behave like a first load: nothing runs until
        // it is prepared and visible again.
        this.isVisible = false;
        this.isPrepared = false;
        this.isLoad = false;
        // Unbinding nulls refreshLayout, which the request callbacks check to skip work after the
        // view is gone.
        ButterKnife.unbind(this);
    }


    /**
     * Delivered on the main thread, so it may touch the adapter directly; it applies the same
     * duplicate rule and reset as setKeyword.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(SearchEvent event) {
        if (keyword != null && keyword.equals(event.getKeyword())) {
            return;
        }
        this.keyword = event.getKeyword();
        pageIndex = 1;
        if (adapter != null) {
            adapter.getData().clear();
        }
        loadData(false);
    }


    private void initView() {
        // Load-more is driven by the adapter rather than the refresh layout, so the layout's own
        // load-more and auto load-more are off; content ignores touches while a refresh or load
        // runs.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableLoadMore(false);
        // getArguments() must be non-null here, so the fragment has to be created with a bundle
        // carrying type and editorSearch.
        type = getArguments().getInt("type", 0);
        keyword = getArguments().getString("editorSearch");
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        adapter = new HomeSearchAdapter(new ArrayList<>());
        adapter.setShowLabel(type == 0);
        // The adapter requests the next page once the list is scrolled to within two rows of its
        // end.
        adapter.setPreLoadNumber(2);
        recyclerView.setAdapter(adapter);
        // A null or empty initial keyword skips the first request here; the call is still gated by
        // isPrepared and isVisible.
        if (!TextUtils.isEmpty(keyword)) {
            loadData(false);
        }
    }

    private void listener() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh and load-more pass refresh = true, so no loading dialog is shown
                // and the callback ends the refresh and load-more indicators instead.
                pageIndex = 1;
                loadData(true);

            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                pageIndex++;
                loadData(true);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeSearchModel model = (HomeSearchModel) adapter.getItem(position);
                // Dispatches on the row type; types 2 and 98 share toLiveDetail, which tells them
                // apart by the type it is passed, and any type not listed does nothing.
                switch (model.getType()) {
                    case 1://文章
                        toNewsDetail(model.getId(), model.getNewsData());
                        break;
                    case 3://专题
                        toSubjectDetail(model.getId(), model.getSubjectBean());
                        break;
                    case 4://帮办
                        toHelpDetail(model.getId(), model.getHelp());
                        break;
                    case 2:
                    case 98://直播
                        toLiveDetail(model.getId(),model.getLiveData(),model.getType());
                        break;
                    case 7://广电
                        toGuangdianDetail(model.getId(),model.getProgram());
                        break;
                    case 5://微信公众号
                        toWechatNewsDetail(model.getId(), model.getRzjWxnews());
                        break;
                }
            }

        });
    }



    private void toWechatNewsDetail(String id, WeChatExclusiveDetailResult rzjWxnews) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), InformationDetailActivity.class);
        // flag true with EXTRA_COMMENT_ID opens the detail screen the same way as the sourceType 1
        // branch of toNewsDetail.
        intent.putExtra("flag", true);
        intent.putExtra("EXTRA_COMMENT_ID", id);
        startActivity(intent);
    }

    private void toGuangdianDetail(String id, HomeSearchModel.ProgramBean program) {
        Intent topicIntent = new Intent(getActivity(), ProjectVideo.class);
        // content_id and the share link are both built from program.getId().
        topicIntent.putExtra("content_id",program.getId()+"");
        topicIntent.putExtra("title",program.getTitle());
        topicIntent.putExtra("time",program.getTime_format());
        topicIntent.putExtra("url",program.getVideourl());
        topicIntent.putExtra("shareinfo", "https://share.example/ihangzhou-web-manage/programshare/" + program.getId());
        topicIntent.putExtra("sharetitle",program.getTitle());
        topicIntent.putExtra("shareContent",program.getSubtitle());
        topicIntent.putExtra("sharepic",program.getIndexpic());
        topicIntent.putExtra("sharePicUrl", program.getIndexpic());
        topicIntent.putExtra("sharefrom", "Live");
        startActivity(topicIntent);
    }

    private void toNewsDetail(String id, NewsData newsData) {//资讯类
        // sourceType 1 opens the article by newsData's news_id; other sources use the row id and
        // choose the screen by newsData type: 5 to VidioActivity, 99 to LiveHZActivity, anything
        // else to InformationDetailActivity.
        if (newsData.getSourceType() == 1) {//是微信
            Intent intent = new Intent();
            intent.setClass(getActivity(), InformationDetailActivity.class);
            intent.putExtra("flag", true);
            intent.putExtra("EXTRA_COMMENT_ID", newsData.getNews_id());
            startActivity(intent);
        } else {
            if (newsData.getType() == 5) {//视频
                Intent intent = new Intent(getActivity(), VidioActivity.class);
                intent.putExtra("EXTRA_COMMENT_ID", id);
                intent.putExtra("EXTRA_COMMENT_TYPE", newsData.getNewstype());
                startActivity(intent);
                return;
            } else if (newsData.getType() == 99) {//外直播
                // zb carries the superscript, or 直播 when it is null or empty.
                Intent intent = new Intent(getActivity(), LiveHZActivity.class)
                        .putExtra("liveId", CommonUtils.parseLong(id))
                        .putExtra("zb", !TextUtils.isEmpty(newsData.getSuperscript()) ? newsData.getSuperscript() : "直播");
                startActivity(intent);
                return;
            }
            //不是视屏
            Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
            intent.putExtra("EXTRA_COMMENT_ID", id);
            intent.putExtra("EXTRA_COMMENT_TYPE", newsData.getNewstype());
            startActivity(intent);
        }

    }

    private void toLiveDetail(String id,HomeHotLiveVo liveVo, int ltype) {
        if (ltype == 98) {//图文直播
            Intent intent = new Intent(getActivity(), LivePicTextDetailActivity.class)
                    .putExtra("liveId", CommonUtils.parseLong(id))
                    .putExtra("showNum", 0);
            startActivity(intent);
        } else {
            // createtime is parsed as epoch milliseconds to compare with
            // System.currentTimeMillis(); a createtime later than now opens LiveBookActivity with
            // isappiont false and returns, and a non-numeric value throws NumberFormatException.
            if (System.currentTimeMillis() < Long.valueOf(liveVo.getCreatetime())) {
                startActivity(new Intent(getActivity(), LiveBookActivity.class).putExtra("liveId", liveVo.getId()).putExtra("isappiont", false));
                return;
            }
            Intent intent = new Intent(getActivity(), LiveHZActivity.class)
                    .putExtra("liveId", CommonUtils.parseLong(id))
                    .putExtra("zb", !TextUtils.isEmpty(liveVo.getSuperscript()) ? liveVo.getSuperscript() : "直播")
                    .putExtra("showNum", 0);
            startActivity(intent);
        }

    }


    private void toSubjectDetail(String id, NewSubjectBean bean) {
        Intent intent = new Intent(getActivity(), NewsSubjectActivity.class);
        intent.putExtra("SUBJECT_NEWS_ID", id + "");
        startActivity(intent);
    }

    private void toHelpDetail(String id, RequestResult.ResuestVo help) {
        //帮办
        Intent intent = new Intent(getActivity(), HelpAndDoDetailActivity.class)
                .putExtra("help_id", CommonUtils.parseLong(id))
                .putExtra("type", 0);
        startActivity(intent);
    }

    private interface GetColumnData {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/search")
        Call<HomeSearchResult> getData(@FieldMap Map<String, Object> map);
    }

    /**
     * refresh = false shows the shared loading dialog, created once on first use; true leaves the
     * pull and load-more indicators as the only feedback.
     */
    public void loadData(boolean refresh) {
        // Returns silently unless the view is prepared and the tab visible; a later visibility
        // change or onActivityCreated retries.
        if (!isPrepared || !isVisible) {
            return;
        }
        if (!refresh) {
            if (loadingDialog == null) {
                loadingDialog = new MyLoadingDialog(getActivity());
            }
            loadingDialog.show();
        }
        GetColumnData appService = CommonUtils.buildRetrofit("https://api.example/").create(GetColumnData.class);
        HomeSearchParam param = new HomeSearchParam();
        param.setType(type);
        param.setPage(pageIndex);
        // The host activity must be a HomeSearchActivity; its current search key, not the keyword
        // field, is sent and later handed to adapter.setKeyWord.
        param.setKeyword(((HomeSearchActivity) getActivity()).getSearchKey());
        // The sign is computed from the filled-in param, so it follows the type, page and keyword
        // setters.
        param.setSign(CommonUtils.getMapParams(param));
        Call<HomeSearchResult> call = appService.getData(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<HomeSearchResult>() {
            @Override
            public void onResponse(Call<HomeSearchResult> call, Response<HomeSearchResult> response) {
                // After onDestroyView the bound views are null, so a response arriving late is
                // dropped before touching the UI.
                if (refreshLayout == null) {
                    return;
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Both indicators are finished for any refresh = true call, since the same flag
                // covers pull-to-refresh and load-more.
                if (refresh) {
                    refreshLayout.finishRefresh();
                    adapter.loadMoreComplete();
                }
                OkhttpResultHandler.Handle(getActivity(),
                        response.body(),
                        new OkhttpResultHandler.OnHandleListener<HomeSearchResult>() {
                            @Override
                            public void onSuccess(HomeSearchResult result) {
                                isLoad = true;
                                // Rows change only when results is non-empty. Page 1 replaces the
                                // rows and resets keyword, keyList (an empty list when missing)
                                // and showlivenum; later pages append. Load-more stays enabled
                                // only while havemore is 1.
                                if (result != null && result.getResults() != null && result.getResults().size() > 0) {
                                    if (pageIndex == 1) {
                                        adapter.setKeyWord(param.getKeyword());
                                        if (result.getKeyList() != null) {
                                            adapter.setKeyList(result.getKeyList());
                                        } else {
                                            adapter.setKeyList(new ArrayList<>());
                                        }
                                        adapter.setShowlivenum(result.getShowlivenum());
                                        adapter.setNewData(result.getResults());
                                    } else {
                                        adapter.addData(result.getResults());
                                    }
                                    adapter.setEnableLoadMore(result.getHavemore() == 1);
                                }
                                // With no rows, the empty view is inflated once and reused, its
                                // text updated to name the current keyword on later empty
                                // searches.
                                if (adapter.getData().size() == 0) {
                                    if (adapter.getEmptyViewCount() == 0) {
                                        View emptyView = View.inflate(getActivity(), R.layout.empty_search_list, null);
                                        ((TextView) emptyView.findViewById(R.id.text)).setText("未找到“" + keyword + "”相关内容");
                                        adapter.setEmptyView(emptyView);
                                    } else {
                                        ((TextView) adapter.getEmptyView().findViewById(R.id.text)).setText("未找到“" + keyword + "”相关内容");
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(@org.jetbrains.annotations.Nullable String code, @org.jetbrains.annotations.Nullable String message) {

                            }

                            @Override
                            public void onNetError() {

                            }
                        });
            }

            @Override
            public void onFailure(Call<HomeSearchResult> call, Throwable t) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // A failure still dismisses the dialog even after the view is gone, but only
                // touches the indicators while the layout is bound.
                if (refresh && refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    adapter.loadMoreComplete();
                }
            }
        });

    }


}
