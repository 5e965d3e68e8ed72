/*
 * Builds a tab area in which a configurable column bar sits above a ViewPager, all driven by the
 * module_data config map. The main constructor inflates the layout, picks a sort panel style, gets
 * the column bar from CompUtil, sizes and colours it, then applies the remaining settings through
 * setModuleDataToView. Page scroll, state and selection events from the pager go to the column
 * bar. The attribute-set constructor builds none of this; it waits for a ViewPager child to be
 * added and takes it as the pager. The right-hand sort button either opens audio or live content
 * or calls the overridable openColumnSort hook.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.AudioHistoryBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabPagerView extends FrameLayout implements ViewPager.OnPageChangeListener, ViewGroup.OnHierarchyChangeListener {
    /**
     * 小的tab 栏底部高度
     */
    public static final int SMALLTABHIGHT = Util.toDip(8);
    protected HogeActionBar actionBar;
    protected View tabPagerView;
    protected boolean isShowColumn = true;
    private boolean openColumnSort = false;
    /**
     * Read from config in setModuleDataToView and left for subclasses; it is not used further in
     * this class.
     */
    protected int colomnUnchangeTitle;
    protected RelativeLayout tab_root_layout, tabLayout, tabSortLayout, tab_sort_top_layout;
    private RelativeLayout tabSortheader1, tabSortheader2;
    protected View tabDivider;
    protected MyViewPager viewPager;
    private TextView tab_sort_search_cancle;
    protected TextView cursor_tv;
    protected ImageView tab_right_sort;
    private String columnOrderType;
    protected TabSortBaseView mTabSortBase;
    protected Map<String, String> module_data;
    protected CompColumnBarBase mCompColumnBarBase;
    /**
     * Both heights are config numbers that go through Util.toDip before they size views; they
     * default to 35 and 0.
     */
    protected int columnHeight;
    protected int columnBottomLineHeight;
    protected int listTopMargin = 0;
    protected Context mContext;
    private Map<String, ImageView> titleViewMap;

    /**
     * If CompUtil returns no column bar, the constructor returns early. tabPagerView is then never
     * added to this view, and sizing and setModuleDataToView are skipped.
     */
    public TabPagerView(Context context, int tagPagerLayoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context, null);
        mContext = context;
        this.module_data = module_data;
        this.actionBar = actionBar;
        // A layout id of 0 means the default tab pager layout.
        if (tagPagerLayoutId == 0) {
            tagPagerLayoutId = R.layout.default_tag_pager_layout;
        }
        tabPagerView = LayoutInflater.from(getContext()).inflate(tagPagerLayoutId, null);
        tab_root_layout = tabPagerView.findViewById(R.id.tab_root_layout);
        tabLayout = tabPagerView.findViewById(R.id.tab_layout);
        tabDivider = tabPagerView.findViewById(R.id.tab_divider);
        viewPager = (MyViewPager) tabPagerView.findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(this);
        tab_right_sort = (ImageView) tabPagerView.findViewById(R.id.tab_right_sort);
        tab_sort_top_layout = (RelativeLayout) tabPagerView.findViewById(R.id.tab_sort_top_layout);
        tabSortLayout = tabPagerView.findViewById(R.id.tab_sort_layout);
        tabSortheader1 = tabPagerView.findViewById(R.id.tab_sort_style1_header_layout);
        tabSortheader2 = tabPagerView.findViewById(R.id.tab_sort_style2_header_layout);
        tab_sort_search_cancle = tabPagerView.findViewById(R.id.tab_sort_search_cancle);
        // "2" selects the style 2 sort panel; any other value, including the default "1", selects
        // style 1.
        columnOrderType = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnOrderType", "1");
        // The sort panel is chosen only when the layout has both header variants; otherwise
        // mTabSortBase stays null and no panel is added.
        if (tabSortheader2 != null && tabSortheader1 != null) {
            if (TextUtils.equals("2", columnOrderType)) {
                mTabSortBase = TabSortStyle2Layout.getInstance(mContext);
                mTabSortBase.setModule_data(module_data);
                // The cancel text takes the app-wide colorScheme rather than module_data.
                tab_sort_search_cancle.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87"));
                Util.setVisibility(tabSortheader2, View.VISIBLE);
                Util.setVisibility(tabSortheader1, View.GONE);
            } else {
                mTabSortBase = TabSortStyle1Layout.getInstance(mContext);
                Util.setVisibility(tabSortheader1, View.VISIBLE);
                Util.setVisibility(tabSortheader2, View.GONE);
            }
        }
        if (tabSortLayout != null && mTabSortBase != null) {
            tabSortLayout.addView(mTabSortBase, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        titleViewMap = new HashMap<>();
        mCompColumnBarBase = CompUtil.getColumnBar(mContext, module_data);
        if (mCompColumnBarBase == null)
            return;
        // Example: columnHeight 40 and columnBottomLineHeight 2 give a tab area of Util.toDip(42),
        // and the same value goes to the bar.
        columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        columnBottomLineHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnBottomLineHeight", 0);
        tabLayout.addView(mCompColumnBarBase, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setColumnHeight(columnHeight + columnBottomLineHeight);
        mCompColumnBarBase.setParentLayout(tabLayout, Util.toDip(columnHeight + columnBottomLineHeight));
        if (tab_root_layout != null) {
            tab_root_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnBackgroundColor", "#ffffff"));
        }
        // The sort top bar follows a non-default column height plus one, for example 40 giving
        // Util.toDip(41), except with the style 2 panel.
        if (columnHeight != 35 && !(mTabSortBase instanceof TabSortStyle2Layout)) {
            if (tab_sort_top_layout != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tab_sort_top_layout.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = Util.toDip(columnHeight + 1);
                    tab_sort_top_layout.setLayoutParams(layoutParams);
                }
            }
        }
        // This must run after mCompColumnBarBase is known to be non-null, because
        // setModuleDataToView dereferences it.
        setModuleDataToView();
        this.addView(tabPagerView);
    }

    /**
     * For XML inflation: nothing is inflated here, and the pager comes in later through
     * onChildViewAdded.
     */
    public TabPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnHierarchyChangeListener(this);
    }

    /**
     * Gives the column bar its config, action bar and this view, then reads the visibility and
     * sort flags before wiring the sort button.
     */
    protected void setModuleDataToView() {
        mCompColumnBarBase.setModule_data(module_data).setActionBar(actionBar).setTagPagerView(TabPagerView.this);
        isShowColumn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "1"));//是否显示分类栏
        colomnUnchangeTitle = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/colomnUnchangeTitle", 0);//固定在左侧的非分类
        openColumnSort = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumnSort", "0"));
        setTabVisibility();
        if (isShowColumn && tab_right_sort != null) {
            // The value is final so the click listener below can capture it.
            final String compUIStyleUniqueid = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/compUIStyleUniqueid", "CompColumnBarStyle1");
            // Style 8 always shows the right button and reserves Util.toDip(80) extra width for
            // it. Other styles show it and reserve Util.toDip(45) only when openColumnSort is on.
            if (compUIStyleUniqueid.equals("CompColumnBarStyle8")) {
                mCompColumnBarBase.setExtraWidthPixels(Util.toDip(80));
                Util.setVisibility(tab_right_sort, View.VISIBLE);
            } else {
                if (openColumnSort) {
                    mCompColumnBarBase.setExtraWidthPixels(Util.toDip(45));
                    Util.setVisibility(tab_right_sort, View.VISIBLE);
                }
            }
            // The listener is attached even when the button stays in its layout-defined
            // visibility.
            tab_right_sort.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (compUIStyleUniqueid.equals("CompColumnBarStyle8")) {
                        // While audio plays, the newest history entry decides how
                        // AudioService.outLink opens, and nothing opens without an outLink. An
                        // empty history or a live first entry opens it with no extras; otherwise
                        // the first entry's audio id goes in the bundle as vod_id, flagged as
                        // coming from the float view.
                        if (AudioService.playing) {
                            List<AudioHistoryBean> mDataList = Util.getFinalDb().findAll(AudioHistoryBean.class);
                            if (mDataList == null || mDataList.size() == 0 || mDataList.get(0).isLiveAudio()) {
                                if (!TextUtils.isEmpty(AudioService.outLink)) {
                                    Go2Util.goTo(mContext, AudioService.outLink, "", "", null);
                                }
                            } else {
                                Bundle mBundle = new Bundle();
                                mBundle.putString("vod_id", mDataList.get(0).getAudioid());
                                mBundle.putBoolean(FloatViewUtil.ISFromFloatView, true);
                                if (!TextUtils.isEmpty(AudioService.outLink)) {
                                    Go2Util.goTo(mContext, AudioService.outLink, "", "", mBundle);
                                }
                            }
                        } else {
                            // When no audio is playing, this posts event_tab_chane, keyed by the
                            // configured right-button value, which defaults to "live".
                            EventUtil.getInstance().post(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBarcolumnRigthBtn", "live"), "event_tab_chane", null);
                        }
                    } else {
                        if (openColumnSort)
                            openColumnSort();
                    }
                }
            });
        }
    }

    /**
     * Does nothing here; subclasses override it to open the sort panel.
     */
    protected void openColumnSort() {
    }

    /**
     * The tab bar and its divider are always shown or hidden together.
     */
    protected void setTabVisibility() {
        if (!isShowColumn) {
            Util.setVisibility(tabLayout, View.GONE);
            Util.setVisibility(tabDivider, View.GONE);
        } else {
            Util.setVisibility(tabLayout, View.VISIBLE);
            Util.setVisibility(tabDivider, View.VISIBLE);
        }
    }

    public void setEnablePager(boolean isEnable) {
        viewPager.setCanScroll(isEnable);
    }

    public MyViewPager getViewPager() {
        return viewPager;
    }

    public View getTabPagerView() {
        return tabPagerView;
    }

    public CompColumnBarBase getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mCompColumnBarBase == null)
            return;
        mCompColumnBarBase.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int cPos, float weight, int offsetPixels) {
        if (mCompColumnBarBase == null)
            return;
        mCompColumnBarBase.move(cPos, weight);
    }

    @Override
    public void onPageSelected(final int position) {
        if (mCompColumnBarBase == null)
            return;
        // false is passed straight to the bar's updatePosition along with the new page index.
        mCompColumnBarBase.updatePosition(position, false);
        if (mCompColumnBarBase.getTagsList() != null) {
            final TabData bean = mCompColumnBarBase.getTagsList().get(position);
        }
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        //回调ViewPager
        LogUtil.d("app_factory", "child = " + child);
        // Only the attribute-set constructor registers this hook, so only XML-built instances
        // adopt a pager this way.
        if (child instanceof ViewPager) {
            viewPager = (MyViewPager) child;
            viewPager.setOnPageChangeListener(this);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {

    }

    /**
     * Takes a config height and applies it through Util.toDip. When params exist they are treated
     * as RelativeLayout params; otherwise new full-width ones are made.
     */
    public void setColumnHeight(int columnHeight) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.tabLayout.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = Util.toDip(columnHeight);
            tabLayout.setLayoutParams(layoutParams);
        } else {
            tabLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Util.toDip(columnHeight)));
        }
    }

    /**
     * Includes the bottom line, so 35 and 0 give Util.toDip(35).
     */
    public int getColumnHeight() {
        return Util.toDip(columnHeight + columnBottomLineHeight);
    }

    /**
     * Does nothing when the layout has no divider; otherwise it also forces the divider to 1dp
     * high before colouring it.
     */
    public void setTabDividerBgColor(int bgColor) {
        if (tabDivider != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.tabDivider.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = SizeUtils.dp2px(1.0f);
                tabDivider.setLayoutParams(layoutParams);
            }
            tabDivider.setBackgroundColor(bgColor);
        }
    }
}
