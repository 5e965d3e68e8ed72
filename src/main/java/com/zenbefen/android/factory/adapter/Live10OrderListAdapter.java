/*
 * Lists calendar events as rows showing the title, the start time and an action button. The
 * button's label depends on comparing the current time with the event's start. Tapping the button
 * hands that row's event to the listener set through setOnDeleteListener.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.calendarprovider.CalendarEvent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlivestyle10.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

public class Live10OrderListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private OnDeleteClickListener deleteListener;

    public Live10OrderListAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflates against the parent without attaching it, so the RecyclerView adds the row
        // itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.live10_order_list_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder viewHolder, int position, boolean isItem) {
        TextView time = viewHolder.retrieveView(R.id.live5_order_time);
        TextView title = viewHolder.retrieveView(R.id.live5_order_title);
        TextView action = viewHolder.retrieveView(R.id.live5_order_action);

        // Items must be CalendarEvent instances, or the cast throws.
        final CalendarEvent currentEvent = (CalendarEvent) items.get(position);

        Util.setText(title, currentEvent.getTitle());
        long startTimeStamp = currentEvent.getStart();
        //日期格式为MM-dd HH:mm
        Util.setText(time, DataConvertUtil.timestampToString(startTimeStamp, "MM-dd HH:mm"));
        // The label is one of two fixed strings chosen by comparing the current time with the
        // start. Either label leads to the same onDelete call.
        action.setText(DataConvertUtil.compareTimestamp(System.currentTimeMillis(), startTimeStamp) ? "删除预约" : "取消预约");
        action.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // With no listener set, the tap does nothing.
                if (deleteListener != null) {
                    deleteListener.onDelete(currentEvent);
                }
            }
        });

    }

    public void setOnDeleteListener(OnDeleteClickListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Receives the row's CalendarEvent, typed as a plain Object.
     */
    public interface OnDeleteClickListener {
        void onDelete(Object object);
    }
}
