package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * The module fragments' base: the module of the fragment (sign from the arguments, its
 * configuration and api map), the request helper, the local database, the settings and the
 * event bus.
 */
public class BaseFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;
    protected LayoutInflater mLayoutInflater;
    protected View mContentView;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected DataRequestUtil mDataRequestUtil;
    protected SharedPreferenceService mSharedPreferenceService;
    protected FinalDb fdb;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected boolean mCanL2R = true;
    /** The "mxu_params" argument (a link's query "a=1&b=2") as a map. */
    protected Map<String, String> mxuParamsMap = new HashMap<>();
    /** The fragment's place among the tabs it is shown in (the "index" argument). */
    protected int index;
    /** The page start/end reports of the fragment. */
    protected PageReportManager pageReportManager;
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;
    protected View mEmptyLayout;
    protected TextView mFailureRetryText;

    /**
     * A view of the fragment's content, or null before the content is made.
     */
    protected View findViewById(int id) {
        return mContentView == null ? null : mContentView.findViewById(id);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            sign = args.getString("sign");
            mxuParamsMap = Go2Util.parseParams(args.getString("mxu_params"));
            Object i = args.get("index");
            index = i instanceof Integer ? (Integer) i : ConvertUtils.toInt(i == null ? null : i.toString(), 0);
        }
        getModuleData();
        pageReportManager = new PageReportManager(sign, getReportPageName());
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        fdb = Util.getFinalDb();
        mLayoutInflater = LayoutInflater.from(mContext);
        EventUtil.getInstance().register(this);
    }

    /**
     * Reads the module's configuration and api addresses for sign (a fragment without a sign keeps the
     * configuration its caller handed to its constructor, and takes its sign from it).
     */
    protected void getModuleData() {
        if (sign != null || module_data == null) {
            module_data = ConfigureUtils.getModuleData(sign);
        } else {
            sign = module_data.get("sign");
        }
        if (module_data == null) {
            module_data = new HashMap<>();
        }
        api_data = ConfigureUtils.toMap(module_data.get("api"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
    }

    /**
     * A login screen's outcome: the login helper tells the listener that waits on this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        LoginUtil.getInstance(mContext).onEventMainThread(event, this);
    }

    public void showToast(String msg) {
        CustomToast.showToast(mContext, msg);
    }

    public void showToast(String msg, int duration) {
        CustomToast.showToast(mContext, msg, duration);
    }

    public void showToast(int resId) {
        showToast(mContext.getString(resId));
    }

    public void showToast(int resId, int duration) {
        showToast(mContext.getString(resId), duration);
    }

    /**
     * Makes the loading, loading failure and empty views of the fragment.
     */
    protected void initBaseViews() {
        if (mRequestLayout == null) {
            LinearLayout request = new LinearLayout(mContext);
            request.setGravity(Gravity.CENTER);
            request.addView(new ProgressBar(mContext));
            request.setVisibility(View.GONE);
            mRequestLayout = request;
        }
        if (mLoadingFailureLayout == null) {
            LinearLayout failure = new LinearLayout(mContext);
            failure.setGravity(Gravity.CENTER);
            failure.setOrientation(LinearLayout.VERTICAL);
            mFailureRetryText = new TextView(mContext);
            mFailureRetryText.setText("加载失败，点击重试");
            mFailureRetryText.setTextColor(Color.parseColor("#999999"));
            failure.addView(mFailureRetryText);
            failure.setVisibility(View.GONE);
            mLoadingFailureLayout = failure;
        }
        if (mEmptyLayout == null) {
            TextView empty = new TextView(mContext);
            empty.setGravity(Gravity.CENTER);
            empty.setText("暂无内容");
            empty.setTextColor(Color.parseColor("#999999"));
            empty.setVisibility(View.GONE);
            mEmptyLayout = empty;
        }
    }

    /**
     * Shows the empty view in the place of the container (which is hidden).
     */
    protected void showEmptyContainer(boolean showActionBar, View container) {
        initBaseViews();
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        if (container != null && container.getParent() instanceof ViewGroup && mEmptyLayout.getParent() == null) {
            ViewGroup parent = (ViewGroup) container.getParent();
            parent.addView(mEmptyLayout, parent.indexOfChild(container) + 1,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        Util.setVisibility(container, View.GONE);
        Util.setVisibility(mEmptyLayout, View.VISIBLE);
    }

    public void left2Right() {
        if (mCanL2R) {
            goBack();
        }
    }

    public void right2Left() {
    }

    public void goBack() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Asks (through the activity) for the permissions not yet held and tells the callback.
     */
    public void requestPermission(int requestCode, String[] permissions,
                                  com.zenbefen.android.util.rom.PermissionUtil.IPermissionCallBack callBack) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).requestPermission(requestCode, permissions, callBack);
        } else if (callBack != null) {
            if (com.zenbefen.android.util.rom.PermissionUtil.checkPermission(mContext, permissions)) {
                callBack.permissionsGranted();
            } else {
                callBack.permissionsDenied();
            }
        }
    }

    /**
     * The fragment's page tag in the event reports; null when it reports none.
     */
    protected EventTrackNameUtil.EventTrackPageTag getEventTrackingPageTag() {
        return null;
    }

    /**
     * The page's name in the page start/end reports; null reports none.
     */
    protected String getReportPageName() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageReportManager != null) {
            pageReportManager.onPageStart();
        }
    }

    @Override
    public void onPause() {
        if (pageReportManager != null) {
            pageReportManager.onPageEnd();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        EventUtil.getInstance().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
