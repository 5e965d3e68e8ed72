/*
 * Builds and refreshes the home page's hot tab: a vertical container that is rebuilt from server
 * responses into a color-toned image carousel, an optional scrolling news ticker, a run of typed
 * sections, and a pageable more-videos grid. A load fetches the ticker list first and then, from
 * each of that call's outcome callbacks, the hot data, so initViewData knows whether a ticker
 * exists when it lays out the page. The first more-videos page is requested last and appends its
 * own section to the same container. Pull-down resets the page counter and reloads everything,
 * while pull-up is enabled only when a more-videos reply reports further pages. Taps are routed
 * through type-code switches that open article, subject, live, video, web or login screens, and
 * web links get an encrypted user id appended. The fragment shares static state with other
 * screens: the scroll view, the last carousel tone in colorBg, the show counts on AppApplication,
 * and HomeFragment's title and status bars.
 */
package com.zenbefen.android.hz24.activity.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mobstat.StatService;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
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
import com.zenbefen.android.hz24.activity.VideoListActivity;
import com.zenbefen.android.hz24.activity.VidioActivity;
import com.zenbefen.android.hz24.activity.helpanddo.HelpAndDoDetailActivity;
import com.zenbefen.android.hz24.activity.helpanddo.RequesActivity;
import com.zenbefen.android.hz24.activity.home.ActivityActivity;
import com.zenbefen.android.hz24.activity.live.LivePicTextDetailActivity;
import com.zenbefen.android.hz24.adapter.AskListAdapter;
import com.zenbefen.android.hz24.adapter.HotActioinAdapter;
import com.zenbefen.android.hz24.adapter.List_Card_adapter;
import com.zenbefen.android.hz24.adapter.List_live_adapter;
import com.zenbefen.android.hz24.adapter.List_video_adapter;
import com.zenbefen.android.hz24.adapter.MainHotHeadAdapter;
import com.zenbefen.android.hz24.adapter.home.RollingTextAdapter;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.HomeHotActivityVo;
import com.zenbefen.android.hz24.data.HomeHotBannerVo;
import com.zenbefen.android.hz24.data.HomeHotTopVo;
import com.zenbefen.android.hz24.data.HotBannerVo;
import com.zenbefen.android.hz24.data.NewsRollingBean;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.GetMoreVideoResult;
import com.zenbefen.android.hz24.net.data.GetVideoParam;
import com.zenbefen.android.hz24.net.data.HomeHotResult;
import com.zenbefen.android.hz24.net.data.RollingListResult;
import com.zenbefen.android.hz24.params.BaseParam;
import com.zenbefen.android.hz24.params.BaseUserParam;
import com.zenbefen.android.hz24.util.AES128;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.view.HotRecyclerView;
import com.zenbefen.android.hz24.view.LoadingDialog;
import com.zenbefen.android.hz24.view.MyGridView;
import com.zenbefen.android.hz24.view.MyListView;
import com.zenbefen.android.hz24.view.RoundImageView;
import com.zenbefen.android.hz24.view.TextViewSwitcher;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class Home1_HotFragment extends BaseFragment {
    /**
     * Static, so opsNoData and the network callbacks reach the view set by the most recent
     * findViews call, and code outside this class can read it too.
     */
    public static PullToRefreshScrollView scrollView;
    /**
     * Holds every section built by initViewData and getMoreVideo; its child count is what
     * setSelect, getPageDataCount and opsNoData use to decide whether anything has been shown.
     */
    private LinearLayout containerView;
    /**
     * Full-screen placeholder that starts visible, is hidden when a hot-data response succeeds,
     * and is shown again by opsNoData whenever a request ends with the container still empty.
     */
    private ImageView noDataView;
    /**
     * Backing list of hotHeadAdapter; the type 1 section clears and refills it in place, so the
     * adapter and its click handler index the same current entries.
     */
    private List<HomeHotTopVo> homeHotTopVoList = new ArrayList<>();
    private MainHotHeadAdapter hotHeadAdapter;
    private List_video_adapter videoAdapter, moreVideoAdapter;
    private List_live_adapter liveAdapter;
    private AskListAdapter govermentAdapter;
    /**
     * Host callback set through setIntface; movePage is called on it without a null check from the
     * live section, the ticker and the carousel, so it has to be set before those views can be
     * tapped.
     */
    private Setpage setpage;
    /**
     * Ticker data from getRollingList; reset to null at the start of each load, so a failed ticker
     * call leaves no ticker, and read at call time by the ticker adapter and by doAppoint.
     */
    private RollingListResult rollingListResult;
    /**
     * More-videos page number sent by getMoreVideo; pull-down sets it to 1, pull-up increments it
     * before the request, and failed requests step it back without going below 1.
     */
    private int page = 1;
    /**
     * Icon view of the most recently built more-videos section, kept so a later type 99 entry can
     * reload the icon without rebuilding that section.
     */
    private ImageView iconImag;
    /**
     * Turns true once initview has created the adapters; setSelect requests data only after that,
     * because initViewData and getMoreVideo write into those adapters.
     */
    private boolean onInit = false;

    /**
     * Live show count from the latest hot response, passed as the showNum extra when a banner or
     * top item opens a live screen.
     */
    private int showLiveNum = 0;

    /**
     * Video show count from the latest hot response, given to both video adapters and to the video
     * screens opened from banners and top items.
     */
    private int showVideoNum = 0;

    /**
     * Order matters: findViews assigns scrollView before addListeners registers the refresh
     * listener on it, and setRefreshing comes last so the view enters the refreshing state fully
     * configured.
     */
    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.frag1, container, false);
        findViews(view);
        initview();
        addListeners();
        scrollView.setRefreshing();
        return view;
    }

    //切换Fragment时调用
    @Override
    public void setSelect() {
        super.setSelect();
        // An empty container means no hot data has been shown yet, so the tab checks the network
        // and requests again; once content exists it only hides the host's network error view.
        if (containerView == null || containerView.getChildCount() == 0) {//没加载出来
            checkNetWork();
            Log.e("test========","home-setSelect");

            // Guards against a select call arriving before initview. requestData does not reset
            // page, so the more-videos request of this load uses whatever page the last pull-up
            // left behind.
            if (onInit)
                requestData();
        } else {
            // Casting a null activity yields null, so this check skips the host when the fragment
            // is detached.
            if (((MenuActivityNew) getActivity()) != null)
                ((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the number of sections currently in the container; zero means nothing is on screen.
     */
    public int getPageDataCount() {
        return containerView.getChildCount();
    }

    private void findViews(View view) {
        containerView = (LinearLayout) view.findViewById(R.id.container_view);
        noDataView = (ImageView) view.findViewById(R.id.no_data_view);
        // Stretches the placeholder to the full display height so it fills the tab while there is
        // no content.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) noDataView.getLayoutParams();
        params.height = Settings.DISPLAY_HEIGHT;
        noDataView.setLayoutParams(params);
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollView);
        // Only pull-down is allowed at first; getMoreVideo switches to BOTH when a reply reports
        // further pages.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        noDataView.setVisibility(View.VISIBLE);
        view.findViewById(R.id.scrollView).setFocusable(true);
        view.findViewById(R.id.scrollView).setFocusableInTouchMode(true);
        view.findViewById(R.id.scrollView).requestFocus();
    }

    /**
     * Shows or hides the host's network error view from CommonUtils.checkNetworkState. The try
     * block also absorbs the NullPointerException thrown when getActivity() returns null and a
     * ClassCastException when the host is not a MenuActivityNew, so in those cases only a stack
     * trace is printed.
     */
    public void checkNetWork() {
        try {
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

    /**
     * Creates adapters that live across reloads: the same instances are rebound to freshly
     * inflated views by initViewData and getMoreVideo, which is why pull-up can append to
     * moreVideoAdapter.
     */
    private void initview() {
        StatService.onEvent(getContext(), "shouyeremen ", "首页热门页面", 1);
        hotHeadAdapter = new MainHotHeadAdapter(R.layout.item_main_hot_head_list, homeHotTopVoList);
        hotHeadAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes homeHotTopVoList, the adapter's own list. The entry's newsid
                // goes in as the content argument and its content field as the url argument,
                // matching how startAction reads them per type.
                HomeHotTopVo vo = homeHotTopVoList.get(position);
                if (null != vo) {
                    startAction(vo.getType(), vo.getNewsid(), vo.getContent(), vo.getIs_login(),
                            vo.getIs_share(), vo.getShare_title(), vo.getShare_intro(), vo.getShare_picurl(), vo.getShare_url());
                }

            }
        });
        videoAdapter = new List_video_adapter(getActivity());
        moreVideoAdapter = new List_video_adapter(getActivity());
        liveAdapter = new List_live_adapter(getActivity());
        govermentAdapter = new AskListAdapter(getActivity());
        onInit = true;
    }

    /**
     * Pull-down restarts the whole load from page 1; pull-up fetches the next more-videos page
     * only while canGetMore, which comes from the type 99 entry of the last hot response.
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
                if (canGetMore) {
                    // Incremented before the request; getMoreVideo's error paths undo it, so page
                    // 3 failing drops back to 2 and the next pull-up asks for 3 again.
                    page++;
                    getMoreVideo(true);
                }
            }
        });
    }

    /**
     * Tone string of the carousel page selected last, written in every gray mode; stays null until
     * a page change is reported.
     */
    public static String colorBg;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Indicator drawables in the order unselected, selected, as handed to setPageIndicator.
     */
    private int[] page_indicatorId = new int[]{
            R.mipmap.banner_point_unselect, R.mipmap.banner_point_select};
    /**
     * Carousel of the latest load; getRollingList detaches its page listener before a reload.
     */
    private ConvenientBanner mBanner;

    /**
     * Rebuilds the container from one hot response: carousel, optional ticker, then one section
     * per sortlist entry in server order, and finally starts or clears the more-videos section.
     */
    private void initViewData(HomeHotResult result) {
        showLiveNum = result.getShowlivenum();

        showVideoNum = result.getShowvideonum();
        // Copied to static fields of AppApplication, where code outside this fragment can read
        // them.
        AppApplication.showLive = showLiveNum;
        AppApplication.showVideo = showVideoNum;

        // Old sections are removed first, so each successful response replaces the page instead of
        // adding to it.
        if (containerView.getChildCount() != 0)
            containerView.removeAllViews();
        // A null carousel list gives an empty color array and is skipped by the branch below.
        List<HotBannerVo> bannerList = result.getCarousellist();

        // Keeps each carousel entry's tone at the same index as its page, so onPageSelected can
        // look up the color by position.
        final String[] bannerArr=new String[bannerList == null ? 0 : bannerList.size()];
        for (int j=0;j<bannerArr.length;j++){
            bannerArr[j]=bannerList.get(j).getTone();
        }

        final Animation to_visible = AnimationUtils.loadAnimation(getActivity(), R.anim.to_visible1);

        if (bannerList != null && bannerList.size() != 0) {
            // Inflated with the container as parent for layout parameters but not attached; it is
            // added only after the carousel is configured.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.home_fragment_banner_layout, containerView, false);
            mBanner = view.findViewById(R.id.banner);
            mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Mode 0 resets the bars to a fixed orange and the scroll view to white; mode
                    // 2 tints bars and scroll view with the page's tone unless HomeFragment
                    // reports itself hidden; other modes change no colors. Color.parseColor throws
                    // IllegalArgumentException on a string it cannot parse, so in mode 2 every
                    // tone has to be a color string.
                    if (MenuActivityNew.GRAY_TYPE == 0) {
                        HomeFragment.titleBar.setBackgroundColor(Color.parseColor("#ff4f1e"));
                        HomeFragment.mStatusBar.setBackgroundColor(Color.parseColor("#ff4f1e"));
                        scrollView.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else if (MenuActivityNew.GRAY_TYPE == 2) {
                        if (!HomeFragment.isHide){
                            // Fill-after keeps the animation's final state on the views once it
                            // ends.
                            to_visible.setFillAfter(true);
                            HomeFragment.titleBar.setBackgroundColor(Color.parseColor(bannerArr[position]));
                            HomeFragment.mStatusBar.setBackgroundColor(Color.parseColor(bannerArr[position]));
                            HomeFragment.titleBar.startAnimation(to_visible);
                            HomeFragment.mStatusBar.startAnimation(to_visible);
                            scrollView.setBackgroundColor(Color.parseColor(bannerArr[position]));
                        }

                    }
                    // Recorded in every gray mode, even when no color was applied.
                    colorBg = bannerArr[position];
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Height is 56% of the display width, cast down to whole pixels: a 1080 px wide
            // display gives 604 px, since 604.8 is truncated.
            mBanner.getLayoutParams().height = (int) (Settings.DISPLAY_WIDTH * 0.56);
            mBanner.requestLayout();
            // A single image neither swipes nor auto-turns and gets no indicator; two or more turn
            // every 5000 ms with indicator dots and manual swiping.
            if (bannerList.size() == 1) {
                mBanner.setManualPageable(false);
                mBanner.stopTurning();
            } else {
                mBanner.startTurning(5000);
                mBanner.setPageIndicator(page_indicatorId);
                mBanner.setPointViewVisible(true);
                mBanner.setManualPageable(true);
            }
            // Pages are attached with an ImageHolder creator when the pager has no adapter yet;
            // when one exists the banner is only told that its data changed.
            if (mBanner.getViewPager().getAdapter() == null) {
                mBanner.setPages(
                        new CBViewHolderCreator() {
                            @Override
                            public Object createHolder() {
                                return new ImageHolder();
                            }
                        }, bannerList);
            } else {
                mBanner.notifyDataSetChanged();
            }
            containerView.addView(view);
        }
        // The ticker appears only when the earlier getRollingList call produced a non-empty list,
        // and it sits directly below the carousel.
        if (null != rollingListResult && null != rollingListResult.getRollList() && rollingListResult.getRollList().size() > 0)
            addRollView();
        for (int i = 0; i < result.getSortlist().size(); i++) {
            HomeHotBannerVo vo = result.getSortlist().get(i);
            View itemView = null;
            // Types 7 and 99 bypass the shared itemView path below: 7 inserts its own picture
            // banner and 99 only configures the more-videos section.
            if (vo.getType() == 7 || vo.getType() == 99) {
                // A picture banner needs both a banner object and is_show 1; otherwise the entry
                // adds nothing.
                if (vo.getType() == 7 && vo.getBanner() != null) {
                    if (vo.getBanner().getIs_show() == 1) {
                        View hot_banner_item = View.inflate(getActivity(), R.layout.home_hot_banner_item, null);
                        ImageView banner_image = (ImageView) hot_banner_item.findViewById(R.id.banner_image);
                        Glide.with(mContext).load(vo.getBanner().getPicurl()).into(banner_image);
                        final String content = vo.getBanner().getContent();
                        banner_image.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Banner tap codes: 1 article, 2 video, 3 live, 4 subject, 5 web
                                // link, 7 flagged article; 0, 6, 98 and unknown codes do nothing.
                                switch (vo.getBanner().getNews_type()) {
                                    case 0:
                                        break;
                                    case 1://文章
                                        startActivity(new Intent(getActivity(), InformationDetailActivity.class).putExtra(
                                                "EXTRA_COMMENT_ID", content));
                                        break;
                                    case 2://视频
                                        startActivity(new Intent(getActivity(), VidioActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra(
                                                "EXTRA_COMMENT_ID", content).putExtra("showNum",showVideoNum));

                                        break;
                                    case 3: //直播
                                        // The live id is parsed from the banner's content string
                                        // with CommonUtils.parseLong.
                                        startActivity(new Intent(getActivity(), LiveHZActivity.class).putExtra("showNum", showLiveNum).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                                .putExtra("liveId", CommonUtils.parseLong(content)));
                                        break;
                                    case 4: //专题
                                        startActivity(new Intent(getActivity(), NewsSubjectActivity.class).putExtra(
                                                "SUBJECT_NEWS_ID",
                                                content));
                                        break;
                                    case 5: //外链
                                        final String url = vo.getBanner().getContent();
                                        boolean status = false;
                                        // Login is checked only when the banner asks for it;
                                        // otherwise the link opens at once.
                                        if (vo.getBanner().getIs_login() == 1) {
                                            status = CommonUtils.checkLogin(getContext());
                                        } else {
                                            status = true;
                                        }
                                        if (status) {
                                            String getInfoUrl = "";
                                            // The encrypted user id is appended as a query
                                            // parameter, joined with & when the link already has a
                                            // query and with ? otherwise: page?a=1 becomes
                                            // page?a=1&userid=..., and page becomes
                                            // page?userid=....
                                            if (url.contains("?")) {
                                                getInfoUrl = url + "&userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                                            } else {
                                                getInfoUrl = url + "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                                            }
                                            // With is_share 0 the address goes under the url extra
                                            // and needShare is false; any other value uses the
                                            // vedio_url_myhelp key and needShare true, along with
                                            // the title, intro, picture and share-url extras.
                                            startActivity(new Intent(getContext(), BannerWebView.class).putExtra(vo.getBanner().getIs_share() == 0 ? "url" : "vedio_url_myhelp", getInfoUrl)
                                                    .putExtra("titleString", vo.getBanner().getShare_title()).putExtra("subTitleString", vo.getBanner().getShare_intro())
                                                    .putExtra("picUrl", vo.getBanner().getShare_picurl()).putExtra("shareUrl", vo.getBanner().getShare_url())
                                                    .putExtra("needShare", vo.getBanner().getIs_share() == 0 ? false : true));
                                        } else {
                                            // When login is required and checkLogin returns false,
                                            // the login screen gets toWeb plus the raw link and
                                            // share data, without the user id appended.
                                            getContext().startActivity(new Intent(getContext(), LoginActivity.class).putExtra("toWeb", true).putExtra("is_share", vo.getBanner().getIs_share())
                                                    .putExtra("url", url).putExtra("titleString", vo.getBanner().getShare_title()).putExtra("subTitleString", vo.getBanner().getShare_intro())
                                                    .putExtra("picUrl", vo.getBanner().getShare_picurl()).putExtra("shareUrl", vo.getBanner().getShare_url())
                                                    .putExtra("needShare", vo.getBanner().getIs_share() == 0 ? false : true));
                                        }
                                        break;
                                    case 6:
                                        break;
                                    case 7:
                                        Intent intent = new Intent();
                                        intent.setClass(getContext(), InformationDetailActivity.class);
                                        intent.putExtra("flag", true);
                                        intent.putExtra("EXTRA_COMMENT_ID", content);
                                        getContext().startActivity(intent);
                                        break;
                                    case 98:
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        containerView.addView(hot_banner_item);
                    }
                }
                // A shown type 99 entry turns paging on and records the section icon and title,
                // updating views kept from an earlier more-videos section; a new section picks up
                // the same values when getMoreVideo builds it. A hidden entry turns paging off,
                // and if no type 99 entry arrives canGetMore keeps its previous value.
                if (vo.getType() == 99) {
                    if (vo.getIsShow() == 1) {
                        canGetMore = true;
                        moreVideoIcon = vo.getIcon();
                        moreVideoTitle = vo.getBannername();
                        if (null != iconImag) {
                            // An empty icon string leaves the current image as it is.
                            if (null != iconImag && moreVideoIcon.length() > 0) {
                                Glide.with(mContext).load(moreVideoIcon).error(R.mipmap.head_icon).into(iconImag);
                            }
                        }
                        if (null != titleText)
                            if (null != titleText) {
                                titleText.setText(moreVideoTitle);
                            }

                    } else {
                        canGetMore = false;
                    }
                }
            } else {
                // Only types 1 to 6 build an itemView; any other type leaves it null and adds
                // nothing.
                switch (vo.getType()) {
                    case 1:
                        if (vo.getIsShow() == 1) {
                            itemView = View.inflate(getActivity(), R.layout.item_main_hot_head, null);
                            RecyclerView recycler_view = (RecyclerView) itemView
                                    .findViewById(R.id.main_hot_head_list);
                            // Two columns, with vertical scrolling disabled so only the outer
                            // pull-to-refresh scroll view scrolls.
                            recycler_view.setLayoutManager(new GridLayoutManager(getActivity(), 2) {

                                @Override
                                public boolean canScrollVertically() {
                                    return false;
                                }
                            });
                            recycler_view.setAdapter(hotHeadAdapter);
                            // Refilled in place because hotHeadAdapter was built around this same
                            // list instance.
                            homeHotTopVoList.clear();
                            homeHotTopVoList.addAll(vo.getToplist());
                            hotHeadAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 2:
                        if (vo.getIsShow() == 1) {
                            itemView = View.inflate(getActivity(), R.layout.home_head_item, null);
                            TextView banner_name = ((TextView) itemView
                                    .findViewById(R.id.banner_name));
                            TextPaint tp = banner_name.getPaint();
                            tp.setFakeBoldText(true);
                            // The live list uses the show count from this response directly.
                            liveAdapter.setShowNum(result.getShowlivenum());
                            liveAdapter.setData(vo.getTidelivelist());
                            ((MyListView) itemView
                                    .findViewById(R.id.head))
                                    .setAdapter(liveAdapter);
                            itemView.findViewById(R.id.more_head).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    StatService.onEvent(getContext(), "remenchaozhibogengduo", "热门潮直播更多", 1);
                                    // Hands off to the host with page type 3, the same code the
                                    // ticker and carousel use when a live item has no id.
                                    setpage.movePage(3);
                                }
                            });
                            // In gray mode 1 the more button gets a right-arrow drawable and gray
                            // text; the video and activity sections repeat the same styling.
                            if (MenuActivityNew.GRAY_TYPE == 1) {
                                TextView t = ((TextView) itemView.findViewById(R.id.more_head));
                                Drawable drawable = getResources().getDrawable(R.drawable.arrow_right);
                                t.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                t.setTextColor(Color.parseColor("#878787"));
                            }
                        }
                        break;
                    case 3:
                        if (vo.getIsShow() == 1) {
                            itemView = View.inflate(getActivity(), R.layout.home_video_item, null);
                            TextView banner_name = ((TextView) itemView
                                    .findViewById(R.id.banner_name));
                            TextPaint tp = banner_name.getPaint();
                            tp.setFakeBoldText(true);
                            ((MyGridView) itemView
                                    .findViewById(R.id.video)).setNumColumns(2);
                            videoAdapter.setShowNum(showVideoNum);
                            videoAdapter.setData(vo.getTidevideolist());
                            ((MyGridView) itemView
                                    .findViewById(R.id.video))
                                    .setAdapter(videoAdapter);
                            // Opens the video list with this section's name as its title.
                            itemView.findViewById(R.id.more_head).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    StatService.onEvent(getContext(), "remenchengshipingengduo", "热门橙视频更多", 1);
                                    startActivity(new Intent(getActivity(), VideoListActivity.class)
                                            .putExtra("title", vo.getBannername()));
                                }
                            });
                            if (MenuActivityNew.GRAY_TYPE == 1) {
                                TextView t = ((TextView) itemView.findViewById(R.id.more_head));
                                Drawable drawable = getResources().getDrawable(R.drawable.arrow_right);
                                t.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                t.setTextColor(Color.parseColor("#878787"));
                            }
                        }
                        break;
                    case 4:
                        // The Q&A section is built whatever its isShow value, unlike types 1, 2, 3
                        // and 5.
                        itemView = View.inflate(getActivity(), R.layout.home_goverment_item, null);
                        TextView banner_name = ((TextView) itemView
                                .findViewById(R.id.banner_name));
                        TextPaint tp = banner_name.getPaint();
                        tp.setFakeBoldText(true);
                        // The answered count comes from the first entry's totalnum, so a total of
                        // 12 reads as 12 followed by the answered-questions suffix; a null or
                        // empty list shows 0.
                        if (vo.getGovernmentlist() != null && vo.getGovernmentlist().size() > 0)
                            ((TextView) itemView.findViewById(R.id.reply_count_tv)).setText(vo.getGovernmentlist().get(0).getTotalnum() + "个问题被解答");
                        else
                            ((TextView) itemView.findViewById(R.id.reply_count_tv)).setText("0个问题被解答");
                        itemView.findViewById(R.id.want_ask).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Asking a question needs a user id that is neither empty nor the
                                // string 0; otherwise the login screen opens.
                                if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid()) && !AppApplication.mUserInfo.getUserid().equals("0"))
                                    startActivity(new Intent(getActivity(), RequesActivity.class));
                                else
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                        });
                        govermentAdapter.setShowLine(false);
                        govermentAdapter.setData(vo.getGovernmentlist());
                        MyListView mListView = (MyListView) itemView
                                .findViewById(R.id.help);
                        mListView.setItemsCanFocus(true);
                        mListView.setAdapter(govermentAdapter);
                        itemView.findViewById(R.id.more_head).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The more button opens the help list screen.
                                startActivity(new Intent(getActivity(), HelpActivity.class));
                            }
                        });
                        break;
                    case 5:
                        if (vo.getIsShow() == 1) {
                            itemView = View.inflate(getActivity(), R.layout.item_homt_hot_action, null);
                            RelativeLayout rl = itemView.findViewById(R.id.big_activity_rl);
                            ViewGroup.LayoutParams lp = rl.getLayoutParams();// 获取父类控件的布局参数
                            // Division happens before multiplication, so the 32:17 ratio is
                            // rounded down: a 1080 px width gives 1080 / 32 = 33, times 17 = 561
                            // px, where exact math would give 573.
                            lp.height = Settings.DISPLAY_WIDTH / 32 * 17;// 设置父类控件的高度
                            rl.setLayoutParams(lp);// 重新设置父类控件的布局参数

                            // Without at least one activity the section keeps its header but gets
                            // no image, strip or more-button handler.
                            if (vo.getHotactionlist() != null && vo.getHotactionlist().size() > 0) {
                                Glide.with(mContext).load(vo.getHotactionlist().get(0).getPicurl()).centerCrop().into((RoundImageView) itemView.findViewById(R.id.image));
                                ((TextView) itemView.findViewById(R.id.big_title_tv)).setText(vo.getHotactionlist().get(0).getTitle());
                                ((RoundImageView) itemView.findViewById(R.id.image)).setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivityAction(vo.getHotactionlist().get(0));
                                    }
                                });
                                TextView actiontitle = (TextView) itemView.findViewById(R.id.banner_name);
                                TextPaint atp = actiontitle.getPaint();
                                atp.setFakeBoldText(true);
                                ((HotRecyclerView) itemView.findViewById(R.id.head_recycler)).setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                                // The horizontal strip gets a copy of the activities minus the
                                // first, which is already shown large: five activities give one
                                // large image and four in the strip.
                                List<HomeHotActivityVo> list = new ArrayList<>();
                                list.addAll(vo.getHotactionlist());
                                list.remove(0);
                                ((HotRecyclerView) itemView.findViewById(R.id.head_recycler)).setAdapter(new HotActioinAdapter(getActivity(), list));
                                itemView.findViewById(R.id.more_head).setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        StatService.onEvent(getContext(), "remenchaohuodonggengduo", "热门潮活动更多", 1);
                                        // The activity list is opened with the section name and
                                        // the first activity's column id as a string.
                                        startActivity(new Intent(getActivity(), ActivityActivity.class)
                                                .putExtra("title", vo.getBannername())
                                                .putExtra("columId", vo.getHotactionlist().get(0).getColumn_id() + ""));
                                    }
                                });
                            }

                            if (MenuActivityNew.GRAY_TYPE == 1) {
                                TextView t = ((TextView) itemView.findViewById(R.id.more_head));
                                Drawable drawable = getResources().getDrawable(R.drawable.arrow_right);
                                t.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                t.setTextColor(Color.parseColor("#878787"));
                            }
                        }
                        break;
                    case 6:
                        // The card section is built whatever its isShow value, with both show
                        // counts passed to a fresh adapter and its more button hidden.
                        itemView = View.inflate(getActivity(), R.layout.home_head_item, null);
                        TextView card_banner_name = ((TextView) itemView
                                .findViewById(R.id.banner_name));
                        TextPaint cardtp = card_banner_name.getPaint();
                        cardtp.setFakeBoldText(true);
                        List_Card_adapter cardAdapter = new List_Card_adapter(getActivity());
                        cardAdapter.setShowLive(result.getShowlivenum());
                        cardAdapter.setShowVideo(result.getShowvideonum());
                        cardAdapter.setData(vo.getCardlist());
                        ((MyListView) itemView
                                .findViewById(R.id.head))
                                .setAdapter(cardAdapter);
                        itemView.findViewById(R.id.more_head).setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                // Shared finishing for built sections: every type except 1 takes its icon and name
                // from the entry, with head_icon as fallback image, and each view is appended in
                // sortlist order.
                if (null != itemView) {
                    if (vo.getType() != 1) {
                        ImageView banner_icon = (ImageView) itemView
                                .findViewById(R.id.banner_icon);
                        if (null != banner_icon) {
                            Glide.with(mContext).load(vo.getIcon()).error(R.mipmap.head_icon).into(banner_icon);
                        }
                        TextView banner_name = ((TextView) itemView
                                .findViewById(R.id.banner_name));
                        if (null != banner_name) {
                            banner_name.setText(vo.getBannername());
                        }
                    }
                    containerView.addView(itemView);
                }

            }
        }
        // With paging on, the first more-videos page is requested now and its section lands after
        // all sortlist sections; with paging off, leftover videos from an earlier load are cleared
        // from the shared adapter.
        if (canGetMore) {
            getMoreVideo(false);
        } else {
            if (moreVideoAdapter.getData().size() > 0) {
                moreVideoAdapter.setData(new ArrayList<>());
                moreVideoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the news ticker: a TextViewSwitcher that starts by itself, animates each flip over
     * 1000 ms and flips every 4000 ms, placed as one container section. Its adapter reads
     * rollingListResult when called rather than copying the list.
     */
    private void addRollView() {
        View head_child = View.inflate(getActivity(), R.layout.home_news_banner_item, null);
        TextViewSwitcher rolling_text = (TextViewSwitcher) head_child.findViewById(R.id.text_rolling);
        rolling_text.setAutoStart(true);
        rolling_text.setFlipDuration(1000);
        rolling_text.setFlipInterval(4000);
        rolling_text.setAdapter(new RollingTextAdapter() {
            @Override
            public int getCount() {
                return rollingListResult.getRollList().size();
            }

            @Override
            public View getView(Context context, View itemView, final int position) {
                final NewsRollingBean item = rollingListResult.getRollList().get(position);
                itemView = View.inflate(context, R.layout.item_home_news_banner, null);
                TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_title.setText("【" + item.getTitle() + "】");
                TextView tv_content = (TextView) itemView.findViewById(R.id.tv_content);
                tv_content.setText(item.getNews_title());

                TextView tv_to_view = (TextView) itemView.findViewById(R.id.tv_to_view);
                tv_to_view.setText("查看详情");
                // start_time is compared with Date.getTime(), so it is read as milliseconds since
                // the epoch; a type 3 live still in the future shows the booked label when
                // isappiont is 1 and the book label otherwise.
                if (item.getNews_type() == 3 && item.getLive() != null && CommonUtils.parseLong(item.getLive().getStart_time()) > new Date().getTime()) {
                    if (item.getLive().getIsappiont() == 1) {
                        ((TextView) itemView.findViewById(R.id.tv_to_view)).setText("已预约");
                    } else {
                        ((TextView) itemView.findViewById(R.id.tv_to_view)).setText("预约观看");
                    }
                }
                // A type 98 item with live type 0 shows view-details once booked and the book
                // label before.
                if (item.getNews_type() == 98 && item.getLive() != null && item.getLive().getType() == 0) {
                    if (item.getLive().getIsappiont() == 1) {
                        ((TextView) itemView.findViewById(R.id.tv_to_view)).setText("查看详情");
                    } else {
                        ((TextView) itemView.findViewById(R.id.tv_to_view)).setText("预约观看");
                    }
                }
                // The button is captured so doAppoint can change its label after a successful
                // booking.
                final TextView finalTv_to_view = tv_to_view;
                tv_to_view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ticker tap codes: 1 article, 2 video, 3 live, 4 subject, 5 web link, 7
                        // flagged article, 98 picture-and-text live; 0, 6 and unknown codes do
                        // nothing. Each handled code records the same tap event first.
                        switch (item.getNews_type()) {
                            case 0:
                                break;
                            case 1://文章
                                StatService.onEvent(getContext(), "remenwenzilunbo", "热门文字轮播查看详情", 1);
                                startActivity(new Intent(getActivity(), InformationDetailActivity.class).putExtra(
                                        "EXTRA_COMMENT_ID", item.getContent()));
                                break;
                            case 2://视频
                                StatService.onEvent(getContext(), "remenwenzilunbo", "热门文字轮播查看详情", 1);
                                startActivity(new Intent(getActivity(), VidioActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra(
                                        "EXTRA_COMMENT_ID", item.getContent()));

                                break;
                            case 3: //直播
                                StatService.onEvent(getContext(), "remenwenzilunbo", "热门文字轮播查看详情", 1);
                                // A live that has not started needs a non-empty user id and is
                                // booked through doAppoint with shownum 0; a started live opens
                                // the live screen, or the host's live page when the item has no
                                // id.
                                if (item.getLive() != null && CommonUtils.parseLong(item.getLive().getStart_time()) > new Date().getTime()) {
                                    if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                                        startActivity(new Intent(getActivity(), LoginActivity.class));
                                    } else
                                        doAppoint(position, item.getContent(), finalTv_to_view, 0);
                                } else {
                                    if (CommonUtils.isEmptyString(item.getContent())) {
                                        setpage.movePage(3);
                                    } else {
                                        startActivity(new Intent(getActivity(), LiveHZActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                                .putExtra("liveId", CommonUtils.parseLong(item.getContent())));
                                    }
                                }
                                break;
                            case 4: //专题
                                StatService.onEvent(getContext(), "remenwenzilunbo", "热门文字轮播查看详情", 1);
                                startActivity(new Intent(getActivity(), NewsSubjectActivity.class).putExtra(
                                        "SUBJECT_NEWS_ID",
                                        item.getContent()));
                                break;
                            case 5: //外链
                                StatService.onEvent(getContext(), "remenwenzilunbo", "热门文字轮播查看详情", 1);
                                final String url = item.getContent();
                                boolean status = false;
                                // Same link rule as the picture banner: login only when is_login
                                // is 1, then the encrypted user id is appended with ? or &.
                                if (item.getIs_login() == 1) {
                                    status = CommonUtils.checkLogin(getActivity());
                                } else {
                                    status = true;
                                }
                                if (status) {
                                    String getInfoUrl = "";
                                    if (url.contains("?")) {
                                        getInfoUrl = url + "&userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                                    } else {
                                        getInfoUrl = url + "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                                    }
                                    startActivity(new Intent(getActivity(), BannerWebView.class).putExtra(item.getIs_share() == 0 ? "url" : "vedio_url_myhelp", getInfoUrl)
                                            .putExtra("titleString", item.getShare_title()).putExtra("subTitleString", item.getShare_intro())
                                            .putExtra("picUrl", item.getShare_picurl()).putExtra("shareUrl", item.getShare_url())
                                            .putExtra("needShare", item.getIs_share() == 0 ? false : true));
                                } else {
                                    startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("toWeb", true).putExtra("is_share", item.getIs_share())
                                            .putExtra("url", url).putExtra("titleString", item.getShare_title()).putExtra("subTitleString", item.getShare_intro())
                                            .putExtra("picUrl", item.getShare_picurl()).putExtra("shareUrl", item.getShare_url())
                                            .putExtra("needShare", item.getIs_share() == 0 ? false : true));
                                }

                                break;
                            case 6:
                                break;
                            case 7:
                                StatService.onEvent(getContext(), "remenwenzilunbo", "热门文字轮播查看详情", 1);
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), InformationDetailActivity.class);
                                intent.putExtra("flag", true);
                                intent.putExtra("EXTRA_COMMENT_ID", item.getContent());
                                startActivity(intent);
                                break;
                            case 98:
                                StatService.onEvent(getContext(), "remenwenzilunbo", "热门文字轮播查看详情", 1);
                                if (item.getLive() == null)
                                    return;
                                // An unbooked type 98 item with live type 0 is booked with shownum
                                // 1 after the same login check; otherwise it opens the
                                // picture-and-text detail, or the host's live page when no id is
                                // given.
                                if (item.getLive().getType() == 0 && item.getLive().getIsappiont() == 0) {
                                    if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                                        startActivity(new Intent(getActivity(), LoginActivity.class));
                                    } else
                                        doAppoint(position, item.getContent(), finalTv_to_view, 1);
                                } else {
                                    if (CommonUtils.isEmptyString(item.getContent())) {
                                        setpage.movePage(3);
                                    } else {
                                        startActivity(new Intent(context, LivePicTextDetailActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                                .putExtra("showNum", 0).putExtra("liveId", CommonUtils.parseLong(item.getContent())));
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                // Gray mode 1 turns the ticker title gray and swaps the button background.
                if (MenuActivityNew.GRAY_TYPE == 1) {
                    TextView grayTitle = (TextView) itemView.findViewById(R.id.tv_title);
                    TextView grayToView = (TextView) itemView.findViewById(R.id.tv_to_view);
                    grayTitle.setTextColor(Color.parseColor("#878787"));
                    grayToView.setBackgroundResource(R.drawable.bg_btn_yuyue1);
                }
                return itemView;
            }
        });
        containerView.addView(head_child);
    }


    /**
     * Stores the host callback used for movePage; call it before the sections can be tapped.
     */
    public void setIntface(Setpage setpage) {
        this.setpage = setpage;

    }

    /**
     * Starts a full reload by fetching the ticker; getRollingList chains into getHomeHot, so the
     * hot sections are built after the ticker is known.
     */
    public void requestData() {
        getRollingList();
    }

    private void getHomeHot() {
        final Retrofit retrofit = CommonUtils.buildRetrofit("https://api.service.example/");
        final GetHomeHotData getHomeHotData = retrofit.create(GetHomeHotData.class);

        BaseParam baseParam = new BaseParam();

        // Every request here sets the sign after all other fields, because it is computed from the
        // parameter object's current values before the object becomes the post map.
        baseParam.setSign(CommonUtils.getMapParams(baseParam));

        Call<HomeHotResult> call = getHomeHotData.getData(CommonUtils.getPostMap(baseParam));

        call.enqueue(new Callback<HomeHotResult>() {
            @Override
            public void onResponse(Call<HomeHotResult> call, Response<HomeHotResult> response) {
                // opsNoData runs before the body is handled, ending the refresh animation and
                // showing the placeholder if no sections exist yet; a successful body hides it
                // again.
                opsNoData();
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<HomeHotResult>() {
                    @Override
                    public void onSuccess(HomeHotResult body) {
                        // Building only happens when the views from findViews are present.
                        if (scrollView != null && noDataView != null) {
                            scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            noDataView.setVisibility(View.GONE);
                            initViewData(body);
                        }
                        // The host's guide is shown after a successful load while the fragment is
                        // still attached.
                        if (getActivity() != null)
                            ((MenuActivityNew) getActivity()).showGuide();
                    }

                    @Override
                    public void onError(String errorCode, String errorInfo) {
                        opsNoData();
                    }

                    @Override
                    public void onNetError() {
                        opsNoData();
                    }
                });
            }

            @Override
            public void onFailure(Call<HomeHotResult> call, Throwable t) {
                opsNoData();
            }
        });
    }

    private void getRollingList() {
        // Detaching the old carousel's listener stops its page changes from recoloring the bars
        // and rewriting colorBg while the reload is in flight.
        if (mBanner != null)
            mBanner.setOnPageChangeListener(null);
        rollingListResult = null;
        final Retrofit retrofit = CommonUtils.buildRetrofit("https://api.service.example/");
        final GetRollingList getRollingList = retrofit.create(GetRollingList.class);

        BaseUserParam baseParam = new BaseUserParam();
        // The ticker request carries the current user id, unlike the hot-data request.
        baseParam.setUser_id(AppApplication.mUserInfo.getUserid());

        baseParam.setSign(CommonUtils.getMapParams(baseParam));

        Call<RollingListResult> call = getRollingList.getData(CommonUtils.getPostMap(baseParam));

        call.enqueue(new Callback<RollingListResult>() {
            @Override
            public void onResponse(Call<RollingListResult> call, Response<RollingListResult> response) {
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<RollingListResult>() {
                    @Override
                    public void onSuccess(RollingListResult body) {
                        // A null body keeps rollingListResult null, so initViewData adds no
                        // ticker.
                        if (null != body)
                            rollingListResult = body;
                        getHomeHot();
                    }

                    @Override
                    public void onError(String errorCode, String errorInfo) {
                        getHomeHot();
                    }

                    @Override
                    public void onNetError() {
                        getHomeHot();
                    }
                });
            }

            @Override
            public void onFailure(Call<RollingListResult> call, Throwable t) {
                // A failed ticker call still loads the hot data, just without a ticker.
                getHomeHot();
            }
        });
    }

    /**
     * Whether pull-up may load more videos; written only while handling a type 99 sortlist entry.
     */
    boolean canGetMore = false;

    /**
     * Icon address from the type 99 entry; empty means the section keeps its layout icon.
     */
    String moreVideoIcon = "";

    /**
     * Section title used until a type 99 entry supplies one.
     */
    String moreVideoTitle = "更多视频";

    /**
     * Title view of the most recently built more-videos section, updated in place by later type 99
     * entries.
     */
    private TextView titleText;

    /**
     * Grid of the most recently built more-videos section, bound to the shared moreVideoAdapter.
     */
    private MyGridView moreVideo;

    /**
     * Fetches one more-videos page for the current page value. With isLoadMore false it builds a
     * new section around moreVideoAdapter and appends it to the container; with true it only
     * appends the results to that adapter. The havemore flag of each good reply decides whether
     * pull-up stays enabled.
     */
    private void getMoreVideo(final boolean isLoadMore) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.service.example/");
        GetMoreVideoList getMoreVideoList = retrofit.create(GetMoreVideoList.class);
        GetVideoParam param = new GetVideoParam();
        param.setPage(page);
        param.setSign(CommonUtils.getMapParams(param));
        Call<GetMoreVideoResult> call = getMoreVideoList.getData(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<GetMoreVideoResult>() {
            @Override
            public void onResponse(Call<GetMoreVideoResult> call, Response<GetMoreVideoResult> response) {
                // The refresh indicator is closed first, whatever the body holds.
                if (scrollView.isRefreshing())
                    scrollView.onRefreshComplete();
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<GetMoreVideoResult>() {
                    @Override
                    public void onSuccess(GetMoreVideoResult body) {
                        // A reply without a video list changes nothing, including the pull mode.
                        if (body.getMorevideolist() != null) {
                            // A nonzero havemore enables pull-up by switching to BOTH; zero
                            // restricts pulling to pull-down.
                            if (body.getHavemore() != 0) {
                                scrollView.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            if (isLoadMore) {//如果是加载更多 只刷新
                                moreVideoAdapter.addDatas(body.getMorevideolist());
                            } else {
                                // Any exception while building the section is swallowed, and the
                                // section is then not added.
                                try {
                                    View moreView = View.inflate(getActivity(), R.layout.home_morevideo_item, null);
                                    TextView banner_name = ((TextView) moreView
                                            .findViewById(R.id.banner_name));
                                    TextPaint tp = banner_name.getPaint();
                                    tp.setFakeBoldText(true);
                                    iconImag = (ImageView) moreView
                                            .findViewById(R.id.banner_icon);
                                    if (null != iconImag && moreVideoIcon.length() > 0) {
                                        Glide.with(mContext).load(moreVideoIcon).error(R.mipmap.head_icon).into(iconImag);
                                    }
                                    titleText = ((TextView) moreView
                                            .findViewById(R.id.banner_name));
                                    if (null != titleText) {
                                        titleText.setText(moreVideoTitle);
                                    }
                                    moreVideo = ((MyGridView) moreView
                                            .findViewById(R.id.video_more));
                                    moreVideo.setNumColumns(2);

                                    moreVideo
                                            .setAdapter(moreVideoAdapter);
                                    // The show count is handed over before the first page of data.
                                    moreVideoAdapter.setShowNum(showVideoNum);
                                    moreVideoAdapter.setData(body.getMorevideolist());
                                    containerView.addView(moreView);
                                } catch (Exception e) {
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorInfo) {
                        // Steps back the page a pull-up advanced, so the next pull-up asks for the
                        // same page again; page 1 is never reduced.
                        if (page > 1) page--;
                    }

                    @Override
                    public void onNetError() {
                        if (page > 1) page--;
                    }
                });
            }

            @Override
            public void onFailure(Call<GetMoreVideoResult> call, Throwable t) {
                // A transport failure rolls the page back the same way and also closes the refresh
                // indicator.
                if (page > 1) page--;
                if (scrollView.isRefreshing())
                    scrollView.onRefreshComplete();
            }
        });
    }

    /**
     * Created on the first booking and reused for later ones.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * shownum 1查看详情 0预约
     *
     * @param position
     * @param liveid
     * @param textView
     * @param shownum
     */
    private void doAppoint(final int position, String liveid, final TextView textView, final int shownum) {

        // The dialog stays up for the call; onResponse and onFailure each dismiss it.
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog(getActivity(), true);
        }
        mLoadingDialog.show();
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.service.example/");
        DoAppoint doAppoint = retrofit.create(DoAppoint.class);
        GetVideoParam params = new GetVideoParam();
        params.setLiveid(liveid);
        params.setUserid(AppApplication.mUserInfo.getUserid());
        params.setLiveId(liveid);
        params.setUserId(AppApplication.mUserInfo.getUserid());
        params.setSign(CommonUtils.getMapParams(params));
        // shownum 1 books through the addAppoint endpoint, any other value through liveappiont.
        Call<BaseResult> call = shownum != 1 ? doAppoint.getData(CommonUtils.getPostMap(params)) : doAppoint.appointPicLive(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                mLoadingDialog.dismiss();
                OkhttpResultHandler.Handle(getActivity(), response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult body) {
                        // Marks the ticker item as booked so a rebuilt row shows the booked state;
                        // position indexes the current rollingListResult list, which must still be
                        // the one that built the row.
                        rollingListResult.getRollList().get(position).getLive().setIsappiont(1);
                        // Type 98 bookings return the button to view-details and keep it enabled;
                        // live bookings show the booked label and disable the button so it cannot
                        // book again.
                        if (shownum == 1) {
                            textView.setText("查看详情");
                            textView.setEnabled(true);
                            if (rollingListResult.getRollList().get(position).getLive() != null) {
                                rollingListResult.getRollList().get(position).getLive().setIsappiont(1);
                            }
                        } else {
                            textView.setText("已预约");
                            textView.setEnabled(false);
                        }
                    }

                    // Errors leave the label and the stored state unchanged; the dialog was
                    // already dismissed above.
                    @Override
                    public void onError(String errorCode, String errorInfo) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });

            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                mLoadingDialog.dismiss();
            }
        });
    }


    /**
     * Carousel page holder: createView makes one image per page, and UpdateUI binds it to a
     * HotBannerVo by routing taps on the entry's type and loading its picture.
     */
    private class ImageHolder
            implements com.bigkoo.convenientbanner.holder.Holder<HotBannerVo> {
        private ImageView mIV;

        @Override
        public View createView(Context context) {
            mIV = new ImageView(context);
            // FIT_XY stretches the picture to fill the page, ignoring its aspect ratio.
            mIV.setScaleType(ScaleType.FIT_XY);
            return mIV;
        }

        @Override
        public void UpdateUI(final Context context, final int position, final HotBannerVo data) {
            mIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Carousel codes differ from the other dispatchers: 1 article, 2 subject, 3
                    // live, 4 web link, 5 video, 6 help-and-do, 7 flagged article, 98
                    // picture-and-text live; 0, 99 and unknown codes do nothing.
                    switch (data.getType()) {
                        case 0://其他
                            break;
                        case 1://文章
                            StatService.onEvent(getContext(), "remenlunbotu", "热门顶部轮播图", 1);
                            startActivity(new Intent(getActivity(), InformationDetailActivity.class).putExtra(
                                    "EXTRA_COMMENT_ID", data.getJump_data()));
                            break;
                        case 2://专题
                            StatService.onEvent(getContext(), "remenlunbotu", "热门顶部轮播图", 1);
                            startActivity(new Intent(context, NewsSubjectActivity.class).putExtra("SUBJECT_NEWS_ID", data.getJump_data()));
                            break;
                        case 3://直播
                            StatService.onEvent(getContext(), "remenlunbotu", "热门顶部轮播图", 1);
                            // A live entry without an id sends the host to its live page instead.
                            if (CommonUtils.isEmptyString(data.getJump_data())) {
                                setpage.movePage(3);
                            } else {
                                startActivity(new Intent(context, LiveHZActivity.class).
                                        setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                        .putExtra("liveId", CommonUtils.parseLong(data.getJump_data())));
                            }
                            break;
                        case 4://外链
                            StatService.onEvent(getContext(), "remenlunbotu", "热门顶部轮播图", 1);
                            final String url = data.getJump_data();
                            boolean status = false;
                            if (data.getIs_login() == 1) {
                                status = CommonUtils.checkLogin(context);
                            } else {
                                status = true;
                            }
                            if (status) {
                                String getInfoUrl = "";
                                // Same link rule as elsewhere, but the share picture comes from
                                // the entry's share_pic_url field.
                                if (url.contains("?")) {
                                    getInfoUrl = url + "&userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                                } else {
                                    getInfoUrl = url + "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                                }
                                context.startActivity(new Intent(context, BannerWebView.class).putExtra(data.getIs_share() == 0 ? "url" : "vedio_url_myhelp", getInfoUrl)
                                        .putExtra("titleString", data.getShare_title()).putExtra("subTitleString", data.getShare_intro())
                                        .putExtra("picUrl", data.getShare_pic_url()).putExtra("shareUrl", data.getShare_url())
                                        .putExtra("needShare", data.getIs_share() == 0 ? false : true));
                            } else {
                                context.startActivity(new Intent(context, LoginActivity.class).putExtra("toWeb", true).putExtra("is_share", data.getIs_share())
                                        .putExtra("url", url).putExtra("titleString", data.getShare_title()).putExtra("subTitleString", data.getShare_intro())
                                        .putExtra("picUrl", data.getShare_pic_url()).putExtra("shareUrl", data.getShare_url())
                                        .putExtra("needShare", data.getIs_share() == 0 ? false : true));
                            }
                            break;
                        case 5://视频
                            StatService.onEvent(getContext(), "remenlunbotu", "热门顶部轮播图", 1);
                            startActivity(new Intent(context, VidioActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    .putExtra("EXTRA_COMMENT_ID", data.getJump_data()));
                            break;
                        case 6://帮我帮
                            StatService.onEvent(getContext(), "remenlunbotu", "热门顶部轮播图", 1);
                            // Without an id the help list opens; otherwise the detail of that help
                            // entry, with the id parsed to a long.
                            if (CommonUtils.isEmptyString(data.getJump_data())) {
                                startActivity(new Intent(getActivity(), HelpActivity.class));
                            } else {
                                context.startActivity(new Intent(context, HelpAndDoDetailActivity.class).putExtra("help_id",
                                        CommonUtils.parseLong(data.getJump_data())));
                            }
                            break;
                        case 7:
                            StatService.onEvent(getContext(), "remenlunbotu", "热门顶部轮播图", 1);
                            Intent intent = new Intent();
                            intent.setClass(context, InformationDetailActivity.class);
                            intent.putExtra("flag", true);
                            intent.putExtra("EXTRA_COMMENT_ID", data.getJump_data());
                            context.startActivity(intent);
                            break;
                        case 98://图文直播
                            StatService.onEvent(getContext(), "remenlunbotu", "热门顶部轮播图", 1);
                            startActivity(new Intent(context, LivePicTextDetailActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    .putExtra("showNum", 0).putExtra("liveId", CommonUtils.parseLong(data.getJump_data())));
                            break;
                        case 99:
                            break;
                        default:
                            break;
                    }
                }
            });
            // The picture is loaded after the tap listener is set, each time a page is bound.
            Glide.with(context).load(data.getPic_url()).into(mIV);
        }
    }

    /**
     * Ends a pending refresh and, when the container holds no sections, shows the placeholder and
     * limits pulling to pull-down. A null static scrollView means the views were never set up, so
     * nothing happens.
     */
    private void opsNoData() {
        if (scrollView == null)
            return;
        if (scrollView.isRefreshing())
            scrollView.onRefreshComplete();
        if (containerView.getChildCount() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * Opens the screen for one hot activity by its type: 1 article, 4 subject, 3 live, 5 web link,
     * 2 video, 6 flagged article; other types do nothing. Every type but 6 stops with a toast when
     * newsid is null, and for links newsid is the address itself.
     */
    private void startActivityAction(final HomeHotActivityVo vo) {
        Log.d("ceshi", "type:" + vo.getType());
        switch (vo.getType()) {
            case 1://文章
                if (vo.getNewsid() == null) {
                    Toast.makeText(mContext, "新闻地址为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                mContext.startActivity(new Intent(mContext, InformationDetailActivity.class).putExtra(
                        "EXTRA_COMMENT_ID", vo.getNewsid()));
                break;
            case 4://专题
                if (vo.getNewsid() == null) {
                    Toast.makeText(mContext, "专题地址为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                mContext.startActivity(new Intent(mContext, NewsSubjectActivity.class).putExtra("SUBJECT_NEWS_ID", vo.getNewsid()));
                break;
            case 3://直播
                if (vo.getNewsid() == null) {
                    Toast.makeText(mContext, "直播地址为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                mContext.startActivity(new Intent(mContext, LiveHZActivity.class).
                        putExtra("showNum", 0)
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("liveId", CommonUtils.parseLong(vo.getNewsid())));
                break;
            case 5://外链
                if (vo.getNewsid() == null) {
                    Toast.makeText(mContext, "外链地址为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String url = vo.getNewsid();
                boolean status = false;
                if (vo.getIs_login() == 1) {
                    status = CommonUtils.checkLogin(mContext);
                } else {
                    status = true;
                }
                if (status) {
                    String getInfoUrl = "";
                    if (url.contains("?")) {
                        getInfoUrl = url + "&userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                    } else {
                        getInfoUrl = url + "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                    }
                    // Null share fields are replaced with empty strings before going into the
                    // extras.
                    mContext.startActivity(new Intent(mContext, BannerWebView.class).putExtra(vo.getIs_share() == 0 ? "url" : "vedio_url_myhelp", getInfoUrl)
                            .putExtra("titleString", vo.getShare_title() == null ? "" : vo.getShare_title())
                            .putExtra("subTitleString", vo.getShare_intro() == null ? "" : vo.getShare_intro())
                            .putExtra("picUrl", vo.getShare_picurl() == null ? "" : vo.getShare_picurl())
                            .putExtra("needShare", vo.getIs_share() == 0 ? false : true));
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class).putExtra("toWeb", true).putExtra("is_share", vo.getIs_share())
                            .putExtra("url", url)
                            .putExtra("titleString", vo.getShare_title() == null ? "" : vo.getShare_title())
                            .putExtra("subTitleString", vo.getShare_intro() == null ? "" : vo.getShare_intro())
                            .putExtra("picUrl", vo.getShare_picurl() == null ? "" : vo.getShare_picurl())
                            .putExtra("needShare", vo.getIs_share() == 0 ? false : true));
                }
                break;
            case 2://视频
                if (vo.getNewsid() == null) {
                    Toast.makeText(mContext, "视频地址为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                mContext.startActivity(new Intent(mContext, VidioActivity.class)
                        .putExtra("showNum", 0)
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("EXTRA_COMMENT_ID", vo.getNewsid()));
                break;
            case 6:
                Intent intent = new Intent();
                intent.setClass(mContext, InformationDetailActivity.class);
                intent.putExtra("flag", true);
                intent.putExtra("EXTRA_COMMENT_ID", vo.getNewsid());
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * Routes a top-item tap by type: 1 article, 2 subject, 3 live with showLiveNum, 4 web link
     * built from url, 5 video with showVideoNum, 6 flagged article, 98 picture-and-text live;
     * content carries the id and other codes do nothing.
     */
    private void startAction(int newsType, String content, String url, int isLogin, int isShare,
                             String shareTitle, String shareIntro, String sharePicUrl, String shareUrl) {
        switch (newsType) {
            case 1://文章
                startActivity(new Intent(getActivity(), InformationDetailActivity.class).putExtra(
                        "EXTRA_COMMENT_ID", content));
                break;
            case 2://专题
                startActivity(new Intent(getActivity(), NewsSubjectActivity.class).putExtra(
                        "SUBJECT_NEWS_ID",
                        content));
                break;
            case 3: //直播
                startActivity(new Intent(getActivity(), LiveHZActivity.class).putExtra("showNum", showLiveNum)
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("liveId", CommonUtils.parseLong(content)));
                break;
            case 4: //外链
                final String finalUrl = url;
                boolean status = false;
                // Login is checked only when isLogin is 1; the link then gets the encrypted user
                // id appended with ? or &, as in the banner handlers.
                if (1 == isLogin) {
                    status = CommonUtils.checkLogin(getActivity());
                } else {
                    status = true;
                }
                if (status) {
                    String getInfoUrl = "";
                    if (finalUrl.contains("?")) {
                        getInfoUrl = finalUrl + "&userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                    } else {
                        getInfoUrl = finalUrl + "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                    }
                    startActivity(new Intent(getActivity(), BannerWebView.class).putExtra(isShare == 0 ? "url" : "vedio_url_myhelp", getInfoUrl)
                            .putExtra("titleString", shareTitle).putExtra("subTitleString", shareIntro)
                            .putExtra("picUrl", sharePicUrl).putExtra("shareUrl", shareUrl)
                            .putExtra("needShare", isShare == 0 ? false : true));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("toWeb", true).putExtra("is_share", isShare)
                            .putExtra("url", finalUrl).putExtra("titleString", shareTitle).putExtra("subTitleString", shareIntro)
                            .putExtra("picUrl", sharePicUrl).putExtra("shareUrl", shareUrl)
                            .putExtra("needShare", isShare == 0 ? false : true));
                }
                break;
            case 5://视频
                startActivity(new Intent(getActivity(), VidioActivity.class)
                        .putExtra("showNum", showVideoNum)
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("EXTRA_COMMENT_ID", content));
                break;
            case 6:
                Intent intent = new Intent();
                intent.setClass(getActivity(), InformationDetailActivity.class);
                intent.putExtra("flag", true);
                intent.putExtra("EXTRA_COMMENT_ID", content);
                startActivity(intent);
                break;
            case 98:
                startActivity(new Intent(getActivity(), LivePicTextDetailActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("showNum", 0).putExtra("liveId", CommonUtils.parseLong(content)));
                break;
            default:
                break;
        }
    }

    /**
     * Retrofit service for the hot-data request, a form-encoded POST of the signed field map.
     */
    private interface GetHomeHotData {
        @POST("ihangzhou-web-manage/api/gethomehot")
        @FormUrlEncoded
        Call<HomeHotResult> getData(@FieldMap Map<String, Object> mapParams);
    }

    /**
     * Retrofit service for the ticker list, posted form-encoded with the signed user parameters.
     */
    private interface GetRollingList {
        @POST("ihangzhou-web-manage/api/getRollList")
        @FormUrlEncoded
        Call<RollingListResult> getData(@FieldMap Map<String, Object> mapParams);
    }

    /**
     * Retrofit service for one page of more videos, posted form-encoded with the signed page
     * parameters.
     */
    private interface GetMoreVideoList {
        @POST("ihangzhou-web-manage/api/gethomehotmore")
        @FormUrlEncoded
        Call<GetMoreVideoResult> getData(@FieldMap Map<String, Object> mapParams);
    }


    /**
     * Two booking endpoints with the same signed fields; doAppoint picks one by shownum.
     */
    private interface DoAppoint {
        @POST("ihangzhou-web-manage/api/liveappiont")
        @FormUrlEncoded
        Call<BaseResult> getData(@FieldMap Map<String, Object> mapParams);

        @POST("ihangzhou-web-manage/api/addAppoint")
        @FormUrlEncoded
        Call<BaseResult> appointPicLive(@FieldMap Map<String, Object> mapParams);
    }


    /**
     * Callback into the host; this fragment only calls movePage with 3, when a ticker or carousel
     * live item has no id or the live section's more button is tapped.
     */
    public interface Setpage {
        void movePage(int pageType);
    }
}
