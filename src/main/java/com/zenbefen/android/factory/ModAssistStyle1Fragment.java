/*
 * Builds the assist home screen: a header with its own title and back button, a top slider, four
 * menu tiles, a hot-line banner, two top-three rank previews and two short lists (info and newest
 * finished items). Each onResume asks the configured "bangban_home" URL for data; parseJson turns
 * the reply into one list field per section, refreshViews redraws every section from those fields,
 * and a follow-up request stores the policy text later shown by initPolicy. The ask tile works by
 * posting an "action_home_ask" event through EventUtil, which this fragment receives in
 * onEventMainThread because it registers in onCreate and unregisters in onDestroy. The time from
 * the last onResume to onDestroy is reported both as a statistics event and as a request to the
 * "click_org_stat" URL.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.AssistHomeFinishAdapter;
import com.zenbefen.android.factory.adapter.AssistInfoAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.AssistCarouselFigureBean;
import com.zenbefen.android.factory.bean.AssistFinishBean;
import com.zenbefen.android.factory.bean.AssistHotLineBean;
import com.zenbefen.android.factory.bean.AssistInfoBean;
import com.zenbefen.android.factory.bean.AssistMenuBean;
import com.zenbefen.android.factory.bean.AssistRankReplyBean;
import com.zenbefen.android.factory.bean.AssistRankScoreBean;
import com.zenbefen.android.factory.constants.AssistHomeData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.modassiststyle1.R;
import com.zenbefen.android.factory.util.AssistJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.AssistStatisticsUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.AssistPolicyDialog;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.recyclerview.SpaceItemDecoration;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.statistics.util.NewsReportUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 帮办-首页
 */
public class ModAssistStyle1Fragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {
    private static final String TAG = "ModAssistStyle1Fragment";
    /**
     * Section lists filled by parseJson. They stay null until the first home response arrives, and
     * each later response replaces all of them at once.
     */
    private ArrayList<AssistCarouselFigureBean> carouselFigureBeanArrayList = null;
    private ArrayList<AssistMenuBean> menuBeanArrayList = null;
    private ArrayList<AssistHotLineBean> hotLineBeanArrayList = null;
    private ArrayList<AssistRankScoreBean> rankScoreBeanArrayList = null;
    private ArrayList<AssistRankReplyBean> rankReplyBeanArrayList = null;

    private ArrayList<AssistInfoBean> infoBeanArrayList = null;
    private ArrayList<AssistFinishBean> finishBeanArrayList = null;

    private ImageView backBtn;
    private TextView titleText;
    private LinearLayout slideContainer;
    //菜单
    private RelativeLayout askLayout;
    private RelativeLayout myLayout;
    private RelativeLayout rankLayout;
    private RelativeLayout finishLayout;

    /**
     * Four fixed menu slots, filled in initViews in the order ask, my, rank, finish. refreshViews
     * writes menu item i into slot i.
     */
    private ImageView[] menuImgArr = new ImageView[4];
    private TextView[] menuTextArr = new TextView[4];

    private ImageView infoBannerImg;
    /**
     * Three slots for each rank preview. Index 0 holds the first entry of the matching list.
     */
    private ImageView[] scoreRankImgArr = new ImageView[3];
    private ImageView[] replyRankImgArr = new ImageView[3];
    private TextView[] scoreRankTextArr = new TextView[3];
    private TextView[] replyRankTextArr = new TextView[3];

    private RelativeLayout scoreLayout;
    private RelativeLayout replyLayout;
    //资讯信息
    private RecyclerView sRecyclerViewInfo;
    private AssistInfoAdapter infoAdapter;
    private RelativeLayout infoMoreLayout;

    //最新结办
    private RecyclerView sRecyclerViewFinish;
    private AssistHomeFinishAdapter adapterFinish;
    private TextView finishCountText;
    private RelativeLayout finishMoreLayout;

    /**
     * Policy text from the most recent "bangbanprivacy" response. It stays null until that
     * response arrives, so the dialog may receive null if the ask tile is used earlier.
     */
    private String policyContent;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // initViews must run before setListener, because setListener attaches click handlers to
        // the views that initViews looks up; in the other order those fields would still be null.
        mContentView = inflater.inflate(R.layout.assist_style1_fragment, null);
        initViews();
        setListener();
        return mContentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onEventMainThread receive the "action_home_ask" event posted by
        // the ask tile. onDestroy undoes this.
        EventUtil.getInstance().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The platform action bar is hidden because the layout supplies its own back button and
        // title.
        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar, View.GONE);
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();

    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void setDynamicBundle(Bundle bundle) {
        super.setDynamicBundle(bundle);
    }

    /**
     * Clears the container first so that the refresh on every onResume replaces the slider instead
     * of adding another one. If there is no carousel data the container stays empty.
     * CompUtil.getSliderImage can return null, and then nothing is added.
     */
    private void setSlideData(LinearLayout view) {
        view.removeAllViews();
        final ArrayList<AssistCarouselFigureBean> beanList = carouselFigureBeanArrayList;
        if (beanList == null) {
            return;
        }
        int size = beanList.size();
        SliderImageViewBase imageView = CompUtil.getSliderImage(mContext, module_data);
        if (imageView != null) {
            // The slider is sized to the screen width minus 30dp and to a height of 170dp, with
            // both values converted through Util.dip2px.
            imageView.setAttr(mContext, module_data, Variable.WIDTH - Util.dip2px(30), Util.dip2px(170));
            imageView.setImages(size, new LoadImageCallback() {
                @Override
                public void loadImage(int pos, SliderImageViewItem slideItem) {
                    // The slide count comes from the list captured above, but each image is looked
                    // up in the field as it is at load time. A parse that arrives in between
                    // therefore changes which beans are used.
                    initImageView(ModAssistStyle1Fragment.this.carouselFigureBeanArrayList, pos, slideItem);
                }
            });
            view.addView(imageView);
            imageView.show(mContext);
        }
    }

    /**
     * Loads the image for one slider position and sets its click handler. A null or empty list, or
     * a null bean at the mapped index, leaves the slide item untouched.
     */
    private void initImageView(final ArrayList<AssistCarouselFigureBean> beanList, final int pos, SliderImageViewItem slideItem) {
        if (beanList == null || beanList.size() == 0) {
            return;
        }
        // Moves each slider position back by one, with wrap-around. With 3 beans: pos 0 gives 2
        // (the last bean), pos 1 gives 3 % 3 = 0, pos 2 gives 4 % 3 = 1, and pos 3 gives 5 % 3 =
        // 2.
        int i = beanList.size() + pos - 1;
        i = i >= beanList.size() ? i % beanList.size() : i;
        final AssistCarouselFigureBean indexpicBean = beanList.get(i);
        if (indexpicBean == null) {
            return;
        }
        ImageView imageView = slideItem.getImageView();
        // The image is drawn with 8dp rounded corners into a box the width of the screen and 170dp
        // high, using the loading_400 placeholder.
        ImageLoaderUtil.loadingCircleImage(mContext, indexpicBean.getIconPath(), imageView,
                Variable.WIDTH, Util.dip2px(170), Util.dip2px(8), ImageLoaderUtil.loading_400);
        imageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // An empty jump link or the literal "#" makes the slide non-clickable in effect:
                // there is no navigation and no report. The report gives a 1-based position, pos +
                // 1, not the wrapped list index.
                if (indexpicBean != null && !TextUtils.isEmpty(indexpicBean.getJumpLink()) && !indexpicBean.getJumpLink().equals("#")) {
                    Go2Util.goTo(mContext, indexpicBean.getJumpLink(), "", "", null);
                    HGLNewsReport.sendNewsReportWithDict(AssistStatisticsUtil.getAssistSlideParams(mContext,
                            EventTrackNameUtil.EventTrackPageTag.select_slide, indexpicBean.getName(), pos + 1));
                }
            }
        });
    }

    /**
     * Connects the info list to its adapter. Each row's click handler reads an AssistInfoBean from
     * the clicked view's tag, and any other tag is ignored.
     */
    private void initInfoRecyclerView() {
        sRecyclerViewInfo = (RecyclerView) mContentView.findViewById(R.id.assist_info_recyclerview);

        infoAdapter = new AssistInfoAdapter(mContext);
        infoAdapter.setOnItemSelectListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LogUtil.i(TAG, "onClickEffective:");
                if (v.getTag() instanceof AssistInfoBean) {
                    final AssistInfoBean assistInfoBean = (AssistInfoBean) v.getTag();
                    if (assistInfoBean != null) {
                        // With no outer link, the app opens the bean's own module: the title goes
                        // into the action's data source and the content id goes into the bundle
                        // under "id". With an outer link, that link is opened directly. Both paths
                        // send the same detail_enter report.
                        if (TextUtils.isEmpty(assistInfoBean.getOutLink())) {
                            HashMap<String, String> dataSource = new HashMap<>();
                            dataSource.put("title", assistInfoBean.getTitle());
                            Bundle bundle = new Bundle();
                            bundle.putString("id", assistInfoBean.getContentId());
                            String moduleId = assistInfoBean.getModuleId();
                            String action = Go2Util.join(moduleId, "", dataSource);
                            Go2Util.goTo(mContext, action, "", "", bundle);
                        } else {
                            Go2Util.goTo(mContext, assistInfoBean.getOutLink(), "", "", null);
                        }
                        HGLNewsReport.sendNewsReportWithDict(
                                AssistStatisticsUtil.getAssistParams(mContext,
                                        EventTrackNameUtil.EventTrackPageTag.news, EventTrackNameUtil.EventTrackOpType.detail_enter, assistInfoBean.getTitle()));
                    }
                }
            }
        });
        sRecyclerViewInfo.setAdapter(infoAdapter);
        // Vertical scrolling is turned off in the layout manager, so the list does not scroll by
        // itself and shows whatever rows the adapter holds.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        sRecyclerViewInfo.setLayoutManager(linearLayoutManager);
    }

    /**
     * Sets up the newest-finished list the same way as the info list. A click opens the detail
     * route with the bean's assist id as the id query parameter, e.g. id 57 gives
     * "assist/ModAssistStyle1Detail?id=57".
     */
    private void initFinishRecyclerView() {
        sRecyclerViewFinish = (RecyclerView) mContentView.findViewById(R.id.assist_finish_recyclerview);
        adapterFinish = new AssistHomeFinishAdapter(mContext);
        adapterFinish.setOnItemSelectListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LogUtil.i(TAG, "onClickEffective:");
                if (v.getTag() instanceof AssistFinishBean) {
                    AssistFinishBean bean = (AssistFinishBean) v.getTag();
                    Go2Util.goTo(mContext, "assist/ModAssistStyle1Detail" + "?id=" + bean.getAssistId(), "", "", null);
                    HGLNewsReport.sendNewsReportWithDict(
                            AssistStatisticsUtil.getAssistParams(mContext,
                                    EventTrackNameUtil.EventTrackPageTag.finish, EventTrackNameUtil.EventTrackOpType.detail_enter, bean.getTitle()));
                }
            }
        });
        sRecyclerViewFinish.setAdapter(adapterFinish);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Adds a SpaceItemDecoration with the value 10 between finished items. The info list has
        // no such decoration.
        sRecyclerViewFinish.addItemDecoration(new SpaceItemDecoration(10));
        sRecyclerViewFinish.setLayoutManager(linearLayoutManager);
    }


    /**
     * Resolves every view used later by setListener and refreshViews. The menu and rank arrays are
     * filled slot by slot, so the order here decides which tile or rank row each index refers to.
     */
    private void initViews() {
        backBtn = mContentView.findViewById(R.id.back_btn);
        titleText = mContentView.findViewById(R.id.assist_title);
        // The title passes the module's "attrs/navBarTitle" value first and its "name" second to
        // ConvertUtils.outFirstNotEmpty. Both values default to an empty string when they are
        // missing from the module data.
        String title = ConvertUtils.outFirstNotEmpty(ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/navBarTitle", ""),
                ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "name", ""));
        titleText.setText(title);

        slideContainer = mContentView.findViewById(R.id.slide_container);

        askLayout = mContentView.findViewById(R.id.assist_ask_layout);
        menuImgArr[0] = mContentView.findViewById(R.id.assist_ask);
        menuTextArr[0] = mContentView.findViewById(R.id.assist_ask_title);
        myLayout = mContentView.findViewById(R.id.assist_my_layout);
        menuImgArr[1] = mContentView.findViewById(R.id.assist_my);
        menuTextArr[1] = mContentView.findViewById(R.id.assist_my_title);
        rankLayout = mContentView.findViewById(R.id.assist_rank_layout);
        menuImgArr[2] = mContentView.findViewById(R.id.assist_rank);
        menuTextArr[2] = mContentView.findViewById(R.id.assist_rank_title);
        finishLayout = mContentView.findViewById(R.id.assist_finish_layout);
        menuImgArr[3] = mContentView.findViewById(R.id.assist_finish);
        menuTextArr[3] = mContentView.findViewById(R.id.assist_finish_title);

        infoBannerImg = mContentView.findViewById(R.id.assist_info_banner);

        scoreRankImgArr[0] = mContentView.findViewById(R.id.assist_score_rank1);
        scoreRankImgArr[1] = mContentView.findViewById(R.id.assist_score_rank2);
        scoreRankImgArr[2] = mContentView.findViewById(R.id.assist_score_rank3);
        scoreRankTextArr[0] = mContentView.findViewById(R.id.assist_score_rank1_content);
        scoreRankTextArr[1] = mContentView.findViewById(R.id.assist_score_rank2_content);
        scoreRankTextArr[2] = mContentView.findViewById(R.id.assist_score_rank3_content);
        replyRankImgArr[0] = mContentView.findViewById(R.id.assist_reply_rank1);
        replyRankImgArr[1] = mContentView.findViewById(R.id.assist_reply_rank2);
        replyRankImgArr[2] = mContentView.findViewById(R.id.assist_reply_rank3);
        replyRankTextArr[0] = mContentView.findViewById(R.id.assist_reply_rank1_content);
        replyRankTextArr[1] = mContentView.findViewById(R.id.assist_reply_rank2_content);
        replyRankTextArr[2] = mContentView.findViewById(R.id.assist_reply_rank3_content);
        scoreLayout = mContentView.findViewById(R.id.assist_score_layout);
        replyLayout = mContentView.findViewById(R.id.assist_reply_layout);

        initInfoRecyclerView();
        infoMoreLayout = mContentView.findViewById(R.id.assist_info_more_layout);

        finishCountText = mContentView.findViewById(R.id.assist_finish_count);
        initFinishRecyclerView();
        finishMoreLayout = mContentView.findViewById(R.id.assist_finish_more_layout);
    }

    /**
     * Attaches click handlers to the back button and to every tile and "more" row. Most handlers
     * navigate through a Go2Util action built from "assist" and a target name, then send a
     * statistics report tagged with the page and the kind of action.
     */
    private void setListener() {
        initBackButton();
        // The ask tile does not navigate directly. It posts an event, so the login check and the
        // policy dialog run in onEventMainThread.
        askLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LogUtil.i(TAG, "assist_ask_layout");
                EventBean eventBean = new EventBean("", "action_home_ask", null);
                EventUtil.getInstance().post(eventBean);
            }
        });
        myLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LogUtil.i(TAG, "assist_my_layout");
                String assistMyAction = Go2Util.join("assist", "ModAssistStyle1My", null);
                Go2Util.goTo(mContext, assistMyAction, "", "", null);
                HGLNewsReport.sendNewsReportWithDict(AssistStatisticsUtil.getAssistParams(mContext,
                        EventTrackNameUtil.EventTrackPageTag.my, EventTrackNameUtil.EventTrackOpType.enter, ""));
            }
        });
        // The rank tile and the score preview both open the rank page with isScoreTab set to true.
        // Only the reply preview sets it to false.
        rankLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LogUtil.i(TAG, "assist_rank_layout");
                Bundle bundle = new Bundle();
                bundle.putBoolean("isScoreTab", true);
                String assistRankAction = Go2Util.join("assist", "ModAssistStyle1Rank", null);
                Go2Util.goTo(mContext, assistRankAction, "", "", bundle);
                HGLNewsReport.sendNewsReportWithDict(AssistStatisticsUtil.getAssistParams(mContext,
                        EventTrackNameUtil.EventTrackPageTag.rank, EventTrackNameUtil.EventTrackOpType.enter, ""));
            }
        });
        // The finish tile and the finish "more" row open the same target. They differ only in the
        // reported operation type: enter here, more below.
        finishLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LogUtil.i(TAG, "assist_finish_layout");
                final String finishType = "ModAssistStyle1NewestFinish";
                String assistFinishAction = Go2Util.join("assist", finishType, null);
                Go2Util.goTo(mContext, assistFinishAction, "", "", null);
                HGLNewsReport.sendNewsReportWithDict(AssistStatisticsUtil.getAssistParams(mContext,
                        EventTrackNameUtil.EventTrackPageTag.finish, EventTrackNameUtil.EventTrackOpType.enter, ""));
            }
        });
        infoBannerImg.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LogUtil.i(TAG, "assist_info_banner");
                String assistInfoAction = Go2Util.join("assist", "ModAssistStyle1HotLine", null);
                Go2Util.goTo(mContext, assistInfoAction, "", "", null);
                HGLNewsReport.sendNewsReportWithDict(AssistStatisticsUtil.getAssistParams(mContext,
                        EventTrackNameUtil.EventTrackPageTag.hotline, EventTrackNameUtil.EventTrackOpType.enter, ""));
            }
        });
        scoreLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LogUtil.i(TAG, "assist_score_layout");
                Bundle bundle = new Bundle();
                bundle.putBoolean("isScoreTab", true);
                String assistRankAction = Go2Util.join("assist", "ModAssistStyle1Rank", null);
                Go2Util.goTo(mContext, assistRankAction, "", "", bundle);
                HGLNewsReport.sendNewsReportWithDict(AssistStatisticsUtil.getAssistParams(mContext,
                        EventTrackNameUtil.EventTrackPageTag.rankType, EventTrackNameUtil.EventTrackOpType.click,
                        mContext.getString(R.string.assist_rank_tab_unit)));
            }
        });
        // Selects the reply tab of the rank page and reports the reply tab label read from
        // resources.
        replyLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LogUtil.i(TAG, "assist_reply_layout");
                Bundle bundle = new Bundle();
                bundle.putBoolean("isScoreTab", false);
                String assistRankAction = Go2Util.join("assist", "ModAssistStyle1Rank", null);
                Go2Util.goTo(mContext, assistRankAction, "", "", bundle);
                HGLNewsReport.sendNewsReportWithDict(AssistStatisticsUtil.getAssistParams(mContext,
                        EventTrackNameUtil.EventTrackPageTag.rankType, EventTrackNameUtil.EventTrackOpType.click,
                        mContext.getString(R.string.assist_rank_tab_reply)));
            }
        });
        infoMoreLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LogUtil.i(TAG, "assist_info_more_layout");
                String assistInfoListAction = Go2Util.join("assist", "ModAssistStyle1InfoList", null);
                Go2Util.goTo(mContext, assistInfoListAction, "", "", null);
                HGLNewsReport.sendNewsReportWithDict(AssistStatisticsUtil.getAssistParams(mContext,
                        EventTrackNameUtil.EventTrackPageTag.news, EventTrackNameUtil.EventTrackOpType.more, ""));
            }
        });
        finishMoreLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LogUtil.i(TAG, "assist_finish_more_layout");
                final String finishType = "ModAssistStyle1NewestFinish";
                String assistFinishAction = Go2Util.join("assist", finishType, null);
                Go2Util.goTo(mContext, assistFinishAction, "", "", null);
                HGLNewsReport.sendNewsReportWithDict(AssistStatisticsUtil.getAssistParams(mContext,
                        EventTrackNameUtil.EventTrackPageTag.finish, EventTrackNameUtil.EventTrackOpType.more, ""));
            }
        });
    }

    private void initBackButton() {
        backBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Back goes to the module id of the first entry in ConfigureUtils.mAppList. This
                // needs that list to have at least one entry when the button is pressed.
                Go2Util.goTo(mContext, ConfigureUtils.mAppList.get(0).getModule_id(), "", "", null);
            }
        });
    }

    /**
     * Redraws every section from the list fields in place. It runs after each parse, so the
     * slider, adapters and count are rebuilt each time while unmatched menu and rank slots keep
     * their previous state.
     */
    private void refreshViews() {
        setSlideData(slideContainer);
        // The banner uses the first hot-line entry from the last parse. An empty or missing
        // section leaves the banner as it is.
        if (hotLineBeanArrayList != null && hotLineBeanArrayList.size() > 0) {
            ImageLoaderUtil.loadingImg(mContext, hotLineBeanArrayList.get(0).getIconPath(), infoBannerImg);
        }

        // Up to four menu entries are read to match the four fixed slots in menuImgArr and
        // menuTextArr. Slots without a matching menu item are left as they are.
        int menuCount = menuBeanArrayList == null ? 0 : Math.min(4, menuBeanArrayList.size());
        for (int i = 0; i < menuCount; i++) {
            ImageLoaderUtil.loadingImg(mContext, menuBeanArrayList.get(i).getIconPath(), menuImgArr[i]);
            menuTextArr[i].setText(menuBeanArrayList.get(i).getName());
        }

        // At most three rank entries are shown, e.g. 5 entries show 3 and 2 entries show 2. Only
        // the shown slots are made visible; the rest keep whatever visibility they already had.
        int rankCount = rankScoreBeanArrayList.size() >= 3 ? 3 : rankScoreBeanArrayList.size();
        for (int i = 0; i < rankCount; i++) {
            scoreRankImgArr[i].setVisibility(View.VISIBLE);
            scoreRankTextArr[i].setVisibility(View.VISIBLE);
            scoreRankTextArr[i].setText(rankScoreBeanArrayList.get(i).getUnitName());
        }
        rankCount = rankReplyBeanArrayList.size() >= 3 ? 3 : rankReplyBeanArrayList.size();
        for (int i = 0; i < rankCount; i++) {
            replyRankImgArr[i].setVisibility(View.VISIBLE);
            replyRankTextArr[i].setVisibility(View.VISIBLE);
            replyRankTextArr[i].setText(rankReplyBeanArrayList.get(i).getUnitName());
        }
        // Gives the two rank previews equal halves of the screen width after subtracting an 8dp
        // gap and 15dp on each side. For example, with a width of 1080 and dip2px values of 24 and
        // 90, each half is (1080 − 24 − 90) / 2 = 483.
        int rankTextWidth = (Variable.WIDTH - Util.dip2px(8) - Util.dip2px(15) * 2) / 2;
        scoreLayout.getLayoutParams().width = rankTextWidth;
        replyLayout.getLayoutParams().width = rankTextWidth;

        // Clearing before appending keeps repeated refreshes from duplicating rows. A null list
        // leaves the adapter empty.
        infoAdapter.clearData();
        if (infoBeanArrayList != null) {
            infoAdapter.appendData(infoBeanArrayList);
        }

        adapterFinish.clearData();
        if (finishBeanArrayList != null) {
            adapterFinish.appendData(finishBeanArrayList);
            if (finishBeanArrayList.size() > 0) {
                // The count shown comes from the first bean's total, capped at 30: a total of 45
                // displays " (30)" and a total of 12 displays " (12)". An empty list leaves the
                // previous text unchanged.
                int count = finishBeanArrayList.get(0).getTotal();
                count = count < 30 ? finishBeanArrayList.get(0).getTotal() : 30;
                finishCountText.setText(" " + "(" + count + ")");
            }
        }
    }

    /**
     * Start of the current visit, in whole seconds since the epoch. It is reset on every onResume,
     * so onDestroy measures only from the last resume.
     */
    private long startTime;

    @Override
    public void onResume() {
        super.onResume();
        // The home data is requested again on each resume, so the screen is refreshed whenever the
        // user returns to it.
        requestHomeData(0);
        long seconds = System.currentTimeMillis() / 1000;
        startTime = seconds;
    }

    /**
     * Sends the measured duration to the "click_org_stat" URL as an access_time query parameter,
     * e.g. 42 seconds appends "&access_time=42". The response and any error are only logged. With
     * no request helper or no api_data, nothing is sent.
     */
    private void requestHomeTime(long time) {
        if (mDataRequestUtil == null) {
            return;
        }
        if (api_data == null) {
            return;
        }
        String api_url = ConfigureUtils.getUrl(api_data, "click_org_stat");
        api_url = api_url + "&access_time=" + time;
        LogUtil.i(TAG, "home url:" + api_url);
        mDataRequestUtil.request(api_url, 5000, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String dataStr) {
                LogUtil.i(TAG, "home dataStr:" + dataStr);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String reason) {
                LogUtil.i(TAG, "home errorResponse:" + reason);
            }
        });
    }

    /**
     * Fetches the home payload. On success the payload goes to parseJson; on failure only the
     * reason is logged and every field keeps its earlier data.
     */
    private void requestHomeData(int limit) {
        if (mDataRequestUtil == null) {
            return;
        }
        if (api_data == null) {
            return;
        }
        String api_url = ConfigureUtils.getUrl(api_data, "bangban_home");
        mDataRequestUtil.request(api_url, 5000, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String dataStr) {
                LogUtil.i(TAG, "home dataStr:" + dataStr);
                // parseJson replaces every list field and redraws.
                parseJson(dataStr, limit);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String reason) {
                LogUtil.i(TAG, "home errorResponse:" + reason);
            }
        });
    }

    /**
     * Each section is read from the same JSON string under its own key. Score and reply ranks both
     * use the rank key and are told apart by their parser methods.
     */
    private void parseJson(String jsonStr, int limit) {
        carouselFigureBeanArrayList = AssistJsonUtil.getHomeCarouselFigureData(jsonStr, AssistHomeData.ASSIST_CAROUSEL_FIGURE_DATA.getValue());
        menuBeanArrayList = AssistJsonUtil.getHomeMenuData(jsonStr, AssistHomeData.ASSIST_MENU_DATA.getValue());
        hotLineBeanArrayList = AssistJsonUtil.getHomeHotLineData(jsonStr, AssistHomeData.ASSIST_HOT_LINE_DATA.getValue());
        rankScoreBeanArrayList = AssistJsonUtil.getHomeRankScoreData(jsonStr, AssistHomeData.ASSIST_RANK_DATA.getValue());
        rankReplyBeanArrayList = AssistJsonUtil.getHomeRankReplyData(jsonStr, AssistHomeData.ASSIST_RANK_DATA.getValue());

        infoBeanArrayList = AssistJsonUtil.getHomeInfoData(jsonStr, AssistHomeData.ASSIST_INFO_DATA.getValue());
        finishBeanArrayList = AssistJsonUtil.getHomeFinishData(jsonStr, AssistHomeData.ASSIST_NEWEST_FINISH_DATA.getValue());
        refreshViews();
        // The policy request starts only after the home data has been parsed, so policyContent can
        // still be empty shortly after the screen appears.
        requestPolicyData();
    }

    /**
     * Uses the shared DataRequestUtil instance instead of mDataRequestUtil, so only api_data is
     * checked here. A successful response overwrites policyContent; a failure keeps the old value.
     */
    private void requestPolicyData() {
        if (api_data == null) {
            return;
        }
        String api_url = ConfigureUtils.getUrl(api_data, "bangbanprivacy");
        LogUtil.i(TAG, "requestPolicyData url:" + api_url);
        DataRequestUtil.getInstance(mContext).request(api_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String dataStr) {
                LogUtil.i(TAG, "requestPolicyData successResponse:" + dataStr.toString());
                policyContent = AssistJsonUtil.getPolicyData(dataStr);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String reason) {
                LogUtil.i(TAG, "errorResponse:" + reason);
            }
        });
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecycleListener, final boolean isRefresh) {
        LogUtil.i(TAG, "======================onLoadMore================");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
        //统计
        long endTime = System.currentTimeMillis() / 1000;
        long between = endTime - startTime;
        HGLNewsReport.sendNewsReportWithDict(AssistStatisticsUtil.getAssistTimeParams(mContext,
                EventTrackNameUtil.EventTrackPageTag.home, EventTrackNameUtil.EventTrackOpType.pageViewDuration, between + ""));
        requestHomeTime(between);
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        LogUtil.i(TAG, "onEventMainThread:");
        if (event != null) {
            String action = NewsReportUtil.toString(event.action);
            LogUtil.i(TAG, "onEventMainThread:" + action);
            switch (action) {
                case "action_home_ask":
                    if (!MemberManager.isUserLogin()) {
                        showToast(R.string.assist_login_hint);
                        LoginUtil.getInstance(mContext).goLogin("assist", new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {
                                // Reads policyContent when login succeeds, not when the click
                                // happens, so any policy text that arrived in the meantime is
                                // used.
                                initPolicy(policyContent);
                            }
                        });
                    } else {
                        initPolicy(policyContent);
                    }
                    HGLNewsReport.sendNewsReportWithDict(AssistStatisticsUtil.getAssistParams(mContext,
                            EventTrackNameUtil.EventTrackPageTag.question, EventTrackNameUtil.EventTrackOpType.enter, ""));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 用户协议
     */
    private void initPolicy(String content) {
        // Builds a new policy dialog on each call, passing false as its third argument, and fills
        // it with the given text before showing it.
        AssistPolicyDialog dialog = new AssistPolicyDialog(mContext, R.layout.assist_policy_dialog, false);
        dialog.getWindow().setDimAmount(0.6f);
        // An empty BitmapDrawable replaces the window background, so only the dialog layout's own
        // background is drawn over the 0.6 dim.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        dialog.initView(content);
        dialog.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
