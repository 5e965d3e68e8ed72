package com.zenbefen.android.factory.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * A module fragment with its own title bar above the content that getContentView gives, and
 * loading and loading failure views shown over the content while it loads.
 */
public class BaseSimpleFragment extends BaseFragment implements HogeActionBar.OnMenuClickListener {
    protected HogeActionBar actionBar;
    /** The root of the fragment's content with its title bar. */
    protected RelativeLayout layout_4;
    /** The status bar's tint (null where the bar is not tinted). */
    protected SystemBarTintManager tintManager;
    protected int barHeight;
    protected String mxu_param;
    /** Whether the fragment shows a web page of the main screen (not one opened over it). */
    protected boolean isH5Web;
    protected Bundle dynamicBundle;

    /**
     * The fragment's content; null shows the bar alone.
     */
    protected View getContentView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        if (getArguments() != null) {
            mxu_param = getArguments().getString("mxu_param");
        }
        actionBar = new HogeActionBar(mContext);
        actionBar.setOnMenuClickListener(this);
        actionBar.setId(View.generateViewId());
        RelativeLayout root = new RelativeLayout(mContext);
        layout_4 = root;
        View content = getContentView(inflater);
        if (content != null) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            RelativeLayout.LayoutParams cp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            if (isBelowActionBar()) {
                cp.addRule(RelativeLayout.BELOW, actionBar.getId());
            }
            root.addView(content, cp);
        }
        root.addView(actionBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                actionBar.getActionBarHeight()));
        initActionBar();
        setTintManager();
        if (notchAuto() && getActivity() != null) {
            BaseSimpleActivity.useNotch(getActivity().getWindow());
        }
        return root;
    }

    /**
     * Whether the screen reaches into the display's notch (a full screen player); false keeps it
     * below.
     */
    protected boolean notchAuto() {
        return false;
    }

    /**
     * Lays the fragment's screen under a translucent status bar with the title bar padded below it.
     */
    protected void setTintManager() {
        if (getActivity() != null) {
            tintManager = SystemBarTintUtil.initBarFragmentForLollipop(getActivity(), layout_4, module_data, actionBar);
        }
    }

    /**
     * Whether the content starts below the bar (true) or lies under it.
     */
    protected boolean isBelowActionBar() {
        return true;
    }

    protected void initActionBar() {
        if (actionBar == null) {
            return;
        }
        actionBar.setBackgroundColor(ModuleData.getNavBarBackground(module_data));
        actionBar.setTitleColor(ModuleData.getNavBarTitleColor(module_data));
        if (module_data != null && module_data.get("name") != null) {
            actionBar.setTitle(module_data.get("name"));
        }
    }

    /**
     * New extras for a fragment that is shown again with other content.
     */
    public void setDynamicBundle(Bundle bundle) {
        this.dynamicBundle = bundle;
    }

    protected void initBaseViews(View container) {
        initBaseViews();
    }

    private void attach(View state, View container) {
        if (container == null || state.getParent() == container) {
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

    protected void showProgressView(boolean showActionBar, View container) {
        initBaseViews(container);
        attach(mRequestLayout, container);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        Util.setVisibility(mRequestLayout, View.VISIBLE);
    }

    protected void showContentView(boolean showActionBar, View container) {
        Util.setVisibility(mEmptyLayout, View.GONE);
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        Util.setVisibility(container, View.VISIBLE);
    }

    protected void showLoadingFailureContainer(boolean showActionBar, View container) {
        initBaseViews(container);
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
}
