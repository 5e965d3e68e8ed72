/*
 * Shows a horizontal strip of watermark choices and reports which one the user taps. The caller
 * fills it through appendData, which replaces the list and sets the selected index. Binding treats
 * position 0 as a special entry with its own icon and no frame, and loads every other entry from
 * its file path. A tap makes that row the selection, redraws all rows so only the chosen one shows
 * its frame, and then passes the position and path to the listener given at construction.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.io.File;
import java.util.ArrayList;

public class SimpleWaterMarkAdapter extends RecyclerView.Adapter<SimpleWaterMarkAdapter.SimpleEditWaterMarkHolder> {
    private Context mContext;
    private ArrayList<String> waterMarks = new ArrayList<>();
    private WaterMarkAdapterClickListener clickListener;
    /**
     * Position of the selected watermark. The frame appears only on a row whose position matches
     * and is not 0, so the default of 0 shows no frame.
     */
    private int index = 0;

    public SimpleWaterMarkAdapter(Context mContext, WaterMarkAdapterClickListener clickListener) {
        this.mContext = mContext;
        this.clickListener = clickListener;
    }

    /**
     * Replaces the contents rather than appending: old entries are cleared before the new ones are
     * copied in, and then every row is redrawn. For example, three paths with index 2 put a frame
     * on the third row only.
     */
    public void appendData(ArrayList<String> waterMarks, int index) {
        if (this.waterMarks.size() > 0) {
            this.waterMarks.clear();
        }
        this.index = index;
        this.waterMarks.addAll(waterMarks);
        this.notifyDataSetChanged();
    }

    @Override
    public SimpleEditWaterMarkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.simple_edit_water_marks_adapter, parent, false);
        return new SimpleEditWaterMarkHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleEditWaterMarkHolder holder, int position) {
        final int finalPosition = position;
        final String path = this.waterMarks.get(position);
        // Holders are reused, so the frame is hidden first and shown again below only for the
        // selected row.
        holder.water_mark_frame.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.watermarkLayout.getLayoutParams();
        // Only the last row gets an 8dp right margin. The others are set back to 0 because a
        // recycled holder may still carry that margin.
        if (finalPosition == (this.getItemCount() - 1)) {
            layoutParams.rightMargin = (SizeUtils.dp2px(8.0F));
        } else {
            layoutParams.rightMargin = 0;
        }
        holder.watermarkLayout.setLayoutParams(layoutParams);
        if (finalPosition == 0) {
            ResourceUtils.setVisibility(holder.water_iv, View.VISIBLE);
            ResourceUtils.setVisibility(holder.water_mark_iv, View.GONE);
        } else {
            ResourceUtils.setVisibility(holder.water_mark_iv, View.VISIBLE);
            ResourceUtils.setVisibility(holder.water_iv, View.GONE);
            if (index == finalPosition) {
                holder.water_mark_frame.setVisibility(View.VISIBLE);
            }
            ImageLoaderUtil.loadingImg(mContext, new File(path), holder.water_mark_iv, R.drawable.default_logo_50);
        }
        // The listener keeps the position and path from this bind, so a tap reports the values
        // from the holder's latest bind.
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                index = finalPosition;
                notifyDataSetChanged();
                if (clickListener != null) {
                    clickListener.onClick(finalPosition, path);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return waterMarks.size();
    }

    public class SimpleEditWaterMarkHolder extends RecyclerView.ViewHolder {
        View contentView, watermarkLayout, water_mark_frame;
        ImageView water_mark_iv, water_iv;

        public SimpleEditWaterMarkHolder(View itemView) {
            super(itemView);
            this.contentView = itemView;
            this.watermarkLayout = itemView.findViewById(R.id.water_adapter_content);
            this.water_mark_frame = itemView.findViewById(R.id.water_adapter_frame);
            this.water_mark_iv = (ImageView) itemView.findViewById(R.id.water_adapter_iv);
            this.water_iv = (ImageView) itemView.findViewById(R.id.water_iv);
        }
    }

    public interface WaterMarkAdapterClickListener {
        void onClick(int position, String path);
    }
}
