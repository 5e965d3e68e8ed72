/*
 * Binds hot-line items to rows that show a name and the tail of a time string. A tap puts the bean
 * on the tapped view's tag and forwards the view to the listener stored by
 * setOnItemSelectListener, if one is set.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.AssistHotLineBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modassiststyle1.R;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

import java.util.Timer;
import java.util.TimerTask;

public class AssistHotLineAdapter extends BaseSimpleSmartRecyclerAdapter<AssistHotLineBean, RVBaseViewHolder> {

    private static final String TAG = "AssistHotLineAdapter";
    private View mView = null;
    private int noticeCurrentIdx = 0;
    private Timer timer = null;
    private TimerTask task = null;

    private OnClickEffectiveListener clicker;

    public AssistHotLineAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        mView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.assist_hot_line_item, viewGroup, false);
        return new RVBaseViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isScrolling) {
        super.onBindViewHolder(holder, position, isScrolling);
        final AssistHotLineBean bean = items.get(position);
        holder.setTextView(R.id.assist_hot_line_title,bean.getName());
        // A null time throws NullPointerException on the length check below.
        String time = bean.getTime();
        // Only the last 8 characters are shown; a 12-character string keeps characters 4 through
        // 11. With 8 or fewer characters the time view is not set, so a recycled row keeps the
        // text it showed before.
        if (time.length() > 8) {
            holder.setTextView(R.id.assist_hot_line_time,time.substring(time.length() - 8));
        }
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if(clicker != null){
                    // The listener reads the tapped item from this tag.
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
