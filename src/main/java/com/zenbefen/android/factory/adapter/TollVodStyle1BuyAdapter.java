/*
 * Shows paid video offers in a RecyclerView, each row holding an index picture and a fee label.
 * The list passed to the constructor is kept as given, and both the item count and binding read it
 * directly, so changes made to it elsewhere need an adapter notification before they show.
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
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factroy.comptollvodstyle1.R;

import java.util.ArrayList;

public class TollVodStyle1BuyAdapter extends RecyclerView.Adapter<RVBaseViewHolder>{
    private Context context;
    private ArrayList<TollVodBean> tollVodBeanList;
    private int width;
    private int height;
    public TollVodStyle1BuyAdapter(Context context, ArrayList<TollVodBean> tollVodBeanList) {
        this.context = context;
        this.tollVodBeanList = tollVodBeanList;
        width = Variable.WIDTH * 0;
        height = width * 0;
    }

    @NonNull
    @Override
    public RVBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.toll_vod1_vip_list_item2, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RVBaseViewHolder holder, int position) {
        TollVodBean tollVodBean = tollVodBeanList.get(position);
        holder.setImageView(R.id.toll_vod1_buy_list_iv, tollVodBean.getIndex_pic(), width, height);
        // The label is "¥ " plus the fee, and the span over index 0 to 1 draws only the yuan sign
        // at half size; a fee of 30 gives "¥ 30" with a small ¥.
        SpannableString spannableString = new SpannableString("¥ " + tollVodBean.getFee());
        spannableString.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView) holder.retrieveView(R.id.toll_vod1_buy_list_fee_tv)).setText(spannableString);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached while the list is
        // null.
        return tollVodBeanList != null ? tollVodBeanList.size() : 0;
    }


}
