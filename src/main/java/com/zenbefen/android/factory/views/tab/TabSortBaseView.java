/*
 * Slide-in panel for sorting tags. It has two four-column grids, one for the ordered tags and one
 * for custom tags, and this class reads their adapters but never creates them. setTagList stores
 * the tags, records a "-id-id-" signature of their order and creates a ColumnSortUtil for the
 * database and sign. setTabSortVisibility animates the panel in or out, and hiding it calls save.
 * save persists both grids through ColumnSortUtil, sets a shared-preference flag the first time
 * the order differs from the loaded one, and reports the ordered tags with a clamped position to
 * the ITabSort listener.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class TabSortBaseView extends LinearLayout {
    protected Context mContext;
    protected FinalDb fdb;
    /**
     * After setTagList, tagList and defalautList refer to the same list; hideList is loaded by
     * setAdapter.
     */
    protected List tagList, defalautList, hideList, netList;
    protected String sign;
    protected RecyclerView customRecycleView;
    protected RecyclerView dragRecycleView;
    protected DragBaseRecyclerAdapter dragAdapter;
    protected DragBaseRecyclerAdapter customAdapter;
    protected IColumnSortUtil columnSortUtil;
    protected ItemTouchHelper itemTouchHelper;
    protected View tabSortView;
    protected Animation animIn;
    protected Animation animOut;
    protected ITabSort listener;
    protected int position;
    protected ImageView tab_right_sort;
    protected View headerView;
    protected RelativeLayout tabSortLayout;
    protected String searchLink;
    protected Map<String, String> module_data;
    protected String oldId;
    /**
     * Order signature of the tags last passed to setTagList; for example, ids 3 and 7 give
     * "-3-7-". save compares the current order against it.
     */
    private String loadedId = "-";
    private SharedPreferenceService sharedPreferenceService;

    public TabSortBaseView(Context context) {
        super(context);
        this.mContext = context;
        initBaseView();
    }

    public TabSortBaseView(Context context, AttributeSet attr) {
        super(context, attr);
        this.mContext = context;
        initBaseView();
    }

    /**
     * defalautList is the same list object as tagList, not a copy. loadedId is rebuilt from the
     * given tags on every call.
     */
    public void setTagList(List tagList, List netList, FinalDb f, String sign) {
        this.tagList = tagList;
        this.netList = netList;
        this.fdb = f;
        this.sign = sign;
        this.defalautList = tagList;
        // Reset before building, so the signature describes only this call's tags.
        loadedId = "-";

        // A null list or an element that is not a TagBean ends the loop with a printed exception;
        // the signature keeps the ids appended up to that point.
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
        // An empty string when the configuration path is absent.
        searchLink = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnSearchOutLink", "");
    }

    public void initBaseView() {
        sharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        dragRecycleView = tabSortView.findViewById(R.id.drag_view);
        dragRecycleView.setHasFixedSize(true);
        // Both grids lay out four tags per row.
        dragRecycleView.setLayoutManager(new GridLayoutManager(mContext, 4));
        customRecycleView = tabSortView.findViewById(R.id.custom_view);
        customRecycleView.setHasFixedSize(true);
        customRecycleView.setLayoutManager(new GridLayoutManager(mContext, 4));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tabSortView.setLayoutParams(params);
        addView(tabSortView);

        // Slide-in and slide-out animations used when the panel is shown or hidden.
        animIn = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_top);
        animOut = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_top);
    }

    public void setAdapter() {
        // A fresh ColumnSortUtil is made on each call and the hidden columns are reloaded for the
        // current fdb and sign.
        columnSortUtil = new ColumnSortUtil(fdb, sign);
        hideList = columnSortUtil.getHideColumns();
    }


    /**
     * Stores the position, listener, header, layout and icon on every call. dragAdapter must
     * already be set, because showing calls hideDelete and hiding saves from it. Hiding passes pos
     * to save, so the listener receives that index unless it is past the end.
     */
    public void setTabSortVisibility(boolean isShowSortTab, int pos, ITabSort listener, View id, RelativeLayout tabSortLayout, ImageView imageView) {
        this.position = pos;
        this.listener = listener;
        this.headerView = id;
        this.tabSortLayout = tabSortLayout;
        tab_right_sort = imageView;
        if (isShowSortTab) {
            setVisibility(View.VISIBLE);
            Util.setVisibility(headerView, VISIBLE);
            Util.setVisibility(tabSortLayout, VISIBLE);
            startAnimation(animIn);

            dragAdapter.hideDelete();

            initHeaderView();// 加入已选 未选中标签 布局

        } else {
            Util.setVisibility(headerView, GONE);
            setVisibility(View.GONE);
            Util.setVisibility(tabSortLayout, GONE);
            startAnimation(animOut);
            save(true, pos);
        }
    }

    /**
     * Hook called each time the panel opens; empty here.
     */
    public void initHeaderView() {

    }

    public interface ITabSort {
        void callBack(ArrayList<TagBean> dragItems, int position);
    }

    public void save(boolean callBack, int index) {
        // An index other than -1 becomes the position. With -1, the position moves to the entry
        // whose id equals oldId, and stays unchanged if no entry matches.
        ArrayList<TagBean> dragItems = (ArrayList<TagBean>) dragAdapter.getItems();
        if(index != -1){
            position = index;
        }else {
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
        // Built in the same "-id-" format as loadedId, so the two strings can be compared
        // directly.
        String ids = "-";
        try {
            for (TagBean tagBean : dragItems) {
                ids += tagBean.getId() + "-";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // SortEd is only ever set here, never cleared: the first save whose order differs from the
        // loaded one turns it to true.
        if (!sharedPreferenceService.get(Variable.SortEd, false)) {
            if (!TextUtils.equals(ids, loadedId)) {
                //修改sp中数据
                sharedPreferenceService.put(Variable.SortEd, true);
            }
        }
        // The ordered tags are persisted on every save; custom tags are persisted only when the
        // grid holds any.
        columnSortUtil.updateAllColumn(dragItems);

        ArrayList<TagBean> customItems = (ArrayList<TagBean>) customAdapter.getItems();
        if (customItems != null && !customItems.isEmpty()) {
            columnSortUtil.saveAllColumn(customItems);
        }
        if (callBack && listener != null) {
            // Clamps to the last index; for example, 6 items and position 8 give 5. An empty list
            // gives -1.
            if (position > dragItems.size() - 1) {
                position = dragItems.size() - 1;
            }
            listener.callBack(dragItems, position);
        }
    }
}
