package com.zenbefen.android.factory.views.smartrefresh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a typed list for SmartRecyclerViewLayout, with an optional header in front. The
 * layout tells it whether the list is scrolling, and binds pass that on.
 */
public abstract class BaseSimpleSmartRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected static final int VIEW_TYPE_HEADER = -1001;

    protected Context mContext;
    protected ArrayList<T> items = new ArrayList<>();
    protected LayoutInflater inflater;
    protected View headerView;
    protected boolean isScrolling;

    public BaseSimpleSmartRecyclerAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    public VH getViewHolder(View view) {
        return null;
    }

    public VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return null;
    }

    public void onBindViewHolder(VH holder, int position, boolean isScrolling) {
    }

    public int getAdapterItemCount() {
        return items == null ? 0 : items.size();
    }

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public void setScrolling(boolean scrolling) {
        this.isScrolling = scrolling;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return headerView;
    }

    public void removeHeaderView() {
        this.headerView = null;
        notifyDataSetChanged();
    }

    /**
     * Adapter position of the first item, after the header if there is one.
     */
    public int getStart() {
        return headerCount();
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
        return position >= headerCount() + getAdapterItemCount();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            if (headerView.getLayoutParams() == null) { // inflated without a parent: the list's width
                headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return getViewHolder(headerView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            return;
        }
        onBindViewHolder(holder, position - headerCount(), isScrolling);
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

    public T getItem(int position) {
        return items.get(position);
    }

    public ArrayList<T> getItems() {
        return items;
    }

    public boolean isEmpty() {
        return getAdapterItemCount() == 0;
    }

    public void appendData(List<T> data) {
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The same for a page that comes as an ArrayList (subclasses that take their pages so
     * override this one).
     */
    public void appendData(ArrayList<T> data) {
        appendData((List<T>) data);
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }
}
