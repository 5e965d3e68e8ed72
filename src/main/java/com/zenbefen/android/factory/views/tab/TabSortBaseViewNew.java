/*
 * Sort panel variant that reads extra options from configuration and tells its listener whether
 * tabs must reload. setTagList copies the tags into tagList, keeps the caller's list as
 * defalautList, records a "-id-id-" signature and publishes sign to
 * Variable.InterceptSystemBackSign. Opening the panel clears the selection and refreshes the drag
 * grid. Closing calls save, which persists both grids and compares the new signature with the
 * loaded one to decide whether and how to call back. save then posts the callback through a
 * Handler and adopts the new signature as the loaded one.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class TabSortBaseViewNew extends LinearLayout {
    protected Context mContext;
    protected FinalDb fdb;
    protected List tagList, defalautList, hideList, netList;
    protected String sign, searchLink;
    protected RecyclerView customRecycleView;
    protected RecyclerView dragRecycleView;
    protected DragBaseRecyclerAdapter dragAdapter;
    protected DragBaseRecyclerAdapter customAdapter;
    protected IColumnSortUtil columnSortUtil;
    protected ItemTouchHelper itemTouchHelper;
    protected View tabSortView;
    protected ITabSort listener;
    protected int position;
    protected View headerView;
    protected Map<String, String> module_data;
    /**
     * newListId is the signature built by the latest save. loadedId takes that value at the end of
     * save, so each save compares against the previously saved order.
     */
    protected String oldId, loadedId = "-", newListId = "-";
    /**
     * selectedPos -1 means no tag was picked since the panel opened; columnLockNum defaults to 1.
     */
    protected int selectedPos = -1, columnLockNum;
    protected boolean showSortClose;
    /**
     * Tag count captured when the panel opens.
     */
    private int totalCount;
    /**
     * Created with the view, so it posts to the looper of the thread that built the view.
     */
    private Handler handler = new Handler();
    protected SharedPreferenceService sharedPreferenceService;
    protected Map<String, String> api_data;

    public TabSortBaseViewNew(Context context) {
        super(context);
        this.mContext = context;
        initBaseView();
    }

    public TabSortBaseViewNew(Context context, AttributeSet attr) {
        super(context, attr);
        this.mContext = context;
        initBaseView();
    }

    public void setTagList(List tagList, List netList, FinalDb f, String sign) {
        // A new list holding the same elements, so reordering tagList does not change the caller's
        // list, which stays as defalautList.
        List tagListNew = new ArrayList();
        tagListNew.addAll(tagList);
        this.tagList = tagListNew;
        this.netList = netList;
        this.fdb = f;
        this.sign = sign;
        this.defalautList = tagList;
        // Shared static value, so the sign of the view that received tags last wins.
        Variable.InterceptSystemBackSign = sign;

        loadedId = "-";
        try {
            for (Object o : tagList) {
                TagBean tagBean = (TagBean) o;
                loadedId += tagBean.getId() + "-";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setAdapter();
    }

    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
        // The "api" entry parsed into a map; null when module_data is null.
        this.api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;

        columnLockNum = ConfigureUtils.getMultiNum(module_data, "attrs/columnLockNum", 1);
        searchLink = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnSearchOutLink", "");
        // True only when ConvertUtils reads the configured value as true; the empty default gives
        // whatever it returns for "".
        showSortClose = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showSortClose", ""));
    }

    public void initBaseView() {
        sharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        dragRecycleView = tabSortView.findViewById(R.id.drag_view);
        dragRecycleView.setHasFixedSize(true);
        // Nested scrolling is turned off in both grids.
        dragRecycleView.setNestedScrollingEnabled(false);
        dragRecycleView.setLayoutManager(new GridLayoutManager(mContext, 4));
        customRecycleView = tabSortView.findViewById(R.id.custom_view);
        customRecycleView.setHasFixedSize(true);
        customRecycleView.setNestedScrollingEnabled(false);
        customRecycleView.setLayoutManager(new GridLayoutManager(mContext, 4));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tabSortView.setLayoutParams(params);
        addView(tabSortView);

    }

    public void setAdapter() {
        // Later calls keep the first ColumnSortUtil, even if fdb or sign has changed since.
        if (columnSortUtil != null) {
            return;
        }
        columnSortUtil = new ColumnSortUtil(fdb, sign);
        hideList = columnSortUtil.getHideColumns();
    }

    public void initHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * Opening clears selectedPos and snapshots the count. Closing while in delete mode exits that
     * mode and saves with justAddData false; otherwise it saves with justAddData true. pos is
     * stored before save, so the position save settles on is what the later callback sees.
     */
    public void setTabSortVisibility(boolean isShowSortTab, int pos, ITabSort listener) {
        this.listener = listener;
        position = pos;
        if (isShowSortTab) {
            selectedPos = -1;
            // A null tagList counts as 0.
            totalCount = tagList == null ? 0 : tagList.size();
            // Redraws the grid from the adapter's current items each time the panel opens.
            dragAdapter.notifyDataSetChanged();
        } else {
            //保存排序数据
            if (dragAdapter.isShowDelete()) {
                dragAdapter.hideDelete();
                resetTextAfterSave();
                save(pos, false);
            } else {
                save(pos, true);
            }

        }
    }

    /**
     * Hook run when closing exits delete mode; empty here.
     */
    protected void resetTextAfterSave() {
    }

    protected void save(final int index, final boolean justAddData) {
        // Without a drag adapter nothing is saved and no callback is made.
        if (dragAdapter == null) {
            return;
        }
        final ArrayList<TagBean> dragItems = (ArrayList<TagBean>) dragAdapter.getItems();
        // An index other than -1 becomes the position. With -1, the position moves to the entry
        // whose id equals oldId, and stays unchanged if no entry matches.
        if (index != -1) {
            position = index;
        } else {
            //根据oldId重新定位选中的位置
            if (dragItems != null) {
                for (int i = 0; i < dragItems.size(); i++) {
                    if (TextUtils.equals(oldId, dragItems.get(i).getId())) {
                        position = i;
                        break;
                    }
                }
            }
        }
        newListId = "-";
        try {
            for (TagBean tagBean : dragItems) {
                newListId += tagBean.getId() + "-";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If a tag was picked and the order is unchanged, only the tab switches; if a tag was
        // picked and the order changed, data refreshes. With no pick, the callback happens only
        // when the order changed. For example, loadedId "-1-2-" and newListId "-2-1-" with no pick
        // calls back with isOnlyChangeTab false.
        boolean onlyChangeTab = false;//是否只切换页面
        boolean needRefreshData = true;
        if (!sharedPreferenceService.get(Variable.SortEd, false)) {
            if (!TextUtils.equals(newListId, loadedId)) {
                //修改sp中数据
                sharedPreferenceService.put(Variable.SortEd, true);
            }
        }
        if (selectedPos != -1) {//选中了位置
            if (TextUtils.equals(newListId, loadedId)) {
                onlyChangeTab = true;
            }
        } else {
            needRefreshData = !TextUtils.equals(newListId, loadedId);
        }
        // The ordered tags are always persisted; custom tags are persisted only when the grid
        // holds any.
        columnSortUtil.updateAllColumn(dragItems);

        ArrayList<TagBean> customItems = (ArrayList<TagBean>) customAdapter.getItems();
        if (customItems != null && !customItems.isEmpty()) {
            columnSortUtil.saveAllColumn(customItems);
        }

        if (needRefreshData && listener != null) {
            final boolean isOnlyChangeTab = onlyChangeTab;
            // The callback runs on a later turn of the looper, and the clamp reads position at
            // that moment; for example, 3 items and position 5 give 2.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (position > dragItems.size() - 1) {
                        position = dragItems.size() - 1;
                    }
                    listener.callBack(dragItems, position, justAddData, isOnlyChangeTab);
                }
            });
        }
        // Updated whether or not a callback was posted.
        loadedId = newListId;
    }

    public interface ITabSort {
        void callBack(ArrayList<TagBean> dragItems, int position, boolean justAddData, boolean isOnlyChangeTab);
    }

    /**
     * 设置点击回调
     */
    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        // Only stores the listener; this class never calls it itself.
        mTabItemClickListener = listener;
    }

    protected OnTabItemClickListener mTabItemClickListener;

    public interface OnTabItemClickListener {
        void onTabItemClick(int position);
    }
}
