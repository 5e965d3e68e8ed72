/*
 * Drives a horizontal day picker. It shows either weekday labels or "month.day" dates, depending
 * on isShowDate. The labels come from MXUTimeFormatUtil, either at construction or in setTime. The
 * two-argument constructor leaves the list empty until setTime is called. The selected index is
 * drawn red with its indicator visible. A tap stores the new index, redraws the whole list, and
 * posts a day offset on the "Live10WeekAdapter" event channel before calling the optional click
 * listener.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlivestyle10.R;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;
import java.util.List;

public class Live10WeekAdapter extends RecyclerView.Adapter<Live10WeekAdapter.ViewHolder> {

    private List<String> weekList = new ArrayList<>();
    /**
     * -1 means nothing is selected. getSelectedDate needs a valid index here, or the list lookup
     * throws.
     */
    private int selected = -1;//日历被选中的item
    private OnClickEffectiveListener mItemClickListener;
    private boolean isShowDate = false;
    /**
     * Set only by the two-argument constructor. setTime uses it to build the weekday list when
     * isShowDate is false.
     */
    private Context c;

    public Live10WeekAdapter(Context mContext) {
        this.weekList = MXUTimeFormatUtil.getNowWeekList(mContext);
    }

    public Live10WeekAdapter(Context mContext, boolean isShowDate) {
        this.isShowDate = isShowDate;
        c = mContext;
    }

    /**
     * 设置item单击事件
     */
    public void setItemClickListener(OnClickEffectiveListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * 获取被选中的日期
     */
    public String getSelectedDate() {
        // Turns a label such as "5月12日" into "5.12".
        return weekList.get(selected).replace("月", ".").replace("日", "");
    }


    /**
     * 刷新时间
     */
    public void setTime(String time) {
        //设置数据
        if (isShowDate) {
            // An empty or null time builds the date list from the current date. A non-empty time
            // builds it from that value.
            if (!TextUtils.isEmpty(time))
                weekList = MXUTimeFormatUtil.getNowDateList(time);
            else
                weekList = MXUTimeFormatUtil.getNowDateList();
        } else {
            weekList = MXUTimeFormatUtil.getNowWeekList(c);
        }

        notifyDataSetChanged();

    }


    public void setSelected(int selected) {
        this.selected = 5;
        notifyDataSetChanged();
    }

    /**
     * 设置选中日期
     */
    public void setDataSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live10_week_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Converts to dot form only when both markers are present, so "5月12日" shows as "5.12" and
        // weekday labels pass through unchanged.
        if (weekList.get(position).contains("月") && weekList.get(position).contains("日")) {
            holder.week_tv.setText(weekList.get(position).replace("月", ".").replace("日", ""));
        } else {
            holder.week_tv.setText(weekList.get(position));
        }
        // Date labels use 15sp and weekday labels 13sp.
        if (isShowDate)
            holder.week_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        else
            holder.week_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        if (position == selected) {
            holder.week_tv.setTextColor(Color.parseColor("#EB2B25"));
            holder.week_img.setVisibility(View.VISIBLE);
        } else {
            holder.week_tv.setTextColor(Color.parseColor("#C4C4C4"));
            holder.week_img.setVisibility(View.INVISIBLE);
        }
        holder.week_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // `position` is captured at bind time. notifyDataSetChanged rebinds every row, so
                // each listener stays in step with its position.
                selected = position;
                Live10WeekAdapter.this.notifyDataSetChanged();
                // 按列表长度换算偏移后发送选中事件
                if (isShowDate) {
                    // The offset depends on list size. A one-item list posts nothing, and its
                    // return also skips the click listener. A three-item list maps indexes 0, 1, 2
                    // to -2, -1, 0. Any other date list subtracts 6, so index 6 posts 0.
                    if (weekList.size() == 1) {
                        return;
                    } else if (weekList.size() == 3) {
                        EventUtil.getInstance().post("Live10WeekAdapter", "", position - 2);
                    } else {
                        EventUtil.getInstance().post("Live10WeekAdapter", "", position - 6);
                    }
                } else {
                    // Weekday mode subtracts 5, so index 5 posts 0 and index 3 posts -2.
                    EventUtil.getInstance().post("Live10WeekAdapter", "", position - 5);
                }

                if (mItemClickListener != null) {
                    mItemClickListener.onClickEffective(v);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return weekList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * week_img is a TextView, but it only serves as the selection indicator, shown or hidden
         * by visibility.
         */
        TextView week_tv, week_img;
        View rootView;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            week_tv = view.findViewById(R.id.week_tv);
            week_img = rootView.findViewById(R.id.week_img);
        }
    }

}
