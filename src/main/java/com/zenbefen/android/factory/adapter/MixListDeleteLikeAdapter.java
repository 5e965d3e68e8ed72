/*
 * Lists reason choices as toggle chips and tracks which ones are checked. The map flags, one per
 * reason index and all false at construction, are the only record of selection. A tap flips a
 * flag, rebinds all rows and reports the new count. getTags, getTagLists and getSelectSize each
 * rebuild their answer by scanning the flags in index order. Chip colors come from the module's
 * button color setting, or from the app's main color when that setting is empty.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MixListDeleteLikeAdapter extends RecyclerView.Adapter<MixListDeleteLikeAdapter.MyViewHolder> {
    private ArrayList<ReasonBean> delete_like_list;
    /**
     * Maps index to checked flag; it is sized once from the list at construction, so entries added
     * to the list later have no flag.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    private Context context;
    private Drawable drawable;
    /**
     * getTags and getTagLists rebuild this on each call, and getTagLists returns this same
     * instance, so a later call changes a list that a caller still holds.
     */
    private ArrayList<ReasonBean> select_delete_like_list = new ArrayList<>();
    private int border_select_color;
    private int border_unselect_color;
    private int text_select_color;
    private int text_unselect_color;
    private int button_color;

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void setOnItemClickListener(int size);
    }

    public MixListDeleteLikeAdapter(Map<String, String> module_data, Context context, ArrayList<ReasonBean> delete_like_list) {
        this.context = context;
        this.delete_like_list = delete_like_list;
        for (int i = 0; i < delete_like_list.size(); i++) {
            map.put(i, false);
        }
        String button_color_str = ConfigureUtils.getMultiValue(module_data, "attrs/button_backgroundcolor", "");
        if (!TextUtils.isEmpty(button_color_str)) {
            button_color = ColorUtil.getColor(button_color_str);
        } else {
            button_color = Variable.MAIN_COLOR;
        }


        // Checked chips use the button color for both border and text; unchecked chips use a gray
        // border and dark text.
        border_select_color = button_color;
        border_unselect_color = ConfigureUtils.parseColor("#E6E6E6");
        text_select_color = button_color;
        text_unselect_color = ConfigureUtils.parseColor("#333333");

    }

    /**
     * Each call clears the shared selection list and refills it from the checked flags. The text
     * joins each ReasonBean's toString with commas.
     */
    public String getTags() {
        select_delete_like_list.clear();
        for (int i = 0; i < map.size(); i++) {
            if (map.get(i)) {
                select_delete_like_list.add(delete_like_list.get(i));
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < select_delete_like_list.size(); i++) {
            // Only the last item gets no trailing comma, so picks a and c give "a,c".
            if (i == select_delete_like_list.size() - 1) {
                stringBuilder.append(select_delete_like_list.get(i));
            } else {
                stringBuilder.append(select_delete_like_list.get(i) + ",");
            }
        }
        return stringBuilder.toString().trim();
    }

    /**
     * Returns the shared selection list, cleared and refilled from the checked flags.
     */
    public ArrayList<ReasonBean> getTagLists() {
        select_delete_like_list.clear();
        for (int i = 0; i < map.size(); i++) {
            if (map.get(i)) {
                select_delete_like_list.add(delete_like_list.get(i));
            }
        }
        return select_delete_like_list;
    }

    /**
     * Counts the checked flags for the click listener.
     */
    private int getSelectSize() {
        int size = 0;
        for (int i = 0; i < map.size(); i++) {
            if (map.get(i)) {
                size++;
            }
        }
        return size;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.mix_list_delete_like_list_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(inflate);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Positions past the end of the list get nothing bound.
        if (position >= delete_like_list.size()) {
            return;
        }
        String reason = delete_like_list.get(position).getReason();
        holder.mix_list_delete_like_tv.setText(reason);
        // Rows without a flag keep their text but get no color or background, and taps on them
        // change nothing.
        if (position < map.size()) {
            if (map.get(position)) {
                holder.mix_list_delete_like_tv.setTextColor(text_select_color);
                // The drawable is rebuilt on each bind from the 4dp and 0.8dp sizes, white and the
                // state's border color; the shared field only holds the latest one.
                drawable = ShapeUtil.getDrawable(SizeUtils.dp2px(4), ConfigureUtils.parseColor("#ffffff"), SizeUtils.dp2px(0.8f), border_select_color);
                holder.itemView.setBackgroundDrawable(drawable);
            } else {
                holder.mix_list_delete_like_tv.setTextColor(text_unselect_color);
                drawable = ShapeUtil.getDrawable(SizeUtils.dp2px(4), ConfigureUtils.parseColor("#ffffff"), SizeUtils.dp2px(0.8f), border_unselect_color);
                holder.itemView.setBackgroundDrawable(drawable);
            }
        }
        // The position is captured at bind time. A tap flips that flag, rebinds every row to
        // redraw the colors and sends the count of checked flags; for example, checking rows 0 and
        // 2 reports 2.
        holder.mix_list_delete_like_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < map.size()) {
                    if (map.get(position)) {
                        map.put(position, false);
                    } else {
                        map.put(position, true);
                    }
                }
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.setOnItemClickListener(getSelectSize());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (delete_like_list != null) {
            return delete_like_list.size();
        }
        return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mix_list_delete_like_tv;
        private LinearLayout mix_list_delete_like_ll;

        public MyViewHolder(View itemView) {
            super(itemView);
            mix_list_delete_like_tv = itemView.findViewById(R.id.mix_list_delete_like_tv);
            mix_list_delete_like_ll = itemView.findViewById(R.id.mix_list_delete_like_ll);
        }
    }
}
