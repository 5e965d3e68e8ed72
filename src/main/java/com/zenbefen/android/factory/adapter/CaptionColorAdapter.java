/*
 * Shows caption colors two per row: row p paints colorList[2p] in its top cell and colorList[2p+1]
 * in its bottom cell. A single selection is kept as a row index plus a top or bottom flag, set
 * either by a tap or by setIndex, and each change redraws every row so the checked frame moves.
 * Taps report the flat color index to the OnClickCaptionColorListener, so callers work in
 * colorList positions rather than rows.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.List;

public class CaptionColorAdapter extends RecyclerView.Adapter<CaptionColorAdapter.CaptionColorViewHolder> {
    private Context mContext;
    private List<Integer> colorList;
    private OnClickCaptionColorListener clickListener;
    /**
     * Row of the selected pair; together with isTop it names one color, index*2 when isTop is true
     * and index*2+1 otherwise.
     */
    private int index = 0;
    private boolean isTop = true;

    public CaptionColorAdapter(Context mContext, List<Integer> colorList) {
        this.mContext = mContext;
        this.colorList = colorList;
    }

    @Override
    public CaptionColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.caption_color_item, parent, false);
        return new CaptionColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CaptionColorViewHolder holder, final int position) {
        // The top cell always has a color because getItemCount rounds up; the guard covers only
        // the bottom cell of the last row when the list length is odd.
        holder.captionColorTop.setBackgroundColor(colorList.get(position * 2));
        if(position * 2 + 1 < colorList.size()) {
            holder.captionColorBottom.setBackgroundColor(colorList.get(position * 2 + 1));
        }
        // Only the selected row shows the checked frame, on the cell that isTop points to. Other
        // rows reset both cells because holders are reused.
        if(position == index) {
            ThemeUtil.setImageResource(holder.captionColorTop, isTop ? R.drawable.image_checked_bg2 : R.drawable.image_normal_bg);
            ThemeUtil.setImageResource(holder.captionColorBottom, !isTop ? R.drawable.image_checked_bg2 : R.drawable.image_normal_bg);
        }else{
            ThemeUtil.setImageResource(holder.captionColorTop, R.drawable.image_normal_bg);
        	ThemeUtil.setImageResource(holder.captionColorBottom, R.drawable.image_normal_bg);
        }
        		
        // The bottom cell is hidden only when the row has no second color, which happens on the
        // last row with an odd count; with 8 colors the 8th stays visible.
        if(position * 2 + 1 >= colorList.size()) {
            ResourceUtils.setVisibility(holder.captionColorBottom, View.GONE);
        }else {
        	ResourceUtils.setVisibility(holder.captionColorBottom, View.VISIBLE);
        }

        holder.captionColorTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A top tap selects color 2*position, so row 3 reports 6. notifyDataSetChanged
                // redraws all rows, which clears the frame from the previous pick.
                index = position;
                isTop = true;
                notifyDataSetChanged();
                if (clickListener != null) {
                    clickListener.OnClickCaptionColor(position * 2);
                }
            }
        });
        holder.captionColorBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A bottom tap reports 2*position+1, so row 3 reports 7.
                index = position;
                isTop = false;
                notifyDataSetChanged();
                if (clickListener != null) {
                    clickListener.OnClickCaptionColor(position * 2 + 1);
                }
            }
        });
        		
    }

    /**
     * Restores a selection by row and half without calling the listener; to select flat color i,
     * pass i/2 and i%2 == 0.
     */
    public void setIndex(int index, boolean isTop){
        this.index = index;
        this.isTop = isTop;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Pair count rounded up: 7 colors give (7+1)/2 = 4 rows with one color in the last row,
        // and 8 colors give 4 full rows.
        return (colorList.size() + 1) / 2;
    }

    public void setOnClickCaptionColorListener(OnClickCaptionColorListener clickListener){
        this.clickListener = clickListener;
    }

    public interface OnClickCaptionColorListener {
        void OnClickCaptionColor(int index);
    }

    /**
     * Holds the row's two color cells, each of which can be selected on its own.
     */
    static class CaptionColorViewHolder extends RecyclerView.ViewHolder{
        View contentView;
        ImageView captionColorTop, captionColorBottom;
        public CaptionColorViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            captionColorTop = itemView.findViewById(R.id.caption_color_top);
            captionColorBottom = itemView.findViewById(R.id.caption_color_bottom);
        }
    }
}
