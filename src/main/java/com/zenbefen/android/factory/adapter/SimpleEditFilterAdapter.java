/*
 * Lists filters as named thumbnails, marking the one at selectedIndex with a visible border and
 * the app's main text colour while the rest show white names and a hidden border. The selection
 * changes from code through setSelectedState or from a tap on a thumbnail, and both rebind the
 * whole list. A tap also reads the tapped filter's raw resource as bytes through HogeVideoUtil and
 * passes them with the position to the listener, if one is set.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.SimpleFilterBean;
import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.utils.HogeVideoUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

public class SimpleEditFilterAdapter extends RecyclerView.Adapter<SimpleEditFilterAdapter.SimpleEditFilterHolder> {
    private Context mContext;
    private ArrayList<SimpleFilterBean> filters = new ArrayList();
    /**
     * Starts at 0, so the first filter is marked before any selection is made.
     */
    private int selectedIndex = 0;
    private onFilterAdapterClickListener clickListener;

    /**
     * The given list replaces the empty default and is kept by reference; it is a raw ArrayList,
     * so each element is cast to SimpleFilterBean only when bound.
     */
    public SimpleEditFilterAdapter(Context mContext, ArrayList filters) {
        this.mContext = mContext;
        this.filters = filters;
    }

    public void setOnFilterAdapterClickListener(onFilterAdapterClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Skips rebinding when the index is unchanged; there is no range check, so an index outside
     * the list leaves every item unmarked.
     */
    public void setSelectedState(int index) {
        if (index == selectedIndex) return;
        selectedIndex = index;
        notifyDataSetChanged();
    }


    @Override
    public SimpleEditFilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View contentView = layoutInflater.inflate(R.layout.simple_edit_filter_adapter, parent, false);
        SimpleEditFilterHolder holder = new SimpleEditFilterHolder(contentView);
        return holder;
    }

    @Override
    public void onBindViewHolder(SimpleEditFilterHolder holder, final int position) {
        final SimpleFilterBean bean = filters.get(position);
        holder.filterName.setText(bean.getName());

        if (selectedIndex == position) {
            ResourceUtils.setVisibility(holder.filterBorder, View.VISIBLE);
            holder.filterName.setTextColor(ResourceUtils.getColor(R.color.app_main_color));
        } else {
            ResourceUtils.setVisibility(holder.filterBorder, View.INVISIBLE);
            holder.filterName.setTextColor(ResourceUtils.getColor(R.color.white));
        }
        // Only the image takes taps, not the whole item; a repeat tap on the selected filter
        // returns before any bytes are read or the listener is called.
        holder.filterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedIndex == position) return;
                selectedIndex = position;
                // Selection moves and the list is rebound before the filter bytes are read, so the
                // mark moves even when no listener is set.
                notifyDataSetChanged();
                if (clickListener != null) {
                    clickListener.onClick(position, HogeVideoUtil.getFilterResourceFromRaw(mContext, bean.getResourceId()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public class SimpleEditFilterHolder extends RecyclerView.ViewHolder {
        public TextView filterName;
        public ImageView filterImage;
        public View filterBorder;

        public SimpleEditFilterHolder(View itemView) {
            super(itemView);
            filterName = (TextView) itemView.findViewById(R.id.filter_name);
            filterImage = (ImageView) itemView.findViewById(R.id.filter_image);
            filterBorder = itemView.findViewById(R.id.filter_border);
        }
    }

    public interface onFilterAdapterClickListener {
        void onClick(int pos, byte[] filterbyte);
    }
}
