/*
 * Lists caption style previews read from files on storage and lets the user pick one. initCaptions
 * must run before the list is shown, because captions starts empty and getItemCount reads its
 * size. Each row shows a preview image and a display name looked up in captionMap by a key cut
 * from the file path. The selected row, held in index, gets a checked background, and a tap moves
 * the selection, redraws every row and reports the position to the listener.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.HogeVideoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaptionStyleAdapter extends RecyclerView.Adapter<CaptionStyleAdapter.CaptionStyleViewHolder> {
    private Context mContext;
    private List<String> captions = new ArrayList<>();
    private OnClickCaptionStyleListener clickListener;
    private int index = 0;
    /**
     * Maps file-name keys such as caption_0s to the label shown under the preview; a path whose
     * key is absent gets an empty label.
     */
    private Map<String, String> captionMap = new HashMap<>();

    public CaptionStyleAdapter(Context mContext) {
        this.mContext = mContext;
        captionMap.put("caption_0s", "默认");
        captionMap.put("caption_1s", "活力");
        captionMap.put("caption_2s", "金属");
        captionMap.put("caption_3s", "标准");
        captionMap.put("caption_4s", "折纸");
        captionMap.put("caption_5s", "炫酷");
    }

    @Override
    public CaptionStyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.caption_style_item, parent, false);
        return new CaptionStyleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CaptionStyleViewHolder holder, final int position) {
        String captionPath = captions.get(position);
        // Row 0 shows a bundled drawable instead of its file, while the other rows load the image
        // file at captionPath; both fall back to default_logo_50.
        if(position == 0) {
            ImageLoaderUtil.loadingImg(mContext, R.drawable.caption_default, holder.captionShowIv,
                    R.drawable.default_logo_50);
        }else {
            ImageLoaderUtil.loadingImg(mContext, new File(captionPath), holder.captionShowIv,
                    R.drawable.default_logo_50);
        }
        // Takes the 10 characters that end 4 before the end of the path, which is the name in
        // front of a 4-character extension: a path ending in /caption_2s.png gives caption_2s. The
        // path must be at least 14 characters long.
        String captionKey = captionPath.substring(captionPath.length() - 14, captionPath.length() - 4);
        String captionName = captionMap.get(captionKey);
        holder.captionShowTv.setText(TextUtils.isEmpty(captionName) ? "" : captionName);

        // Both the frame and the label background are set on every bind, because a reused holder
        // may still show another row's state.
        if(position == index) {
            holder.captionShowIv.setBackgroundResource(R.drawable.image_checked_bg);
            holder.captionShowTv.setBackgroundResource(R.color.app_main_color);
        }else{
            holder.captionShowIv.setBackgroundResource(R.drawable.image_normal_bg);
            holder.captionShowTv.setBackgroundColor(0xff666666);
        }

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the selection to the tapped row, and notifyDataSetChanged redraws every
                // row so the old highlight goes away before the listener hears of it.
                index = position;
                notifyDataSetChanged();
                if (clickListener != null) {
                    clickListener.OnClickCaptionStyle(position);
                }
            }
        });
    }

    /**
     * Selects a row from code and redraws all rows; unlike a tap, it does not call the listener.
     */
    public void setIndex(int index){
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return captions.size();
    }

    public void setOnClickCaptionStyleListener (OnClickCaptionStyleListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * Replaces captions with the list from HogeVideoUtil.getResFromSDCard for the given path. It
     * does not call notifyDataSetChanged, so a list already on screen changes only after the
     * caller refreshes it.
     */
    public void initCaptions(String captionPath){
        captions.clear();
        captions = HogeVideoUtil.getResFromSDCard(captionPath);
    }

    /**
     * Returns the adapter's own list, the one assigned by the last initCaptions, rather than a
     * copy.
     */
    public List<String> getCaptionList(){
        return captions;
    }

    public interface OnClickCaptionStyleListener {
        void OnClickCaptionStyle(int index);
    }

    static class CaptionStyleViewHolder extends RecyclerView.ViewHolder{
        View contentView;
        ImageView captionShowIv;
        TextView captionShowTv;
        public CaptionStyleViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            captionShowIv = itemView.findViewById(R.id.caption_show_iv);
            captionShowTv = itemView.findViewById(R.id.caption_show_tv);
        }
    }
}
