/*
 * Loads a home feed page with a banner carousel above two lists, a news list and a topic list,
 * from four form-encoded POST endpoints. Only one list is visible at a time. The radio group sets
 * `type`, which decides whether pull-to-refresh and load-more call getCur or getSubject. Each list
 * has its own page counter and has-more flag, so switching tabs restores that list's load-more
 * state. Taps on list items and banner pages are routed by a numeric type to different activities.
 * Web links get an encrypted user id appended, or send the user to login first.
 */
package com.zenbefen.android.hz24.activity.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BannerWebView;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.InformationDetailActivity;
import com.zenbefen.android.hz24.activity.LiveHZActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.NewsSubjectActivity;
import com.zenbefen.android.hz24.activity.VidioActivity;
import com.zenbefen.android.hz24.activity.helpanddo.HelpAndDoDetailActivity;
import com.zenbefen.android.hz24.activity.live.LivePicTextDetailActivity;
import com.zenbefen.android.hz24.adapter.home.SocietyNewsAdapter;
import com.zenbefen.android.hz24.adapter.home.SocietyTopicAdapter;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.CarouselVo;
import com.zenbefen.android.hz24.data.CurListBean;
import com.zenbefen.android.hz24.data.GetCurResult;
import com.zenbefen.android.hz24.data.HotBannerVo;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.CurSubjectListBean;
import com.zenbefen.android.hz24.net.data.CurSubjectResult;
import com.zenbefen.android.hz24.params.BaseParam;
import com.zenbefen.android.hz24.params.HomeSocietyParam;
import com.zenbefen.android.hz24.util.AES128;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class HomeSocietyFragment extends BaseFragment {

    private ConvenientBanner mBanner;
    private RadioGroup mRadioGroup;
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Host callback set through setIntface; only a type-3 banner with empty jump data calls it, so
     * it must be set before such a banner can be tapped.
     */
    private Setpage setpage;


    /**
     * Backing list for societyNewsAdapter. It is changed in place with clear and addAll and then
     * followed by notifyDataSetChanged, not replaced.
     */
    private List<CurListBean> newsData = new ArrayList<>();
    /**
     * Last hasnext result for the news list. It is stored so that switching back to the news tab
     * can re-enable or disable load-more without a new request.
     */
    private boolean newsHaveMore = true;
    private SocietyNewsAdapter societyNewsAdapter;
    private List<CurSubjectListBean> topicsData = new ArrayList<>();
    private boolean topicHaveMore = true;
    private SocietyTopicAdapter societyTopicAdapter;
    /**
     * 1 means the news tab is showing and 2 means the topic tab is. It picks the loader used by
     * refresh and load-more, and which has-more flag may touch the layout.
     */
    private int type = 1;

    /**
     * Pages start at 1. A refresh resets them to 1, and each load-more increments them before the
     * request is sent, so two load-mores after a refresh ask for page 3.
     */
    private long newsPage = 1;
    private long topicPage = 1;

    /**
     * Indicator drawables in the order setPageIndicator takes them: unselected first, then
     * selected.
     */
    private int[] page_indicatorId = {R.mipmap.banner_point_unselect, R.mipmap.banner_point_select};

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_society, container, false);
        // findViews must run before the other two, because addListeners and initData dereference
        // the view fields it fills.
        findViews(view);
        addListeners();
        initData();
        return view;
    }

    private void initData() {
        // Records an analytics event each time the page view is initialized.
        StatService.onEvent(getContext(), "shouyeshizheng", "首页时政页面", 1);//百度统计

        societyNewsAdapter = new SocietyNewsAdapter(R.layout.item_society_news, newsData);
        societyNewsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Skips a null entry before reading its fields.
                if (newsData.get(position) == null) return;
                CurListBean data = newsData.get(position);

                // news_type picks the target screen. Values not listed here, such as 6, make the
                // tap do nothing.
                switch (data.getNews_type()) {
                    case 1:
                        startActivity(new Intent(getActivity(), InformationDetailActivity.class).putExtra("EXTRA_COMMENT_ID", data.getContent()));
                        break;
                    case 2:
                        startActivity(new Intent(getActivity(), VidioActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("EXTRA_COMMENT_ID", data.getContent()));
                        break;
                    case 3:
                        // The live id arrives as a string in content and is parsed to a long for
                        // the extra.
                        startActivity(new Intent(getActivity(), LiveHZActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("liveId", CommonUtils.parseLong(data.getContent())));
                        break;
                    case 4:
                        startActivity(new Intent(getActivity(), NewsSubjectActivity.class).putExtra("SUBJECT_NEWS_ID", data.getContent()));
                        break;
                    case 5:
                        String content = data.getContent();
                        // Login is only checked when is_login is 1; any other value counts as
                        // logged in.
                        boolean login = data.getIs_login() == 1 ? CommonUtils.checkLogin(getContext()) : true;
                        if (login) {
                            String url;
                            // The user id is appended with the right separator: content "p?a=1"
                            // becomes "p?a=1&userid=…", and content "p" becomes "p?userid=…".
                            if (content.contains("?")) {
                                url = content + "&userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                            } else {
                                url = content + "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                            }

                            // When is_share is 0 the URL goes under "url"; otherwise it goes under
                            // "vedio_url_myhelp", and needShare is true.
                            startActivity(new Intent(getContext(), BannerWebView.class)
                                    .putExtra(data.getIs_share() == 0 ? "url" : "vedio_url_myhelp", url)
                                    .putExtra("titleString", data.getShare_title())
                                    .putExtra("subTitleString", data.getShare_intro())
                                    .putExtra("picUrl", data.getShare_picurl())
                                    .putExtra("shareUrl", data.getShare_url())
                                    .putExtra("needShare", data.getIs_share() != 0));
                        } else {
                            // When not logged in, the login screen gets the raw content without a
                            // user id, plus toWeb and the share fields, so it can open the page
                            // after login.
                            getContext().startActivity(new Intent(getContext(), LoginActivity.class)
                                    .putExtra("toWeb", true)
                                    .putExtra("is_share", data.getIs_share())
                                    .putExtra("url", content)
                                    .putExtra("titleString", data.getShare_title())
                                    .putExtra("subTitleString", data.getShare_intro())
                                    .putExtra("picUrl", data.getShare_picurl())
                                    .putExtra("shareUrl", data.getShare_url())
                                    .putExtra("needShare", data.getIs_share() != 0));
                        }
                        break;
                    case 7:
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), InformationDetailActivity.class);
                        // Type 7 opens the same detail screen as type 1 but adds flag=true.
                        intent.putExtra("flag", true);
                        intent.putExtra("EXTRA_COMMENT_ID", data.getContent());
                        startActivity(intent);
                        break;
                }
            }
        });

        societyTopicAdapter = new SocietyTopicAdapter(R.layout.item_society_topic, topicsData);
        societyTopicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reports the view count fire-and-forget before opening the topic. The id is
                // turned into a string with "" + id.
                addPv("" + topicsData.get(position).getId());
                Intent indent = new Intent(getActivity(), NewsSubjectActivity.class);
                indent.putExtra("SUBJECT_NEWS_ID", "" + topicsData.get(position).getId());
                startActivity(indent);
            }
        });

        // Vertical scrolling is turned off, so the list lays out all its items and scrolling is
        // left to the enclosing refresh layout.
        recyclerView1.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        recyclerView1.setAdapter(societyNewsAdapter);


        recyclerView2.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        recyclerView2.setAdapter(societyTopicAdapter);

        // All three requests start at once in refresh mode. Their callbacks can arrive in any
        // order.
        getCarousel();
        getCur(true);
        getSubject(true);
    }

    private void findViews(View rootView) {
        mBanner = (ConvenientBanner) rootView.findViewById(R.id.banner);
        mRadioGroup = (RadioGroup) rootView.findViewById(R.id.top_rg);
        recyclerView1 = rootView.findViewById(R.id.recycler1);
        recyclerView2 = rootView.findViewById(R.id.recycler2);
        smartRefreshLayout = rootView.findViewById(R.id.smart);
    }

    private void addListeners() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Only the visible list gets its next page.
                if (type == 1) {
                    getCur(false);
                } else {
                    getSubject(false);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (type == 1) {
                    getCur(true);
                } else {
                    getSubject(true);
                }
                // A refresh reloads the carousel and the visible list only. The hidden list keeps
                // its data and page counter.
                getCarousel();
            }
        });


        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Shows one list and hides the other, and records which is showing in type.
                switch (checkedId) {
                    case R.id.top_rb_shizheng:
                        recyclerView1.setVisibility(View.VISIBLE);
                        recyclerView2.setVisibility(View.GONE);
                        type = 1;
                        if (smartRefreshLayout != null) {
                            // Reapplies the stored has-more flag, because the layout's load-more
                            // state may have been set by the other list.
                            smartRefreshLayout.setEnableLoadMore(newsHaveMore);
                        }
                        break;
                    case R.id.top_rb_society:
                        recyclerView1.setVisibility(View.GONE);
                        recyclerView2.setVisibility(View.VISIBLE);
                        type = 2;
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.setEnableLoadMore(topicHaveMore);
                        }
                        break;
                }
            }
        });
    }

    private void initBanner(List<HotBannerVo> bannerVos) {
        // A null or empty list hides the whole banner.
        if (bannerVos != null && bannerVos.size() > 0) {
            mBanner.setVisibility(View.VISIBLE);
            // The height is 56% of the display width, truncated: a width of 1080 gives 604.
            mBanner.getLayoutParams().height = (int) (Settings.DISPLAY_WIDTH * 0.56);
            mBanner.requestLayout();

            // With a single page, auto-turning and swiping are both turned off and no indicator is
            // set.
            if (bannerVos.size() == 1) {
                mBanner.setManualPageable(false);
                mBanner.stopTurning();
            } else {
                // With several pages, the banner turns every 5000 ms and shows the indicator dots.
                mBanner.startTurning(5000);
                mBanner.setPageIndicator(page_indicatorId);
                mBanner.setPointViewVisible(true);
                mBanner.setManualPageable(true);
            }

            // Pages are set after paging is configured. Each page gets its own ImageHolder.
            mBanner.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new ImageHolder();
                }
            }, bannerVos);
        } else {
            mBanner.setVisibility(View.GONE);
        }

    }

    /**
     * Builds one banner page: a full-bleed image whose tap action depends on the bound
     * HotBannerVo.
     */
    private class ImageHolder implements com.bigkoo.convenientbanner.holder.Holder<HotBannerVo> {
        private ImageView mIV;

        @Override
        public View createView(Context context) {
            mIV = new ImageView(context);
            // FIT_XY stretches the image to fill the banner's computed height.
            mIV.setScaleType(ImageView.ScaleType.FIT_XY);
            return mIV;
        }

        @Override
        public void UpdateUI(final Context context, int position, final HotBannerVo data) {
            // The listener is replaced on every bind, so a reused holder always acts on the data
            // for its current position.
            mIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String jump_data = "";
                    boolean login = false;
                    // Banner types use their own numbering. Here 4 is a web link and 1 is article
                    // detail, unlike the news list, where 5 is a web link.
                    switch (data.getType()) {
                        // web link
                        case 4:
                            jump_data = data.getJump_data();
                            // As in the news list, login is required only when is_login is 1. The
                            // URL and the login fallback are built the same way, except the
                            // picture comes from getShare_pic_url.
                            login = data.getIs_login() == 1 ? CommonUtils.checkLogin(context) : true;
                            if (login) {
                                String url;
                                if (jump_data.contains("?")) {
                                    url = jump_data + "&userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                                } else {
                                    url = jump_data + "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                                }

                                context.startActivity(new Intent(context, BannerWebView.class)
                                        .putExtra(data.getIs_share() == 0 ? "url" : "vedio_url_myhelp", url)
                                        .putExtra("titleString", data.getShare_title())
                                        .putExtra("subTitleString", data.getShare_intro())
                                        .putExtra("picUrl", data.getShare_pic_url())
                                        .putExtra("shareUrl", data.getShare_url())
                                        .putExtra("needShare", data.getIs_share() != 0));
                            } else {
                                context.startActivity(new Intent(context, LoginActivity.class)
                                        .putExtra("toWeb", true)
                                        .putExtra("is_share", data.getIs_share())
                                        .putExtra("url", jump_data)
                                        .putExtra("titleString", data.getShare_title())
                                        .putExtra("subTitleString", data.getShare_intro())
                                        .putExtra("picUrl", data.getShare_pic_url())
                                        .putExtra("shareUrl", data.getShare_url())
                                        .putExtra("needShare", data.getIs_share() != 0));
                            }
                            break;
                        case 2:
                            startActivity(new Intent(context, NewsSubjectActivity.class).putExtra("SUBJECT_NEWS_ID", data.getJump_data()));
                            break;
                        case 1:
                            startActivity(new Intent(getActivity(), InformationDetailActivity.class).putExtra("EXTRA_COMMENT_ID", data.getJump_data()));
                            break;
                        case 5:
                            startActivity(new Intent(context, VidioActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("EXTRA_COMMENT_ID", data.getJump_data()));
                            break;
                        case 6:
                            // With empty jump data this opens HelpActivity. Otherwise the jump
                            // data is parsed as a help id.
                            if (CommonUtils.isEmptyString(data.getJump_data())) {
                                startActivity(new Intent(getActivity(), HelpActivity.class));
                            } else {
                                context.startActivity(new Intent(context, HelpAndDoDetailActivity.class).putExtra("help_id", CommonUtils.parseLong(data.getJump_data())));
                            }
                            break;
                        case 3:
                            // With empty jump data, the host moves to page 3 through setpage
                            // instead of opening a specific live id.
                            if (CommonUtils.isEmptyString(data.getJump_data())) {
                                setpage.movePage(3);
                            } else {
                                startActivity(new Intent(context, LiveHZActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("liveId", CommonUtils.parseLong(data.getJump_data())));
                            }
                            break;
                        // Opens the picture-and-text live detail with showNum set to 0 and the
                        // parsed live id.
                        case 98:
                            startActivity(new Intent(getActivity(), LivePicTextDetailActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    .putExtra("showNum", 0).putExtra("liveId", CommonUtils.parseLong(data.getJump_data())));
                            break;
                        // Same target as type 1, plus flag=true, matching news type 7.
                        case 7:
                            Intent intent = new Intent();
                            intent.setClass(context, InformationDetailActivity.class);
                            intent.putExtra("flag", true);
                            intent.putExtra("EXTRA_COMMENT_ID", data.getJump_data());
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            });
            // Loads the image after the listener is set; the image is fetched asynchronously into
            // mIV.
            Glide.with(context).load(data.getPic_url()).into(mIV);
        }
    }

    /**
     * Lets the host react to a request to change pages; the fragment only ever passes 3.
     */
    public interface Setpage {
        void movePage(int page);
    }

    public void setIntface(Setpage setPage) {
        this.setpage = setPage;
    }

    //  获取轮播图数据
    private void getCarousel() {

        // A fresh Retrofit client is built on every call.
        GetData getCur = CommonUtils.buildRetrofit("https://news-service.example/").create(GetData.class);
        BaseParam baseParam = new BaseParam();
        // The sign is computed from the parameter object itself and stored back in it before the
        // object is turned into the POST map.
        baseParam.setSign(CommonUtils.getMapParams(baseParam));

        getCur.getCarousel(CommonUtils.getPostMap(baseParam)).enqueue(new Callback<CarouselVo>() {
            @Override
            public void onResponse(Call<CarouselVo> call, Response<CarouselVo> response) {
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<CarouselVo>() {
                    @Override
                    public void onSuccess(CarouselVo bean) {
                        // Drops the result if the fragment has lost its activity or the activity
                        // is finishing, so views are not touched after teardown.
                        if (getActivity() == null || getActivity().isFinishing()) return;

                        // A missing carousel list leaves the banner as it was. An empty but
                        // present list reaches initBanner and hides it.
                        if (bean != null && bean.getCarouselList() != null) {
                            initBanner(bean.getCarouselList());
                        }

                    }

                    // Errors are ignored, so the banner keeps its previous state.
                    @Override
                    public void onError(String msg, String errorCode) {

                    }

                    @Override
                    public void onNetError() {
                    }
                });
            }

            @Override
            public void onFailure(Call<CarouselVo> call, Throwable t) {
            }
        });

    }

    // 获取专题数据
    private void getSubject(final boolean isfresh) {
        // Sets the page to request. After a failure the counter is not rolled back, so the next
        // load-more asks for the page after it.
        if (isfresh) {
            topicPage = 1;
        } else {
            topicPage++;
        }

        GetData getCurSubject = CommonUtils.buildRetrofit("https://news-service.example/").create(GetData.class);

        HomeSocietyParam homeSocietyParam = new HomeSocietyParam();
        homeSocietyParam.setPage(topicPage);
        // The page is set before signing, so it is included in the object that getMapParams reads.
        homeSocietyParam.setSign(CommonUtils.getMapParams(homeSocietyParam));

        getCurSubject.getCursubject(CommonUtils.getPostMap(homeSocietyParam)).enqueue(new Callback<CurSubjectResult>() {
            @Override
            public void onResponse(Call<CurSubjectResult> call, Response<CurSubjectResult> response) {
                // Stops any refresh or load-more spinner first, whatever the response holds.
                finishSmart();

                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<CurSubjectResult>() {
                    @Override
                    public void onSuccess(CurSubjectResult bean) {
                        if (getActivity() == null || getActivity().isFinishing()) return;

                        // The old items are cleared only when a refresh succeeds, so a failed
                        // refresh leaves the old topics on screen.
                        if (isfresh) {
                            topicsData.clear();
                        }

                        if (bean != null) {
                            // Any hasnext value other than 1 means there are no more pages.
                            topicHaveMore = 1 == bean.getHasnext();
                            // Load-more is changed only while the topic tab is showing; otherwise
                            // the stored flag is applied when the tab is switched.
                            if (smartRefreshLayout != null && type == 2) {
                                smartRefreshLayout.setEnableLoadMore(topicHaveMore);
                            }
                            if (bean.getCurSubjectList() != null) {
                                topicsData.addAll(bean.getCurSubjectList());
                            }
                        }

                        societyTopicAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String msg, String errorCode) {

                    }

                    @Override
                    public void onNetError() {
                    }
                });
            }

            @Override
            public void onFailure(Call<CurSubjectResult> call, Throwable t) {
                // A network failure still stops the spinner, leaving the list unchanged.
                finishSmart();
            }
        });

    }

    // 获取时政数据
    private void getCur(final boolean isfresh) {
        // Same paging scheme as getSubject, using newsPage.
        if (isfresh) {
            newsPage = 1;
        } else {
            newsPage++;
        }

        GetData getCurList = CommonUtils.buildRetrofit("https://news-service.example/").create(GetData.class);

        HomeSocietyParam homeSocietyParam = new HomeSocietyParam();
        homeSocietyParam.setPage(newsPage);
        homeSocietyParam.setSign(CommonUtils.getMapParams(homeSocietyParam));

        getCurList.getCur(CommonUtils.getPostMap(homeSocietyParam)).enqueue(new Callback<GetCurResult>() {
            @Override
            public void onResponse(Call<GetCurResult> call, Response<GetCurResult> response) {
                finishSmart();

                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<GetCurResult>() {
                    @Override
                    public void onSuccess(GetCurResult bean) {
                        if (getActivity() == null || getActivity().isFinishing()) return;

                        if (isfresh) {
                            newsData.clear();
                        }

                        if (bean != null) {
                            // hasnext of 1 enables load-more for the news list; the layout is
                            // updated only while the news tab is showing.
                            newsHaveMore = 1 == bean.getHasnext();
                            if (smartRefreshLayout != null && type == 1) {
                                smartRefreshLayout.setEnableLoadMore(newsHaveMore);
                            }
                            if (bean.getCurList() != null) {
                                newsData.addAll(bean.getCurList());
                            }
                        }

                        // Notifies the adapter even when bean is null, so a refresh that cleared
                        // the list shows it empty.
                        societyNewsAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String msg, String errorCode) {

                    }

                    @Override
                    public void onNetError() {
                    }
                });
            }

            @Override
            public void onFailure(Call<GetCurResult> call, Throwable t) {
                finishSmart();
            }
        });

    }

    /**
     * Ends whichever of refresh or load-more is active. It is called from both loaders, so it may
     * run while the other request is still pending.
     */
    private void finishSmart() {
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh();
            }
            if (smartRefreshLayout.isLoading()) {
                smartRefreshLayout.finishLoadMore();
            }
        }
    }

    //增加专题新闻的pv
    private void addPv(String id) {
        // The id is signed like the other requests, and the response is ignored either way.
        GetData getAddPv = CommonUtils.buildRetrofit("https://news-service.example/").create(GetData.class);

        HomeSocietyParam homeSocietyParam = new HomeSocietyParam();
        homeSocietyParam.setId(id);
        homeSocietyParam.setSign(CommonUtils.getMapParams(homeSocietyParam));

        getAddPv.getAddpv(CommonUtils.getPostMap(homeSocietyParam)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }


    /**
     * Retrofit service for the four endpoints. Each takes the signed parameters as form fields
     * from getPostMap.
     */
    private interface GetData {
        @POST("ihangzhou-web-manage/api/curaffairs/addPv")
        @FormUrlEncoded
        Call<BaseResult> getAddpv(@FieldMap Map<String, Object> params);

        @POST("ihangzhou-web-manage/api/curaffairs/getCarousel")
        @FormUrlEncoded
        Call<CarouselVo> getCarousel(@FieldMap Map<String, Object> params);

        @POST("ihangzhou-web-manage/api/curaffairs/getCur")
        @FormUrlEncoded
        Call<GetCurResult> getCur(@FieldMap Map<String, Object> params);

        @POST("ihangzhou-web-manage/api/curaffairs/getCurSubject")
        @FormUrlEncoded
        Call<CurSubjectResult> getCursubject(@FieldMap Map<String, Object> params);
    }

}
