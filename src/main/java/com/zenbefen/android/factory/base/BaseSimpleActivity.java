package com.zenbefen.android.factory.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;

/**
 * A module activity with the title bar above its content, a loading view and a loading
 * failure view that the screen shows over its content while it loads.
 */
public class BaseSimpleActivity extends BaseActivity implements HogeActionBar.OnMenuClickListener {
    protected HogeActionBar actionBar;
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;
    protected TextView mFailureRetryText;
    protected int barHeight;
    /** The root of the screen's content with its title bar. */
    protected RelativeLayout layout_4;
    /** The status bar's tint of the screen (null where the bar is not tinted). */
    protected SystemBarTintManager tintManager;
    /** Whether the status bar takes the module's look when the screen shows; false keeps the screen's own. */
    protected boolean moduleBatteryBar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = new HogeActionBar(this);
        actionBar.setOnMenuClickListener(this);
        initBaseViews(); // the loading and failure views exist before the screen shows or hides them
        initActionBar();
        if (notchAuto() && this != null) {
            useNotch(this.getWindow());
        }
    }

    /**
     * The bar's look from the module's configuration: background, title color and back view.
     */
    protected void initActionBar() {
        initActionBarColor();
    }

    protected void initActionBarColor() {
        if (actionBar == null) {
            return;
        }
        actionBar.setBackgroundColor(ModuleData.getNavBarBackground(module_data));
        actionBar.setTitleColor(ModuleData.getNavBarTitleColor(module_data));
        TextView back = new TextView(this);
        back.setText("‹");
        back.setTextSize(28);
        back.setGravity(Gravity.CENTER);
        back.setTextColor(ModuleData.getNavBarTitleColor(module_data));
        actionBar.setBackView(back);
    }

    protected void initActionBarProgressBar() {
        if (actionBar != null) {
            actionBar.setProgress(0);
            actionBar.hideProgress();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(mLayoutInflater.inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, true);
    }

    public void setContentView(int layoutResID, boolean withActionBar) {
        setContentView(mLayoutInflater.inflate(layoutResID, null), withActionBar);
    }

    /**
     * Shows the view below the title bar when withActionBar, else alone.
     */
    public void setContentView(View view, boolean withActionBar) {
        if (!withActionBar || actionBar == null) {
            super.setContentView(view);
            return;
        }
        RelativeLayout root = new RelativeLayout(this);
        layout_4 = root;
        if (actionBar.getParent() instanceof ViewGroup) {
            ((ViewGroup) actionBar.getParent()).removeView(actionBar);
        }
        actionBar.setId(View.generateViewId());
        RelativeLayout.LayoutParams cp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (isBelowBar()) {
            cp.addRule(RelativeLayout.BELOW, actionBar.getId());
        }
        root.addView(view, cp);
        root.addView(actionBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                actionBar.getActionBarHeight()));
        super.setContentView(root);
        setTintManager();
    }

    /**
     * Whether the content starts below the title bar (true) or lies under it.
     */
    protected boolean isBelowBar() {
        return actionBar.isBelowActionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (moduleBatteryBar) {
            SystemBarTintUtil.setSystemBarTintManagerColor(tintManager, ModuleData.getNavBarBackground(module_data));
        }
    }

    /**
     * Whether the screen reaches into the display's notch (a full screen player); false keeps it
     * below.
     */
    protected boolean notchAuto() {
        return false;
    }

    static void useNotch(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

    /**
     * Lays the screen under a translucent status bar with the title bar padded below it.
     */
    protected void setTintManager() {
        tintManager = SystemBarTintUtil.initBarFragmentForLollipop(mActivity, layout_4, module_data, actionBar);
    }

    /**
     * Shows the title bar, or hides it (a full screen player).
     */
    protected void enabledActionBar(boolean enabled) {
        Util.setVisibility(actionBar, enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Makes the loading and the loading failure views of the screen.
     */
    protected void initBaseViews() {
        if (mRequestLayout == null) {
            LinearLayout request = new LinearLayout(this);
            request.setGravity(Gravity.CENTER);
            request.addView(new ProgressBar(this));
            request.setVisibility(View.GONE);
            mRequestLayout = request;
        }
        if (mLoadingFailureLayout == null) {
            LinearLayout failure = new LinearLayout(this);
            failure.setGravity(Gravity.CENTER);
            failure.setOrientation(LinearLayout.VERTICAL);
            mFailureRetryText = new TextView(this);
            mFailureRetryText.setText("加载失败，点击重试");
            mFailureRetryText.setTextColor(Color.parseColor("#999999"));
            failure.addView(mFailureRetryText);
            failure.setVisibility(View.GONE);
            mLoadingFailureLayout = failure;
        }
    }

    protected void initBaseViews(View container) {
        initBaseViews();
    }

    private void attach(View state, View container) {
        if (state.getParent() == container) {
            return;
        }
        if (state.getParent() instanceof ViewGroup) {
            ((ViewGroup) state.getParent()).removeView(state);
        }
        if (container instanceof RelativeLayout || container instanceof FrameLayout) {
            ((ViewGroup) container).addView(state, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (container instanceof ViewGroup) {
            ((ViewGroup) container).addView(state, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Shows the loading view in the container; showActionBar keeps the bar above it.
     */
    protected void showProgressView(boolean showActionBar, View container) {
        initBaseViews();
        attach(mRequestLayout, container);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        Util.setVisibility(mRequestLayout, View.VISIBLE);
    }

    /**
     * Hides the loading and failure views and shows the container's content.
     */
    protected void showContentView(boolean showActionBar, View container) {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        Util.setVisibility(container, View.VISIBLE);
    }

    protected void showLoadingFailureContainer(boolean showActionBar, View container) {
        initBaseViews();
        attach(mLoadingFailureLayout, container);
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        if (mid == HogeActionBar.MENU_BACK) {
            goBack();
        }
    }

    public boolean isMenuOpen() {
        return false;
    }

    public void rightClick() {
    }
}
