/*
 * Grid adapter for video items taken from the base class's getItems list. Each cell shows a cover
 * image and a month/day date built from the item's update timestamp. Tapping a cell posts that
 * item on the event bus under this adapter's sign, with the key "refresh_channle_bean".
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

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyle10.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.DataConvertUtil;

public class GridVodListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Context mContext;
    private String sign;

    public GridVodListAdapter(Context context, String sign) {
        super(context);
        this.mContext = context;
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vod10_grid_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        // The cast requires every item in the list to be a VodBean.
        final VodBean bean = (VodBean) getItems().get(position);

      // If parseLong fails on a non-numeric timestamp, the exception is caught here, and the image
      // and click handler below are still set for the row.
      try {
          // The stored timestamp is in seconds and is multiplied by 1000 to get milliseconds, so
          // "1700000000" becomes 1700000000000 before formatting with "MM月dd日". An empty value
          // gives an empty label.
          if (!TextUtils.isEmpty(bean.getContent_update_time()))
              holder.setTextView(R.id.vod_column_time,DataConvertUtil.timestampToString(
                      Long.parseLong(bean.getContent_update_time()) * 1000, "MM月dd日"));
          else
              holder.setTextView(R.id.vod_column_time,"");
      }catch (Exception e){
      }
        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), (ImageView) holder.retrieveView(R.id.vod_column_image));

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The bean captured for this row is sent with the adapter's sign, so only
                // listeners registered for that sign receive it.
                EventUtil.getInstance().post(sign, "refresh_channle_bean", bean);
            }
        });
    }

    /**
     * Holds direct references to the cell layout's time text and cover image.
     */
    static class VH extends RecyclerView.ViewHolder {
        TextView timeTv;
        ImageView indexIv;

        public VH(View view) {
            super(view);
            timeTv = view.findViewById(R.id.vod_column_time);
            indexIv = view.findViewById(R.id.vod_column_image);
        }
    }
}
