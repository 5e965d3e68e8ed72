/*
 * Binds finished items to recycler rows. Each row shows the bean's description and its time,
 * converted from epoch seconds to a yyyy-MM-dd date. A tap puts the row's bean on the tapped
 * view's tag and passes the view to the listener stored by setOnItemSelectListener. That listener
 * is read when the tap happens, so it can be set before or after rows are bound.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.AssistFinishBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modassiststyle1.R;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class AssistFinishAdapter extends BaseSimpleSmartRecyclerAdapter<AssistFinishBean, RVBaseViewHolder> {

    private static final String TAG = "AssistFinishAdapter";
    private View mView = null;
    private int noticeCurrentIdx = 0;
    private Timer timer = null;
    private TimerTask task = null;

    private OnClickEffectiveListener clicker;

    public AssistFinishAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every call inflates a new row view without attaching it, because the recycler adds it to
        // the parent itself; mView keeps only the most recent one.
        mView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.assist_finish_item, viewGroup, false);
        return new RVBaseViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isScrolling) {
        super.onBindViewHolder(holder, position, isScrolling);
        final AssistFinishBean bean = items.get(position);
        holder.setTextView(R.id.assist_finish_des,bean.getDescription());
        String format = "yyyy-MM-dd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        // The time string is read as seconds and multiplied by 1000 for Date's milliseconds, so
        // "1600000000" becomes 1600000000000 ms; a null or non-numeric value throws
        // NumberFormatException out of the bind.
        Date date = new Date(Long.parseLong(bean.getTime())*1000);
        // SimpleDateFormat uses the device's default time zone and locale, so the same time can
        // show a different day on different devices.
        String newDate = simpleDateFormat.format(date);
        holder.setTextView(R.id.assist_finish_time,newDate);
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if(clicker != null){
                    // The tag carries the tapped item to the listener and overwrites any earlier
                    // tag on the row view.
                    view.setTag(bean);
                    clicker.onClickEffective(view);
                }
            }
        });
    }

    /**
     * 点击回调事件
     */
    public void setOnItemSelectListener(OnClickEffectiveListener listener) {
        // Replaces any earlier listener; after a null, taps are ignored.
        this.clicker = listener;
    }
}
