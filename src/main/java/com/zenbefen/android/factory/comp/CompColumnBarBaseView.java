/*
 * Builds the tab strip of a column bar from tagsList. It uses a pluggable item maker and cursor
 * maker, with defaults that read colours and sizes from module_data. showColunmBar rebuilds the
 * whole view tree: tabs in a horizontal LinearLayout, the cursor on a RelativeLayout above them, a
 * divider and two fade views. Pager scrolling drives move and updatePosition, which place the
 * cursor through placeCursor by interpolating between adjacent tab bounds. Tapping a tab goes
 * through selectTab to whichever pager is set. The setters only store state, so calls that change
 * layout must come before showColunmBar.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.NavigatorListener;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.navigator.NavigatorUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.tab.TabPagerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The column bar that the styles build on: a row of tabs (made by the style's IColumnBarItem)
 * that scrolls sideways, a cursor (the style's IColumnBarCursor) that follows the pager under
 * the selected tab, and fade marks at the edges when the tabs overflow. Its look comes from the
 * module's "attrs/CompColumnBar/..." settings.
 */
public class CompColumnBarBaseView extends CompColumnBarBase {
    /**
     * Prefix of every settings key read here, e.g. "attrs/CompColumnBar/columnFontSize".
     */
    protected static final String ATTRS = "attrs/CompColumnBar/";

    protected Context mContext;
    /**
     * Starts empty, so the constructor's readSettings takes every default until setModule_data
     * supplies real settings.
     */
    protected Map<String, String> module_data = new HashMap<>();
    /**
     * Never null: setTagsList swaps null for an empty list.
     */
    protected ArrayList<TabData> tagsList = new ArrayList<>();
    protected ViewPager viewPager;
    protected TabPagerView tagPagerView;
    protected HogeActionBar actionBar;
    protected OnPageSelectListener pageSelectListener;
    protected IColumnBarCursor iColumnBarCursor;
    protected IColumnBarItem iColumnBarItem;

    protected HorizontalScrollView mScrollView;
    protected RelativeLayout mContentLayout;
    protected LinearLayout mTagsLayout;
    protected ImageView mFadeLeftView;
    protected ImageView mFadeRightView;
    protected View mDriverView;
    protected View mCursorView;
    /**
     * Set only by the default cursor maker; showColunmBar compares the cursor against it to give
     * the line its configured height.
     */
    protected View mCursorLine;

    /**
     * Caps the divisor when tabs share the width evenly; with more tags the strip scrolls.
     */
    protected int maxCount = 5;
    /**
     * Index of the selected tab, reapplied after each rebuild and by setCurrentSelect.
     */
    protected int currentIndex;
    /**
     * Pixels taken off the screen width before it is shared among tabs.
     */
    protected int extraWidthPixels;
    /**
     * Read by the default item maker when each tab is made, so initTagWidth must run before the
     * tabs are built.
     */
    protected int itemWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
    /**
     * Holds the int given to setParentLayout.
     */
    protected int columnHeight;
    protected boolean columnAverage;
    protected boolean columnItemZoom;
    protected boolean isHasFadeView = true;
    protected boolean isMainTab;
    /**
     * When false, updatePosition leaves every tab unselected, so all show the normal text colour.
     */
    protected boolean currentSelect = true;
    /**
     * A drawable resource for each tab; 0 means no background is set.
     */
    protected int columnBarItemBg;

    protected int columnFontSize;
    protected int columnTextColor;
    protected int columnTextSelectedColor;
    protected int columnTextColorBg;
    protected int tagPading;
    protected int cursorBackground;
    protected int cursorLineColor;
    protected int cursorLineHeight;
    protected int columnLineWidth;
    protected int columnLineCorner;
    protected int columnBottomLineDistance;

    /**
     * readSettings runs here with empty module_data, giving the default look; setModule_data runs
     * it again with real settings.
     */
    public CompColumnBarBaseView(Context context) {
        super(context);
        mContext = context;
        readSettings();
    }

    /**
     * Built on the application context, so every child view it creates uses that context too.
     */
    public static CompColumnBarBaseView getInstance(Context context) {
        return new CompColumnBarBaseView(context.getApplicationContext());
    }

    /**
     * Sizes pass through Util.toDip, and colours come from getMultiColor with string defaults. The
     * selected text and line colours default to the main colour. columnAverage is on only for the
     * exact value "1".
     */
    protected void readSettings() {
        columnFontSize = ConfigureUtils.getMultiNum(module_data, ATTRS + "columnFontSize", 15);
        columnTextColor = ConfigureUtils.getMultiColor(module_data, ATTRS + "columnTextColor", "#333333");
        columnTextSelectedColor = ConfigureUtils.getMultiColor(module_data, ATTRS + "columnTextSelectedColor", colorText(Variable.MAIN_COLOR));
        columnTextColorBg = ConfigureUtils.getMultiColor(module_data, ATTRS + "columnTextBackgroundColor", "#00000000");
        tagPading = Util.toDip(ConfigureUtils.getMultiNum(module_data, ATTRS + "columnItemPadding", 12));
        cursorBackground = ConfigureUtils.getMultiColor(module_data, ATTRS + "cursorBackgroundColor", "#00000000");
        cursorLineColor = ConfigureUtils.getMultiColor(module_data, ATTRS + "columnLineColor", colorText(Variable.MAIN_COLOR));
        cursorLineHeight = Util.toDip(ConfigureUtils.getMultiNum(module_data, ATTRS + "columnLineHeight", 2));
        columnLineWidth = Util.toDip(ConfigureUtils.getMultiNum(module_data, ATTRS + "columnLineWidth", 0));
        columnLineCorner = Util.toDip(ConfigureUtils.getMultiNum(module_data, ATTRS + "columnLineCorner", 0));
        columnBottomLineDistance = Util.toDip(ConfigureUtils.getMultiNum(module_data, ATTRS + "columnBottomLineDistance", 0));
        columnAverage = "1".equals(ConfigureUtils.getMultiValue(module_data, ATTRS + "columnAverage", "0"));
    }

    private static String colorText(int color) {
        // Formats the int as eight hex digits in ARGB order, e.g. 0xFF3366CC gives "#FF3366CC", so
        // getMultiColor can take it as a default.
        return String.format("#%08X", color);
    }

    protected ColorStateList getColumnTextColor() {
        // The first matching state wins: a selected tab gets the selected colour, and the empty
        // state set matches every other tab.
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{columnTextSelectedColor, columnTextColor});
    }

    // ---------- the style's parts ----------

    public IColumnBarCursor getiColumnBarCursor() {
        // Each call makes a new plain line and records it in mCursorLine, so the height rule in
        // showColunmBar recognises it.
        return new IColumnBarCursor() {
            @Override
            public View getCursorView() {
                View line = new View(mContext);
                line.setBackgroundColor(cursorLineColor);
                mCursorLine = line;
                return line;
            }
        };
    }

    public IColumnBarItem getiColumnBarItem() {
        return new IColumnBarItem() {
            @Override
            public View getItemView(int position, TabData tag) {
                TextView textView = new TextView(mContext);
                textView.setText(tag.getTitle());
                // The size is in sp, the TextView default unit for setTextSize(float).
                textView.setTextSize(columnFontSize);
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine();
                textView.setTextColor(getColumnTextColor());
                textView.setPadding(tagPading, 0, tagPading, 0);
                // Width is the itemWidth from the last initTagWidth; height fills the strip.
                textView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
                return textView;
            }
        };
    }

    /**
     * The width of each tab: shared evenly when the bar spreads its tabs, else their own width.
     */
    protected void initTagWidth() {
        // Example: screen width 1080, extraWidthPixels 0, 3 tags and maxCount 5 give count 3 and
        // 360 px per tab. With 8 tags, count is 5, each tab is 216 px and the strip scrolls.
        if (columnAverage && !tagsList.isEmpty()) {
            int count = Math.min(maxCount, tagsList.size());
            itemWidth = (Variable.WIDTH - extraWidthPixels) / count;
            // Evenly shared tabs get no fade marks; wrap-content tabs keep them.
            isHasFadeView = false;
        } else {
            itemWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
            isHasFadeView = true;
        }
    }

    /**
     * Two 20-unit-wide image views pinned to the left and right edges. They are added after the
     * scroll view, so RelativeLayout draws them on top of it.
     */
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

    // ---------- building ----------

    @Override
    public void showColunmBar() {
        // Each call rebuilds everything, replacing the scroll view, tab, cursor, divider and fade
        // references.
        removeAllViews();
        initTagWidth();
        mScrollView = new HorizontalScrollView(mContext);
        mScrollView.setHorizontalScrollBarEnabled(false);
        // Lets the content stretch to the viewport when the tabs are narrower than the bar.
        mScrollView.setFillViewport(true);
        mContentLayout = new RelativeLayout(mContext);
        mTagsLayout = new LinearLayout(mContext);
        mTagsLayout.setOrientation(LinearLayout.HORIZONTAL);
        mContentLayout.addView(mTagsLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A custom item maker wins over the default; a null item from it is skipped.
        IColumnBarItem itemMaker = iColumnBarItem != null ? iColumnBarItem : getiColumnBarItem();
        for (int i = 0; i < tagsList.size(); i++) {
            View item = itemMaker.getItemView(i, tagsList.get(i));
            if (item == null) {
                continue;
            }
            if (columnBarItemBg != 0) {
                item.setBackgroundResource(columnBarItemBg);
            }
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
            mTagsLayout.addView(item);
        }

        IColumnBarCursor cursorMaker = iColumnBarCursor != null ? iColumnBarCursor : getiColumnBarCursor();
        mCursorView = cursorMaker.getCursorView();
        if (mCursorView != null) {
            // Starts 0 wide, so the cursor shows nothing until placeCursor sets its width. A
            // custom cursor keeps its own wrap-content height.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, mCursorView == mCursorLine ? cursorLineHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only its horizontal place changes later, through setTranslationX.
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mContentLayout.addView(mCursorView, lp);
        }
        mScrollView.addView(mContentLayout, new HorizontalScrollView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mScrollView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A 1 px grey divider along the bottom of the bar, separate from the cursor.
        mDriverView = new View(mContext);
        mDriverView.setBackgroundColor(Color.parseColor("#e5e5e5"));
        RelativeLayout.LayoutParams driver = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        driver.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mDriverView, driver);
        initFadeView();
        // Hides both fade views when tabs are evenly shared, shows them otherwise.
        hideFadeView(!isHasFadeView);
        // Deferred to the message queue so the tabs can be laid out first; before layout their
        // getLeft and getWidth are 0, which would give a zero-width cursor.
        mTagsLayout.post(new Runnable() {
            @Override
            public void run() {
                updatePosition(currentIndex, false);
            }
        });
    }

    /**
     * The tab pager view's own pager is preferred, then the plain pager. Only with neither does
     * the bar move its selection itself.
     */
    private void selectTab(int position) {
        if (tagPagerView != null && tagPagerView.getViewPager() != null) {
            tagPagerView.getViewPager().setCurrentItem(position);
        } else if (viewPager != null) {
            viewPager.setCurrentItem(position);
        } else {
            updatePosition(position, false);
        }
        // The listener hears every tap, whichever branch ran above.
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelect(position);
        }
    }

    /** Puts the cursor under the tab (or between tab and the next, by offset 0..1). */
    private void placeCursor(int position, float offset) {
        // Skips the work before the bar is built and for indexes outside the laid-out tabs, e.g. a
        // stale currentIndex after a shorter tag list.
        if (mCursorView == null || mTagsLayout == null || position < 0 || position >= mTagsLayout.getChildCount()) {
            return;
        }
        View tab = mTagsLayout.getChildAt(position);
        float left = tab.getLeft();
        float width = tab.getWidth();
        // Example: tab at left 100, width 80; next at left 180, width 120; offset 0.5 gives left
        // 140 and width 100. On the last tab the offset is ignored.
        if (offset > 0 && position + 1 < mTagsLayout.getChildCount()) {
            View next = mTagsLayout.getChildAt(position + 1);
            left += (next.getLeft() - tab.getLeft()) * offset;
            width += (next.getWidth() - tab.getWidth()) * offset;
        }
        ViewGroup.LayoutParams lp = mCursorView.getLayoutParams();
        int cursorWidth = (int) width;
        // setLayoutParams asks for a new layout, so it is called only when the width actually
        // changes, not on every scroll frame.
        if (lp.width != cursorWidth) {
            lp.width = cursorWidth;
            mCursorView.setLayoutParams(lp);
        }
        mCursorView.setTranslationX(left);
        if (mScrollView != null) {
            // Scrolls so the cursor's middle sits at the middle of the scroll view: a cursor
            // centred at 700 in a 1080-wide view asks for scroll x 160.
            mScrollView.smoothScrollTo((int) (left + width / 2 - mScrollView.getWidth() / 2f), 0);
        }
    }

    // ---------- the contract ----------

    @Override
    public CompColumnBarBase setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        return this;
    }

    @Override
    public CompColumnBarBase setTagsList(ArrayList<TabData> tag_list) {
        // Replaces a null list with an empty one, so tagsList is never null.
        this.tagsList = tag_list == null ? new ArrayList<TabData>() : tag_list;
        return this;
    }

    @Override
    public ArrayList<TabData> getTagsList() {
        // none set: null, which TabPagerView.onPageSelected takes as a pager without tags (its pages are read by index)
        return tagsList.isEmpty() ? null : tagsList;
    }

    @Override
    public CompColumnBarBase setTagPagerView(TabPagerView tagPagerView) {
        this.tagPagerView = tagPagerView;
        return this;
    }

    /**
     * Only the int is kept, in columnHeight; the parent layout is not stored.
     */
    @Override
    public CompColumnBarBase setParentLayout(RelativeLayout parent, int position) {
        this.columnHeight = position;
        return this;
    }

    @Override
    public CompColumnBarBase setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    @Override
    public CompColumnBarBase setCurrentIndex(int index) {
        this.currentIndex = index;
        return this;
    }

    @Override
    public CompColumnBarBase setExtraWidthPixels(int extraWidthPixels) {
        this.extraWidthPixels = extraWidthPixels;
        return this;
    }

    /**
     * Same effect as setCurrentIndex.
     */
    @Override
    public CompColumnBarBase setApngCurrentIndex(int index) {
        this.currentIndex = index;
        return this;
    }

    @Override
    public CompColumnBarBase setPageSelectListener(OnPageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
        return this;
    }

    @Override
    public CompColumnBarBase setColumnAverage(boolean isAverage) {
        this.columnAverage = isAverage;
        return this;
    }

    @Override
    public CompColumnBarBase setColumnItemZoom(boolean isZoom) {
        this.columnItemZoom = isZoom;
        return this;
    }

    @Override
    public CompColumnBarBase setActionBar(HogeActionBar hogeActionBar) {
        this.actionBar = hogeActionBar;
        return this;
    }

    @Override
    public int getTagSize() {
        return tagsList.size();
    }

    @Override
    public CompColumnBarBase initNavigatorData(Context mContext, String column_id, IColumnNavigatorListener iNavigatorListener) {
        // Uses an empty level_sign, which the listener receives back unchanged.
        return initNavigatorData(mContext, column_id, "", iNavigatorListener);
    }

    /**
     * Loads the columns of the column (the module's "column" api with its id) through the
     * navigator configuration of the bar.
     */
    @Override
    public CompColumnBarBase initNavigatorData(Context mContext, String column_id, String level_sign, final IColumnNavigatorListener iNavigatorListener) {
        Map<String, String> apiMap = ConfigureUtils.toMap(module_data.get("api"));
        // The column id is appended as "&fid=..." to the "column" api URL from module_data; a null
        // id becomes an empty value.
        String url = ConfigureUtils.getUrl(apiMap, "column") + "&fid=" + (column_id == null ? "" : column_id);
        NavigatorUtil.getNavigatorData(mContext, module_data, url, "/CompColumnBar", new NavigatorListener() {
            @Override
            public void success(NavBean navBean, String response) {
                if (iNavigatorListener != null) {
                    // level_sign is passed back as given, so the caller can tell which load
                    // answered.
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
    public CompColumnBarBase updatePosition(int position, boolean cutter) {
        // Stored even before the bar is built, so the posted update in showColunmBar applies it.
        currentIndex = position;
        if (mTagsLayout != null) {
            for (int i = 0; i < mTagsLayout.getChildCount(); i++) {
                View tab = mTagsLayout.getChildAt(i);
                tab.setSelected(i == position && currentSelect);
                // With zoom on, the selected tab grows to 110% and the others return to 100%.
                float scale = columnItemZoom && i == position ? 1.1f : 1f;
                tab.setScaleX(scale);
                tab.setScaleY(scale);
            }
        }
        placeCursor(position, 0);
        return this;
    }

    @Override
    public CompColumnBarBase move(int currentPosition, float position) {
        placeCursor(currentPosition, position);
        return this;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public CompColumnBarBase setCurrentSelect(boolean current_select) {
        // Re-runs updatePosition so the new selection rule shows at once on the built tabs.
        this.currentSelect = current_select;
        return updatePosition(currentIndex, false);
    }

    @Override
    public CompColumnBarBase showDriver(boolean isShow) {
        if (mDriverView != null) {
            mDriverView.setVisibility(isShow ? VISIBLE : GONE);
        }
        return this;
    }

    @Override
    public CompColumnBarBase hideFadeView(boolean isTranslate) {
        // true hides both fade views and false shows them; before showColunmBar builds them this
        // does nothing.
        int visibility = isTranslate ? GONE : VISIBLE;
        if (mFadeLeftView != null) {
            mFadeLeftView.setVisibility(visibility);
        }
        if (mFadeRightView != null) {
            mFadeRightView.setVisibility(visibility);
        }
        return this;
    }

    @Override
    public CompColumnBarBase isMainTab(boolean isMainTab) {
        this.isMainTab = isMainTab;
        return this;
    }

    @Override
    public int getPosition() {
        return currentIndex;
    }

    @Override
    public CompColumnBarBase setModule_data(Map<String, String> module_data) {
        // A null map becomes empty, and the settings are read again. Tabs already built keep their
        // old look until showColunmBar rebuilds them.
        this.module_data = module_data == null ? new HashMap<String, String>() : module_data;
        readSettings();
        return this;
    }

    @Override
    public CompColumnBarBase setColumnBarItemBg(int resId) {
        this.columnBarItemBg = resId;
        return this;
    }

    @Override
    public CompColumnBarBase setIColumnBarCursor(IColumnBarCursor iColumnBarCursor) {
        this.iColumnBarCursor = iColumnBarCursor;
        return this;
    }

    @Override
    public CompColumnBarBase setIColumnBarItem(IColumnBarItem columnBarItem) {
        this.iColumnBarItem = columnBarItem;
        return this;
    }

    /**
     * Always false for this base bar.
     */
    @Override
    public boolean isOutLinkTag() {
        return false;
    }
}
