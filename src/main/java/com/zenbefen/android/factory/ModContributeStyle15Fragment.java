/*
 * Hosts a contribution screen in one of two modes chosen by the tab-bar flag read in
 * getModuleData. In tab mode, a bottom bar switches between an "all" and a "mine" child fragment
 * and offers a send button. Otherwise the bar is hidden, the "all" fragment fills the content area
 * and a draggable floating send button is added. Both send buttons go through onSubmitAction,
 * which may require login first. Child fragments are cached by tab key, and login events are
 * forwarded to whichever child is current.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ContributeModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcontributestyle15.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.Contribute15Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.DragImageView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModContributeStyle15Fragment extends BaseSimpleFragment {
    /**
     * Menu height in dp, used for the content's bottom margin and the floating button's offsets;
     * it comes from the arguments first, then from configuration.
     */
    private int menuHeight;
    //tabbar 部分
    private RelativeLayout contribute_root_layout, contribute_tabbar_layout;
    private LinearLayout contribute_bottom_left, contribute_bottom_right;
    private ImageView contribute_send_img, contribute_all_img, contribute_mine_img;
    private TextView contribute_all_tv, contribute_mine_tv;
    private List<TextView> mTabTexts = null;
    private List<ImageView> mTabImgs = null;
    /**
     * Entries are indexed like mTabImgs and mTabTexts: 0 is the "all" tab, 1 is the "mine" tab.
     */
    private int[] mTabCommon = {R.drawable.contribute15_tab_all, R.drawable.contribute15_tab_mine};//默认状态下的图片
    private int[] mTabClicked = {R.drawable.contribute15_tab_all_active, R.drawable.contribute15_tab_mine_active};//选中状态下的图片
    /**
     * Text colour of the selected tab, read from module data with white as the default.
     */
    private int clickColor;
    private boolean isFromListContainer;
    private boolean isTabBarPattern;

    private FrameLayout contribute_content;
    private Fragment currentFragment;
    /**
     * Caches child fragments under the tab index as a string ("0" or "1"), so returning to a tab
     * reuses its instance.
     */
    private Map<String, Fragment> fragmentMap = new HashMap<>();

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.contribute15_layout, null);
        if (getArguments() != null) {
            menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);
            isFromListContainer = getArguments().getInt("isFromListContainer") == 1;
        }
        // The configured height is used only when the arguments gave none or zero.
        // attrs/menuActualHeight is read with attrs/menuHeight as its fallback value, then 0. For
        // example, with only menuHeight set to 50, menuHeight becomes 50.
        if (menuHeight == 0 && !ConfigureUtils.isMoreModule(sign) && !isFromListContainer) {//不是更多入口并且不是从列表容器点进来的
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map,
                    "attrs/menuActualHeight",
                    ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        // assignViews must run before initViews, which puts these views into the tab lists and
        // attaches listeners.
        assignViews();
        initViews();
        // The listener's own index starts at -1, so this first simulated click always selects a
        // tab. An inherited index of 1 opens "mine"; any other value opens "all".
        if (isTabBarPattern) {// 模式二进入之后是选中的样式，自动触发一次点击事件
            if (index == 1) {
                contribute_bottom_right.performClick();
            } else {
                contribute_bottom_left.performClick();
            }
        }

        // Both registrations are undone in onDestroy.
        EventUtil.getInstance().register(this);
        LoginUtil.getInstance(mContext).register(this);
        return mContentView;
    }


    private void assignViews() {
        contribute_root_layout = (RelativeLayout) mContentView.findViewById(R.id.contribute_root_layout);
        contribute_content = (FrameLayout) mContentView.findViewById(R.id.contribute_content);
        contribute_tabbar_layout = (RelativeLayout) mContentView.findViewById(R.id.contribute_tabbar_layout);
        contribute_send_img = (ImageView) mContentView.findViewById(R.id.contribute_send_img);
        contribute_bottom_left = (LinearLayout) mContentView.findViewById(R.id.contribute_bottom_left);
        contribute_all_img = (ImageView) mContentView.findViewById(R.id.contribute_all_img);
        contribute_all_tv = (TextView) mContentView.findViewById(R.id.contribute_all_tv);
        contribute_bottom_right = (LinearLayout) mContentView.findViewById(R.id.contribute_bottom_right);
        contribute_mine_img = (ImageView) mContentView.findViewById(R.id.contribute_mine_img);
        contribute_mine_tv = (TextView) mContentView.findViewById(R.id.contribute_mine_tv);
    }

    private void initViews() {
        // List order must match mTabCommon and mTabClicked, because the click handler indexes all
        // three with the same i.
        mTabImgs = new ArrayList<>();
        mTabImgs.add(contribute_all_img);
        mTabImgs.add(contribute_mine_img);
        mTabTexts = new ArrayList<>();
        mTabTexts.add(contribute_all_tv);
        mTabTexts.add(contribute_mine_tv);
        if (isTabBarPattern) {//模式2
            setTabListeners();
        } else {//模式1
            Util.setVisibility(contribute_tabbar_layout, View.GONE);
            // The cast requires contribute_content's layout params to be RelativeLayout params.
            // With menuHeight 50, the bottom margin is dp2px(50), which keeps the content clear of
            // the menu.
            if (contribute_content.getLayoutParams() != null) {
                ((RelativeLayout.LayoutParams) contribute_content.getLayoutParams()).bottomMargin = SizeUtils.dp2px(menuHeight);
            }
            // Uses key "0", the same key the "all" tab uses in tab mode.
            replaceFragment(new ModContributeStyle15AllFragment(), "0");
            initPublishBtn();
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The action bar is both flagged hidden and set GONE; the child fragments decide about
        // their own bars through HIDE_ACTIONBAR.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    private void setTabListeners() {
        // One listener instance serves both tabs, so its single index field tracks the current
        // selection across them.
        TabClickListener listener = new TabClickListener();
        contribute_bottom_left.setOnClickListener(listener);
        contribute_bottom_right.setOnClickListener(listener);
        // The send image in the tab bar leads to the same submit path as the floating button in
        // the other mode.
        contribute_send_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                onSubmitAction();
            }
        });
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        clickColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ffffff");
        // The default "1" means tab mode is used when module data does not set the flag.
        isTabBarPattern = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, ContributeModuleData.isTabBarPattern, "1"));
    }

    /**
     * 初始化发帖按钮
     */
    private void initPublishBtn() {
        DragImageView view = new DragImageView(mContext);
        // The bottom bound equals the menu height in px, matching the menu area the content margin
        // leaves free.
        view.setBoundMargin(0, 0, 0, SizeUtils.dp2px(menuHeight));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeUtils.dp2px(50),
                SizeUtils.dp2px(50));
        params.rightMargin = SizeUtils.dp2px(20);
        // Sits 20 dp above the menu; for example, menuHeight 50 gives a 70 dp bottom margin.
        params.bottomMargin = SizeUtils.dp2px(menuHeight + 20);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ThemeUtil.setImageResource(view, R.drawable.contribute15_icon_send);
        contribute_root_layout.addView(view, params);

        view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                onSubmitAction();
            }
        });
    }

    /**
     * Login is checked only when attrs/need_contribute_login is exactly "1". With no user token, a
     * toast is shown and the editor opens from the login-success callback. In every other case the
     * editor opens at once.
     */
    private void onSubmitAction() {
        //需要登录后才能发布
        if (TextUtils.equals("1", ConfigureUtils.getMultiValue(module_data, "attrs/need_contribute_login", ""))) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {//没有登录的状态
                showToast(getResources().getString(R.string.contribute_login_first));
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        Contribute15Util.goToEdit(mContext, sign);
                    }
                });
            } else {
                Contribute15Util.goToEdit(mContext, sign);
            }
        } else {
            Contribute15Util.goToEdit(mContext, sign);
        }
    }

    /**
     * Selects a tab, restyles both tabs, swaps in the matching child fragment and sends a tabbar
     * statistics report.
     */
    private class TabClickListener implements View.OnClickListener {
        /**
         * Shadows the fragment's inherited index; -1 means no tab selected yet.
         */
        private int index = -1;

        @Override
        public void onClick(View v) {
            int newIndex;
            if (v == contribute_bottom_left) {
                newIndex = 0;
            } else if (v == contribute_bottom_right) {
                newIndex = 1;
            } else {
                // Clicks from any other view are ignored.
                return;
            }
            // Tapping the selected tab again does nothing: no restyle, no transaction, no report.
            if (newIndex == index) {
                return;
            }
            index = newIndex;
            // The bound of 2 matches the two entries in each tab list and drawable array.
            for (int i = 0; i < 2; i++) {
                if (i == index) {//选中的状态下
                    mTabTexts.get(i).setTextColor(clickColor);
                    ThemeUtil.setImageResource(mTabImgs.get(i), mTabClicked[i]);
                } else {
                    // Unselected tabs always use grey text and the normal icon.
                    mTabTexts.get(i).setTextColor(Color.parseColor("#999999"));
                    ThemeUtil.setImageResource(mTabImgs.get(i), mTabCommon[i]);
                }
            }
            // A cached fragment is shown again, and replaceFragment gives it a new argument
            // bundle.
            if (fragmentMap.get("" + index) != null) {
                replaceFragment(fragmentMap.get("" + index), "" + index);
            } else {
                // Index 0 creates the "all" fragment and index 1 creates the "mine" fragment.
                if (index != 1) {
                    replaceFragment(new ModContributeStyle15AllFragment(), "" + index);
                } else {
                    replaceFragment(new ModContributeStyle15MineFragment(), "" + index);
                }
            }
            // Only the module sign and the tabbar operation type are reported; the title, column
            // and tab-name fields are empty.
            HGLNewsReport.sendNewsReportWithDict(getContributeStatisticsDataParams(mContext,
                    sign,
                    EventTrackNameUtil.Solid.tabbar,
                    "",
                    "",
                    ""));

        }
    }

    private void replaceFragment(Fragment fragment, String mark) {
        // Recorded here so that login events reach the fragment that was most recently shown.
        currentFragment = fragment;
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        if (getArguments() != null) {
            // HIDE_ACTIONBAR is passed through to the child as the same string extra, or is left
            // unset when this fragment has no arguments.
            bundle.putString("HIDE_ACTIONBAR", getArguments().getString("HIDE_ACTIONBAR"));
        }
        fragment.setArguments(bundle);
        // A second fragment under the same key overwrites the cached one.
        fragmentMap.put(mark, fragment);
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The child manager is used, so children live in this fragment's contribute_content
        // container.
        transaction.replace(R.id.contribute_content, fragment);
        transaction.commit();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    @Override
    public void onEventMainThread(LoginEvent event) {
        // Children that are not BaseSimpleFragment instances do not receive the event.
        if (currentFragment instanceof BaseSimpleFragment) {
            ((BaseSimpleFragment) currentFragment).onEventMainThread(event);
        }
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters what getContentView registered, so the singletons stop holding this
        // fragment.
        EventUtil.getInstance().unregister(this);
        LoginUtil.getInstance(mContext).unregister(this);
    }

    /**
     * 发帖统计入口 -- 集合式参数
     *
     * @param context
     * @param moduleSign  模块的sign
     * @param op_type     操作类型
     */
    private HashMap<String, Object> getContributeStatisticsDataParams(Context context, String moduleSign, EventTrackNameUtil.Solid op_type, String tabType, String contributeBtnName, String submitBtnName) {
        // Starts from the shared app-info map. Note the key mapping as written: tabType goes to
        // data_title, submitBtnName to data_column_name, and contributeBtnName to data_tab_name.
        HashMap<String, Object> dataParams = NewsReportDataUtil.getAppInfos(context);
        dataParams.put("op_type", op_type + "");
        dataParams.put("data_module_sign", moduleSign);
        dataParams.put("data_title", tabType);
        dataParams.put("data_column_name", submitBtnName);
        dataParams.put("data_tab_name", contributeBtnName);
        return dataParams;
    }

}
