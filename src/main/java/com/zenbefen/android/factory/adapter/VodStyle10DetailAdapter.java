/*
 * Lists VodBean episodes with a title, publish time, picture and a mark on the row whose id equals
 * selectedId. Taps are forwarded to the OnItemClicker set by the caller. setSelectedId redraws
 * every row so the mark moves to the newly chosen id.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyle10.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.DataConvertUtil;

public class VodStyle10DetailAdapter extends BaseSimpleSmartRecyclerAdapter<VodBean, RVBaseViewHolder> {

    private String selectedId;
    private OnItemClicker itemClicker;

    public VodStyle10DetailAdapter(Context mContext) {
        super(mContext);
    }

    public void setSelectedId(String id) {
        this.selectedId = id;
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder getViewHolder(View itemView) {
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.vod10_detail_list_item, parent, false);
        return new RVBaseViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        final VodBean itemBean = getItem(position);
        if (itemBean != null) {
            holder.setTextView(R.id.program_title, itemBean.getTitle());
            // If setFormatData yields an empty string, the raw publish_time text is shown instead.
            String time = DataConvertUtil.setFormatData(itemBean.getPublish_time_stamp(), "yyyy-MM-dd HH:mm:ss");
            if (TextUtils.isEmpty(time)) {
                time = itemBean.getPublish_time();
            }
            holder.setTextView(R.id.program_time, time);
            ImageView riv = (ImageView) holder.retrieveView(R.id.program_pic);
            if (riv != null) {
                ImageLoaderUtil.loadingImg(mContext, itemBean.getIndexpic(), riv);
            }
            // An empty selectedId marks no row; INVISIBLE rather than GONE keeps the mark's space,
            // so row layouts stay aligned.
            if (!TextUtils.isEmpty(selectedId) && TextUtils.equals(selectedId, itemBean.getId())) {
                holder.setVisibility(R.id.program_selected_mark, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.program_selected_mark, View.INVISIBLE);
            }
        }
        // The listener is attached even when itemBean is null, so the callback can receive a null
        // object. itemClicker is read at tap time, so a clicker set after binding still receives
        // taps.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (itemClicker != null) {
                    itemClicker.onItemClick(position, itemBean);
                }
            }
        });
    }


    /**
     * Receives the adapter position and the bound VodBean, typed as Object.
     */
    public interface OnItemClicker {
        void onItemClick(int index, Object obj);
    }

    public void setOnItemClicker(OnItemClicker clicker) {
        this.itemClicker = clicker;
    }


}
