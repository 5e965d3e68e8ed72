/*
 * A horizontal column bar for a ViewPager, built as a RelativeLayout holding a MagicIndicator
 * whose CommonNavigator draws one title per TagBean and a line cursor that follows the pager. Look
 * and behaviour come from module settings read in readSettings, first with defaults in the
 * constructor and again after setModuleData. The expected order is setModuleData, setTagBeanList,
 * then setCompBar, which builds the navigator and chains the pager's page events to both the
 * indicator and an optional outside listener. When the openColumnSort setting is 1,
 * initColumnSortLayout adds a sort button, and its first press lazily builds a TabSortBaseViewNew
 * panel inside the container passed there, fed with the lists given to setColumnSortParams.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.NavigatorListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.navigator.NavigatorUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The column bar of the tab-layout pagers that the styles build on: a MagicIndicator with a
 * CommonNavigator whose titles (getPagerTitleView) and cursor (getPagerIndicator) the style
 * makes, following the pager; fade marks at the edges; and the column sort panel
 * (TabSortBaseViewNew) behind the sort button. Its look comes from the module's
 * "attrs/CompColumnBar/..." settings.
 */
public class CompColumnBarBaseViewOfTabLayout extends CompColumnBarBaseOfTabLayout {
    /**
     * Prefix of every setting key read in readSettings, so a key such as "columnHeight" is looked
     * up as "attrs/CompColumnBar/columnHeight".
     */
    protected static final String ATTRS = "attrs/CompColumnBar/";

    protected Context mContext;
    /**
     * Settings map read by readSettings and passed to the navigator loader and the sort panel;
     * setModuleData swaps a null argument for an empty map, so it is never null here.
     */
    protected Map<String, String> module_data = new HashMap<>();
    protected MagicIndicator mTabLayout;
    protected CommonNavigator mCommonNavigator;
    protected CommonNavigatorAdapter commonNavigatorAdapter;
    /**
     * Read live by the adapter's getCount and getTitleView, so replacing it through setTagBeanList
     * and notifying the navigator is enough to redraw the titles.
     */
    protected List<TagBean> tagBeanList = new ArrayList<>();
    protected ViewPager mViewPager;
    protected IPagerSelectedListener iPagerSelectedListener;
    protected BaseActionBar actionBar;
    protected ImageView mFadeLeftView;
    protected ImageView mFadeRightView;
    protected ImageView mTabSortView;
    protected TabSortBaseViewNew mTabSortBaseView;
    protected TabSortBaseViewNew.ITabSort iTabSort;
    protected RelativeLayout mTabSortContainerLayout;
    protected List<TagBean> sortAllList;
    protected List<TagBean> sortSelectedList;
    /**
     * Top margin in pixels for the sort panel inside its container, set by setColumnSortParams and
     * used when the panel is first built.
     */
    protected int sortTopHeight;
    protected FinalDb sortFinalDb;

    protected boolean isAutoLayout;
    protected boolean selectedItemIsBold;
    protected boolean is_match_width;
    /**
     * The sort button, its panel and the right fade for sorting are only enabled when this equals
     * 1.
     */
    protected int openColumnSort;
    /**
     * Index of the selected page, updated by onPageSelected and SelectChecked, and used as the
     * default target of title colour and text updates.
     */
    protected int currentPosition;

    /**
     * Kept in the settings' raw units and converted with Util.toDip each time a pixel height is
     * needed, unlike the padding and line sizes below, which are converted once on reading.
     */
    protected int columnHeight;
    protected float columnFontSize;
    protected float selectedColumnFontSize;
    protected int columnDefaultColor;
    protected int columnSelectColor;
    protected int columnBackgroundColor;
    protected int tagPading;
    protected int cursorBackground;
    protected int cursorLineColor;
    protected int cursorLineHeight;
    protected int columnLineWidth;
    protected int columnLineCorner;
    protected int columnBottomLineDistance;
    /**
     * Read from the settings but not used by the title or indicator builders of this class.
     */
    protected String cursorIcon = "";

    /**
     * The indicator is added before the fade views, so the fades, added later to the
     * RelativeLayout, are drawn over its edges; both fades stay hidden until buildNavigator
     * decides whether titles can scroll.
     */
    public CompColumnBarBaseViewOfTabLayout(Context context) {
        super(context);
        mContext = context;
        mTabLayout = new MagicIndicator(context);
        addView(mTabLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        readSettings();
        initFadeView();
        setFadeView(false, false);
    }

    public static CompColumnBarBaseViewOfTabLayout getInstance(Context context) {
        return new CompColumnBarBaseViewOfTabLayout(context);
    }

    /**
     * Forces an exact height of getColumnBarHeight pixels whatever the parent offers, while the
     * width follows the parent's spec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getColumnBarHeight(), MeasureSpec.EXACTLY));
    }

    /**
     * Each value falls back to its default when the key is absent; the three flags are true only
     * for the exact string "1". Sizes for padding, line height, width, corner and bottom distance
     * are converted with Util.toDip here, so a columnItemPadding of 12 is stored as the pixel
     * result of Util.toDip(12).
     */
    protected void readSettings() {
        columnHeight = ConfigureUtils.getMultiNum(module_data, ATTRS + "columnHeight", 35);
        columnFontSize = ConfigureUtils.getMultiNum(module_data, ATTRS + "columnFontSize", 15);
        // Defaults to the normal font size, so the selected title keeps the same size unless the
        // setting says otherwise.
        selectedColumnFontSize = ConfigureUtils.getMultiNum(module_data, ATTRS + "columnSelectedFontSize", (int) columnFontSize);
        columnDefaultColor = ConfigureUtils.getMultiColor(module_data, ATTRS + "columnTextColor", "#333333");
        columnSelectColor = ConfigureUtils.getMultiColor(module_data, ATTRS + "columnTextSelectedColor", colorText(Variable.MAIN_COLOR));
        columnBackgroundColor = ConfigureUtils.getMultiColor(module_data, ATTRS + "columnBackgroundColor", "#00000000");
        tagPading = Util.toDip(ConfigureUtils.getMultiNum(module_data, ATTRS + "columnItemPadding", 12));
        cursorBackground = ConfigureUtils.getMultiColor(module_data, ATTRS + "cursorBackgroundColor", "#00000000");
        cursorLineColor = ConfigureUtils.getMultiColor(module_data, ATTRS + "columnLineColor", colorText(Variable.MAIN_COLOR));
        cursorLineHeight = Util.toDip(ConfigureUtils.getMultiNum(module_data, ATTRS + "columnLineHeight", 2));
        columnLineWidth = Util.toDip(ConfigureUtils.getMultiNum(module_data, ATTRS + "columnLineWidth", 0));
        columnLineCorner = Util.toDip(ConfigureUtils.getMultiNum(module_data, ATTRS + "columnLineCorner", 0));
        columnBottomLineDistance = Util.toDip(ConfigureUtils.getMultiNum(module_data, ATTRS + "columnBottomLineDistance", 0));
        cursorIcon = ConfigureUtils.getMultiValue(module_data, ATTRS + "cursorIcon", "");
        selectedItemIsBold = "1".equals(ConfigureUtils.getMultiValue(module_data, ATTRS + "selectedItemIsBold", "0"));
        is_match_width = "1".equals(ConfigureUtils.getMultiValue(module_data, ATTRS + "columnLineMatchWidth", "0"));
        isAutoLayout = "1".equals(ConfigureUtils.getMultiValue(module_data, ATTRS + "isAutoLayout", "0"));
        openColumnSort = ConfigureUtils.getMultiNum(module_data, ATTRS + "openColumnSort", 0);
    }

    /**
     * Formats an ARGB int as an eight-digit upper-case hex string so it can serve as a colour
     * default; for example 0xFF336699 becomes "#FF336699".
     */
    private static String colorText(int color) {
        return String.format("#%08X", color);
    }

    // ---------- the style's parts ----------

    protected void initFadeView() {
        mFadeLeftView = new ImageView(mContext);
        mFadeRightView = new ImageView(mContext);
        int width = Util.toDip(20);
        RelativeLayout.LayoutParams left = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(mFadeLeftView, left);
        addView(mFadeRightView, right);
    }

    /**
     * Whether the titles share the bar's width (few titles, short in all).
     */
    protected boolean checkAvrage() {
        return checkAvrage1();
    }

    /**
     * One to three titles always share the width; exactly four share it only when their names
     * total at most 12 characters (for example 3+3+3+3 = 12 passes, 3+3+3+4 = 13 scrolls); an
     * empty list or five or more titles scroll. A null name counts as length 0.
     */
    protected boolean checkAvrage1() {
        if (tagBeanList == null || tagBeanList.isEmpty()) {
            return false;
        }
        if (tagBeanList.size() <= 3) {
            return true;
        }
        if (tagBeanList.size() == 4) {
            int length = 0;
            for (TagBean bean : tagBeanList) {
                length += bean.getName() == null ? 0 : bean.getName().length();
            }
            return length <= 12;
        }
        return false;
    }

    /**
     * Background colours are set only when there is no cursor line (height zero or less), so in
     * that case the selected title is marked by its background instead of by a line.
     */
    protected SimplePagerTitleView getPagerTitleView() {
        SimplePagerTitleView titleView = new SimplePagerTitleView(mContext);
        if (cursorLineHeight <= 0) {
            titleView.setmCheckedBackground(cursorBackground);
            titleView.setmNormalBackground(columnBackgroundColor);
        }
        return titleView;
    }

    /**
     * A non-zero columnLineWidth fixes the line to that exact width; otherwise the line spans the
     * title's edges when columnLineMatchWidth is "1" and the text width when not.
     */
    protected IPagerIndicator getPagerIndicator() {
        LinePagerIndicator indicator = new LinePagerIndicator(mContext);
        indicator.setColors(cursorLineColor);
        indicator.setLineHeight(cursorLineHeight);
        if (columnLineWidth != 0) {
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineWidth(columnLineWidth);
        } else {
            indicator.setMode(is_match_width ? LinePagerIndicator.MODE_MATCH_EDGE : LinePagerIndicator.MODE_WRAP_CONTENT);
        }
        indicator.setRoundRadius(columnLineCorner);
        indicator.setYOffset(columnBottomLineDistance);
        return indicator;
    }

    /**
     * Built once and cached, so later calls and navigator rebuilds share the same adapter and its
     * live view of tagBeanList.
     */
    protected CommonNavigatorAdapter getCommonNavigatorAdapter() {
        if (commonNavigatorAdapter != null) {
            return commonNavigatorAdapter;
        }
        commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tagBeanList == null ? 0 : tagBeanList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = getPagerTitleView();
                titleView.setText(tagBeanList.get(index).getName());
                titleView.setTextSize(columnFontSize);
                titleView.setNormalColor(columnDefaultColor);
                titleView.setSelectedColor(columnSelectColor);
                titleView.setPadding(tagPading, 0, tagPading, 0);
                titleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(index, false);
                        }
                        if (iPagerSelectedListener != null) {
                            iPagerSelectedListener.setOnPagerSelectListener(index);
                        }
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return getPagerIndicator();
            }
        };
        return commonNavigatorAdapter;
    }

    /**
     * Adjust mode comes from checkAvrage, and the fades show only when titles can scroll; the
     * right fade also shows when sorting is on, even with shared-width titles.
     */
    private void buildNavigator() {
        mCommonNavigator = new CommonNavigator(mContext);
        mCommonNavigator.setAdjustMode(checkAvrage());
        mCommonNavigator.setAdapter(getCommonNavigatorAdapter());
        mTabLayout.setNavigator(mCommonNavigator);
        setFadeView(!mCommonNavigator.isAdjustMode(), openColumnSort == 1);
    }

    // ---------- the contract ----------

    @Override
    public void setCompBar(ViewPager viewPager, final ViewPager.OnPageChangeListener pageChangeListener) {
        // The navigator is built before the null check so the bar still shows titles when no pager
        // is given.
        mViewPager = viewPager;
        buildNavigator();
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mTabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                mTabLayout.onPageSelected(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mTabLayout.onPageScrollStateChanged(state);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Places the cursor on the pager's current page right away, since no page event fires for
        // the starting page.
        mTabLayout.onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public MagicIndicator getTabLayout() {
        return mTabLayout;
    }

    @Override
    public CommonNavigator getCommonNavigator() {
        return mCommonNavigator;
    }

    @Override
    public void setActionBar(BaseActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public CompColumnBarBaseOfTabLayout initNavigatorData(Context mContext, String column_id, IColumnNavigatorListener iNavigatorListener) {
        return initNavigatorData(mContext, column_id, "", iNavigatorListener);
    }

    /**
     * Loads the columns of the column (the module's "column" api with its id) through the
     * navigator configuration of the bar.
     */
    @Override
    public CompColumnBarBaseOfTabLayout initNavigatorData(Context mContext, String column_id, final String level_sign, final IColumnNavigatorListener iNavigatorListener) {
        Map<String, String> apiMap = ConfigureUtils.toMap(module_data.get("api"));
        String url = ConfigureUtils.getUrl(apiMap, "column") + "&fid=" + (column_id == null ? "" : column_id);
        NavigatorUtil.getNavigatorData(mContext, module_data, url, "/CompColumnBar", new NavigatorListener() {
            @Override
            public void success(NavBean navBean, String response) {
                if (iNavigatorListener != null) {
                    iNavigatorListener.success(navBean, level_sign);
                }
            }

            @Override
            public void error() {
                if (iNavigatorListener != null) {
                    iNavigatorListener.error();
                }
            }
        });
        return this;
    }

    @Override
    public boolean isOutLinkTag() {
        return false;
    }

    /**
     * A null list becomes an empty one. Adjust mode is worked out again because the new titles may
     * change whether they fit; before setCompBar the list is only stored.
     */
    @Override
    public void setTagBeanList(List<TagBean> list) {
        tagBeanList = list == null ? new ArrayList<TagBean>() : list;
        if (mCommonNavigator != null) {
            mCommonNavigator.setAdjustMode(checkAvrage());
            mCommonNavigator.notifyDataSetChanged();
        }
    }

    @Override
    public void setFadeView(boolean show, boolean showSort) {
        int visibility = show ? VISIBLE : GONE;
        if (mFadeLeftView != null) {
            mFadeLeftView.setVisibility(visibility);
        }
        if (mFadeRightView != null) {
            mFadeRightView.setVisibility(show || showSort ? VISIBLE : GONE);
        }
    }

    @Override
    public void refreshSortLogo() {
        if (mTabSortView != null) {
            mTabSortView.setVisibility(openColumnSort == 1 ? VISIBLE : GONE);
        }
    }

    /**
     * Colours the bar for the page at position (selected: the page's own colours).
     */
    @Override
    public void changeCompBarBg(boolean selected, String position, int color, int bgColor) {
        setBackgroundColor(selected ? bgColor : columnBackgroundColor);
        if (mCommonNavigator == null) {
            return;
        }
        int index = Util.isEmpty(position) ? currentPosition : com.zenbefen.android.util.ConvertUtils.toInt(position);
        IPagerTitleView titleView = mCommonNavigator.getPagerTitleView(index);
        if (titleView instanceof SimplePagerTitleView) {
            ((SimplePagerTitleView) titleView).setSelectedColor(selected ? color : columnSelectColor);
        }
    }

    @Override
    public int getPosition() {
        return currentPosition;
    }

    @Override
    public void resetCompBarBgWithPosition(int targetPosition, int lastPosition, ArrayList<Integer> bgL) {
        if (bgL != null && targetPosition >= 0 && targetPosition < bgL.size() && bgL.get(targetPosition) != null) {
            setBackgroundColor(bgL.get(targetPosition));
        } else {
            setBackgroundColor(columnBackgroundColor);
        }
    }

    @Override
    public void setPagerSelectedListener(IPagerSelectedListener iPagerSelectedListener) {
        this.iPagerSelectedListener = iPagerSelectedListener;
    }

    @Override
    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data == null ? new HashMap<String, String>() : module_data;
        readSettings();
        setBackgroundColor(columnBackgroundColor);
    }

    @Override
    public int getColumnBottomPadding() {
        return columnBottomLineDistance;
    }

    @Override
    public void resetNavTitleColorWithPosition(int colorTitleLeft, int colorTxtLeftSelect, ArrayList<Integer> bgL, boolean is_have_ad_gallery) {
        if (mCommonNavigator == null) {
            return;
        }
        int count = tagBeanList == null ? 0 : tagBeanList.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mCommonNavigator.getPagerTitleView(i);
            if (titleView instanceof SimplePagerTitleView) {
                ((SimplePagerTitleView) titleView).setNormalColor(colorTitleLeft);
                ((SimplePagerTitleView) titleView).setSelectedColor(colorTxtLeftSelect);
            }
        }
        resetCompBarBgWithPosition(currentPosition, currentPosition, bgL);
    }

    /**
     * Puts the sort button at the bar's right end and keeps the panel's container.
     */
    @Override
    public void initColumnSortLayout(RelativeLayout compute_parent_layout) {
        // The container is stored even when sorting is off so initTabSortView has a parent later;
        // the button is created only once, as a square as wide as the bar is tall, at the right
        // end.
        mTabSortContainerLayout = compute_parent_layout;
        if (openColumnSort != 1) {
            return;
        }
        if (mTabSortView == null) {
            mTabSortView = new ImageView(mContext);
            mTabSortView.setBackgroundColor(Color.TRANSPARENT);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Util.toDip(columnHeight), ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            addView(mTabSortView, lp);
            mTabSortView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the panel: it opens when not visible and closes when visible.
                    openColumnSort(!getTabSortVibility(), sortTopHeight);
                }
            });
        }
    }

    @Override
    public void setTabSortListener(TabSortBaseViewNew.ITabSort iTabSort) {
        this.iTabSort = iTabSort;
    }

    @Override
    public void setColumnSortParams(List<TagBean> allList, List<TagBean> selectedList, int top_height, FinalDb finalDb) {
        sortAllList = allList;
        sortSelectedList = selectedList;
        sortTopHeight = top_height;
        sortFinalDb = finalDb;
        if (mTabSortBaseView != null) {
            mTabSortBaseView.setTagList(selectedList, allList, finalDb, module_data.get("sign"));
        }
    }

    @Override
    public void openColumnSort(boolean openColumns, int top_height) {
        if (openColumns) {
            initTabSortView();
        }
        if (mTabSortBaseView != null) {
            mTabSortBaseView.setTabSortVisibility(openColumns, currentPosition, iTabSort);
        }
    }

    @Override
    public void closeColumnSort() {
        // Closes only when the panel exists and is visible, so repeated calls are harmless.
        if (mTabSortBaseView != null && getTabSortVibility()) {
            mTabSortBaseView.setTabSortVisibility(false, currentPosition, iTabSort);
        }
    }

    @Override
    public boolean getTabSortVibility() {
        return mTabSortBaseView != null && mTabSortBaseView.getVisibility() == VISIBLE;
    }

    @Override
    public int getColumnBarHeight() {
        return Util.toDip(columnHeight);
    }

    @Override
    public void SelectChecked(int checked_position) {
        currentPosition = checked_position;
        mTabLayout.onPageSelected(checked_position);
    }

    @Override
    public void reSetChecked() {
        // Resyncs the cursor with the pager, or with the first title when there is no pager.
        SelectChecked(mViewPager != null ? mViewPager.getCurrentItem() : 0);
    }

    /**
     * Builds the sort panel in the container below the bar, the first time it is needed.
     */
    @Override
    public void initTabSortView() {
        // Needs the container from initColumnSortLayout; without it, or when the panel already
        // exists, nothing happens.
        if (mTabSortBaseView != null || mTabSortContainerLayout == null) {
            return;
        }
        mTabSortBaseView = new TabSortBaseViewNew(mContext);
        mTabSortBaseView.setModule_data(module_data);
        mTabSortBaseView.initBaseView();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.topMargin = sortTopHeight;
        mTabSortContainerLayout.addView(mTabSortBaseView, lp);
        // Starts hidden; setTabSortVisibility in openColumnSort shows it.
        mTabSortBaseView.setVisibility(GONE);
        // The lists are given only when setColumnSortParams ran earlier; otherwise that call fills
        // them in later.
        if (sortAllList != null) {
            mTabSortBaseView.setTagList(sortSelectedList, sortAllList, sortFinalDb, module_data.get("sign"));
        }
    }

    @Override
    public void updateViewPager(boolean recommend) {
        if (mCommonNavigator != null) {
            mCommonNavigator.notifyDataSetChanged();
        }
        if (mViewPager != null && recommend) {
            mViewPager.setCurrentItem(0, false);
        }
    }

    @Override
    public void updateTitleText(String title) {
        if (mCommonNavigator != null && !TextUtils.isEmpty(title)) {
            mCommonNavigator.updateTitleTextByPosition(currentPosition, title);
        }
    }

    @Override
    public void updateTitleText(String title, String color) {
        updateTitleText(title);
        if (mCommonNavigator != null && !TextUtils.isEmpty(color)) {
            IPagerTitleView titleView = mCommonNavigator.getPagerTitleView(currentPosition);
            if (titleView instanceof SimplePagerTitleView) {
                try {
                    ((SimplePagerTitleView) titleView).setSelectedColor(Color.parseColor(color));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
