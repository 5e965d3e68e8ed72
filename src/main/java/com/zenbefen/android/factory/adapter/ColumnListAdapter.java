/*
 * Shows the chosen columns as rows, each a string whose comma-separated parts are laid out left to
 * right as text labels, with a more icon after every part but the last. Callers fill the list with
 * setData, which appends without refreshing the view, and read it back through getItems and
 * getSelectIds. ids stays parallel to data only when the two-argument setData is used. When
 * canCanel is true, tapping a row's icon removes that row, and its id if there is one, and redraws
 * the list.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.util.ArrayList;
import java.util.List;

public class ColumnListAdapter extends RecyclerView.Adapter<ColumnListAdapter.ViewHolder> {

    private ArrayList<String> data = new ArrayList<>();
    private ArrayList<String> ids = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Turns on the remove-on-tap handler in onBindViewHolder; the one-argument constructor leaves
     * it false.
     */
    private boolean canCanel;

    public ColumnListAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public ColumnListAdapter(Context context, boolean canCanel) {
        this.mContext = context;
        this.canCanel = canCanel;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ColumnListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.select_column_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String column = data.get(position);
        // A lone row hides its bottom divider; when there are two or more rows, every row shows
        // one, the last included.
        if (data.size() == 1) {
            holder.column_bottom_line.setVisibility(View.GONE);
        } else {
            holder.column_bottom_line.setVisibility(View.VISIBLE);
        }
        ThemeUtil.setImageResource(holder.column_iv, R.drawable.selection_selected);

        List<String> titles = new ArrayList<>();
        // "News,Sports,Local" becomes three labels and a string without commas stays one label; a
        // trailing comma adds no empty label, because String.split drops trailing empty strings.
        if (column.contains(",")) {
            String[] title = column.split(",");
            for (int i = 0; i < title.length; i++) {
                titles.add(title[i]);
            }
        } else {
            titles.add(column);
        }
        addTitleColumn(holder.column_hs_layout, titles);

        // Only removable lists attach a tap handler to the row icon.
        if(canCanel){
            holder.column_iv.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // The position is captured at bind time, so it stays valid only because
                    // notifyDataSetChanged rebinds every row. ids is trimmed only when it holds this
                    // row, since the one-argument setData does not fill ids.
                    data.remove(position);
                    if (position < ids.size()) {
                        ids.remove(position);
                    }
                    ColumnListAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(List<String> pDatas) {
        // Appends to the existing rows and does not notify the view. ids is left alone, so
        // getSelectIds can be shorter than getItems.
        data.addAll(pDatas);
    }

    /**
     * Appends rows and ids side by side; they stay aligned by position only when pDatas and pids
     * have the same length.
     */
    public void setData(List<String> pDatas, List<String> pids) {
        data.addAll(pDatas);
        ids.addAll(pids);
    }

    /**
     * Empties both lists and, unlike setData, refreshes the view right away.
     */
    public void clearData() {
        data.clear();
        ids.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so removals made by the tap handler show up in it.
     */
    public List<String> getItems() {
        return data;
    }

    public List<String> getSelectIds() {
        return ids;
    }

    /**
     * Looks up the row's views once; the enter arrow is hidden at creation for every row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout content_rl;
        ImageView column_iv, column_enter;
        LinearLayout column_hs_layout;
        View column_bottom_line;

        public ViewHolder(View view) {
            super(view);
            content_rl = (RelativeLayout) view.findViewById(R.id.content_rl);
            column_iv = (ImageView) view.findViewById(R.id.column_iv);
            column_hs_layout = (LinearLayout) view.findViewById(R.id.column_hs_layout);
            column_enter = (ImageView) view.findViewById(R.id.column_enter);
            column_enter.setVisibility(View.GONE);
            column_bottom_line = view.findViewById(R.id.column_bottom_line);
        }
    }

    /**
     * Rebuilds the labels from scratch, because a reused layout still holds the previous row's
     * labels. Every label but the last gets the more icon, so three parts get icons after the
     * first and the second only.
     */
    private void addTitleColumn(LinearLayout lay, List<String> titles) {
        lay.removeAllViews();
        int normalColor = Color.parseColor("#333333");

        for (int i = 0; i < titles.size(); i++) {
            String title = titles.get(i);

            TextView itemTV = null;
            if (titles.size() == 1 || i == titles.size() - 1) {
                itemTV = getTextView(mContext, normalColor, false, title);
            } else {
                itemTV = getTextView(mContext, normalColor, true, title);
            }
            lay.addView(itemTV);
        }
    }

    /**
     * Builds one 16sp label in the given color with Util.toDip(2) side padding. When showImg is
     * true, icon_more goes on its right and is sized through Util.setCompoundDrawables with 8 and
     * 12; otherwise all compound drawables are cleared.
     */
    public TextView getTextView(Context context, int color, boolean showImg, String title) {
        TextView tv = Util.getNewTextView(context);
        tv.setTextSize(16);
        tv.setTextColor(color);
        tv.setText(title);
        tv.setPadding(Util.toDip(2), 0, Util.toDip(2), 0);

        if (showImg) {
            tv.setCompoundDrawables(null, null, context.getResources().getDrawable(R.drawable.icon_more), null);
            Util.setCompoundDrawables(tv, Util.toDip(8), Util.toDip(12), 2);
        } else {
            tv.setCompoundDrawables(null, null, null, null);
        }

        return tv;
    }
}
