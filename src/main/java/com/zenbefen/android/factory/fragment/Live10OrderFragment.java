/*
 * Lists the user's appointments in a pull-to-refresh RecyclerView, read from local data through
 * AppointmentUtil rather than from a server. getContentView inflates the layout once, then wires
 * the views and registers the fragment with the login and event utilities. Deleting a row cancels
 * the appointment and, on success, posts an "appointment_cancel" event. After 300 ms it reloads
 * the list. Each load replaces the adapter's contents with the full current list, or shows the
 * empty state.
 */
package com.zenbefen.android.factory.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.calendarprovider.CalendarEvent;
import com.zenbefen.android.factory.adapter.Live10OrderListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modlivestyle10.R;
import com.zenbefen.android.factory.util.AppointmentUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;

public class Live10OrderFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {

    private RecyclerViewLayout live5OrderList;
    private Live10OrderListAdapter orderListAdapter;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.live10_order_layout, null);
        }
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        // assignViews must run first, because initViews dereferences live5OrderList.
        assignViews();
        // Runs on every getContentView call, so each call builds a fresh adapter and starts a new
        // refresh.
        initViews();

        //注册登录事件
        LoginUtil.getInstance(mContext).register(this);
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    private void assignViews() {
        live5OrderList = (RecyclerViewLayout) mContentView.findViewById(R.id.live5_recycler_list);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Clears the default left-side views before the back button is set.
        actionBar.removeAllLeftView();
        actionBar.setTitle("我的预约");
        actionBar.setBackView(R.drawable.nav_back_selector);
    }

    private void initViews() {
        live5OrderList.setBackgroundColor(Color.WHITE);
        live5OrderList.setListLoadCall(this);
        live5OrderList.setPullRefreshEnable(true);
        orderListAdapter = new Live10OrderListAdapter(mContext);
        orderListAdapter.setOnDeleteListener(new Live10OrderListAdapter.OnDeleteClickListener() {
            @Override
            public void onDelete(Object data) {
                // Rows whose data is not a CalendarEvent are ignored.
                if (data instanceof CalendarEvent) {
                    CalendarEvent calEvent = (CalendarEvent) data;
                    // Only a successful cancel notifies others and reloads; a failed cancel leaves
                    // the list as it is.
                    if (AppointmentUtil.cancelOrder(mContext, calEvent.getId())) {
                        //用户取消了预约
                        EventUtil.getInstance().post("Live10WeekAdapter", "appointment_cancel", null);
                        // The reload runs 300 ms later on the handler and calls onLoadMore with
                        // isRefresh true.
                        Util.getHandler(mContext).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onLoadMore(live5OrderList, true);
                            }
                        }, 300);
                    }
                }
            }
        });
        live5OrderList.setAdapter(orderListAdapter);
        live5OrderList.startRefresh();
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
        ArrayList<CalendarEvent> userEventList = AppointmentUtil.getUserEventList(mContext);
        if (userEventList != null && userEventList.size() > 0) {
            orderListAdapter.clearData();
            orderListAdapter.appendData(userEventList);
            recyclerLayout.showData(true);
        } else {
            orderListAdapter.clearData();
            recyclerLayout.showEmpty();
        }
    }
}
