/*
 * Lists point-earning tasks. Each row shows a type tag, the task name and, when the task carries
 * credit details, its amount and credit name. Tapping a row opens the task detail page for the
 * adapter's sign with the task's id, title, type name and is_type. Whether the list holds
 * completed tasks is fixed at construction and only changes the title color.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MyMisssionBean;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.util.Go2Util;

public class MyMissionAdapter extends DataListAdapter {

    private Context mContext;
    /**
     * Module sign handed to Go2Util when a row is tapped.
     */
    private String sign;
    /**
     * 是否是我已完成的任务
     */
    private boolean is_complate;

    public MyMissionAdapter(Context mContext, String sign, boolean is_complate) {
        super();
        this.mContext = mContext;
        this.sign = sign;
        this.is_complate = is_complate;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.mymission_item, null);
            holder.mymission_mark = (TextView) view.findViewById(R.id.mymission_mark);
            holder.mymission_title = (TextView) view.findViewById(R.id.mymission_title);
            holder.mymission_jifen = (TextView) view.findViewById(R.id.mymission_jifen);
            holder.mymission_jifen_text = (TextView) view.findViewById(R.id.mymission_jifen_text);
            view.setTag(holder);
            // The title color is set only when a row is first inflated. That is enough because
            // is_complate never changes after construction, so every recycled row already has the
            // right color.
            if (is_complate) {
                holder.mymission_title.setTextColor(mContext.getResources().getColor(R.color.list_item_after_click));
            } else {
                holder.mymission_title.setTextColor(0xff333333);
            }
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        final MyMisssionBean bean = (MyMisssionBean) items.get(position);
        if (bean != null) {
            holder.mymission_mark.setText(bean.getType_name());
            holder.mymission_title.setText(bean.getRules_name());
            // Missing credit details make the amount views INVISIBLE rather than GONE, so they
            // keep their space and rows stay aligned.
            if (bean.getCredit_detail() != null) {
                holder.mymission_jifen.setVisibility(View.VISIBLE);
                holder.mymission_jifen_text.setVisibility(View.VISIBLE);
                holder.mymission_jifen.setText("+" + bean.getCredit_detail().getCredit_num());
                holder.mymission_jifen_text.setText("+" + bean.getCredit_detail().getCredit_name());
            } else {
                holder.mymission_jifen.setVisibility(View.INVISIBLE);
                holder.mymission_jifen_text.setVisibility(View.INVISIBLE);
            }
            // Reset to visible first, because a recycled row may have had its tag hidden for an
            // earlier task.
            holder.mymission_mark.setVisibility(View.VISIBLE);
            // is_type "4" and "1" each get their own tag background; any other value hides the
            // tag.
            if ("4".equals(bean.getIs_type())) {
                holder.mymission_mark.setBackgroundColor(0xffef4e56);
            } else if ("1".equals(bean.getIs_type())) {
                holder.mymission_mark.setBackgroundColor(0xff459db8);
            } else {
                holder.mymission_mark.setVisibility(View.GONE);
            }

        }
        // The listener is replaced on every bind so it captures the bean now shown in this row,
        // not the one the recycled view first held.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                bundle.putString("title", bean.getRules_name());
                bundle.putString("type", bean.getType_name());
                bundle.putString("is_type", bean.getIs_type());

                Go2Util.startDetailActivity(mContext, sign, "MyMissionDetail", null, bundle);
            }
        });
        return view;
    }

    class ViewHolder {
        TextView mymission_mark;
        TextView mymission_title;
        TextView mymission_jifen;
        TextView mymission_jifen_text;
    }

}
