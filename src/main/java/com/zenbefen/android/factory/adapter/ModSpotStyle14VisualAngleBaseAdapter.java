/*
 * Holds the shared state for lists of play sources: the PlayBean list, an inflater, the player
 * that taps drive and the selected index. Subclasses supply the row layout and binding, while the
 * item count and the data methods keep the list and its refresh calls in one place.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;

public abstract class ModSpotStyle14VisualAngleBaseAdapter extends RecyclerView.Adapter<RVBaseViewHolder> {

    protected Context mContext;
    protected ArrayList<PlayBean> playBeanList;
    protected LayoutInflater mInflater;
    protected VideoPlayerBase player;
    /**
     * Index of the row drawn as selected, starting at the first row; subclasses set it on tap, and
     * clearData leaves it unchanged.
     */
    protected int selectPosition = 0;//当前选中的视频

    public ModSpotStyle14VisualAngleBaseAdapter(Context mContext, VideoPlayerBase player) {
        this.mContext = mContext;
        this.player = player;
        playBeanList = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
    }

    public void clearData() {
        playBeanList.clear();
        notifyDataSetChanged();
    }

    public void appendData(ArrayList<PlayBean> items) {
        // Null or empty input returns without a refresh, so the rows already shown stay as they
        // are.
        if (items == null || items.size() == 0) {
            return;
        }

        playBeanList.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public abstract RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public abstract void onBindViewHolder(final RVBaseViewHolder holder, final int position);


    @Override
    public int getItemCount() {
        return playBeanList == null ? 0 : playBeanList.size();
    }
}
