/*
 * Builds a pull-to-refresh home feed out of up to three sections stacked in one container: a
 * carousel banner, a two-column hot-topic grid and a latest-news list. onInitView wires the views
 * and listeners, then puts the scroll view into its refreshing state. A pull-down resets page to 1
 * and calls requestData, which runs getHomeHot; that posts a signed form and rebuilds the
 * container through initViewData. A pull-up increments page, and getNewsMore appends the next page
 * to the news adapter created by the latest rebuild. Every response path runs opsNoData, which
 * ends the refresh animation and shows the placeholder while the container is empty.
 */
package com.zenbefen.android.hz24.activity.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshScrollView;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BannerWebView;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.InformationDetailActivity;
import com.zenbefen.android.hz24.activity.LiveHZActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.NewsSubjectActivity;
import com.zenbefen.android.hz24.activity.VidioActivity;
import com.zenbefen.android.hz24.activity.helpanddo.HelpAndDoDetailActivity;
import com.zenbefen.android.hz24.activity.news.InformationListActivity;
import com.zenbefen.android.hz24.adapter.InformationAdapter;
import com.zenbefen.android.hz24.adapter.MainHotHeadAdapter;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.HomeHotTopVo;
import com.zenbefen.android.hz24.data.HotBannerVo;
import com.zenbefen.android.hz24.data.NewsData;
import com.zenbefen.android.hz24.net.data.HomeNewsResult;
import com.zenbefen.android.hz24.params.BaseParam;
import com.zenbefen.android.hz24.params.GetNewsListParam;
import com.zenbefen.android.hz24.util.AES128;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.view.MyGridView;
import com.zenbefen.android.hz24.view.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Home9_NewsFragment  首页广告+热点新闻+最新新闻
 */
public class Home9_NewsFragment extends BaseFragment
{

    /**
     * Holds the sections built by initViewData; setSelect, getPageDataCount and opsNoData all use
     * its child count to decide whether data is on screen.
     */
    private LinearLayout containerView;
    /**
     * Pull-to-refresh wrapper whose mode switches between pull-down only and both directions,
     * driven by the server's havemore flag.
     */
    private PullToRefreshScrollView scrollView;
    /**
     * Placeholder image sized to the full display height; it stays visible until a successful home
     * load hides it.
     */
    private ImageView noDataView;

    private MyGridView moreVideo;



    /**
     * Backing list shared with hotHeadAdapter, which is created once; the list is cleared and
     * refilled in place so that adapter sees new data, and hot-topic clicks index into it by
     * position.
     */
    private List<HomeHotTopVo> homeHotTopVoList = new ArrayList<>();
    /**
     * One-based page number sent by getNewsMore.
     */
    private int page = 1;
    /**
     * Set at the end of initview; setSelect only reloads after this, so a selection before the
     * views exist does not request data.
     */
    private boolean onInit = false;
    /**
     * Passed as the "showNum" extra when startAction opens the live or video screen.
     */
    private int showLiveNum = 0, showVideoNum = 0;

    private MainHotHeadAdapter hotHeadAdapter;                           //首页头部布局adapter
    /**
     * Recreated each time the news section is built, so getNewsMore appends to the list that is
     * currently shown.
     */
    private InformationAdapter informationAdapter;


    /**
     * Views are found before initview and addListeners use them; starting in the refreshing state
     * leaves opsNoData to end it later through onRefreshComplete.
     */
    @Override
    public View onInitView(LayoutInflater inflater, final ViewGroup container) {

        View view = inflater.inflate(R.layout.frag1, container, false);
        findViews(view);
        initview();
        addListeners();
        scrollView.setRefreshing();
        return view;
    }


    /**
     * When sections are already shown, only the host's network-error view is hidden; with an empty
     * container it re-checks the network and reloads, but only once initview has run.
     */
    public void setSelect(){

        super.setSelect();
        // The host activity is cast to MenuActivityNew here and in checkNetWork, so this fragment
        // expects to live inside that activity.
        if(containerView != null && containerView.getChildCount() != 0){
            ((MenuActivityNew)getActivity()).mDynamicFragment.netWorkErrView.setVisibility(View.GONE);

        }else{
            checkNetWork();
            Log.e("test========","home-setSelect");

            if(onInit) requestData();
        }
    }

    /**
     * Reports how many section views the container currently holds; zero means nothing has loaded.
     */
    public int getPageDataCount() {
        return containerView.getChildCount();
    }




    /**
     * Reads the scroll view three times through findViewById, which returns the same view as the
     * scrollView field.
     */
    private void findViews(View self) {
        containerView = self.findViewById(R.id.container_view);
        noDataView = self.findViewById(R.id.no_data_view);
        // The cast requires the placeholder's parent in frag1 to be a RelativeLayout; its height
        // is then forced to the display height so it fills the screen.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noDataView.getLayoutParams();
        layoutParams.height = Settings.DISPLAY_HEIGHT;
        noDataView.setLayoutParams(layoutParams);
        scrollView = self.findViewById(R.id.scrollView);
        //  仅支持下拉刷新功能
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        noDataView.setVisibility(View.VISIBLE);
        self.findViewById(R.id.scrollView).setFocusable(true);
        self.findViewById(R.id.scrollView).setFocusableInTouchMode(true);
        self.findViewById(R.id.scrollView).requestFocus();


    }
    /**
     * Shows the host's error view when CommonUtils reports no network and hides it otherwise; it
     * does nothing when that view is null.
     */
    public void checkNetWork() {
        try{
            if(((MenuActivityNew)getActivity()).mDynamicFragment.netWorkErrView!=null){
                if(!CommonUtils.checkNetworkState(getActivity())){
                    ((MenuActivityNew)getActivity()).mDynamicFragment.netWorkErrView.setVisibility(View.VISIBLE);
                }else{
                    ((MenuActivityNew)getActivity()).mDynamicFragment.netWorkErrView.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Creates the hot-topic adapter once over the shared list; clicks pass the entry's type, id,
     * content, login flag and share fields to startAction.
     */
    private void initview(){
        hotHeadAdapter = new MainHotHeadAdapter(R.layout.item_main_hot_head_list, homeHotTopVoList);
        hotHeadAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position indexes the shared list directly, and it matches the
                // adapter because both hold the same list.
                HomeHotTopVo hotTopVo = homeHotTopVoList.get(position);
                if(hotTopVo != null) {
                    startAction(hotTopVo.getType(),hotTopVo.getNewsid(),hotTopVo.getContent(),hotTopVo.getIs_login(),hotTopVo.getIs_share(),hotTopVo.getShare_title(),hotTopVo.getShare_intro(),hotTopVo.getShare_picurl());
                }
            }
        });


        onInit = true;
    }




    /**
     * Pull-down reloads the whole home feed from page 1, while pull-up only fetches more news;
     * pull-up can fire only while the mode is BOTH.
     */
    private void addListeners() {

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page = 1;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page++;
                getNewsMore();
            }
        });
    }

    //==========================接口部分==============================
    public interface Setpage {
        public void movePage(int currentPageIndex);
    }

    public void setIntface(Setpage setpage) {
        this.setpage = setpage;
    }

    private Setpage setpage;

    /**
     * ConvenientBanner holder: createView makes a single image view stretched with FIT_XY, and
     * UpdateUI binds that view to one HotBannerVo.
     */
    private class ImageHolder implements Holder<HotBannerVo> {
        private ImageView mIV;

        @Override
        public View createView(Context context) {
            mIV = new ImageView(context);
            mIV.setScaleType(ImageView.ScaleType.FIT_XY);
            return mIV;
        }

        @Override
        public void UpdateUI(final Context context, int position, final HotBannerVo data) {
            mIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each type opens a different screen with jump_data as the key; types outside
                    // 1 to 6 do nothing.
                    switch (data.getType()) {
                        case 1:
                            startActivity(new Intent(getActivity(), InformationDetailActivity.class).putExtra("EXTRA_COMMENT_ID", data.getJump_data()));
                            break;

                        case 2:
                            startActivity(new Intent(context, NewsSubjectActivity.class)
                                    .putExtra("SUBJECT_NEWS_ID", data.getJump_data()));
                            break;

                        case 3:
                            // Empty jump data hands control to the host via setpage; otherwise
                            // jump_data is parsed to a long live id.
                            if (CommonUtils.isEmptyString(data.getJump_data())) {
                                setpage.movePage(3);
                            } else {
                                startActivity(new Intent(context, LiveHZActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                        .putExtra("liveId", CommonUtils.parseLong(data.getJump_data())));
                            }
                            break;

                        case 4:
                            String jump_data = data.getJump_data();
                            // Only when is_login is 1 and no user is logged in, LoginActivity
                            // receives the url with toWeb set, plus the share title, intro,
                            // picture and flags; otherwise the page opens directly.
                            if (data.getIs_login() == 1 && !CommonUtils.checkLogin(context)) {
                                context.startActivity(new Intent(context, LoginActivity.class)
                                        .putExtra("toWeb", true)
                                        .putExtra("is_share", data.getIs_share())
                                        .putExtra("url", jump_data)
                                        .putExtra("titleString", data.getShare_title())
                                        .putExtra("subTitleString", data.getShare_intro())
                                        .putExtra("picUrl", data.getShare_pic_url())
                                        .putExtra("needShare", data.getIs_share() == 0 ? false : true));
                            } else {
                                // The encrypted user id joins the URL as a query parameter, so the
                                // separator depends on whether a query already exists: "/page"
                                // becomes "/page?userid=…", "/page?a=1" becomes
                                // "/page?a=1&userid=…".
                                if (jump_data.contains("?")) {
                                    jump_data = jump_data + "&userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                                } else {
                                    jump_data = jump_data + "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                                }
                                // is_share 0 puts the URL under the "url" key and sets needShare
                                // false; any other value uses "vedio_url_myhelp" and sets
                                // needShare true.
                                context.startActivity(new Intent(context, BannerWebView.class)
                                        .putExtra(data.getIs_share() == 0 ? "url" : "vedio_url_myhelp", jump_data)
                                        .putExtra("titleString", data.getShare_title())
                                        .putExtra("subTitleString", data.getShare_intro())
                                        .putExtra("picUrl", data.getShare_pic_url())
                                        .putExtra("needShare", data.getIs_share() == 0 ? false : true));
                            }
                            break;

                        case 5:
                            startActivity(new Intent(context, VidioActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    .putExtra("EXTRA_COMMENT_ID", data.getJump_data()));
                            break;

                        case 6:
                            // Empty jump data opens HelpActivity; otherwise jump_data is parsed to
                            // a long and passed as help_id to the detail screen.
                            if (CommonUtils.isEmptyString(data.getJump_data())) {
                                startActivity(new Intent(getActivity(), HelpActivity.class));
                            } else {
                                context.startActivity(new Intent(context, HelpAndDoDetailActivity.class).putExtra("help_id", CommonUtils.parseLong(data.getJump_data())));
                            }
                            break;


                    }
                }
            });
            // Glide loads the banner picture into this holder's view on every bind.
            Glide.with(context).load(data.getPic_url()).into(mIV);
        }
    }


    /**
     * 请求首页data
     */
    public void requestData() {
        // Always reloads the home endpoint; it does not touch page, which the pull-down listener
        // resets before calling it.
        getHomeHot();
    }



    /**
     * Rebuilds the feed from scratch: existing sections are removed, then banner, hot grid and
     * news list are added in that order, each skipped when its list is null or empty; a null
     * result leaves the current views unchanged.
     */
    private void initViewData(HomeNewsResult resultData) {
        if (resultData != null) {

            if (containerView.getChildCount() != 0) {
                containerView.removeAllViews();
            }

            //start 头图广告
            final List<HotBannerVo> headlist = resultData.getCarousellist();
            if (headlist != null && headlist.size() != 0) {
                View mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.home_fragment_banner_layout, containerView, false);
                ConvenientBanner mBanner = mHeaderView.findViewById(R.id.banner);

                // The banner height is 0.56 of the display width, truncated to an int; for a
                // 1080-pixel width this gives 604.
                mBanner.getLayoutParams().height = (int) (Settings.DISPLAY_WIDTH * 0.56);
                mBanner.requestLayout();
                // A single image cannot be swiped and does not auto-turn; two or more turn every
                // 5000 ms and show dot indicators drawn from page_indicatorId.
                if (headlist.size() == 1) {
                    mBanner.setManualPageable(false);
                    mBanner.stopTurning();
                } else {
                    mBanner.startTurning(5000);
                    mBanner.setPageIndicator(page_indicatorId);
                    mBanner.setPointViewVisible(true);
                    mBanner.setManualPageable(true);
                }
                // setPages binds headlist and the ImageHolder factory when the pager has no
                // adapter yet; otherwise only notifyDataSetChanged runs.
                if(mBanner.getViewPager().getAdapter() == null){
                    mBanner.setPages(new CBViewHolderCreator(){
                        @Override
                        public Object createHolder() {
                            return new ImageHolder();
                        }
                    }, headlist);

                }else{
                    mBanner.notifyDataSetChanged();
                }
                containerView.addView(mHeaderView);

            }
            //end

            //start 热点栏目
            if (resultData.getHotmodel() != null && resultData.getHotmodel().getToplist()!=null && resultData.getHotmodel().getToplist().size() > 0) {

                // The grid has two columns with vertical scrolling turned off, so the outer
                // pull-to-refresh scroll view does all the scrolling.
                View hotView = View.inflate(getActivity(), R.layout.item_main_hot_head, null);
                RecyclerView hotHeadList = hotView.findViewById(R.id.main_hot_head_list);
                hotHeadList.setLayoutManager(new GridLayoutManager(getActivity(), 2){
                    @Override
                    public boolean canScrollVertically() {
                        //禁止滑动
                        return false;
                    }
                });

                // The shared adapter is reattached to the new RecyclerView, and the list is
                // refilled in place before notifying it.
                hotHeadList.setAdapter(hotHeadAdapter);
                homeHotTopVoList.clear();
                homeHotTopVoList.addAll(resultData.getHotmodel().getToplist());
                hotHeadAdapter.notifyDataSetChanged();
                containerView.addView(hotView);
            }
            //end

            //start 最新新闻栏目
            if (resultData.getNewslist() != null && resultData.getNewslist().size() > 0) {
                View newsView = View.inflate(getActivity(), R.layout.home_head_item, null);
                ((ImageView) newsView.findViewById(R.id.banner_icon)).setImageResource(R.drawable.ico_last_news);
                ((TextView) newsView.findViewById(R.id.banner_name)).setText("最新新闻");
                ((TextView) newsView.findViewById(R.id.banner_name)).getPaint().setFakeBoldText(true);

                // The new adapter replaces the field, so later getNewsMore pages append to this
                // list rather than to one from an earlier rebuild.
                informationAdapter = new InformationAdapter(getActivity());
                informationAdapter.setData(resultData.getNewslist());
                ((MyListView) newsView.findViewById(R.id.head)).setAdapter(informationAdapter);
                ((MyListView) newsView.findViewById(R.id.head)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        toNewsDetail(informationAdapter.getItem(position));
                    }
                });

                // The "more" link is made visible and opens the full news list screen.
                newsView.findViewById(R.id.more_head).setVisibility(View.VISIBLE);
                newsView.findViewById(R.id.more_head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), InformationListActivity.class));
                    }
                });
                containerView.addView(newsView);
            }
            //end






        }
    }

    /**
     * 最新消息点击进入
     */
    private void toNewsDetail(NewsData data) {
        // Type 5 opens the video screen and 99 the live screen; any other type opens the article
        // detail, and both non-live screens get news_id and newstype.
        if (data.getType() == 5) {
            Intent intent = new Intent(mContext, VidioActivity.class);
            intent.putExtra("EXTRA_COMMENT_ID", data.getNews_id());
            intent.putExtra("EXTRA_COMMENT_TYPE", data.getNewstype());
            startActivity(intent);
        } else if (data.getType() == 99) {
            // The live screen gets the id as a long and a "zb" label that falls back to "直播" when
            // the superscript is empty.
            startActivity(new Intent(mContext, LiveHZActivity.class)
                    .putExtra("liveId", (long) data.getId().intValue())
                    .putExtra("zb",TextUtils.isEmpty(data.getSuperscript()) ? "直播" : data.getSuperscript()));
        } else {
            Intent intent = new Intent(mContext, InformationDetailActivity.class);
            intent.putExtra("EXTRA_COMMENT_ID", data.getNews_id());
            intent.putExtra("EXTRA_COMMENT_TYPE", data.getNewstype());
            startActivity(intent);
        }
    }

    /**
     * 获取首页头部信息
     */
    private void getHomeHot(){

        // A Retrofit service is built for every request; the signature is computed from the
        // parameter map, stored on the parameters, and everything is posted as form fields.
        GetHomeNewsData getData = CommonUtils.buildRetrofit("https://news-api.example/").create(GetHomeNewsData.class);
        BaseParam param = new BaseParam();
        param.setSign(CommonUtils.getMapParams(param));
        getData.getData(CommonUtils.getPostMap(param)).enqueue(new Callback<HomeNewsResult>() {
            @Override
            public void onResponse(Call<HomeNewsResult> call, Response<HomeNewsResult> response) {
                // Running opsNoData before the result is handled ends the refresh animation
                // whatever the outcome.
                opsNoData();            //网络结束响应处理   为空展示处理

                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<HomeNewsResult>() {
                    @Override
                    public void onSuccess(HomeNewsResult data) {
                        // Both views are null-checked before the placeholder is hidden, pull-up is
                        // enabled or disabled from havemore, and the sections are rebuilt.
                        if (scrollView != null && noDataView != null) {
                            noDataView.setVisibility(View.GONE);
                            if(data.getHavemore() == 1){
                                scrollView.setMode(PullToRefreshBase.Mode.BOTH);
                            }else{
                                scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            // After the rebuild the host activity is asked to show its guide; this
                            // call sits outside the null check.
                            initViewData(data);
                        }
                        //启动引导
                        ((MenuActivityNew) getActivity()).showGuide();
                    }

                    @Override
                    public void onNetError() {
                        opsNoData();
                    }

                    @Override
                    public void onError(String msg, String code) {
                        opsNoData();
                    }
                });
            }

            @Override
            public void onFailure(Call<HomeNewsResult> call, Throwable t) {
                opsNoData();
            }
        });


    }
    /**
     * Form-encoded POST whose fields come from the signed parameter map.
     */
    private interface GetHomeNewsData{
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/news/newsHome")
        Call<HomeNewsResult> getData(@FieldMap Map<String, Object> paramMap);
    }

    /**
     * 获取更多新闻
     */
    private void getNewsMore(){
        // Sends the current page as a string, and the signature is computed after the page is set,
        // so it covers the page too.
        GetHomeNewsMore getData = CommonUtils.buildRetrofit("https://news-api.example/").create(GetHomeNewsMore.class);
        GetNewsListParam param = new GetNewsListParam();
        // The page counter is incremented before this call and rolled back when the load fails,
        // so the next pull-up asks for the same page again; a pull-down refresh resets it to 1.
        param.setPage(page+"");
        param.setSign(CommonUtils.getMapParams(param));
        getData.getData(CommonUtils.getPostMap(param)).enqueue(new Callback<HomeNewsResult>() {
            @Override
            public void onResponse(Call<HomeNewsResult> call, Response<HomeNewsResult> response) {
                // Ends the pull-up animation before the result is handled.
                opsNoData();            //网络结束响应处理   为空展示处理

                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<HomeNewsResult>() {
                    @Override
                    public void onSuccess(HomeNewsResult data) {
                        // The mode is re-evaluated on every page, so pull-up turns off once the
                        // server reports havemore other than 1.
                        if (data != null){
                            if(data.getHavemore() == 1){
                                scrollView.setMode(PullToRefreshBase.Mode.BOTH);
                            }else{
                                scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            if(data.getNewslist() != null && data.getNewslist().size() > 0){
                                // New items are appended to the adapter from the latest rebuild,
                                // and an empty page adds nothing.
                                informationAdapter.addDatas(data.getNewslist());
                            }
                        }

                    }

                    @Override
                    public void onNetError() {
                        if (page > 1) page--;
                        opsNoData();
                    }

                    @Override
                    public void onError(String msg, String code) {
                        if (page > 1) page--;
                        opsNoData();
                    }
                });
            }

            @Override
            public void onFailure(Call<HomeNewsResult> call, Throwable t) {
                if (page > 1) page--;
                opsNoData();
            }
        });

    }

    /**
     * Form-encoded POST for further pages, filled from the signed parameter map.
     */
    private interface GetHomeNewsMore{
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/news/freashNewsMore")
        Call<HomeNewsResult> getData(@FieldMap Map<String, Object> paramMap);
    }

    /**
     * 网络请求处理
     */
    private void opsNoData(){
        // Returns early before the views exist, so a late network callback does nothing.
        if(scrollView==null){
            return;
        }
        //完成刷新
        if (scrollView.isRefreshing()) {
            // Only an active refresh is completed, which covers both pull-down and pull-up.
            scrollView.onRefreshComplete();
        }

        // With no sections shown, the placeholder returns and pull-up is turned off, since there
        // is no news list to extend.
        if(containerView.getChildCount() == 0){
            noDataView.setVisibility(View.VISIBLE);
            scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * 首页热点布局条目的点击事件处理
     */
    private void startAction(int type,String newsId,String content,int isLogin,int isShare,String share_title,String share_intro,String share_picurl) {
        // Hot-topic clicks map types 1, 2, 3 and 5 to the article, subject, live and video screens
        // with newsId; type 4 opens content as a web page, and any other type does nothing.
        switch (type) {

            case 1:
                startActivity(new Intent(getActivity(), InformationDetailActivity.class)
                        .putExtra("EXTRA_COMMENT_ID", newsId));
                break;
            case 2:
                startActivity(new Intent(getActivity(), NewsSubjectActivity.class)
                        .putExtra("SUBJECT_NEWS_ID", newsId));
                break;
            case 3:
                // Besides the id, the live and video screens receive the showNum counters and open
                // with FLAG_ACTIVITY_SINGLE_TOP.
                startActivity(new Intent(getActivity(), LiveHZActivity.class).putExtra("showNum", showLiveNum).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("liveId", CommonUtils.parseLong(newsId)));
                break;
            case 5:
                startActivity(new Intent(getActivity(), VidioActivity.class).putExtra("showNum", showVideoNum).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("EXTRA_COMMENT_ID", newsId));
                break;
            case 4:
                String url = content;
                // When login is required and no user is logged in, the method hands off to
                // LoginActivity and returns before the user id is appended.
                if (1 == isLogin){
                    if (!CommonUtils.checkLogin(getActivity())) {
                        //未登录时先跳去登录界面，登录后再打开url
                        startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("toWeb",true)
                                .putExtra("is_share",isShare).putExtra("url",content).putExtra("titleString",share_title)
                                .putExtra("subTitleString",share_intro).putExtra("picUrl",share_picurl).putExtra("needShare",isShare == 0 ? false : true));
                        return;
                    }
                }

                // The same query-separator rule as the banner applies: "?" when the URL has no
                // query yet, "&" otherwise.
                if(url.contains("?")) {
                    url = url + "&userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                } else {
                    url = url + "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                }
                // isShare 0 selects the "url" key and needShare false; any other value selects
                // "vedio_url_myhelp" and needShare true.
                startActivity(new Intent(getActivity(), BannerWebView.class).putExtra(isShare == 0 ? "url":"vedio_url_myhelp", url)
                                                                                .putExtra("titleString", share_title)
                                                                                .putExtra("subTitleString", share_intro)
                                                                                .putExtra("picUrl", share_picurl)
                                                                                .putExtra("needShare",isShare == 0 ? false : true));
                break;
        }
    }

    /**
     * Dot images for the banner indicator, listed unselected first and selected second.
     */
    private int[] page_indicatorId = {R.mipmap.banner_point_unselect,R.mipmap.banner_point_select};
}
