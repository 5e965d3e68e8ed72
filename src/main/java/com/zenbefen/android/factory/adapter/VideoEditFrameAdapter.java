/*
 * Shows the image files found in a folder as a list of frame thumbnails with one selected
 * position, starting at the first. Callers load paths with initFrames, which does not refresh the
 * view, so they must notify afterwards. A tap on a frame moves the selection, rebinds every row
 * and reports the tapped position to the registered listener.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.HogeVideoUtil;
import com.zenbefen.android.util.SizeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoEditFrameAdapter extends RecyclerView.Adapter<VideoEditFrameAdapter.FrameViewHolder> {

    private Context mContext;
    /**
     * Selected position; it is not range-checked, so a value past the end leaves no row
     * highlighted.
     */
    private int index = 0;//默认选中第一个
    private List<String> frames = new ArrayList<>();
    private OnClickFrameListener clickListener;

    public VideoEditFrameAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.videoedit_frame_item, parent, false);
        return new FrameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FrameViewHolder holder, final int position) {

        String path = frames.get(position);
        ImageLoaderUtil.loadingImg(mContext, new File(path), holder.frameIv, R.drawable.default_logo_50);

        // The background drawable's level marks the selection: 2 for the selected row and 1 for
        // every other row.
        if (position == index) {
            holder.frameIv.getBackground().setLevel(2);
        } else {
            holder.frameIv.getBackground().setLevel(1);
        }

        //Set MarginLeft
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Only the first row gets a 5dp left margin; the else branch resets the margin because
        // holders are recycled into other positions.
        if (position == 0) {
            lp.leftMargin = SizeUtils.dp2px(5);
        }else {
            lp.leftMargin = 0;
        }
        holder.itemView.setLayoutParams(lp);

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = position;
                // Rebinds all rows so the previous selection drops back to level 1.
                notifyDataSetChanged();
                if (clickListener != null) {
                    clickListener.onClickFrame(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return frames.size();
    }

    static class FrameViewHolder extends RecyclerView.ViewHolder {

        View contentView;
        ImageView frameIv;

        public FrameViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            frameIv = itemView.findViewById(R.id.frame_iv);
        }
    }

    public void setOnClickFrameListener(OnClickFrameListener listener){
        this.clickListener = listener;
    }


    public void initFrames(String folderPath) {
        frames.clear();
        // The old list is emptied and then replaced by the utility's result, so a list obtained
        // earlier from getFrameList ends up empty and detached from the adapter.
        frames = HogeVideoUtil.getResFromSDCard(folderPath);
    }

    public List<String> getFrameList(){
       return frames;
    }

    //重置index
    public void resetIndex(){
        index = 0;
        notifyDataSetChanged();
    }

    //设置当前选中的角标
    public void setIndex(int index){
       // Only stores the position; the highlight moves at the next bind, so a refresh must follow
       // this call.
       this.index = index;

    }

    public interface OnClickFrameListener {
        void onClickFrame(int position);
    }

}
