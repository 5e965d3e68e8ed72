/*
 * Displays browse or favorite items in a RecyclerView, choosing one of five holder classes from
 * each item's cssid. When collect mode and edit mode are both on, each row shows a checkbox, and
 * checked beans are stored in delete_state under the current currentPosition key. Checking a row
 * can post "change_choose" once every item is selected; unchecking, or binding an unselected row
 * while a list exists, clears the activity's choose flag and posts "change_choosenot". Call
 * setCollect before holders are created, because onCreateViewHolder passes isCollect into each
 * holder's setParams.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zenbefen.android.factory.ModUserCenterDefaultFavoriteActivity;
import com.zenbefen.android.factory.bean.User19BrowseBean;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.ui.User19BaseUI;
import com.zenbefen.android.factory.ui.UserStyle19UI1;
import com.zenbefen.android.factory.ui.UserStyle19UI2;
import com.zenbefen.android.factory.ui.UserStyle19UI3;
import com.zenbefen.android.factory.ui.UserStyle19UI4;
import com.zenbefen.android.factory.ui.UserStyle19UI5;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class User19BrowseAdapter extends BaseSimpleRecycleAdapter<User19BaseUI> {

    private Context mContext;
    private String sign;
    private int currentPosition = 0;
    /**
     * Checked beans per currentPosition value; membership tests rely on the bean's equals through
     * List.contains.
     */
    private Map<Integer, List<User19BrowseBean>> delete_state;
    private boolean isEdit = false;
    /**
     * Read when a holder is created and on each bind; checkboxes are wired only while it is true.
     */
    private boolean isCollect;

    public User19BrowseAdapter(Context context, String sign) {
        super(context);
        this.mContext = context;
        this.sign = sign;
        delete_state = new HashMap<>();
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public Map<Integer, List<User19BrowseBean>> getDelete_state() {
        return delete_state;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    /**
     * Replacing the map rebinds every row so the checkboxes reflect the new selection.
     */
    public void setDelete_state(Map<Integer, List<User19BrowseBean>> delete_state) {
        this.delete_state = delete_state;
        notifyDataSetChanged();
    }

    /**
     * Leaving edit mode clears the selections under every key, not just the current one; the
     * rebind then hides the checkboxes.
     */
    public void setEdit(boolean edit) {
        this.isEdit = edit;
        if (!isEdit) {
            delete_state.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public User19BaseUI getViewHolder(View convertView) {
        return new User19BaseUI(mContext, convertView);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        String style = ((User19BrowseBean) items.get(position)).getCssid();
        if (Util.isEmpty(style)) {
            return 2;
        }
        if (TextUtils.equals(style, "shortVideo")) {
            return 1001;
        }
        return ConvertUtils.toInt(style, 2);
    }

    public User19BrowseBean getItemData(int position) {
        // Out-of-range positions return null instead of throwing; the bound comes from
        // getAdapterItemCount rather than items.size().
        if (position < 0 || getAdapterItemCount() <= position) {
            return null;
        }
        return (User19BrowseBean) items.get(position);
    }

    @Override
    public User19BaseUI onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        User19BaseUI holder;
        switch (viewType) {
            case 1:
                holder = new UserStyle19UI1(mContext, parent);
                break;
            case 2:
                holder = new UserStyle19UI2(mContext, parent);
                break;
            case 3:
                holder = new UserStyle19UI3(mContext, parent);
                break;
            case 4:
                holder = new UserStyle19UI4(mContext, parent);
                break;
            case 1001:
                holder = new UserStyle19UI5(mContext, parent);
                break;
            default:
                holder = new UserStyle19UI2(mContext, parent);
                break;
        }
        holder.setParams(sign, isCollect);
        holder.assignView();
        return holder;
    }

    @Override
    public void onBindViewHolder(User19BaseUI holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        User19BrowseBean bean = (User19BrowseBean) items.get(position);
        holder.setImageSize();
        holder.setData(bean, position);
        holder.setListener();  //注册监听
        if (isCollect) {
            boolean isBind = (holder.retrieveView(R.id.user19_favor_checkbox) != null);
            if (isBind) {
                initCheckBox(holder, bean);
            }
        }
    }

    public void initCheckBox(User19BaseUI holder, final User19BrowseBean bean) {
        // The drawable is reset to unchosen here before checkedChange may switch it to chosen, so
        // a recycled holder does not keep an earlier look.
        if (isEdit) {
            holder.setVisibility(R.id.user19_favor_checkbox, View.VISIBLE);
            ((CheckBox) holder.retrieveView(R.id.user19_favor_checkbox)).setButtonDrawable(R.drawable.favor_checkbox_unchoose);
            checkedChange(holder, bean);
        } else {
            holder.setVisibility(R.id.user19_favor_checkbox, View.GONE);
        }
    }

    /**
     * Restores the checked state from delete_state for this bean. The tag is set before
     * setChecked, so a listener left from an earlier bind that fires on this call acts on the
     * newly bound bean.
     */
    public void checkedChange(final User19BaseUI holder, final User19BrowseBean favorBean) {
        List<User19BrowseBean> list = null;
        if (delete_state != null) {
            list = delete_state.get(currentPosition);
        }
        boolean isChoose = false;
        if (list != null) {
            if (list != null && list.contains(favorBean)) {
                isChoose = true;
                ((CheckBox) holder.retrieveView(R.id.user19_favor_checkbox)).setButtonDrawable(R.drawable.favor_checkbox_choosed);
            } else {
                // A list exists but does not contain this bean, so not every row is selected. With
                // no list at all, nothing is posted.
                ModUserCenterDefaultFavoriteActivity.setChoose(false);
                EventUtil.getInstance().post(sign, "change_choosenot", null);
            }
        }
        holder.retrieveView(R.id.user19_favor_checkbox).setTag(favorBean);
        ((CheckBox) holder.retrieveView(R.id.user19_favor_checkbox)).setChecked(isChoose);
        ((CheckBox) holder.retrieveView(R.id.user19_favor_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setCheckState(holder, isChecked);
            }
        });
        // Tapping anywhere on the row toggles the checkbox, which then runs the same
        // checked-change listener.
        holder.retrieveView(R.id.user19_item_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) holder.retrieveView(R.id.user19_favor_checkbox);
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
    }

    private void setCheckState(User19BaseUI holder, boolean isChecked) {
        // The bean is read from the tag rather than captured, so a recycled holder updates the
        // bean it was last bound to.
        User19BrowseBean favorBean = (User19BrowseBean) holder.retrieveView(R.id.user19_favor_checkbox).getTag();
        if (isChecked) {
            ((CheckBox) holder.retrieveView(R.id.user19_favor_checkbox)).setButtonDrawable(R.drawable.favor_checkbox_choosed);
            List<User19BrowseBean> temp = delete_state.get(currentPosition);
            if (temp == null) {
                temp = new ArrayList<>();
            }
            // The contains check keeps duplicates out, so the list size can be compared against
            // the item count.
            if (!temp.contains(favorBean)) {
                temp.add(favorBean);
            }
            delete_state.put(currentPosition, temp);
            // Example: with 5 items, checking the fifth makes the size 5 and posts the whole map
            // as "change_choose".
            if (delete_state.get(currentPosition).size() == items.size()) {
                EventUtil.getInstance().post(sign, "change_choose", delete_state);
            }

        } else {
            ModUserCenterDefaultFavoriteActivity.setChoose(false);
            EventUtil.getInstance().post(sign, "change_choosenot", null);
            ((CheckBox) holder.retrieveView(R.id.user19_favor_checkbox)).setButtonDrawable(R.drawable.favor_checkbox_unchoose);
            List<User19BrowseBean> temp = delete_state.get(currentPosition);
            if (temp != null) {
                temp.remove(favorBean);
            }
            // Stores the list back even when it is null, which happens if nothing had been
            // selected under this key.
            delete_state.put(currentPosition, temp);
        }

    }
}
