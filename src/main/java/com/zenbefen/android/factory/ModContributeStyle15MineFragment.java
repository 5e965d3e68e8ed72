/*
 * Shows a list of contributions fetched from the "contribute_show_self" API. When the member_id
 * argument names someone other than the current user, the list is that member's with an audit
 * filter; otherwise it is the signed-in user's own list. onResume chooses between a login prompt
 * and the list and refreshes the list through onLoadMore, and a successful login from the button
 * re-runs onResume. onLoadMore first fills an empty adapter from a locally stored response for the
 * same URL, then asks the network and replaces or appends items. Praise and delete events carrying
 * this module's sign also trigger a refresh.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenbefen.android.factory.adapter.ContributeStyle15Adapter;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcontributestyle15.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModContributeStyle15MineFragment extends BaseSimpleFragment implements
        RecyclerDataLoadListener {

    private RecyclerViewLayout recyclerList;
    private Button submit_login_btn;
    private LinearLayout login_layout;
    /**
     * Radius in pixels converted from 5dp; the array repeats it eight times because setCornerRadii
     * takes an x and a y radius for each of the four corners.
     */
    private int corner = Util.dip2px(5);
    private float[] ALLCorner = new float[]{corner, corner, corner, corner,
            corner, corner, corner, corner};
    /**
     * Member whose list is shown, read from the arguments in onCreate; it stays null when no
     * arguments were passed. When it is set and differs from the current user id, the list loads
     * even without a login token.
     */
    private String memberId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            memberId = getArguments().getString("member_id");
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view is inflated only once and reused across view recreations, so it may still be
        // attached to an old parent. It is detached first because Android refuses to add a view
        // that already has a parent.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.contribute15_mine_layout, null);
        }
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (null != parent) {
            parent.removeView(mContentView);
        }

        // assignViews must run before initViews, which uses the views it finds.
        assignViews();
        initViews();

        // Both registrations are undone in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    private void assignViews() {
        recyclerList = (RecyclerViewLayout) mContentView.findViewById(R.id.recycler_view);
        submit_login_btn = (Button) mContentView.findViewById(R.id.submit_login_btn);
        login_layout = (LinearLayout) mContentView.findViewById(R.id.login_layout);
    }

    private void initViews() {

        submit_login_btn.setBackground(getModuleIconSelector());

        // The layout calls back into onLoadMore for refresh and paging. Paging starts off and is
        // switched on only after a response page holds at least 20 items.
        recyclerList.setListLoadCall(this);
        recyclerList.setPullLoadEnable(false);
        recyclerList.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerList.setBackgroundColor(ModuleData.getListBgColor(module_data, "#FFFFFF"));

        // sign, module_data and api_data come from the base fragment; api_data also supplies the
        // list URL in onLoadMore.
        ContributeStyle15Adapter adapter = new ContributeStyle15Adapter(mContext, sign, module_data, api_data);
        recyclerList.setAdapter(adapter);

        setListener();
    }

    /**
     * Builds a rounded button background from two shapes: the configured colour, defaulting to
     * #2f8dd2, and a grey pressed shape. StateListDrawable uses the first entry whose states
     * match, and the empty state set matches every state, so it must stay last as the fallback.
     */
    public StateListDrawable getModuleIconSelector() {
        GradientDrawable drawable_normal_right = new GradientDrawable();
        drawable_normal_right.setCornerRadii(ALLCorner);
        drawable_normal_right.setShape(GradientDrawable.RECTANGLE);
        drawable_normal_right.setColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#2f8dd2"));
        GradientDrawable drawable_pressed_right = new GradientDrawable();
        drawable_pressed_right.setCornerRadii(ALLCorner);
        drawable_pressed_right.setShape(GradientDrawable.RECTANGLE);
        drawable_pressed_right.setColor(Color.parseColor("#dddddd"));

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, drawable_normal_right);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, drawable_pressed_right);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawable_normal_right);
        stateListDrawable.addState(new int[]{}, drawable_normal_right);
        return stateListDrawable;
    }

    private void setListener() {
        submit_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the fragment re-checks the token through onResume and reloads. On
                // cancel the hosting context is cast to BaseActivity and closed with goBack.
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {

                    @Override
                    public void onLoginSuccess(Context mContext) {
                        onResume();
                    }

                    @Override
                    public void onLoginCancel(Context mContext) {
                        ((BaseActivity) mContext).goBack();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // There are three cases. With a token, the list is shown and refreshed. With no token but
        // another member's id, for example memberId "12" and user id "", the list is still shown.
        // Otherwise the login prompt replaces the list.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Util.setVisibility(login_layout, View.GONE);
            Util.setVisibility(recyclerList, View.VISIBLE);
            onLoadMore(recyclerList, true);
        } else if (!TextUtils.isEmpty(memberId)
                && !TextUtils.equals(memberId, Variable.SETTING_USER_ID)) {
            Util.setVisibility(login_layout, View.GONE);
            Util.setVisibility(recyclerList, View.VISIBLE);
            onLoadMore(recyclerList, true);
        } else {
            Util.setVisibility(login_layout, View.VISIBLE);
            Util.setVisibility(recyclerList, View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (EventUtil.isEvent(eventBean, sign, "success_praise") || EventUtil.isEvent(eventBean, sign, "contribute_delete")) {
            onLoadMore(recyclerList, true);
        }
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        final BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();

        // With no adapter there is nowhere to put results, so no request is made.
        if (null == adapter) {
            return;
        }
        // A refresh asks from offset 0. Loading more uses the count already shown, so with 20
        // items the next request asks for offset 20.
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("access_token", Variable.SETTING_USER_TOKEN);
        // For another member the query adds audit=2 and that member's id; otherwise it uses the
        // current user id. The token is always sent, even when empty.
        if (!TextUtils.isEmpty(memberId)
                && !TextUtils.equals(memberId, Variable.SETTING_USER_ID)) {
            dataMap.put("audit", "2");
            dataMap.put("user_id", memberId);
        } else {
            dataMap.put("user_id", Variable.SETTING_USER_ID);
        }
        dataMap.put("offset", offset + "");

        // The URL carries every parameter, including the offset, so it also serves as the key for
        // the stored response.
        final String publishUrl = ConfigureUtils.getUrl(api_data, "contribute_show_self", dataMap);
        // Stored data is used only on a refresh into an empty adapter, so it never replaces items
        // already on screen. The network request below still runs and overwrites it.
        if (isRefresh && adapter.isEmpty()) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, publishUrl);
            if (dbListBean != null) {
                ArrayList<ContributeBean> contributeBeans = ContributeJsonUtil.getSubmitList(dbListBean.getData());
                if (contributeBeans != null && contributeBeans.size() != 0) {
                    adapter.clearData();
                    adapter.appendData(contributeBeans);
                    recyclerLayout.showData(false);
                }
            }
        }

        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(publishUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // On an invalid response, a refresh empties the list and shows the empty state,
                // while loading more stops further paging and shows a no-more-data toast.
                if (!ValidateHelper.isHogeValidData(mContext, result, false)) {
                    if (isRefresh) {
                        adapter.clearData();
                        recyclerLayout.showEmpty();
                    } else {
                        recyclerLayout.setPullLoadEnable(false);
                        ToastUtil.showToast(mContext,
                                mContext.getResources().getString(R.string.no_more_data));
                    }
                    return;
                }

                // Only first-page responses are stored, under the offset-0 URL that the next empty
                // refresh will look up.
                if (isRefresh) {
                    adapter.clearData();
                    Util.save(fdb, DBListBean.class, result, publishUrl);
                }

                ArrayList<ContributeBean> contributeBeans = ContributeJsonUtil.getSubmitList(result);
                if (isRefresh) {
                    adapter.clearData();
                }

                // An empty page during paging only shows a toast. During a refresh the list was
                // already cleared above.
                if (contributeBeans.size() == 0) {
                    if (!isRefresh) {
                        ToastUtil.showToast(mContext,
                                mContext.getResources().getString(R.string.no_more_data));
                    }
                } else {
                    adapter.appendData(contributeBeans);
                }

                // Paging stays on only when this page returned at least 20 items; a page of 13
                // turns it off.
                recyclerLayout.setPullLoadEnable(contributeBeans.size() >= 20);
                recyclerLayout.showData(false);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                // Without a connection only a connection toast is shown and the list state is left
                // as it was. Otherwise any server message is shown and the layout switches to its
                // failure state.
                if (!Util.isConnected()) {
                    ToastUtil.showToast(mActivity, mContext.getString(R.string.error_connection));
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(mActivity, msg);
                    }
                    recyclerLayout.showFailure();
                }
            }
        });
    }

}
