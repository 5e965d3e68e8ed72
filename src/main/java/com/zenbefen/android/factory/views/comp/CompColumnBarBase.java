/*
 * Declares the contract for a column bar view built on RelativeLayout that is bound to a ViewPager
 * and a list of TabData tabs, and follows scrolling through updatePosition, move and
 * onPageScrollStateChanged. Most setters return CompColumnBarBase, so a caller can chain its
 * configuration before showing the bar. Navigation data is loaded asynchronously through
 * initNavigatorData, and the result comes back through IColumnNavigatorListener. Item views and
 * the cursor view can be supplied from outside through IColumnBarItem and IColumnBarCursor.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.views.tab.TabPagerView;

import java.util.ArrayList;
import java.util.Map;

public abstract class CompColumnBarBase extends RelativeLayout {
    public CompColumnBarBase(Context context) {
        super(context);
    }

    public abstract CompColumnBarBase setViewPager(ViewPager viewPager);

    public abstract CompColumnBarBase setTagsList(ArrayList<TabData> tag_list);

    public abstract ArrayList<TabData> getTagsList();

    public abstract CompColumnBarBase setTagPagerView(TabPagerView tagPagerView);

    /**
     * Takes the layout that hosts the bar together with a position int, and returns this bar for
     * chaining.
     */
    public abstract CompColumnBarBase setParentLayout(RelativeLayout parent, int position);

    public abstract CompColumnBarBase setMaxCount(int maxCount);

    public abstract CompColumnBarBase setCurrentIndex(int index);

    public abstract CompColumnBarBase setExtraWidthPixels(int extraWidthPixels);

    public abstract CompColumnBarBase setApngCurrentIndex(int index);

    public abstract CompColumnBarBase setPageSelectListener(OnPageSelectListener pageSelectListener);

    public abstract CompColumnBarBase setColumnAverage(boolean isAverage);

    public abstract CompColumnBarBase setColumnItemZoom(boolean isZoom);

    public abstract CompColumnBarBase setActionBar(HogeActionBar hogeActionBar);

    public abstract int getTagSize();

    /**
     * Starts loading navigation data for a column and reports the outcome to the listener. The
     * second overload adds a level_sign argument.
     */
    public abstract CompColumnBarBase initNavigatorData(Context mContext, String column_id, IColumnNavigatorListener iNavigatorListener);

    public abstract CompColumnBarBase initNavigatorData(Context mContext, String column_id, String level_sign, IColumnNavigatorListener iNavigatorListener);

    /**
     * The two position updates are declared separately. updatePosition takes a target index and a
     * boolean flag. move takes the current index and a float position, so it can follow a page
     * part-way through a scroll.
     */
    public abstract CompColumnBarBase updatePosition(final int position,final boolean cutter);
    public abstract CompColumnBarBase move(final int currentPosition, float position);

    public abstract void onPageScrollStateChanged(int state);

    public abstract CompColumnBarBase setCurrentSelect(boolean current_select);

    public abstract void showColunmBar();

    public abstract CompColumnBarBase showDriver(boolean isShow);

    public abstract CompColumnBarBase hideFadeView(boolean isTranslate);

    public abstract CompColumnBarBase isMainTab(boolean isMainTab);

    public abstract int getPosition();

    /**
     * Callback for initNavigatorData. success hands over the loaded NavBean and a search_sign
     * string, and error carries no detail.
     */
    public interface IColumnNavigatorListener {
        void success(NavBean navBean, String search_sign);

        void error();
    }

    public abstract CompColumnBarBase setModule_data(Map<String,String> module_data);

    public abstract CompColumnBarBase setColumnBarItemBg(int resId);

    public abstract CompColumnBarBase setIColumnBarCursor(IColumnBarCursor iColumnBarCursor);//自定义是否使用回调

    public abstract CompColumnBarBase setIColumnBarItem(IColumnBarItem columnBarItem);

    public abstract boolean isOutLinkTag();

    /**
     * Lets a caller build the view for each tab from its position and its TabData.
     */
    public interface IColumnBarItem{
        View getItemView(int position, TabData tag);
    }

    /**
     * Supplies a custom view for the selection cursor.
     */
    public interface IColumnBarCursor{
        View getCursorView();
    }
}
