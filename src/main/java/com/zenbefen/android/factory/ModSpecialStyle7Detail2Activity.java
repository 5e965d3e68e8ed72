/*
 * Shows a detail screen made of a header image with an optional brief, a list of content items
 * grouped by column under sticky group headers, and quick-jump column entries inside the header.
 * onCreate builds the views, reads the module config, then asks the presenter for the detail. A
 * successful detail response starts the first content load. Each content response regroups the
 * items into specialMap and rebuilds the flattened adapter list and the per-column counts. A
 * quick-jump tap either opens the column's link or scrolls to the column's first item, using
 * smoothMoveToPosition plus a scroll-idle listener that runs a second pass while mShouldScroll is
 * set.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.zenbefen.android.factory.views.swipeback.SwipeBackActivity;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Deprecated
public class ModSpecialStyle7Detail2Activity extends SwipeBackActivity implements RecyclerDataLoadListener, ISpecialView {
    protected RecyclerViewLayout xRefreshRecycleView;
    private SpecialPresenter presenter;
    /**
     * id_2 and title come from the launching bundle's "id" and "title" keys; id_2 is passed to
     * every presenter request and to the share link.
     */
    private String id_2, title;
    //记录专题详情的所有信息
    private SpecialSlideBean slideBean;
    /**
     * Maps each column name to its items in first-seen order, because the LinkedHashMap keeps
     * insertion order. getlist flattens it in that order, so the order of keys decides both the
     * adapter order and the offsets computed in getComparisonKeyCount. A null column name is a
     * legal key here.
     */
    private Map<String, List<SpecialContent>> specialMap = Collections.synchronizedMap(new LinkedHashMap<String, List<SpecialContent>>());

    private int limitColumnNum = 0;                 //用于主要展示的数量
    private float specialTopImageScale;             //专题头部图片缩放比例
    private String brief; //头图简介

    private int button_color, topCoverColor;                //差异化配置色值
    private int specialGridStyle;       //栏目展示样式（0：流式布局；其他：网格View显示）

    private View themeView;             //头部View
    private ImageView special7_theme_iv, special7_theme_mask_iv;
    private TextView special7_theme_brief_tv;
    private RelativeLayout special7_theme_brief_rl;
    private View view_mast;


    private ModSpecialStyle7DetailAdapter adapter;
    private LinearLayoutManager layoutManager;
    private int groutHeight;                //当前StickHeader组头高度

    //列表展示
    private NoScrollGridView gridView;

    //流式布局
    private FlexboxLayout flexView;

    //悬浮列表
    private List<SpecialFloatColumnBean> gridList = new ArrayList<>();

    /**
     * Holds every column name already turned into a quick-jump entry. It is never cleared, so a
     * column seen in an earlier load is not added to gridList a second time.
     */
    private List<String> keyList = new ArrayList<>();


    //移动属性
    private int mToPosition;
    /**
     * When true, the next transition to SCROLL_STATE_IDLE calls smoothMoveToPosition again with
     * mToPosition. The listener resets it before that call, so each request gets at most one extra
     * pass.
     */
    private boolean mShouldScroll;

    //网格View适配器
    private Special7GridAdapter gridAdapter;


    /**
     * Read from config "attrs/oneDataHiddenQuickTip". When true and only one column exists, the
     * quick-jump views are hidden instead of built.
     */
    private boolean oneDataHiddenQuickTip = false;

    /**
     * Set once addColumn has built the quick-jump views. While it stays false, resetContentData
     * also sets up the sticky header again.
     */
    private boolean isSetGrid = false;
    /**
     * One summary entry per non-empty column, rebuilt by getlist. Each entry carries the column
     * name and its item count in list_num, and getComparisonKeyCount sums these counts to find
     * scroll targets.
     */
    private List<SpecialContent> keyCountlist = new ArrayList<>();

    /**
     * Overrides the base class hook with an empty body, so nothing runs when it is called.
     */
    @Override
    protected void left2Right() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the init calls matters. initView creates xRefreshRecycleView, which
        // initHeaderView and initListener use. initParams must run before initHeaderView, because
        // the header image height depends on specialTopImageScale.
        super.onCreate(savedInstanceState);
        initView();
        initParams();
        initHeaderView();
        initListener();
        SpecialListJsonUtil.setShowColumn(true);
        setContentView(xRefreshRecycleView, false);
        // The presenter exists only from this point on, and the detail request comes before any
        // content request. Content is first requested from specialDetailSuccess.
        presenter = new SpecialPresenter(this, fdb, mDataRequestUtil, mContext, api_data);
        presenter.getSpecialDetail(id_2);
        // Registers for onEventMainThread. onDestroy unregisters the same instance.
        EventUtil.getInstance().register(this);
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("");
        actionBar.setDividerColor(Color.TRANSPARENT);

        // With a transparent bar and an empty title, the header image shows through; the share
        // icon is the bar's only added content here.
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        ImageView shareView = new ImageView(mContext);
        shareView.setPadding(Util.dip2px(5), Util.dip2px(5), Util.dip2px(5), Util.dip2px(5));
        ThemeUtil.setImageResource(shareView, R.drawable.specail7_share);
        shareView.setLayoutParams(new LinearLayout.LayoutParams(Util.toDip(40), Util.dip2px(37)));
        // Menu id 3 is the value onMenuClick checks to start share.
        actionBar.addMenu(3, shareView, false);
    }

    private void initParams() {
        id_2 = bundle.getString("id");
        title = bundle.getString("title");
        // A default of 0 is passed through to every getSpecialContent call as the column limit.
        limitColumnNum = ConfigureUtils.getMultiNum(module_data, "attrs/specialColumnLimit", 0);
        // Parsed from a config string with default "0.25"; the header image height is the screen
        // width times this value, e.g. 1080 × 0.25 = 270 px.
        specialTopImageScale = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/speicialTopImageScale", "0.25"));
        button_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850");
        topCoverColor = ConfigureUtils.getMultiColor(module_data, "attrs/topCoverColor", "#80000000");
        specialGridStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/specialGridStyle", "0"));
        // The default "0" is passed to ConvertUtils.toBoolean, and the result decides whether a
        // single column hides the quick-jump views.
        oneDataHiddenQuickTip = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/oneDataHiddenQuickTip", "0"));
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        super.onMenuClick(menuId, view);
        if (menuId == 3) {
            share();
        }
    }

    private void initView() {
        xRefreshRecycleView = new RecyclerViewLayout(mContext);
        // Pull-load starts disabled. resetContentData enables it only when a response carries 20
        // or more items.
        xRefreshRecycleView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        adapter = new ModSpecialStyle7DetailAdapter(mContext, sign, module_data);
        xRefreshRecycleView.setListLoadCall(this);
        xRefreshRecycleView.setAdapter(adapter);
        xRefreshRecycleView.setPullLoadEnable(false);
        xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initHeaderView() {
        // The header is inflated without a parent and handed to the list layout as its header
        // view, which is why the sticky decoration uses a header count of 1.
        themeView = LayoutInflater.from(mContext).inflate(R.layout.special7_detail_header, null);
        special7_theme_iv = themeView.findViewById(R.id.special7_theme_iv);
        special7_theme_mask_iv = themeView.findViewById(R.id.special7_theme_mask_iv);
        special7_theme_brief_tv = themeView.findViewById(R.id.special7_theme_brief_tv);
        special7_theme_brief_rl = themeView.findViewById(R.id.special7_theme_brief_rl);
        view_mast = themeView.findViewById(R.id.view_mast);
        // The same params object sizes both the image and its colour mask, so the mask covers
        // exactly the image area of WIDTH × (WIDTH × scale).
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Variable.WIDTH, (int) (Variable.WIDTH * specialTopImageScale));
        special7_theme_iv.setLayoutParams(layoutParams);
        special7_theme_mask_iv.setBackgroundColor(topCoverColor);
        special7_theme_mask_iv.setLayoutParams(layoutParams);
        xRefreshRecycleView.setHeaderView(themeView);
    }

    private void setStickyHeader() {
        // Group header height, 30 dp converted to pixels. smoothMoveToPosition also subtracts it,
        // so a target item ends just below the pinned header instead of under it.
        groutHeight = Util.dip2px(30);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        xRefreshRecycleView.setLayoutManager(layoutManager);
        final Special7StickyDecoration decoration = Special7StickyDecoration.Builder.init(new PowerGroupListener() {
            @Override
            public String getGroupName(int position) {
                // Adapter positions are shifted by one for the header view. Position 0 is the
                // header, so data index pos = position - 1, and the check keeps pos below the item
                // count.
                int pos = position - 1;
                if (pos >= 0 && adapter.getAdapterItemCount() >= position) {
                    SpecialContent specialContent = adapter.getItemData(pos);
                    if (specialContent != null && !TextUtils.isEmpty(specialContent.getSpecialContentColumn())) {
                        return specialContent.getSpecialContentColumn();
                    }
                    return null;
                } else {
                    return null;
                }
            }

            @Override
            public View getGroupView(int position) {
                // A fresh view is inflated per call; setCacheEnable(true) on the builder is what
                // lets the decoration reuse views.
                View view = getLayoutInflater().inflate(R.layout.special7_detail_column_item, null, false);
                RelativeLayout relativeLayout = view.findViewById(R.id.column_layout);
                relativeLayout.getLayoutParams().width = Variable.WIDTH;
                relativeLayout.getLayoutParams().height = groutHeight;
                TextView textView = view.findViewById(R.id.title_tv);
                TextView columnPic = view.findViewById(R.id.column_pic);
                columnPic.setBackground(ShapeUtil.getDrawable(Util.dip2px(2), Variable.MAIN_COLOR));
                // The title is looked up again through getGroupName, so a position with no column
                // name gets a null text.
                textView.setText(getGroupName(position));
                Util.setTextBold(textView, true);

                LinearLayout moreLayout = view.findViewById(R.id.item_more_layout);
                return view;
            }
        }).setCacheEnable(true).setHeaderCount(1).setGroupHeight(groutHeight).setOnClickListener(new Special7OnGroupClickListener() {
            @Override
            public void onClick(int position, int id) {
                // Uses the same position-to-index shift as getGroupName. A tap on a group header
                // opens the column list screen with that column's topic_column_id and name.
                int pos = position - 1;
                if (pos >= 0 && adapter.getAdapterItemCount() >= position) {
                    SpecialContent specialContent = adapter.getItemData(pos);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", specialContent.getTopic_column_id());
                    bundle.putString("title", specialContent.getSpecialContentColumn());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpecialStyle7DetailList", null), null, null, bundle);
                }
            }
        }).build();
        xRefreshRecycleView.getRecyclerview().addItemDecoration(decoration);

    }

    private void share() {
        String shareContent = Util.getString(R.string.special_);
        // Sharing needs at least one item in slideBean; otherwise the menu tap does nothing. The
        // brief is used as the share text when present, else the default string, and the picture
        // is the first item's index picture.
        if (slideBean != null && slideBean.getList() != null && slideBean.getList().size() > 0) {
            String shareTitle = !TextUtils.isEmpty(brief) ? brief : shareContent;
            Bundle bundle = new Bundle();
            bundle.putString("title", this.title);
            bundle.putString("content", shareTitle);
            bundle.putString("module", sign);
            bundle.putString("content_url", SpecialShareUtil.getShareLink(slideBean, id_2));
            bundle.putString("pic_url", slideBean.getList().get(0).getIndexpic());
            Go2Util.goShareActivity(this, sign, bundle, null);

        }
    }

    private void initListener() {
        if (xRefreshRecycleView != null) {
            xRefreshRecycleView.getRecyclerview().addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The second pass runs only after the first scroll has fully stopped, so its
                    // measurement of child positions sees the settled layout.
                    if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        mShouldScroll = false;
                        smoothMoveToPosition(mToPosition);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                }
            });
        }
    }


    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean refreshFromTop) {
        // A refresh from the top asks for offset 0 with type 1. A pull-load asks from an offset
        // equal to the total number of items already grouped, e.g. columns with 4 and 6 items give
        // offset 10, with type 2.
        if (refreshFromTop) {
            presenter.getSpecialContent(id_2, 0, 1, limitColumnNum);
        } else {
            int count = 0;
            Set<String> keys = specialMap.keySet();
            if (keys == null) {
                return;
            }
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                count += specialMap.get(iterator.next()).size();
            }
            presenter.getSpecialContent(id_2, count, 2, limitColumnNum);
        }
    }


    @Override
    public void specialDetailSuccess(SpecialSlideBean fromCache) {
        // A null detail leaves the screen as it is and starts no content load.
        if (fromCache == null) {
            return;
        }
        // The content request starts before the header is filled; its result comes back through
        // specialContentSuccess.
        onLoadMore(xRefreshRecycleView, true);
        slideBean = fromCache;
        SpecialBean specialBean = null;
        // Fetching the first entry throws on an empty list, and on a null list if getList returns
        // null; either way specialBean stays null and the header is left untouched.
        try {
            specialBean = fromCache.getList().get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (specialBean != null) {
            Util.setVisibility(special7_theme_iv, View.VISIBLE);
            if (!TextUtils.isEmpty(specialBean.getImgUrl())) {
                ImageLoaderUtil.loadingImg(mContext, specialBean.getImgUrl(), special7_theme_iv, Variable.WIDTH,
                        (int) (Variable.WIDTH * specialTopImageScale));
            }

            brief = specialBean.getBrief();
            // Newlines are stripped so the brief shows as one run of text and is shared without
            // line breaks.
            if (!Util.isEmpty(brief) && brief.contains("\n")) {
                brief = brief.replace("\n", "");
            }
            if (!Util.isEmpty(brief)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) special7_theme_brief_rl.getLayoutParams();
                // The brief box is placed 25 px above the image's bottom edge so it overlaps the
                // image. With a 270 px image its top margin is 245.
                layoutParams.setMargins(0, (int) (Variable.WIDTH * specialTopImageScale) - 25, 0, 0);
                special7_theme_brief_rl.setLayoutParams(layoutParams);
                special7_theme_brief_tv.setText(brief);
            } else {
                // Without a brief, the box is hidden and view_mast is moved to start exactly at
                // the image's bottom edge.
                special7_theme_brief_rl.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_mast.getLayoutParams();
                layoutParams.setMargins(0, (int) (Variable.WIDTH * specialTopImageScale), 0, 0);
                view_mast.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void specialDetailError() {
        // A detail failure shows the list's failure state, and no content request follows.
        xRefreshRecycleView.showFailure();
    }

    @Override
    public void specialContentSuccess(List<SpecialContent> fromCache) {
        // A refresh replaces everything, so the grouped map and the adapter are both emptied
        // before regrouping.
        specialMap.clear();
        adapter.clearData();
        resetContentData(fromCache);
    }

    @Override
    public void specialMoreContentSuceess(List<SpecialContent> fromCache) {
        // Only the adapter is cleared. specialMap keeps the earlier pages, so resetContentData
        // appends the new items to existing columns and getlist hands the adapter the full
        // combined list again.
        adapter.clearData();
        resetContentData(fromCache);
    }

    @Override
    public void specialNewContentSuccess(List<SpecialNewColumnBean> info) {

    }

    @Override
    public void specialNewMoreContentSuceess(List<SpecialNewColumnBean> info) {

    }

    @Override
    public void specialContentError() {
        // A content error ends the loading state with whatever data is already shown.
        xRefreshRecycleView.showData(true);
    }

    private void resetContentData(List<SpecialContent> fromCache) {
        int listNum = fromCache.size();
        for (int i = 0; i < listNum; i++) {
            SpecialContent item = fromCache.get(i);
            String listItem = item.getSpecialContentColumn();
            String special_column_url = item.getSpecial_column_url();
            String topic_column_id = item.getTopic_column_id();
            // Items of a column already in the map are appended to it. A new column starts a list
            // with this item, and gets a quick-jump entry only if its name is neither null nor the
            // text "null" and is not already in keyList.
            if (specialMap.containsKey(listItem)) {
                specialMap.get(listItem).add(item);
            } else {
                List<SpecialContent> items = new ArrayList<>();
                items.add(item);
                specialMap.put(listItem, items);
                if ((listItem != null) && (!TextUtils.equals(listItem, "null")) && !keyList.contains(listItem)) {    //去除重复的键值
                    SpecialFloatColumnBean specialFloatColumnBean = new SpecialFloatColumnBean();
                    specialFloatColumnBean.setKey(listItem);
                    specialFloatColumnBean.setSpecial_column_url(special_column_url);
                    specialFloatColumnBean.setTop_id(topic_column_id);
                    gridList.add(specialFloatColumnBean);
                    keyList.add(listItem);
                }
            }
        }

        // With the option on and exactly one column, the quick-jump views are hidden; this branch
        // also skips setStickyHeader.
        if (oneDataHiddenQuickTip && gridList.size() == 1) {
            Util.setVisibility(gridView, false);
            Util.setVisibility(flexView, false);
        } else {
            if (!isSetGrid) {
                setStickyHeader();
            }
            // addColumn returns at once after its first successful call, so columns first seen in
            // later pages get no new chips in the flex layout.
            addColumn(gridList);
        }
        // The adapter was cleared by the caller, so appending the rebuilt list replaces its
        // content; getlist also refreshes keyCountlist, which scroll targets depend on.
        adapter.appendData(getlist());

        // A batch of 20 or more items leaves pull-load on; a smaller batch turns it off.
        xRefreshRecycleView.setPullLoadEnable(listNum >= 20);
        xRefreshRecycleView.showData(true);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Handles only the "special_refsh" event for this module's sign. The event object is cast
        // to SpecialFloatColumnBean, the same type the quick-jump entries use.
        if (EventUtil.isEvent(eventBean, sign, "special_refsh")) {
            gridAdapter.notifyDataSetChanged();
            final SpecialFloatColumnBean specialFloatColumnBean = (SpecialFloatColumnBean) eventBean.object;
            // An entry with its own column link opens that link instead of scrolling.
            if (!TextUtils.isEmpty(specialFloatColumnBean.getSpecial_column_url())) {
                Go2Util.goTo(mContext, "", specialFloatColumnBean.getSpecial_column_url(), "", null);
            } else {
                if (gridView != null) {
                    // The target is the number of items in all earlier columns plus the adapter's
                    // start offset. With columns A(3), B(5) and C(2), a tap on C gives 8 + start.
                    int moveItem = getComparisonKeyCount(specialFloatColumnBean.getKey()) + adapter.getStart();
                    // This is set before the first scroll call, so the idle listener runs one more
                    // positioning pass.
                    mShouldScroll = true;
                    smoothMoveToPosition(moveItem);
                }
            }
        }
    }


    private void smoothMoveToPosition(int position) {
        // Saved so the idle listener can repeat the move for the same target.
        mToPosition = position;
        RecyclerView recyclerView = xRefreshRecycleView.getRecyclerview();
        // 第一个可见位置
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        // A target above the viewport is scrolled to with smoothScrollToPosition. If mShouldScroll
        // is set, the idle listener then calls this method again, and the target is now visible,
        // so the next branch aligns it under the sticky header.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在可见范围内
            int movePosition = position - firstItem;
            // movePosition is the target's index among the attached children. A child top of 500
            // px with a 90 px group height gives a scroll of 410 px, leaving the item just below
            // the pinned header.
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePosition).getTop() - groutHeight;
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // A target below the viewport is jumped to at once with zero offset; stackFromEnd is
            // then turned on in the layout manager.
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) layoutManager;
                mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
                mLinearLayoutManager.setStackFromEnd(true);
            } else {
                recyclerView.smoothScrollToPosition(position);
            }
            mToPosition = position;
            // Clearing the flag means no second pass follows this jump.
            mShouldScroll = false;
        }
    }

    /**
     * 添加栏目
     */
    public void addColumn(final List<SpecialFloatColumnBean> list) {
        // Builds the quick-jump views only once, and only from a non-empty list; an empty list
        // leaves isSetGrid false.
        if (isSetGrid || list == null || list.size() <= 0) {
            return;
        }
        isSetGrid = true;
        // Any non-zero style is used directly as the grid's column count, e.g. 3 gives a
        // three-column grid. Zero selects the wrapping flex layout.
        if (specialGridStyle != 0) {
            //网格列表展示
            gridView = themeView.findViewById(R.id.item_list_grid);
            gridView.setNumColumns(specialGridStyle);
            Util.setVisibility(gridView, View.VISIBLE);
            gridAdapter = new Special7GridAdapter(mContext, sign, module_data);
            // The adapter gets gridList itself, the same list resetContentData keeps adding to.
            gridAdapter.setData(list);
            gridView.setAdapter(gridAdapter);
        } else {
            //流式布局
            flexView = themeView.findViewById(R.id.item_list_flex);
            Util.setVisibility(flexView, View.VISIBLE);
            setColumnData(flexView, list);
        }
    }


    /**
     * 设置栏目内容
     */
    private void setColumnData(final FlexboxLayout layout, List<SpecialFloatColumnBean> specialFloatColumnBeans) {
        try {
            // Old chips are removed first so the child index of each chip equals its index in the
            // list, which setSelectPos relies on.
            if (layout.getChildCount() > 0) {
                layout.removeAllViews();
            }
            for (int i = 0; i < specialFloatColumnBeans.size(); i++) {
                SpecialFloatColumnBean bean = specialFloatColumnBeans.get(i);

                final TextView quickSearch = Util.getNewTextView(mContext);
                quickSearch.setText(bean.getKey().toString());
                quickSearch.setTextSize(12);
                quickSearch.setTextColor(Color.parseColor("#666666"));
                ThemeUtil.setSolideBgWithoutPush(quickSearch, Color.parseColor("#f7f7f7"), Util.toDip(16));
                // The index is captured per chip so the click can highlight the matching child.
                final int finalPosition = i;
                quickSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The highlight happens before the link check, so a chip that opens a link
                        // is also marked selected.
                        setSelectPos(finalPosition);
                        if (!TextUtils.isEmpty(bean.getSpecial_column_url())) {
                            Go2Util.goTo(mContext, "", bean.getSpecial_column_url(), "", null);
                        } else {
                            if (flexView != null) {
                                mShouldScroll = true;
                                // Same target as the grid path: items in earlier columns plus the
                                // adapter start, with mShouldScroll set first so a second
                                // alignment pass can run.
                                smoothMoveToPosition(getComparisonKeyCount(bean.getKey()) + adapter.getStart());
                            }
                        }
                    }
                });
                quickSearch.setPadding(Util.toDip(18), Util.toDip(8), Util.toDip(18), Util.toDip(8));
                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(Util.toDip(5), Util.toDip(5), Util.toDip(5), Util.toDip(5));
                layout.addView(quickSearch, lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSelectPos(int finalPosition) {
        // Only the child at the tapped index gets the colour from the global "attrs/colorScheme"
        // config; every other TextView child gets #535353.
        for (int i = 0; i < flexView.getChildCount(); i++) {
            View child = flexView.getChildAt(i);
            if (child instanceof TextView) {
                if (i == finalPosition) {
                    ((TextView) child).setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#E8442B"));
                } else {
                    ((TextView) child).setTextColor(ColorUtil.getColor("#535353"));
                }
            }
        }
    }

    private ArrayList<SpecialContent> getlist() {
        ArrayList<SpecialContent> arrayList = new ArrayList<>();
        // keyCountlist is rebuilt from scratch on each call, so it always matches the current map.
        keyCountlist.clear();
        for (Map.Entry<String, List<SpecialContent>> entry : specialMap.entrySet()) {
            String key = entry.getKey();
            List<SpecialContent> value = entry.getValue();
            if (value != null && value.size() > 0) {
                // The summary entry gets the column name, a "special_header" cssid, column
                // metadata from the column's first item and the column size in list_num. It goes
                // only into keyCountlist, never into the returned list.
                SpecialContent item = new SpecialContent();

                item.setColumn_name(key);
                item.setCssid("special_header");

                SpecialContent specialContent = value.get(0);
                item.setColumnId(specialContent.getColumnId());
                item.setColumn_num(specialContent.getColumn_num());
                item.setTopic_column_id(specialContent.getTopic_column_id());

                item.setList_num(value.size());
                // Every flag is reset first because later pages append to a column, and the item
                // that was last before must lose its flag. Only the current final item ends up
                // marked.
                for (SpecialContent content : value) {
                    content.setLastItem(false);
                }
                value.get(value.size() - 1).setLastItem(true);
                keyCountlist.add(item);

            }
            //原数据
            arrayList.addAll(entry.getValue());

        }
        return arrayList;
    }

    /**
     * Returns the number of items before the named column. It keeps the index of the last matching
     * name and sums list_num of all earlier entries. With A(3), B(5), C(2), key C gives 8 and key
     * B gives 3. Key A, an empty key or an unknown key all give 0, which points at the first
     * column.
     */
    private int getComparisonKeyCount(String key) {
        int keyCount = 0;
        if (keyCountlist != null && keyCountlist.size() > 0) {
            int index = 0;
            for (int i = 0; i < keyCountlist.size(); i++) {
                SpecialContent item = keyCountlist.get(i);
                if (!TextUtils.isEmpty(key) && TextUtils.equals(key, item.getColumn_name())) {
                    index = i;
                }
            }
            if (index != 0) {
                for (int i = index; i > 0; i--) {
                    keyCount += keyCountlist.get(i - 1).getList_num();
                }
            }

        }
        return keyCount;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate, so the event bus no longer calls
        // onEventMainThread on this destroyed activity.
        EventUtil.getInstance().unregister(this);
    }

}
