/*
 * Lists the browsing history stored through fdb and lets the user clear it. onCreate builds a
 * ListViewLayout in code with pull refresh and load-more off, then loads all entries once. It adds
 * a clear menu item with id 10 only when at least one entry exists. Confirming the clear dialog
 * empties the table and the adapter, shows the empty state, and removes the menu item.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.BrowerHistoryAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BrowseHistoryBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomDialog;

import java.util.ArrayList;

public class BrowseHistoryActivity extends BaseSimpleActivity {

    private ListViewLayout mListView;
    private BrowerHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView = new ListViewLayout(mContext, null);
        mListView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#fff9f9f9"));
        adapter = new BrowerHistoryAdapter(mContext, null, fdb, 0);
        mListView.setAdapter(adapter);
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        // Raw cast of the database result. When it is null or empty, no clear item is added.
        ArrayList<BrowseHistoryBean> historyList = (ArrayList) BrowseHistoryDBUtil.getList(fdb);
        if (historyList != null && historyList.size() > 0) {
            TextView clear_btn = Util.getNewTextView(mContext);
            // The module's navBarTitleColor is used first, then the global config value, then
            // white.
            clear_btn.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
            clear_btn.setText(getResources().getString(R.string.mix_clear));
            clear_btn.setGravity(Gravity.CENTER);
            actionBar.addMenu(10, clear_btn);
        }
        adapter.appendData(historyList);
        mListView.showData(true);
        setContentView(mListView);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getResources().getString(R.string.mix_brow_history));
    }

    /**
     * Id 10 is the clear item added in onCreate; any other id goes to the base class.
     */
    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case 10:
                showDialog();
                break;
            default:
                super.onMenuClick(mid, v);
        }
    }

    /**
     * Cancel has no listener. OK clears the database before the in-memory data, and removes the
     * menu item so it cannot be pressed on an empty list.
     */
    private void showDialog() {
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.setTitle(getResources().getString(R.string.mix_clear_history));
        dialog.addButton(getResources().getString(R.string.mix_cancle), null);
        dialog.addButton(getResources().getString(R.string.mix_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowseHistoryDBUtil.clear(fdb);
                adapter.clearData();
                adapter.notifyDataSetChanged();
                mListView.showEmpty();
                actionBar.removeMenu(10);
            }
        });
        dialog.show();
    }
}
