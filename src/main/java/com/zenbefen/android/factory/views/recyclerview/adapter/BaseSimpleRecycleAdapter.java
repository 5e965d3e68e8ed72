package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter over a plain list of items with an optional header view in front of them. Subclasses
 * make their holders in onCreateViewHolder(parent, viewType, isItem) and bind them in
 * onBindViewHolder(holder, position, isItem), where position counts the items only.
 */
public abstract class BaseSimpleRecycleAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected static final int VIEW_TYPE_HEADER = -1001;

    protected Context mContext;
    protected ArrayList items = new ArrayList();
    protected View headerView;
    /** Extra parameters the rows add to what they report (none unless a subclass sets them). */
    protected HashMap<String, Object> extraReportParams;

    public BaseSimpleRecycleAdapter(Context context) {
        this.mContext = context;
    }

    public VH getViewHolder(View view) {
        return null;
    }

    public VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return null;
    }

    public void onBindViewHolder(VH holder, int position, boolean isItem) {
    }

    public int getAdapterItemCount() {
        return items == null ? 0 : items.size();
    }

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Adapter position of the first item, after the header if there is one.
     */
    public int getStart() {
        return headerCount();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            return getViewHolder(headerView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            return;
        }
        onBindViewHolder(holder, position - headerCount(), true);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return VIEW_TYPE_HEADER;
        }
        return getAdapterItemViewType(position - headerCount());
    }

    @Override
    public int getItemCount() {
        return headerCount() + getAdapterItemCount();
    }

    /**
     * Whether the adapter position is the header row.
     */
    public boolean isHeader(int position) {
        return position < headerCount();
    }

    /**
     * Whether the adapter position lies past the header and the items.
     */
    public boolean isFooter(int position) {
        return position >= getStart() + getAdapterItemCount();
    }

    public HashMap<String, Object> getExtraReportParams() {
        return extraReportParams;
    }

    public ArrayList getItems() {
        return items;
    }

    public boolean isEmpty() {
        return getAdapterItemCount() == 0;
    }

    public void appendData(ArrayList data) {
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }
}
