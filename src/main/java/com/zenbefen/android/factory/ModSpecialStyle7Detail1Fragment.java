/*
 * Shows a topic's detail page: a header with a cover image and brief, then a list of items grouped
 * by column, with a sticky column title and column shortcuts both inside the header and in a
 * floating copy above the list. getContentView builds the views and asks the presenter for the
 * topic detail. specialDetailSuccess fills the header and starts the content load. The content
 * callbacks group items by column name into specialMap, build the column shortcuts and sticky
 * decoration once, and flatten the groups into the adapter. Column taps either open a link or
 * scroll to the column's first item, using the per-column counts kept in keyCountlist. The scroll
 * listener shows or hides the floating shortcuts based on the offset reported by
 * OffsetLinearLayoutManager.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.zenbefen.android.factory.adapter.ModSpecialStyle7DetailAdapter;
import com.zenbefen.android.factory.adapter.Special7GridAdapter;
import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialFloatColumnBean;
import com.zenbefen.android.factory.bean.SpecialNewColumnBean;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.decoration.Special7StickyDecoration;
import com.zenbefen.android.factory.listener.Special7OnGroupClickListener;
import com.zenbefen.android.factory.modspecial7.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpecialDataUtil;
import com.zenbefen.android.factory.util.SpecialListJsonUtil;
import com.zenbefen.android.factory.util.SpecialShareUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ISpecialView;
import com.zenbefen.android.factory.views.SpecialPresenter;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.recyclerview.sticky.listener.PowerGroupListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 专题样式7的详情布局
 *
 */
public class ModSpecialStyle7Detail1Fragment extends SpecialDetailBaseFragment implements RecyclerDataLoadListener, ISpecialView {
    /**
     * List wrapper that holds the adapter and the header view (themeView) and reports refresh and
     * load-more requests to onLoadMore.
     */
    protected RecyclerViewLayout xRefreshRecycleView;
    /**
     * Created only by addColumn when specialGridStyle is not 0; onEventMainThread calls
     * notifyDataSetChanged on it.
     */
    private Special7GridAdapter gridAdapter;

    private ModSpecialStyle7DetailAdapter adapter;
    /**
     * Custom manager kept in a field so the scroll listener can call computeVerticalOffset on it.
     */
    private OffsetLinearLayoutManager layoutManager;
    /**
     * 按照栏目名缓存的数据
     */
    private Map<String, List<SpecialContent>> specialMap = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * 专题背景的imageview
     */
    private ImageView special7_theme_iv;
    /**
     * Overlay on the cover image, with the same size as the cover and tinted with topCoverColor.
     */
    private ImageView special7_theme_mask_iv;
    private TextView special7_theme_brief_mask_tv;
    /**
     * Shows the brief after its newlines have been removed.
     */
    private TextView special7_theme_brief_tv;
    //专栏请求数量
    private int limitColumnNum = 0;
    /**
     * Container for the brief; it is shown only when the brief is non-empty, and its top margin
     * makes it overlap the bottom of the cover.
     */
    private RelativeLayout special7_theme_brief_rl;
    /**
     * Gets a top margin equal to the cover height when there is no brief.
     */
    private View view_mast;
    /**
     * 顶部图片宽高比例
     */
    private float specialTopImageScale;

    /**
     * Mask tint read from config; the default "#80000000" is black with about half alpha.
     */
    private int topCoverColor;

    /**
     * Inline column chips in the header, used when specialGridStyle is 0.
     */
    private FlexboxLayout flexView;
    /**
     * Inline column grid in the header, used when specialGridStyle is not 0.
     */
    private NoScrollGridView gridView;

    /**
     * One entry per distinct column name other than null and "null", kept in the order first seen.
     * Nothing in this class clears it, so it builds up across refreshes and load-more pages.
     */
    private List<SpecialFloatColumnBean> gridList = new ArrayList<>();
    /**
     * 0 selects flexbox chips; any other value is used as the grid column count.
     */
    private int specialGridStyle;
    /**
     * Keys already in gridList; it is checked so that each column name is added only once.
     */
    private List<String> keyList = new ArrayList<>();
    private String title;
    /**
     * Topic id taken from the fragment arguments and sent with every presenter request.
     */
    private String id_3;
    private SpecialPresenter presenter;
    /**
     * Sticky column title height in px (30dp). moveToPosition also uses it to leave room for that
     * title.
     */
    private int groutHeight;
    private Special7StickyDecoration stickyDecoration;
    /**
     * 列表纵向滑动偏移
     */
    private int currentY;
    /**
     * 简介遮罩是否不使用背景
     */
    private boolean isShowNoGuideRadius;
    /**
     * Background of the sticky column title, read from config with "#F3F7FA" as the default.
     */
    private int columnTitleBg;
    /**
     * Header view passed to setHeaderView. It holds the cover, the brief and the inline column
     * views, so it sits at adapter position 0.
     */
    private View themeView;
    /**
     * Floating column grid from the fragment layout, outside the list.
     */
    private NoScrollGridView columnGrid;
    /**
     * Floating column view (columnGrid or columnFlex) that the scroll listener shows or hides. It
     * stays null until addColumn runs, and while it is null the scroll listener skips the toggle.
     */
    private View mCurrentView;
    private FlexboxLayout columnFlex;
    /**
     * First visible adapter position, as seen at the last scroll callback.
     */
    private int mCurrentPosition;
    /**
     * When true and exactly one column exists, the inline column views are hidden and the sticky
     * decoration is never installed.
     */
    private boolean oneDataHiddenQuickTip = false;
    private boolean hasPictureShare = false;
    /**
     * Config switch that, in chip style, allows the floating chip row to be filled.
     */
    private boolean isSwitchFloat = false;
    /**
     * Makes sure the click statistic is sent only once per fragment instance, even if the detail
     * loads more than once.
     */
    private boolean isClickStatistic = false;
    /**
     * Brief with its newlines removed; share() also uses it as the share title.
     */
    private String brief;
    /**
     * Set by addColumn the first time it builds column views. While it is false, each content load
     * installs the sticky decoration, so it also stops a second decoration from being added.
     */
    private boolean isSetGrid = false;
    /**
     * One header record per column, in specialMap order, rebuilt by getlist. Each record carries
     * list_num, which getComparisonKeyCount sums to find where a column starts.
     */
    private List<SpecialContent> keyCountlist = new ArrayList<>();

    /**
     * The order matters. initView must create xRefreshRecycleView before initHeaderView calls
     * setHeaderView on it. initParams must run before initHeaderView, because the header size and
     * colours come from the config values it reads. Only the detail request is sent here; the
     * content request waits for specialDetailSuccess. The event-bus registration is undone in
     * onDestroy.
     */
    @Override
    protected View getContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.special7_detail1_layout, null);
        initView(view);
        initParams();
        initHeaderView();
        initListener();
        SpecialListJsonUtil.setShowColumn(true);
        presenter = new SpecialPresenter(this, fdb, mDataRequestUtil, mContext, api_data);
        presenter.getSpecialDetail(id_3);
        EventUtil.getInstance().register(this);
        return view;
    }

    @Override
    protected void initActionBar() {
        // The action bar is made fully transparent so the cover image shows through it.
        super.initActionBar();
        actionBar.setTitle(title);
        actionBar.setDividerColor(Color.TRANSPARENT);
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        ImageView sharePosterMenu = new ImageView(mContext);
        sharePosterMenu.setPadding(Util.dip2px(5),Util.dip2px(5),Util.dip2px(5),Util.dip2px(5));
        ThemeUtil.setImageResource(sharePosterMenu, R.drawable.specail7_share);
        sharePosterMenu.setLayoutParams(new LinearLayout.LayoutParams(Util.toDip(40), Util.dip2px(37)));
        // Menu id 3 is the id that onMenuClick routes to share().
        actionBar.addMenu(3, sharePosterMenu, false);
    }

    /**
     * Reads the topic id and title from the arguments, passes them to the page report manager, and
     * then reads the config values. For example, with the default specialTopImageScale of "0.25"
     * and a screen width of 1080, the cover is 270px high, and that height is used as the scroll
     * threshold.
     */
    private void initParams() {
        if (getArguments() != null) {
            id_3 = getArguments().getString("id");
            title = getArguments().getString("title");
        }

        pageReportManager.setContentId(id_3);
        pageReportManager.setContentName(title);

        // Column limit passed to every old-API content request; it defaults to 0.
        limitColumnNum = ConfigureUtils.getMultiNum(module_data, "attrs/specialColumnLimit", 0);
        specialTopImageScale = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/speicialTopImageScale", "0.25"));
        topCoverColor = ConfigureUtils.getMultiColor(module_data, "attrs/topCoverColor", "#80000000");
        specialGridStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/specialGridStyle", "0"));//专栏样式
        // Boolean flags here default to "0", so they are off unless set in config.
        isShowNoGuideRadius = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowNoGuideRadius", "0"));
        columnTitleBg = ConfigureUtils.getMultiColor(module_data, "attrs/detail_column_bgColor", "#F3F7FA");
        //专栏隐藏
        oneDataHiddenQuickTip = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/oneDataHiddenQuickTip", "0"));
        //分享是否拼接大图
        hasPictureShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/hasPictureShare", "0"));
        isSwitchFloat = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/is_switch_column_suspension", "0"));
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        // Id 3 shares the page. Id -3 hides the floating column view before jumping to the top,
        // where the header shortcuts are visible again.
        switch (mid) {
            case 3:
                //分享事件
                share();
                break;
            case -3:
                if(xRefreshRecycleView != null){
                    if (mCurrentView != null) {

                        mCurrentView.setVisibility(View.GONE);
                    }
                    xRefreshRecycleView.getRecyclerview().scrollToPosition(0);
                }
                break;

        }


    }

    /**
     * Creates the adapter and list. Pull-to-load stays off until a content page of 20 or more
     * items enables it.
     */
    private void initView(View view) {
        xRefreshRecycleView = view.findViewById(R.id.detail_list_recycler);
        xRefreshRecycleView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        adapter = new ModSpecialStyle7DetailAdapter(mContext, sign, module_data);
        xRefreshRecycleView.setListLoadCall(this);
        xRefreshRecycleView.setAdapter(adapter);
        xRefreshRecycleView.setPullLoadEnable(false);
        xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
        //设置内容布局管理器
        layoutManager = new OffsetLinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        xRefreshRecycleView.setLayoutManager(layoutManager);

        // Both floating column views come from the fragment layout rather than the list header, so
        // they stay in place while the header scrolls away.
        columnFlex = view.findViewById(R.id.column_list_flex);
        columnGrid = view.findViewById(R.id.column_list_grid);
    }

    /**
     * Builds the header. The cover and its mask share one set of LayoutParams sized WIDTH by
     * WIDTH*specialTopImageScale, so they always cover the same area.
     */
    private void initHeaderView() {
        themeView = LayoutInflater.from(mContext).inflate(R.layout.special7_detail_header, null);
        special7_theme_iv = themeView.findViewById(R.id.special7_theme_iv);
        special7_theme_mask_iv = themeView.findViewById(R.id.special7_theme_mask_iv);
        special7_theme_brief_mask_tv = themeView.findViewById(R.id.special7_theme_brief_mask_tv);
        special7_theme_brief_tv = themeView.findViewById(R.id.special7_theme_brief_tv);
        special7_theme_brief_rl = themeView.findViewById(R.id.special7_theme_brief_rl);
        view_mast = themeView.findViewById(R.id.view_mast);
        // When isShowNoGuideRadius is set, the brief mask has no background drawable.
        if (isShowNoGuideRadius) {
            special7_theme_brief_mask_tv.setBackground(null);
        } else {
            special7_theme_brief_mask_tv.setBackground(getResources().getDrawable(R.drawable.special7_brief_bg));
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.WIDTH, (int) (Variable.WIDTH * specialTopImageScale));
        special7_theme_iv.setLayoutParams(params);
        special7_theme_mask_iv.setBackgroundColor(topCoverColor);
        special7_theme_mask_iv.setLayoutParams(params);
        xRefreshRecycleView.setHeaderView(themeView);
    }

    /**
     * Builds the decoration that draws the current column's title over the list and handles taps
     * on it. setHeaderCount(1) accounts for themeView at adapter position 0, which is why each
     * callback subtracts 1 to get a data index.
     */
    private void setStickyHeader() {
        groutHeight = Util.dip2px(30);
        stickyDecoration = Special7StickyDecoration.Builder
                //组名回调
                .init(new PowerGroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        // Adapter position p maps to data index p-1. The check keeps the header
                        // row (p = 0) and positions past the data out of getItemData.
                        int pos = position - 1;
                        //获取组名，用于判断是否是同一组
                        if (pos >= 0 && adapter.getAdapterItemCount() >= position) {
                            SpecialContent content = adapter.getItemData(pos);
                            if (content != null && !TextUtils.isEmpty(content.getSpecialContentColumn())) {
                                return content.getSpecialContentColumn();
                            }
                        }
                        // Returns null for the header row and for items that have no column name.
                        return null;
                    }

                    @Override
                    public View getGroupView(int position) {
                        //获取自定定义的组View
                        View view = getLayoutInflater().inflate(R.layout.special7_detail_column_item, null, false);
                        RelativeLayout column_layout = view.findViewById(R.id.column_layout);
                        column_layout.getLayoutParams().width = Variable.WIDTH;
                        column_layout.getLayoutParams().height = groutHeight;
                        column_layout.setBackgroundColor(columnTitleBg);
                        TextView title_tv = view.findViewById(R.id.title_tv);
                        TextView column_pic = view.findViewById(R.id.column_pic);
                        ImageView columnLeftIcon = view.findViewById(R.id.column_pic_new);
                        // The config is read again every time a group view is built.
                        boolean isShowColumnLeftIcon = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowColumnLeftIcon", "0"));
                        if (isShowColumnLeftIcon) {
                            column_pic.setVisibility(View.GONE);
                            columnLeftIcon.setVisibility(View.VISIBLE);
                        } else {
                            column_pic.setVisibility(View.VISIBLE);
                            columnLeftIcon.setVisibility(View.GONE);
                            column_pic.setBackground(ShapeUtil.getDrawable(Util.dip2px(2), Variable.MAIN_COLOR));
                        }
                        title_tv.setText(getGroupName(position));
                        Util.setTextBold(title_tv, true);
                        LinearLayout moreLayout = view.findViewById(R.id.item_more_layout);

                        return view;
                    }

                })
                .setCacheEnable(true)
                // 设置头部数量
                .setHeaderCount(1)
                // 设置组高度
                .setGroupHeight(groutHeight)
                // 点击事件
                .setOnClickListener(new Special7OnGroupClickListener() {

                    @Override
                    public void onClick(int position, int id) {
                        // Applies the same position-to-data mapping as getGroupName; positions
                        // outside the data are ignored.
                        int pos = position - 1;
                        if (pos >= 0 && adapter.getAdapterItemCount() >= position) {
                            SpecialContent itemData = adapter.getItemData(pos);
                            // The report is sent before navigation, and
                            // getMoreSpecialClickEventTrackMap reads mSpecialBean, which
                            // specialDetailSuccess sets.
                            HGLNewsReport.sendNewsReportWithDict(getMoreSpecialClickEventTrackMap(itemData));
                            Bundle bundle = new Bundle();
                            // Opens the column list page with the column id and name taken from
                            // the tapped row's item.
                            bundle.putString("id", itemData.getTopic_column_id());
                            bundle.putString("title", itemData.getSpecialContentColumn());
                            Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpecialStyle7DetailList", null), null, null, bundle);
                        }
                    }
                }).build();
        xRefreshRecycleView.getRecyclerview().addItemDecoration(stickyDecoration);
    }

    /**
     * 栏目“更多查看”点击的埋点参数
     */
    private HashMap<String, Object> getMoreSpecialClickEventTrackMap(SpecialContent specialContent) {
        HashMap<String, Object> map = new HashMap<>();
        SpecialBean specialBean = mSpecialBean;
        map.put("data_module_sign", sign);
        map.put("module_id", specialBean.getModule_id());
        map.put("data_content_id", specialBean.getId());
        map.put("data_title", specialBean.getTitle());
        map.put("data_column_name", specialContent.getSpecialContentColumn());
        map.put("data_column_id", specialContent.getColumn_id());
        map.put("op_type", EventTrackNameUtil.EventTrackOpType.column_more.name());
        return map;
    }

    /**
     * Does nothing until the detail has loaded with at least one entry. The title, brief, link and
     * picture all come from the first entry of slideBean.
     */
    private void share() {
        String shareTitle = Util.getString(R.string.special_);
        if (slideBean != null && slideBean.getList() != null && slideBean.getList().size() > 0) {
            if (!TextUtils.isEmpty(brief))
                shareTitle = brief;
            Bundle sBundle = new Bundle();
            sBundle.putString("title", slideBean.getList().get(0).getTitle());
            sBundle.putString("content", slideBean.getList().get(0).getBrief());
            sBundle.putString("module", sign);
            sBundle.putString("content_url", SpecialShareUtil.getShareLink(slideBean, id_3));
            sBundle.putString("pic_url", slideBean.getList().get(0).getIndexpic());
            // With picture sharing on, the first entry's poster image is added so the share screen
            // can build a large image.
            if (hasPictureShare) {
                sBundle.putString("share_from_news", "1");
                sBundle.putString("poster_img", slideBean.getList().get(0).getPoster_img());
            }
            sBundle.putSerializable("CloudStatisticsbean", getCloudStatistics(getShareLink()));
            Go2Util.goShareActivity(mActivity, sign, sBundle, null);
        }
    }

    private void initListener() {
        if (xRefreshRecycleView != null) {
            // A change duration of 0 means item change animations finish at once.
            xRefreshRecycleView.getRecyclerview().getItemAnimator().setChangeDuration(0);
            xRefreshRecycleView.getRecyclerview().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Vertical offset in px from the top of the list content, computed from the
                    // recorded child heights.
                    currentY = layoutManager.computeVerticalOffset();
                    if (mCurrentPosition != layoutManager.findFirstVisibleItemPosition()) {
                        mCurrentPosition = layoutManager.findFirstVisibleItemPosition();
                    }
                    if (mCurrentView != null) {
                        // Shows the floating column view once the header is no longer the first
                        // visible item, or when scrolling down past the cover height. For example,
                        // on a 1080-wide screen with scale 0.25, that is beyond 270px.
                        if (mCurrentPosition > 0 || (dy > 0 && currentY > (int) (Variable.WIDTH * specialTopImageScale))) {
                            mCurrentView.setVisibility(View.VISIBLE);
                        } else {
                            // Hides it only while the header is still first, the user is scrolling
                            // up, and the offset is below the cover height plus the floating
                            // view's own height. For example, with a 100px floating view that is
                            // below 370px, so there is a band where down-scrolls show it and
                            // up-scrolls hide it.
                            if (mCurrentPosition <= 0 && dy < 0 && currentY < (int) (Variable.WIDTH * specialTopImageScale) + mCurrentView.getMeasuredHeight()) {
                                mCurrentView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
            xRefreshRecycleView.getRecyclerview().addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    if (stickyDecoration != null) {
                        // A down event is only passed on to the decoration. For an up event, the
                        // decoration's return value decides whether the list intercepts the
                        // gesture, which routes taps on the sticky title away from the item under
                        // it.
                        if (e.getAction() == MotionEvent.ACTION_DOWN) {
                            stickyDecoration.onEventDown(e);
                        } else if (e.getAction() == MotionEvent.ACTION_UP) {
                            return stickyDecoration.onEventUp(e);
                        }
                    }
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                }
            });
        }
    }


    @Override
    public void onLoadMore(RecyclerListener listLayout, boolean isRefresh) {
        // A refresh sends page type 1. The old API starts at offset 0 and uses the column limit.
        if (isRefresh) {
            //是否是新专题接口
            boolean isNew = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isNewSpecialApi", "0"));
            if (isNew) {
                presenter.getSpecialInfo(id_3, 1);
            } else {
                presenter.getSpecialContent(id_3, 0, 1, limitColumnNum);
            }
        } else {
            // For load-more, the offset is the number of items already grouped in specialMap. For
            // example, columns A with 12 items and B with 8 give an offset of 20.
            int page = 0;
            Set<String> keySet = specialMap.keySet();
            if (keySet == null) {
                return;
            }
            for (String key : keySet) {
                page += specialMap.get(key).size();
            }
            //是否是新专题接口
            boolean isNew = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isNewSpecialApi", "0"));
            if (isNew) {
                presenter.getSpecialInfo(id_3, 2);
            } else {
                presenter.getSpecialContent(id_3, page, 2, limitColumnNum);
            }

        }
    }

    @Override
    public void specialDetailSuccess(SpecialSlideBean bean) {
        // The content request is sent before slideBean is stored, so share and tracking see the
        // new detail only after this method returns.
        if (bean == null) {
            return;
        }
        //请求数据内容
        onLoadMore(xRefreshRecycleView, true);

        slideBean = bean;
        try {
            // The first list entry becomes the topic bean. If the list is empty or null, the
            // exception is printed and mSpecialBean keeps its earlier value.
            mSpecialBean = slideBean.getList().get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mSpecialBean != null) {
            Util.preLoadImageUrl(mContext, mSpecialBean.getPoster_img());
            Util.setVisibility(special7_theme_iv, View.VISIBLE);
            if (!TextUtils.isEmpty(mSpecialBean.getImgUrl())) {
                ImageLoaderUtil.loadingImg(mContext, mSpecialBean.getImgUrl(), special7_theme_iv, Variable.WIDTH, (int) (Variable.WIDTH * specialTopImageScale));
            }
            brief = mSpecialBean.getBrief();
            // Newlines are removed so the brief shows as one run of text over the cover.
            if (!Util.isEmpty(brief) && brief.contains("\n")) {
                brief = brief.replace("\n", "");
            }
            if (!Util.isEmpty(brief)) {//若背景图之上的介绍语为空，则不显示
                Util.setVisibility(special7_theme_brief_rl, View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) special7_theme_brief_rl.getLayoutParams();
                // The brief box starts 25px above the cover's bottom edge. For example, a 270px
                // cover gives a top margin of 245.
                layoutParams.setMargins(0, (int) (Variable.WIDTH * specialTopImageScale) - 25, 0, 0);
                special7_theme_brief_rl.setLayoutParams(layoutParams);
                special7_theme_brief_tv.setText(brief);
            } else {
                Util.setVisibility(special7_theme_brief_rl, View.GONE);
                RelativeLayout.LayoutParams mastParams = (RelativeLayout.LayoutParams) view_mast.getLayoutParams();
                // With no brief, the view_mast element is placed directly under the cover.
                mastParams.setMargins(0, (int) (Variable.WIDTH * specialTopImageScale), 0, 0);
                view_mast.setLayoutParams(mastParams);
            }
            // The click statistic is sent only on the first successful detail load.
            if (!isClickStatistic) {
                SpecialDataUtil.trackClickStatistics(mContext, mSpecialBean, sign);
                isClickStatistic = true;
            }

        }
    }

    @Override
    public void specialDetailError() {
        xRefreshRecycleView.showFailure();
    }

    /**
     * A refresh empties the grouped data and the adapter before regrouping. gridList, keyList and
     * the built column views are kept.
     */
    @Override
    public void specialContentSuccess(List<SpecialContent> specialContents) {
        specialMap.clear();
        adapter.clearData();
        resetContentData(specialContents);
    }

    @Override
    public void specialNewContentSuccess(List<SpecialNewColumnBean> specialNewColumnBeans) {
        specialMap.clear();
        adapter.clearData();
        resetNewContentData(specialNewColumnBeans);
    }

    /**
     * Load-more keeps specialMap and clears only the adapter. The new items are merged into their
     * columns and the whole flattened list is added again, so the adapter always holds every
     * loaded item.
     */
    @Override
    public void specialMoreContentSuceess(List<SpecialContent> specialContents) {
        adapter.clearData();
        resetContentData(specialContents);
    }

    @Override
    public void specialNewMoreContentSuceess(List<SpecialNewColumnBean> specialNewColumnBeans) {
        adapter.clearData();
        resetNewContentData(specialNewColumnBeans);
    }

    /**
     * On a content error, the list goes back to showing its current data.
     */
    @Override
    public void specialContentError() {
        xRefreshRecycleView.showData(true);
    }

    //组装内容ado数据
    private void resetContentData(List<SpecialContent> array) {
        boolean isOverPage = false;//是否可以加载更多
        int count = array.size();
        if (count >= 20) {
            isOverPage = true;
        }
        for (int i = 0; i < count; i++) {
            SpecialContent contentBean = array.get(i);
            String key = contentBean.getSpecialContentColumn();
            String special_column_url = contentBean.getSpecial_column_url();
            String topscolumnid = contentBean.getTopic_column_id();
            // Items with no column name are grouped under a null key; they are listed but never
            // get a shortcut.
            if (specialMap.containsKey(key)) {
                specialMap.get(key).add(contentBean);
            } else {
                List<SpecialContent> list = new ArrayList<>();
                list.add(contentBean);
                specialMap.put(key, list);
                // A column gets a shortcut entry only once and never for a null or "null" name.
                if (key != null && !TextUtils.equals(key, "null") && !keyList.contains(key)) {
                    SpecialFloatColumnBean columnBean = new SpecialFloatColumnBean();
                    columnBean.setKey(key);
                    columnBean.setSpecial_column_url(special_column_url);
                    columnBean.setTop_id(topscolumnid);
                    gridList.add(columnBean);
                    keyList.add(key);
                }
            }
        }

        // With the one-column rule active and a single column, the inline views are hidden and
        // neither the sticky decoration nor the shortcuts are built.
        if (oneDataHiddenQuickTip && gridList.size() == 1) {
            Util.setVisibility(gridView, false);
            Util.setVisibility(flexView, false);
        } else {
            if (!isSetGrid) {
                setStickyHeader();
            }
            addColumn(gridList);
        }

        // The adapter was cleared by the caller, so the complete flattened list is appended each
        // time.
        adapter.appendData(getlist());
        xRefreshRecycleView.setPullLoadEnable(isOverPage);
        xRefreshRecycleView.showData(true);
    }

    //组装新增专栏的data数据
    private void resetNewContentData(List<SpecialNewColumnBean> array) {
        boolean isOverPage = false;//是否可以加载更多
        int count = array.size();
        if (count >= 20) {
            isOverPage = true;
        }
        for (int i = 0; i < count; i++) {
            SpecialNewColumnBean columnBean = array.get(i);
            String key = columnBean.getTopic_column_name();
            String special_column_url = columnBean.getTopic_column_link();
            String toscolumnid = columnBean.getTopic_id();
            if (specialMap.containsKey(key)) {
                specialMap.get(key).addAll(columnBean.getData());
            } else {
                List<SpecialContent> list = new ArrayList<>();
                list.addAll(columnBean.getData());
                specialMap.put(key, list);
                if (key != null && !TextUtils.equals(key, "null") && !keyList.contains(key)) {
                    SpecialFloatColumnBean columnBean1 = new SpecialFloatColumnBean();
                    columnBean1.setKey(key);
                    columnBean1.setSpecial_column_url(special_column_url);
                    columnBean1.setTop_id(toscolumnid);
                    gridList.add(columnBean1);
                    keyList.add(key);
                }
            }
        }

        if (oneDataHiddenQuickTip && gridList.size() == 1) {
            Util.setVisibility(gridView, false);
            Util.setVisibility(flexView, false);
        } else {
            if (!isSetGrid) {
                setStickyHeader();
            }
            addColumn(gridList);
        }

        adapter.appendData(getlist());
        xRefreshRecycleView.setPullLoadEnable(isOverPage);
        xRefreshRecycleView.showData(true);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Handles the "special_refsh" event for this module. Its object is a column shortcut. If
        // the shortcut has a link, the link is opened; otherwise the list scrolls to the first
        // item of that column.
        if (EventUtil.isEvent(eventBean, sign, "special_refsh")) {
            gridAdapter.notifyDataSetChanged();
            final SpecialFloatColumnBean bean = (SpecialFloatColumnBean) eventBean.object;
            if (!TextUtils.isEmpty(bean.getSpecial_column_url())) {
                Go2Util.goTo(mContext, "", bean.getSpecial_column_url(), "", null);
            } else {
                if (gridView != null) {
                    int pos = getComparisonKeyCount(bean.getKey());
                    // The adapter's start offset turns the data index from getComparisonKeyCount
                    // into a list position.
                    int specailPos = pos + adapter.getStart();
                    moveToPosition(specailPos);

                }
            }
        }
    }

    /**
     * 滑动屏幕到指定位置
     */
    private void moveToPosition(final int n) {
        final RecyclerView ry = xRefreshRecycleView.getRecyclerview();
        final LinearLayoutManager linearLayoutManager =
                (LinearLayoutManager) ry.getLayoutManager();
        final int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        if (n < firstItem) {
            ry.scrollToPosition(n);
        } else if (n <= lastItem) {
            // Item n is already attached, so scrolling by its top moves it to the top edge.
            int top = ry.getChildAt(n - firstItem).getTop();
            ry.scrollBy(0, top);
        } else {
            ry.scrollToPosition(n);
            // scrollToPosition only brings item n on screen, usually at the bottom. The posted
            // step runs after layout and leaves the item's top groutHeight px below the top, so
            // the sticky title does not cover it.
            ry.post(() -> {
                View child = ry.getChildAt(n - ((LinearLayoutManager) ry.getLayoutManager()).findFirstVisibleItemPosition());
                if (child != null) {
                    ry.scrollBy(0, child.getTop() - groutHeight);
                }
            });
        }
    }

    /**
     * 添加专栏
     */
    public void addColumn(final List<SpecialFloatColumnBean> mDatas) {
        if (isSetGrid) {
            return;
        }
        if (mDatas == null || mDatas.size() <= 0) {
            return;
        }
        // The flag is set before the views are built, so every later content load skips both this
        // method and setStickyHeader.
        isSetGrid = true;
        if (specialGridStyle != 0) {
            gridView = (NoScrollGridView) themeView.findViewById(R.id.item_list_grid);
            gridView.setNumColumns(specialGridStyle);
            Util.setVisibility(gridView, View.VISIBLE);
            //专栏adapter
            gridAdapter = new Special7GridAdapter(mContext, sign, module_data);
            gridAdapter.setData(mDatas);
            gridView.setAdapter(gridAdapter);

            //悬浮专栏
            mCurrentView = columnGrid;
            columnGrid.setNumColumns(specialGridStyle);
            Special7GridAdapter columnGridAdapter = new Special7GridAdapter(mContext, sign, module_data);
            columnGridAdapter.setData(mDatas);
            columnGrid.setAdapter(columnGridAdapter);
        } else {
            flexView = (FlexboxLayout) themeView.findViewById(R.id.item_list_flex);
            Util.setVisibility(flexView, View.VISIBLE);
            setColumnData(flexView, mDatas);
            mCurrentView = columnFlex;
            if (isColumnFloatSet()) {
                setColumnData(columnFlex, mDatas);
            }
        }


    }

    /**
     * True when the floating switch is on and the one-column rule does not apply. For example,
     * with the switch on, oneDataHiddenQuickTip on and 1 column, it is false; with 2 columns, it
     * is true.
     */
    private boolean isColumnFloatSet() {
        return isSwitchFloat && (!oneDataHiddenQuickTip || gridList.size() > 1);
    }

    /**
     * Replaces all children with one chip per column. Exceptions are printed and whatever chips
     * were already added stay. getKey is never null here, because gridList leaves out null keys.
     */
    private void setColumnData(final FlexboxLayout columnFlex, List<SpecialFloatColumnBean> mDatas) {
        try {
            if (columnFlex.getChildCount() > 0) {
                columnFlex.removeAllViews();
            }
            for (int i = 0; i < mDatas.size(); i++) {
                final SpecialFloatColumnBean bean = mDatas.get(i);
                TextView tv = Util.getNewTextView(mContext);
                tv.setText(bean.getKey().toString());
                tv.setTextSize(12);
                tv.setTextColor(Color.parseColor("#666666"));
                ThemeUtil.setSolideBgWithoutPush(tv, Color.parseColor("#f7f7f7"), Util.toDip(16));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 始终作用于悬浮专栏
                        Util.setVisibility(ModSpecialStyle7Detail1Fragment.this.columnFlex, View.VISIBLE);
                        if (!TextUtils.isEmpty(bean.getSpecial_column_url())) {
                            Go2Util.goTo(mContext, "", bean.getSpecial_column_url(), "", null);
                            // After opening a column link, the floating chip row is hidden again.
                            Util.setVisibility(ModSpecialStyle7Detail1Fragment.this.columnFlex, View.GONE);
                        } else {
                            // flexView is set only in chip style, so this scroll path runs only
                            // when the header chips exist.
                            if (flexView != null) {
                                int pos = getComparisonKeyCount(bean.getKey());
                                int specailPos = pos + adapter.getStart();
                                moveToPosition(specailPos);
                            }
                        }
                    }
                });
                tv.setPadding(Util.toDip(18), Util.toDip(8), Util.toDip(18), Util.toDip(8));
                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(Util.toDip(5), Util.toDip(5), Util.toDip(5), Util.toDip(5));
                columnFlex.addView(tv, lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colours the chip at position with the config colorScheme (default "#E8442B") and every other
     * TextView child "#535353".
     */
    private void setSelectPos(final FlexboxLayout columnFlex, int position) {
        for (int i = 0; i < columnFlex.getChildCount(); i++) {
            View childView = columnFlex.getChildAt(i);
            if (childView instanceof TextView) {
                if (i == position) {
                    ((TextView) childView).setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#E8442B"));
                } else {
                    ((TextView) childView).setTextColor(ColorUtil.getColor("#535353"));
                }
            }
        }
    }


    //按照key返回内容数据
    private ArrayList<SpecialContent> getlist() {
        ArrayList<SpecialContent> listSource = new ArrayList<>();
        keyCountlist.clear();
        for (Map.Entry<String, List<SpecialContent>> entry : specialMap.entrySet()) {
            String key = entry.getKey();
            List<SpecialContent> list = entry.getValue();
            if (list == null || list.size() <= 0) {
                SpecialContent contentBean = new SpecialContent();
                contentBean.setColumn_name(key);
                contentBean.setCssid("special_header");
                keyCountlist.add(contentBean);
                listSource.add(contentBean);
            } else {
                SpecialContent contentBean = new SpecialContent();
                contentBean.setColumn_name(key);
                contentBean.setCssid("special_header");
                SpecialContent contentChild = list.get(0);
                contentBean.setColumnId(contentChild.getColumnId());
                contentBean.setColumn_num(contentChild.getColumn_num());
                contentBean.setTopic_column_id(contentChild.getTopic_column_id());
                contentBean.setList_num(list.size());
                SpecialContent specialContent = list.get(list.size() - 1);
                specialContent.setLastItem(true);
                keyCountlist.add(contentBean);
            }
            // Each column's items are added after its optional header record, so the list follows
            // the same order as keyCountlist.
            listSource.addAll(entry.getValue());

        }
        return listSource;
    }

    /**
     * Finds the column's index in keyCountlist (the last match if a name repeats) and adds up
     * list_num for all records before it. Using the counts [3, 2] from getlist, column B returns
     * 3. The first column, an empty name or an unknown name returns 0.
     */
    private int getComparisonKeyCount(String columnName) {
        int pos = 0;
        if (keyCountlist != null && keyCountlist.size() > 0) {
            int returnPos = 0;
            for (int i = 0; i < keyCountlist.size(); i++) {
                SpecialContent contentBean = keyCountlist.get(i);
                if (!TextUtils.isEmpty(columnName) && TextUtils.equals(columnName, contentBean.getColumn_name())) {
                    returnPos = i;
                }
            }
            if (returnPos != 0) {
                for (int j = returnPos; j > 0; j--) {
                    pos += keyCountlist.get(j - 1).getList_num();
                }
            }
        }
        return pos;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in getContentView.
        EventUtil.getInstance().unregister(this);

    }

    @Override
    protected EventTrackNameUtil.EventTrackPageTag getEventTrackingPageTag() {
        return EventTrackNameUtil.EventTrackPageTag.specialDetail;
    }

    @Override
    protected String getReportPageName() {
        return "专题详情页";
    }

    /**
     * 记录子项高度，用于计算列表纵向滑动偏移
     */
    public static class OffsetLinearLayoutManager extends LinearLayoutManager {
        /**
         * Keyed by the child's index among the views attached at the last layout, with the height
         * in px as the value.
         */
        private Map<Integer, Integer> heightMap = new HashMap<>();
        public int listHeight = 0;

        public OffsetLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutCompleted(RecyclerView.State state) {
            super.onLayoutCompleted(state);
            int childCount = getChildCount();
            // Sum of the heights of the children attached at the last layout.
            listHeight = 0;
            for (int j = 0; j < childCount; j++) {
                View childView = getChildAt(j);
                heightMap.put(j, childView.getHeight());
                listHeight += childView.getHeight();
            }
        }

        /**
         * Adds the recorded heights for keys 0 to firstPos-1 to the distance the first visible
         * view is scrolled above the top. For example, with first position 2, heights {0:300,
         * 1:200} and the first view at y = -50, the result is 550. A missing height counts as 0,
         * and any exception, such as the first view not being found, returns 0.
         */
        public int computeVerticalOffset() {
            if (getChildCount() == 0) {
                return 0;
            }

            try {
                int firstChildPos = findFirstVisibleItemPosition();
                int i = -(int) findViewByPosition(firstChildPos).getY();
                for (int j = 0; j < firstChildPos; j++) {
                    i += heightMap.get(j) == null ? 0 : heightMap.get(j);
                }
                return i;
            } catch (Exception e) {
                return 0;
            }
        }
    }

}
