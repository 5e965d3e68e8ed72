/*
 * Shows the picked upload images as a grid of fixed-size cells, reading its rows directly from the
 * shared static path list Bimp.drr instead of from adapter data. Each bound cell is sized to the
 * width and height given at construction, loads the image file at that path, and gets a delete
 * button. Deleting removes the path from Bimp.drr, rebinds the whole grid and posts an
 * "upload_delete" event so other listeners can react to the shorter list.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modassiststyle1.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import java.io.File;

/***
 * 上传素材图片
 *
 */

public class AssistUploadAdapter extends BaseSimpleSmartRecyclerAdapter<String, RVBaseViewHolder> {
    /**
     * These view fields are overwritten on every bind, so they hold only the most recently bound
     * cell's views, not those of a given row.
     */
    private RelativeLayout imgLayout;
    private ImageView image;
    private ImageView imgDel;
    private int itemWidth;
    private int itemHeight;
    private OnClickEffectiveListener clicker;

    public AssistUploadAdapter(Context context, int itemWidth, int itemHeight) {
        super(context);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.assist_edit_pic_grid_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        // The count is read from the shared list on each call, so removals made anywhere show up
        // on the next layout pass.
        return Bimp.drr.size();
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Positions at or beyond the list size are left unbound, which keeps Bimp.drr.get from
        // throwing when the base adapter binds extra rows.
        if (position >= Bimp.drr.size()) {
            return;
        }
        imgLayout = (RelativeLayout) holder.retrieveView(R.id.assist_img_upload_layout);
        ViewGroup.LayoutParams params = imgLayout.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        imgLayout.setLayoutParams(params);
        image = (ImageView) holder.retrieveView(R.id.assist_edit_pic);
        imgDel = (ImageView) holder.retrieveView(R.id.assist_pic_del);
        image.getLayoutParams().width = itemWidth;
        image.getLayoutParams().height = itemHeight;
        ImageLoaderUtil.loadingImg(mContext, new File(Bimp.drr.get(position)), image, ImageLoaderUtil.loading_50);
        imgDel.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                // Removes by the position captured at bind time; notifyDataSetChanged rebinds
                // every cell so each delete listener gets its new index, e.g. with three paths,
                // deleting index 0 makes the former index-1 cell position 0.
                Bimp.drr.remove(position);
                notifyDataSetChanged();
                EventUtil.getInstance().post(new EventBean("", "upload_delete", null));
            }
        });

    }

    public void setOnItemSelectListener(OnClickEffectiveListener clicker) {
        this.clicker = clicker;

    }

}
