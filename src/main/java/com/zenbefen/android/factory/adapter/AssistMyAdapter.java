/*
 * Binds the user's own requests to rows that show a description, a yyyy-MM-dd date from epoch
 * seconds, and a state badge. The badge text, background and text color are chosen from the
 * numeric state: 1 and 2 share one style, 3 has its own, and 4 and 5 share another. A tap puts the
 * bean on the tapped view's tag and forwards the view to the listener stored by
 * setOnItemSelectListener.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AssistMyBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modassiststyle1.R;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class AssistMyAdapter extends BaseSimpleSmartRecyclerAdapter<AssistMyBean, RVBaseViewHolder> {

    private static final String TAG = "AssistMyAdapter";
    private View mView = null;
    private int noticeCurrentIdx = 0;
    private Timer timer = null;
    private TimerTask task = null;

    private OnClickEffectiveListener clicker;

    public AssistMyAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        mView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.assist_my_item, viewGroup, false);
        return new RVBaseViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isScrolling) {
        super.onBindViewHolder(holder, position, isScrolling);
        final AssistMyBean bean = items.get(position);
        holder.setTextView(R.id.assist_my_des,bean.getDes());
        String format = "yyyy-MM-dd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        // Seconds are multiplied by 1000 for Date's milliseconds; a null or non-numeric time
        // throws NumberFormatException out of the bind.
        Date date = new Date(Long.parseLong(bean.getTime())*1000);
        String newDate = simpleDateFormat.format(date);
        holder.setTextView(R.id.assist_my_time,newDate);
        TextView stateTv = (TextView) holder.retrieveView(R.id.assist_my_state);
        int state;
        // A state that cannot be parsed, null included, falls back to 1 and so gets the style of
        // cases 1 and 2.
        try {
            state = Integer.parseInt(bean.getState());
        }catch (Exception e){
            state = 1;
        }
        // Values outside 1 to 5 match no case, so a recycled badge keeps the background, text and
        // color of the item it showed before.
        switch (state) {
            case 1:
            case 2:
                //未处理
                stateTv.setBackground(mContext.getDrawable(R.drawable.assist_my_state_unreply_bg_style));
                stateTv.setText(mContext.getResources().getString(R.string.assist_detail_reply_uncompleted));
                stateTv.setTextColor(mContext.getResources().getColor(R.color.detail_text_doing_color));
                break;
            case 3:
                //已回复
                stateTv.setBackground(mContext.getDrawable(R.drawable.assist_my_state_replyed_bg_style));
                stateTv.setText(mContext.getResources().getString(R.string.assist_detail_reply_completed));
                // State 3 is the only one that uses white text on its background.
                stateTv.setTextColor(mContext.getResources().getColor(R.color.white));
                break;
            case 4:
            // States 4 and 5 share the completed style.
            case 5:
                //已完成
                stateTv.setBackground(mContext.getDrawable(R.drawable.assist_my_state_finish_bg_style));
                stateTv.setText(mContext.getResources().getString(R.string.assist_detail_completed));
                stateTv.setTextColor(mContext.getResources().getColor(R.color.detail_text_finish_color));
                break;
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
