/*
 * Binds a list of SimpleFilterBean entries to RecyclerView items that each show the bean's image
 * resource and name, with every item given the same fixed width. Taps are reported by position to
 * the single OnItemClickListener set through setOnItemClickListener; until one is set, taps do
 * nothing.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.SimpleFilterBean;
import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class SimpleAdvancedAdapter extends RecyclerView.Adapter<SimpleAdvancedAdapter.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private List<SimpleFilterBean> mBeanList;
    private Context mContext;
    private int padding;

    /**
     * The list is kept by reference, not copied, so later changes to it appear only after the
     * adapter is notified.
     */
    public SimpleAdvancedAdapter(Context context, List<SimpleFilterBean> list, int padding) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mBeanList = list;
        this.padding = padding;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //设置宽度
        View view = mLayoutInflater.inflate(R.layout.simple_edit_advanced_item, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Four items fit across the width left after padding on both sides, e.g. WIDTH 1080 and
        // padding 20 give (1080 - 40) / 4 = 260 px, with integer division dropping any remainder;
        // the layout params exist because inflate was given the parent.
        params.width = (Variable.WIDTH - 2 * padding) / 4;
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        SimpleFilterBean bean = mBeanList.get(position);
        holder.imageView.setImageResource(bean.getResourceId());
        holder.textView.setText(bean.getName());
        // The click handler keeps the position from this bind, and the null check lets the
        // listener be set or replaced at any time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw NullPointerException.
        return mBeanList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.simple_edit_advanced_iv);
            textView = itemView.findViewById(R.id.simple_edit_advanced_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
