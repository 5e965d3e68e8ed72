/*
 * Lays out VIP membership plans as square cards in a RecyclerView, each with a title and a fee,
 * and marks one card as selected. The selected index is kept in selectPos; setSelectPos changes it
 * and rebinds every row, so only the card at that index gets the pressed background. Taps are
 * passed to an OnItemClickListener by position; this adapter does not change the selection on a
 * tap.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.TollVodBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factroy.comptollvodstyle1.R;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class TollVodStyle1VipAdapter extends RecyclerView.Adapter<RVBaseViewHolder> {
    private Context context;
    private ArrayList<TollVodBean> tollVodBeanList;
    private int width;
    private int height;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * This starts at 0, so the first card is highlighted before any selection is set; an index
     * outside the list highlights no card.
     */
    private int selectPos = 0;

    /**
     * notifyDataSetChanged rebinds every card, which clears the old highlight and draws the new
     * one.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }

    public TollVodStyle1VipAdapter(Context context, ArrayList<TollVodBean> tollVodBeanList) {
        this.context = context;
        this.tollVodBeanList = tollVodBeanList;
        // Two columns: Variable.WIDTH less 42dp, halved, with the height equal to the width; e.g.
        // 1080 minus 126 (density 3) is 954, giving a 477 square.
        width = (Variable.WIDTH -  SizeUtils.dp2px(42)) /2;
        height = width;
    }


    @NonNull
    @Override
    public RVBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.toll_vod1_vip_list_item1, parent, false);
        // Fixed RecyclerView params replace whatever the layout file sets, so every card gets the
        // same square size.
        view.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RVBaseViewHolder holder, final int position) {
        TollVodBean tollVodBean = tollVodBeanList.get(position);
        holder.setTextView(R.id.toll_vod1_vip_list_title_tv, tollVodBean.getTitle());
        SpannableString spannableString = new SpannableString("¥ " + tollVodBean.getFee());
        spannableString.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView) holder.retrieveView(R.id.toll_vod1_vip_list_fee_tv)).setText(spannableString);

        // Both branches set a background, so a recycled card never keeps the other state's
        // drawable.
        if (position == selectPos) {
            holder.itemView.setBackgroundResource(R.drawable.toll_vod_vip_item_pressed_bg);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.toll_vod_vip_item_normal_bg);
        }

        // The listener captures the position seen at bind time, and each setSelectPos rebind
        // replaces it with the current one; with no listener set, a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.setOnItemClickListener(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tollVodBeanList != null ? tollVodBeanList.size() : 0;
    }


}
