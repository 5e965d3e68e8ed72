/*
 * Lists sticker images from a folder, with no selection at first. A tap on a sticker selects it,
 * rebinds every row and tells the listener. Only the selected row shows a mask overlay, and
 * tapping that mask toggles its drawable level between 1 and 2 and reports whether it is now at 2.
 * initStickers swaps in the new paths without refreshing the view.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.HogeVideoUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoEditStickerAdapter extends RecyclerView.Adapter<VideoEditStickerAdapter.StickerViewHolder> {

    private Context mContext;
    /**
     * -1 matches no position, so no mask is shown until a sticker is tapped, and none again after
     * resetIndex.
     */
    private int index = -1;//默认不选中
    private List<String> stickers = new ArrayList<>();
    private OnClickStickerListener clickListener;

    public VideoEditStickerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sticker_show_item, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final StickerViewHolder holder, final int position) {

        //Set MarginRight
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Only the last row gets a 5dp right margin; the other rows are reset to 0 because holders
        // are recycled.
        if (position == getItemCount() - 1) {
            lp.rightMargin = SizeUtils.dp2px(5);
        } else {
            lp.rightMargin = 0;
        }
        holder.itemView.setLayoutParams(lp);

        String path = stickers.get(position);
        ImageLoaderUtil.loadingImg(mContext, new File(path), holder.stickerShowIv, R.drawable.default_logo_50);

        // Each bind of the selected row resets the mask to level 1, so a toggled level 2 state is
        // lost whenever notifyDataSetChanged runs.
        if (position == index) {
            ResourceUtils.setVisibility(holder.stickerMaskIv, View.VISIBLE);
            holder.stickerMaskIv.getDrawable().setLevel(1);
        } else {
            ResourceUtils.setVisibility(holder.stickerMaskIv, View.GONE);
        }

        holder.stickerMaskIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable = holder.stickerMaskIv.getDrawable();
                int level = drawable.getLevel();
                // Flips 1 to 2, and 2 or any other level to 1. For example, the first tap after
                // selection moves 1 to 2 and reports select true, and a second tap reports false.
                drawable.setLevel(level == 1 ? 2 : 1);
                if (clickListener != null) {
                    clickListener.onClickStickerState(position, drawable.getLevel() == 2);
                }
            }
        });

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = position;
                // Rebinding hides the mask on the previous selection and shows this row's mask at
                // level 1.
                notifyDataSetChanged();
                if (clickListener != null) {
                    clickListener.onClickSticker(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return stickers.size();
    }

    static class StickerViewHolder extends RecyclerView.ViewHolder {

        View contentView;
        ImageView stickerShowIv;
        ImageView stickerMaskIv;

        public StickerViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            stickerShowIv = itemView.findViewById(R.id.sticker_show_iv);
            stickerMaskIv = itemView.findViewById(R.id.sticker_mask_iv);
        }
    }

    public void setOnClickStickerListener(OnClickStickerListener listener) {
        this.clickListener = listener;
    }


    public void initStickers(String folderPath) {
        stickers.clear();
        // Empties the current list, then replaces it with the utility's result; this call does not
        // trigger a refresh.
        stickers = HogeVideoUtil.getResFromSDCard(folderPath);
    }

    public List<String> getStickerList() {
        return stickers;
    }

    //重置index
    public void resetIndex() {
        index = -1;
        notifyDataSetChanged();
    }

    public interface OnClickStickerListener {
        void onClickSticker(int position);

        void onClickStickerState(int position, boolean select);
    }

}
