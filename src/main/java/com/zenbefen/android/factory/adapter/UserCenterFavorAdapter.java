/*
 * Adapts favorite entries to a RecyclerView. Each entry's view type comes from its app_uniqueid,
 * its module_id and currentPosition. Views are built by getViewByType: types 4 and 5 are
 * constructed directly and all others by reflection on a class name. In edit mode, checked rows
 * are recorded as content ids in delete_state under the current currentPosition key, with their
 * titles kept in mDeleteTitles. updateDataAndAnchor replaces the whole list and then scrolls back
 * to the row that was on top, so the user keeps their place.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.ModUserCenterDefaultFavoriteActivity;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.FavorBaseItemView;
import com.zenbefen.android.factory.views.FavorItemViewCourse;
import com.zenbefen.android.factory.views.FavorItemViewTeacher;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ReflectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCenterFavorAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private Context mContext;
    private String sign;
    private int currentPosition = 0;
    /**
     * Selected content ids for each currentPosition value.
     */
    private Map<Integer, List<String>> delete_state; //activity删除时用
    /**
     * Maps a selected content id to its title. The checkbox listener keeps it in step with
     * delete_state, but setEdit(false) clears only delete_state.
     */
    private Map<String, String> mDeleteTitles;
    private boolean isEdit = false;
    private OnClickEffectiveListener listener;
    private Map<String, String> module_data;
    /**
     * Adapter position and top pixel offset of the first visible child, captured before the data
     * is swapped; both start at 0.
     */
    private int mFirstPosition;
    private int mFirstOffset;


    /**
     * The map is stored as module_data and handed to every item view that gets created.
     */
    public UserCenterFavorAdapter(Context context, String sign, Map<String, String> module_date) {
        super(context);
        this.mContext = context;
        this.sign = sign;
        this.module_data = module_date;
        delete_state = new HashMap<>();
        mDeleteTitles = new HashMap<>();
    }

    public Map<String, String> getDeleteTitles() {
        return mDeleteTitles;
    }

    /**
     * Unlike setDelete_state, this does not notify, so bound rows are not redrawn.
     */
    public void setDeleteTitles(Map<String, String> deleteTitles) {
        mDeleteTitles = deleteTitles;
    }

    public Map<Integer, List<String>> getDelete_state() {
        return delete_state;
    }

    public void setDelete_state(Map<Integer, List<String>> delete_state) {
        this.delete_state = delete_state;
        notifyDataSetChanged();
    }

    public void setEdit(boolean edit) {
        this.isEdit = edit;
        // Clears the selections under every key; the rebind then hides the checkbox containers.
        if (!isEdit) {
            delete_state.clear();
        }
        notifyDataSetChanged();
    }

    public void setVideoPlayListener(OnClickEffectiveListener listener) {
        this.listener = listener;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }


    public void updateDataAndAnchor(ArrayList favoriteList, RecyclerView mRecyclerView) {
        // A null list empties the adapter and skips saving or restoring the scroll position.
        if(favoriteList == null){
            items.clear();
            notifyDataSetChanged();
            return;
        }

        // The anchor is captured before clearing, while the old children are still attached.
        // Example: the top child at position 12 with top −40 is restored through
        // scrollToPositionWithOffset(12, −40).
        getPositionAndOffset(mRecyclerView);
        items.clear();
        items.addAll(favoriteList);
        notifyDataSetChanged();
        restorePositionWithOffset(mRecyclerView);
    }

    private void getPositionAndOffset(RecyclerView mRecyclerView) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();

        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        // With no attached child, such as an empty list, the previously captured values are kept.
        if(topView != null){
            //获取与该view的顶部的偏移量
            mFirstOffset = topView.getTop();
            //得到该View的数组位置
            mFirstPosition = layoutManager.getPosition(topView);
        }

    }
    private void restorePositionWithOffset(RecyclerView mRecyclerView) {

        if (mRecyclerView.getLayoutManager() != null && mFirstPosition >=0){
            // The position is restored only for LinearLayoutManager or its subclasses; other
            // layout managers keep whatever scroll position they end at.
            if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager)mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(mFirstPosition, mFirstOffset);
            }
        }
    }

    @Override
    public RVBaseViewHolder getViewHolder(View convertView) {
        return new RVBaseViewHolder(convertView);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        FavorBean favorBean = (FavorBean) items.get(position);
        boolean isContribute = TextUtils.equals("contribute", favorBean.getApp_uniqueid());
        if (isContribute) {
            return 3;
        }

        if ("special_course".equals(favorBean.getModule_id())) {
            return 4;
        }
           if ("special_teacher".equals(favorBean.getModule_id())) {
            return 5;
        }
           if ("event".equals(favorBean.getModule_id())) {
            return 6;
        }
           if ("commodity".equals(favorBean.getModule_id())) {
            return 7;
        }
        if ("video".equals(favorBean.getModule_id()) || "vod".equals(favorBean.getModule_id())) {
            return 1;
        }
        if (currentPosition == 1) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Report parameters and module data are set before initView, which receives a holder
        // wrapping the view and Util.getFinalDb(). The returned holder is a separate
        // RVBaseViewHolder around the same view.
        FavorBaseItemView favorBaseItemView = getViewByType(viewType, parent);
        favorBaseItemView.setExtraReportParams(getExtraReportParams());
        favorBaseItemView.setModuleDate(module_data);
        favorBaseItemView.initView(this, new RVBaseViewHolder(favorBaseItemView), Util.getFinalDb());
        favorBaseItemView.setImageSize();
        return new RVBaseViewHolder(favorBaseItemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Skips binding when the position is past the end of items.
        if (items == null || items.size() <= position) {
            return;
        }
        FavorBaseItemView baseItemView = (FavorBaseItemView) holder.itemView;
        FavorBean bean = (FavorBean) items.get(position);
        baseItemView.setData(holder, bean);
        baseItemView.setVideoListener(listener, position);
        // The checkbox is wired only when both the checkbox and its container exist in this item
        // layout.
        boolean isBind = (holder.retrieveView(R.id.user_center_favor_checkbox) != null
                && holder.retrieveView(R.id.user_center_favor_checkbox_rl) != null);
        if (isBind) {
            initCheckBox(holder, bean);
        }
    }

    public FavorBaseItemView getViewByType(int type, ViewGroup parent) {
        // typeDesc comes from an int, so it is never empty, and every type except 4 and 5 goes
        // through reflection. For example, 3 becomes "FavorItemView3", built with a Context
        // constructor signature and the name "getInstance" passed to
        // ReflectUtil.invokeByConstructor. The parent is used only for types 4 and 5.
        String typeDesc = "" + type;
        FavorBaseItemView favorBaseItemView = null;
        if (type == 4) {
            favorBaseItemView = new FavorItemViewCourse(mContext, parent);
        } else if (type == 5) {
            favorBaseItemView = new FavorItemViewTeacher(mContext, parent);
        } else if (!TextUtils.isEmpty(typeDesc)) {
            String classNmae = "com.zenbefen.android.factory.views.FavorItemView" + typeDesc;
            favorBaseItemView = (FavorBaseItemView) ReflectUtil.invokeByConstructor(classNmae,
                    new Class[]{Context.class},
                    new Object[]{mContext}, "getInstance",
                    new Class[]{Context.class}, new Object[]{mContext}
            );
        }
        return favorBaseItemView;
    }

    public FavorBaseItemView getViewByType(int type) {
        // Builds the view without a parent.
        return getViewByType(type, null);
    }

    public void initCheckBox(RVBaseViewHolder holder, final FavorBean favorBean) {
        if (isEdit) {
            // Visibility is toggled on the container, while the drawable is set on the checkbox
            // itself.
            holder.setVisibility(R.id.user_center_favor_checkbox_rl, View.VISIBLE);
            ((CheckBox) holder.retrieveView(R.id.user_center_favor_checkbox)).setButtonDrawable(R.drawable.favor_checkbox_unchoose);
            checkedChange(holder, favorBean);
        } else {
            holder.setVisibility(R.id.user_center_favor_checkbox_rl, View.GONE);
        }
    }

    public void checkedChange(final RVBaseViewHolder holder, final FavorBean favorBean) {
        // Restores the checked state by content id. If a list exists without this id, the
        // activity's flag is cleared and "change_choosenot" is posted; with no list, nothing is
        // posted.
        List<String> list = delete_state.get(currentPosition);
        boolean isChoose = false;
        if (list != null) {
            if (list != null && list.contains(favorBean.getContent_id())) {
                isChoose = true;
                ((CheckBox) holder.retrieveView(R.id.user_center_favor_checkbox)).setButtonDrawable(R.drawable.favor_checkbox_choosed);
            } else {
                ModUserCenterDefaultFavoriteActivity.setChoose(false);
                EventUtil.getInstance().post(sign, "change_choosenot", null);
            }
        }
        holder.retrieveView(R.id.user_center_favor_checkbox).setTag(favorBean);
        ((CheckBox) holder.retrieveView(R.id.user_center_favor_checkbox)).setChecked(isChoose);
        ((CheckBox) holder.retrieveView(R.id.user_center_favor_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The bean is taken from the tag set at bind time, so a recycled holder acts on
                // its current bean.
                FavorBean favorBean = (FavorBean) holder.retrieveView(R.id.user_center_favor_checkbox).getTag();
                if (isChecked) {
                    ((CheckBox) holder.retrieveView(R.id.user_center_favor_checkbox)).setButtonDrawable(R.drawable.favor_checkbox_choosed);
                    List<String> temp = delete_state.get(currentPosition);
                    if (temp == null) {
                        temp = new ArrayList<>();
                    }
                    // The title is stored only on the first add, so repeated checks neither
                    // duplicate ids nor rewrite titles.
                    if (!temp.contains(favorBean.getContent_id())) {
                        temp.add(favorBean.getContent_id());
                        mDeleteTitles.put(favorBean.getContent_id(), favorBean.getTitle());
                    }
                    delete_state.put(currentPosition, temp);
                    // Posts the whole map once the selected count equals the number of loaded
                    // items.
                    if (delete_state.get(currentPosition).size() == items.size()) {
                        EventUtil.getInstance().post(sign, "change_choose", delete_state);
                    }

                } else {
                    ModUserCenterDefaultFavoriteActivity.setChoose(false);
                    EventUtil.getInstance().post(sign, "change_choosenot", null);
                    ((CheckBox) holder.retrieveView(R.id.user_center_favor_checkbox)).setButtonDrawable(R.drawable.favor_checkbox_unchoose);
                    List<String> temp = delete_state.get(currentPosition);
                    // The id and title are removed only if a list exists; a null list is stored
                    // back unchanged.
                    if (temp != null) {
                        temp.remove(favorBean.getContent_id());
                        mDeleteTitles.remove(favorBean.getContent_id());
                    }
                    delete_state.put(currentPosition, temp);
                }
            }
        });
    }
}
