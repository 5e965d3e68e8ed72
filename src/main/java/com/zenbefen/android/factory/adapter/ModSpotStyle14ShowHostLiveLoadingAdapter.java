/*
 * Gives a RecyclerView an endless run of identical rows, each an ImageView showing the same
 * loading drawable. The holder finds the image once when it is created, and every bind sets the
 * same resource, so the item position plays no part.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.modspotstyle14.R;

/**
 * Strip shown while a host's live show loads: the same loading picture over and over, so that the
 * loading view (LiveLoadingStyle14) can scroll it without end.
 */
public class ModSpotStyle14ShowHostLiveLoadingAdapter extends RecyclerView.Adapter<ModSpotStyle14ShowHostLiveLoadingAdapter.LoadingHolder> {

    private Context mContext;

    public ModSpotStyle14ShowHostLiveLoadingAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public LoadingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spot14_show_host_live_loading_item, parent, false);
        return new LoadingHolder(view);
    }

    @Override
    public void onBindViewHolder(LoadingHolder holder, int position) {
        holder.imageView.setImageResource(R.drawable.spot14_show_host_live_loading);
    }

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE items make the strip look endless; with no data behind the positions,
        // any index binds the same picture.
        return Integer.MAX_VALUE;
    }

    static class LoadingHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        LoadingHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.spot14_show_host_live_loading_img);
        }
    }
}
