/*
 * A RecyclerView adapter listing spot types, with the selected row shown in red text and a red
 * line and the others in grey. Tapping a row records its position as selected, posts its
 * SpotTypeBean on EventUtil under this adapter's sign with the key "SPOT_TYPE", and rebinds every
 * row so the highlight moves. The selection is a static int starting at 0, so the first row is
 * highlighted until a tap changes it.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotTypeBean;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;

public class SpotTypeListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    /**
     * Static, so it is shared by every instance and keeps its value when a new adapter is created.
     */
    private static int selectedItem;
    /**
     * Used as the channel when posting the selected type through EventUtil.
     */
    private String sign;

    public SpotTypeListAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return super.getAdapterItemViewType(position);
    }

    @Override
    public int getAdapterItemCount() {
        return super.getAdapterItemCount();
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflating with the parent but without attaching gives the row the RecyclerView's layout
        // params.
        View v = LayoutInflater.from(mContext).inflate(R.layout.spot_type_list_item_layout, parent, false);
        return new RVBaseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);

        TextView tv_spot_type = (TextView) holder.retrieveView(R.id.tv_spot_type);
        View view_line = holder.retrieveView(R.id.view_line);


            // The inherited items list is expected to hold SpotTypeBean entries; the cast fails on
            // anything else.
            final SpotTypeBean spotTypeBean = (SpotTypeBean) items.get(position);

            tv_spot_type.setText(spotTypeBean.getName());
            // The selected row uses 0xffba1214 for both text and line. Other rows use 0xff333333
            // text and a 0xffeef1f6 line, so rebinding resets rows that lost the selection.
            if (selectedItem == position) {
                tv_spot_type.setTextColor(0xffba1214);
                view_line.setBackgroundColor(0xffba1214);
            } else {
                tv_spot_type.setTextColor(0xff333333);
                view_line.setBackgroundColor(0xffeef1f6);
            }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is recorded before the null check. `notifyDataSetChanged` then
                // rebinds all rows, which is what clears the previous highlight.
                selectedItem = position;
                if (spotTypeBean == null)
                    return;

                EventUtil.getInstance().post(sign, "SPOT_TYPE", spotTypeBean);
                notifyDataSetChanged();
            }
        });
    }

}
