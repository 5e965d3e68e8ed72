/*
 * Builds one TextView tab per page title of a ViewPager and keeps the highlighted tab in step with
 * the pager. setViewPager registers this view as the pager's page-change listener and builds the
 * tabs. After that, a tab tap or onPageSelected leads to setCurrentItem, which recolours the tabs
 * and scrolls the chosen one towards the middle. The page-change callbacks are passed on to an
 * optional outside listener.
 */
package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling row of tabs, one per page title of a ViewPager; tapping a tab shows its page and
 * the selected tab is highlighted.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Only child of the scroll view; it holds the tabs and nothing else, which updateColors relies
     * on when it casts each child to TextView.
     */
    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Index of the highlighted tab.
     */
    private int mSelectedIndex;
    /**
     * Chooses the colour pair used by updateColors.
     */
    private int mTextColorType;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the row grow wider than the view, so it can scroll sideways.
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** 1 for red selected text on a light bar, otherwise white text on a dark bar. */
    public void setTextColorType(int type) {
        mTextColorType = type;
        updateColors();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * viewPager must not be null, since a listener is added to it; the old pager loses this
     * listener first so it no longer moves the tabs.
     */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds every tab from the pager's adapter; a missing adapter gives no tabs, and a null
     * title gives an empty tab.
     */
    private void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(pad, 0, pad, 0);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Keeps the index inside the new tab count, e.g. 5 with 3 pages becomes 2 and any value
        // with no pages becomes 0; the call below then sets it from the pager.
        mSelectedIndex = Math.min(mSelectedIndex, Math.max(0, count - 1));
        setCurrentItem(mViewPager.getCurrentItem());
    }

    /**
     * Does nothing before a pager is set.
     */
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            return;
        }
        mSelectedIndex = item;
        // Moving the pager fires onPageSelected, which calls back here; on that second call the
        // pager already shows the item, so the loop stops.
        if (mViewPager.getCurrentItem() != item) {
            mViewPager.setCurrentItem(item);
        }
        updateColors();
        final View tab = mTabLayout.getChildAt(item);
        if (tab != null) {
            // Posted so the scroll runs after layout, when a newly added tab has its position and
            // width.
            post(new Runnable() {
                @Override
                public void run() {
                    // Puts the tab's centre in the middle of the view: tab left 600, tab width
                    // 200, view width 1000 gives 600 - 400 = 200, and the tab centre at 700 then
                    // sits at 500.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    private void updateColors() {
        // Type 1 gives a red highlight and dark grey for the rest; any other value gives white and
        // light grey.
        int selected = mTextColorType == 1 ? Color.rgb(0xE6, 0x3B, 0x2E) : Color.WHITE;
        int normal = mTextColorType == 1 ? Color.DKGRAY : Color.LTGRAY;
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            ((TextView) mTabLayout.getChildAt(i)).setTextColor(i == mSelectedIndex ? selected : normal);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
