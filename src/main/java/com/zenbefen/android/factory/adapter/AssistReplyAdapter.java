/*
 * Binds replies to rows that each show the replier's name with a localized suffix, the reply text
 * and a yyyy-MM-dd date. Position 0 is handled apart: only it shows assist_detail_answer_img, and
 * it keeps the name's left margin from the layout. Rows get no click handler in this adapter;
 * setOnItemSelectListener only stores the listener it is given.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AssistReplyBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modassiststyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AssistReplyAdapter extends BaseSimpleSmartRecyclerAdapter<AssistReplyBean, RVBaseViewHolder> {

    private View mView = null;

    private OnClickEffectiveListener clicker;

    public AssistReplyAdapter(Context context){
        super(context);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        mView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.assist_reply_item, viewGroup, false);
        return new RVBaseViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isScrolling) {
        super.onBindViewHolder(holder, position, isScrolling);
        AssistReplyBean bean = items.get(position);
        TextView usernameTv = (TextView) holder.retrieveView(R.id.assist_detail_answer_username);
        // The text is the reply user name, one space, then the assist_reply string; a null name
        // shows as "null".
        usernameTv.setText(bean.getReplyUserName() + " " + mContext.getString(R.string.assist_reply));
        // This changes the view's own LayoutParams object, so the margin set below stays with this
        // view for later binds.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) usernameTv.getLayoutParams();
        if (position != 0) {
            // Rows after the first get a 15 dp left margin on the name.
            layoutParams.leftMargin = Util.dip2px(15);
        }
        holder.setTextView(R.id.assist_detail_answer_des,bean.getReplyDes());
        holder.setVisibility(R.id.assist_detail_answer_img,position == 0);
        // Any failure here, such as a null or non-numeric time, is caught and ignored, so the time
        // view keeps whatever text it had before.
        try{
            String format = "yyyy-MM-dd";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            // The reply time is read as seconds and multiplied by 1000 for Date's milliseconds.
            Date date = new Date(Long.parseLong(bean.getReplyTime())*1000);
            String newDate = simpleDateFormat.format(date);
            holder.setTextView(R.id.assist_detail_answer_time,newDate);
        }catch (Exception e){

        }
    }

    /**
     * 点击回调事件
     */
    public void setOnItemSelectListener(OnClickEffectiveListener listener) {
        // Replaces any earlier listener; nothing in this adapter reads it.
        this.clicker = listener;
    }

}
