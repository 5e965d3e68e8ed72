/*
 * Binds finished items for a shorter list layout that shows only each bean's description, with no
 * date. A tap puts the bean on the tapped view's tag and passes the view to the listener stored by
 * setOnItemSelectListener, if one is set.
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

import java.util.Timer;
import java.util.TimerTask;

public class AssistHomeFinishAdapter extends BaseSimpleSmartRecyclerAdapter<AssistFinishBean, RVBaseViewHolder> {

    private View mView = null;
    private int noticeCurrentIdx = 0;
    private Timer timer = null;
    private TimerTask task = null;

    private OnClickEffectiveListener clicker;

    public AssistHomeFinishAdapter(Context context){
        super(context);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each call inflates a new unattached row from assist_home_finish_item; mView holds only
        // the latest one.
        mView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.assist_home_finish_item, viewGroup, false);
        return new RVBaseViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isScrolling) {
        super.onBindViewHolder(holder, position, isScrolling);
        final AssistFinishBean bean = items.get(position);
        holder.setTextView(R.id.assist_home_finish_des,bean.getDescription());
        // A new click handler is set on every bind, so a recycled row always reports the bean for
        // its current position, not the one it showed before.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if(clicker != null){
                    // The listener reads the item back from this tag, so the tag must be set
                    // before the call below.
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
