/*
 * Bottom-anchored dialog sized to the display that lists fan groups under two tabs: groups the
 * user has joined and all groups. onCreate sets the content view, so setData must come after it.
 * setData picks out the joined groups, then looks up the views, wires the tabs and fills the list
 * with all groups. Tapping a group posts a "select_group" event carrying that group and dismisses
 * the dialog.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenbefen.android.factory.adapter.SocialCommunityFansGroupSelectAdapter;
import com.zenbefen.android.factory.bean.SocialCommunityFansGroupBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modsocialcommunitystyle1.R;
import com.zenbefen.android.factory.util.SocialCommunityViewUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.view.base.BaseDialog;
import com.zenbefen.android.factory.views.recyclerview.SpaceItemDecoration;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;

public class ModSocialCommunitySelectFansGroupDialog extends BaseDialog {
    private static final String TAG = "SelectFansGroup";
    private Context mContext;
    private TextView myGroup, allGroup;
    private SmartRecyclerViewLayout sRecyclerView;
    private SocialCommunityFansGroupSelectAdapter adapter;
    private String groupId = "";
    /**
     * Every group passed to setData; the "all" tab and the first fill show it.
     */
    private ArrayList<SocialCommunityFansGroupBean> listAllGroup = null;
    /**
     * Joined groups copied by each setData call; entries are appended and never cleared, so a
     * second call adds them again.
     */
    private ArrayList<SocialCommunityFansGroupBean> listMylGroup = new ArrayList<>();

    public ModSocialCommunitySelectFansGroupDialog(Context context, int resLayout, boolean isMenu) {
        super(context, resLayout, isMenu);
        this.mContext = context;
    }

    @Override
    protected void onCreate() {
        setContentView(layoutResID);
        WindowManager manager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(displayMetrics);
        int w = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = w;
        params.height = h;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCloseDialog() {
    }

    /**
     * The list must be non-null; each group whose isJoined is true is also copied into the joined
     * list before the views are built.
     */
    public void setData(ArrayList<SocialCommunityFansGroupBean> listAllGroup) {
        this.listAllGroup = listAllGroup;
        for (int i = 0; i < listAllGroup.size(); i++) {
            if (listAllGroup.get(i).isJoined()) {
                listMylGroup.add(listAllGroup.get(i));
            }
        }
        initView();
    }

    private void initView() {
        ImageView downBtn = (ImageView) findViewById(R.id.social_forum_down);
        // Enlarges the close button's touch area by the given amounts on each side; it is set
        // again below with 50.
        SocialCommunityViewUtil.expandViewTouchDelegate(downBtn, 40, 40, 40, 40);
        downBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LogUtil.i(TAG, "downBtn");
                ModSocialCommunitySelectFansGroupDialog.this.dismiss();
            }
        });

        SocialCommunityViewUtil.expandViewTouchDelegate(downBtn, 50, 50, 50, 50);

        myGroup = (TextView) findViewById(R.id.social_forum_tab_my);
        allGroup = (TextView) findViewById(R.id.social_forum_tab_all);

        ThemeUtil.setTextFont(mContext, myGroup);
        ThemeUtil.setTextFont(mContext, allGroup);
        myGroup.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // "All" starts bold because the list first shows every group.
        allGroup.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        initRecycleView(listAllGroup);

        // Each tab bolds and darkens itself, dims the other, then clears the adapter before
        // refilling it from its own list, so the two sets never mix.
        myGroup.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LogUtil.i(TAG, "myGroup");
                allGroup.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                allGroup.setTextColor(0xff666666);
                myGroup.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                myGroup.setTextColor(0xff333333);
                adapter.clearData();
                adapter.appendData(listMylGroup);
                sRecyclerView.showData(true);
            }
        });

        allGroup.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LogUtil.i(TAG, "unjoinedGroup");
                myGroup.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                myGroup.setTextColor(0xff666666);
                allGroup.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                allGroup.setTextColor(0xff333333);
                adapter.clearData();
                adapter.appendData(listAllGroup);
                sRecyclerView.showData(true);
            }
        });
    }

    /**
     * Paging and pull-to-refresh are off because the whole list is given at once.
     */
    private void initRecycleView(ArrayList<SocialCommunityFansGroupBean> listAllGroup) {
        sRecyclerView = (SmartRecyclerViewLayout) findViewById(R.id.forum_fans_group_select_recyclerview);
        adapter = new SocialCommunityFansGroupSelectAdapter(mContext);
        adapter.appendData(listAllGroup);
        adapter.setOnItemSelectListener(new OnClickEffectiveListener() {
                                            @Override
                                            public void onClickEffective(View v) {
                                                LogUtil.i(TAG, "onClickEffective:");
                                                // Each item view carries its group as its tag; a
                                                // view without one still dismisses the dialog but
                                                // posts nothing.
                                                if (v.getTag() instanceof SocialCommunityFansGroupBean) {
                                                    SocialCommunityFansGroupBean data = (SocialCommunityFansGroupBean) v.getTag();
                                                    LogUtil.i(TAG, "SocialCommunityFansGroupBean:" + groupId);
                                                    EventUtil.getInstance().post(new EventBean("", "select_group", data));
                                                }
                                                ModSocialCommunitySelectFansGroupDialog.this.dismiss();
                                            }
                                        }
        );
        sRecyclerView.setAdapter(adapter);
        sRecyclerView.setPullLoadEnable(false);
        sRecyclerView.setPullRefreshEnable(false);
        sRecyclerView.showData(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        sRecyclerView.getRecyclerView().addItemDecoration(new SpaceItemDecoration(16));
        sRecyclerView.setLayoutManager(layoutManager);
    }

    public String getFansGroupName() {
        return groupId;
    }
}
