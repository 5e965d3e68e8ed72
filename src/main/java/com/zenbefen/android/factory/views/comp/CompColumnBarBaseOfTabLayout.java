/*
 * Declares the contract for a tab-style column bar on RelativeLayout that exposes its
 * MagicIndicator and CommonNavigator and is attached to a ViewPager through setCompBar. It also
 * declares a column sort panel, with init, parameters, open, close, a visibility check and
 * checked-item selection, plus methods for title and background colours. Several members have
 * empty or fixed default bodies: the notification hooks, the sort background colour and
 * setOtherConfiguration. A subclass therefore only overrides these when it supports them, and
 * getActionBarVisibility reports true unless overridden.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.bean.ContentNotifyBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public abstract class CompColumnBarBaseOfTabLayout extends RelativeLayout {

    public CompColumnBarBaseOfTabLayout(Context context) {
        super(context);
    }

    public CompColumnBarBaseOfTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds the bar to a ViewPager and also receives the page change listener, which the bar is
     * expected to forward scroll events to.
     */
    public abstract void setCompBar(ViewPager viewPager, ViewPager.OnPageChangeListener pageChangeListener);

    public abstract MagicIndicator getTabLayout();

    public abstract CommonNavigator getCommonNavigator();

    public abstract void setActionBar(BaseActionBar actionBar);

    public abstract CompColumnBarBaseOfTabLayout initNavigatorData(Context mContext, String column_id, IColumnNavigatorListener iNavigatorListener);

    public abstract CompColumnBarBaseOfTabLayout initNavigatorData(Context mContext, String column_id, String level_sign, IColumnNavigatorListener iNavigatorListener);

    public abstract boolean isOutLinkTag();

    public abstract void setTagBeanList(List<TagBean> list);

    public abstract void setFadeView(boolean show, boolean showSort);

    public abstract void refreshSortLogo();
    public abstract void changeCompBarBg(boolean selected, String position, int color, int bgColor);

    /**
     * Defaults to true; a subclass overrides this to report that the action bar should be hidden.
     */
    public boolean getActionBarVisibility(){
        return true;
    };

    public abstract int getPosition();

    /**
     * Receives the target and previous positions together with a list of background colours, so a
     * subclass can pick the colour for each position.
     */
    public abstract void resetCompBarBgWithPosition(int targetPosition, int lastPosition, ArrayList<Integer> bgL);

    /**
     * 恢复消息显示
     */
    public void hideNotifications(){}

    /**
     * 获取最新的未读消息数量
     */
    public void requestNotification(){}
    /**
     * 显示栏目Item notifications
     */
    public void requestNotification(ShowButtonCallback callback){};

    /**
     * Reports the selected pager position to a listener registered through
     * setPagerSelectedListener.
     */
    public interface IPagerSelectedListener{
        void setOnPagerSelectListener(int position);
    }

    /**
     * This is a separate type from the same-named interface in CompColumnBarBase, so a listener
     * for one bar base cannot be passed to the other.
     */
    public interface IColumnNavigatorListener {
        void success(NavBean navBean, String search_sign);

        void error();
    }
    /**
     * Receives a ContentNotifyBean when a column item should show a notification; it is used by
     * the callback overload of requestNotification.
     */
    public interface ShowButtonCallback{
        void show(ContentNotifyBean entity);
    }

    public abstract void setPagerSelectedListener(IPagerSelectedListener iPagerSelectedListener);

    public abstract void setModuleData(Map<String,String> module_data);

    public abstract int getColumnBottomPadding();

    public abstract void resetNavTitleColorWithPosition(int colorTitleLeft, int colorTxtLeftSelect, ArrayList<Integer> bgL, boolean is_have_ad_gallery);

    //初始化栏目
    public abstract void initColumnSortLayout(RelativeLayout compute_parent_layout);
    public abstract void setTabSortListener(TabSortBaseViewNew.ITabSort iTabSort);
    /**
     * Takes the full tag list and the selected subset, a top offset height and a FinalDb handle,
     * which together give the sort panel its data and its placement.
     */
    public abstract void setColumnSortParams(List<TagBean> allList, List<TagBean> selectedList,int top_height,FinalDb finalDb);
    /**
     * openColumnSort also takes top_height, so the panel's offset can be given again each time it
     * opens.
     */
    public abstract void openColumnSort(boolean openColumns,int top_height);
    public abstract void closeColumnSort();
    public abstract boolean getTabSortVibility();
    public void setTabSortViewBgColor(int bgColor){};

    public abstract int getColumnBarHeight();
    public abstract void SelectChecked(int checked_position);
    public abstract void reSetChecked();
    public abstract void initTabSortView();


    /**
     * No-op by default; it carries title colours, indicator colour and normal and selected title
     * sizes for subclasses that support them.
     */
    public void setOtherConfiguration(int mTitleColor, int mTitleColorSelect, int mIndicatorColor, int mTitleSize, int mSelectTitleSize) {

    }

    public abstract void updateViewPager(boolean  recommend);

    public abstract void updateTitleText(String title);
    /**
     * Overload that also takes a colour as a string.
     */
    public abstract void updateTitleText(String title,String color);

}
