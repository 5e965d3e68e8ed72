/*
 * Shows the fixed set of transitions defined in DataFactory, one item per entry of
 * IMG_TRANSFER_NAME, with the icon from IMG_TRANSFER_ID at the same position. selectedPosition
 * marks the chosen item, and taps, setSelected and clear all change it and rebind the whole list.
 * The chosen item gets a main-colour border and title background, the others grey ones.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.utils.DataFactory;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ShapeUtil;
import com.zenbefen.android.util.SizeUtils;

public class SimpleTransferAdapter extends RecyclerView.Adapter<SimpleTransferAdapter.TransferViewHolder> {
    private Context mContext;
    /**
     * -1 means nothing is selected, since no position equals it.
     */
    private int selectedPosition = -1;
    private OnImageItemClickListener mListener;

    public void setOnImageItemClick(OnImageItemClickListener listener) {
        this.mListener = listener;
    }

    public SimpleTransferAdapter(Context context) {
        mContext = context;
    }

    @Override
    public TransferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.simple_edit_transfer_item, parent, false);
        return new TransferViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TransferViewHolder holder, final int position) {

        //如果是第一个item，设置左侧的边距
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.transfer_item_root.getLayoutParams();
        // Only the first item gets an 8 dp left margin; the others are reset to 0 because holders
        // are recycled.
        if (position == 0) {
            layoutParams.leftMargin = SizeUtils.dp2px(8);
        } else {
            layoutParams.leftMargin = 0;
        }
        holder.transfer_item_root.setLayoutParams(layoutParams);

        holder.title.setTextColor(ResourceUtils.getColor(mContext, R.color.white));
        // IMG_TRANSFER_ID must be at least as long as IMG_TRANSFER_NAME, since the item count
        // comes from the names array.
        holder.image.setImageResource(DataFactory.IMG_TRANSFER_ID[position]);
        // Besides the colours, the title's activated state follows the selection; the root's
        // background is a ShapeUtil drawable given the transparent colour and a 1 dp size, paired
        // with the main colour when selected and grey otherwise.
        if (selectedPosition == position) {
            holder.title.setActivated(true);
            holder.title.setBackgroundColor(ResourceUtils.getColor(R.color.app_main_color));
            holder.transfer_item_root.setBackgroundDrawable(ShapeUtil.getDrawable(0, ResourceUtils.getColor(R.color.transparent), SizeUtils.dp2px(1), ResourceUtils.getColor(R.color.app_main_color)));
        } else {
            holder.title.setActivated(false);
            holder.transfer_item_root.setBackgroundDrawable(ShapeUtil.getDrawable(0, ResourceUtils.getColor(R.color.transparent), SizeUtils.dp2px(1), ResourceUtils.getColor(R.color.app_text_grey)));
            holder.title.setBackgroundColor(ResourceUtils.getColor(R.color.app_text_grey));
        }
        holder.title.setText(DataFactory.IMG_TRANSFER_NAME[position]);
        holder.transfer_item_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap selects even the item already selected and always rebinds; mListener is
                // called without a null check, so setOnImageItemClick must be called before any
                // item can be tapped.
                selectedPosition = position;
                notifyDataSetChanged();
                mListener.onClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count follows the names array, so a new transition needs matching entries in both
        // DataFactory arrays.
        return DataFactory.IMG_TRANSFER_NAME.length;
    }

    /**
     * Removes the mark without calling the listener.
     */
    public void clear() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * No range check is made: an index outside the list marks nothing, and -1 acts like clear.
     */
    public void setSelected(int index) {
        selectedPosition = index;
        notifyDataSetChanged();
    }

    public class TransferViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        View transfer_item_root;

        public TransferViewHolder(View itemView) {
            super(itemView);
            transfer_item_root = itemView.findViewById(R.id.transfer_item_root);
            image = (ImageView) itemView.findViewById(R.id.filter_image);
            title = (TextView) itemView.findViewById(R.id.filter_text);
        }
    }

    public interface OnImageItemClickListener {
        void onClick(int position);
    }
}
