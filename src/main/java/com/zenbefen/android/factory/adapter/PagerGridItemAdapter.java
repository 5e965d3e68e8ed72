/*
 * A BaseAdapter that hands each grid cell to a subclass-supplied BaseItemHolder. initDatas stores
 * the list, getCount reports its size (zero while unset), and getView gets a holder, either new or
 * from the recycled view's tag, gives it the item at that position and returns the holder's root
 * view.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Description:支持多个子布局的viewpager-gridview adapter，初始化数据
 */
public abstract class PagerGridItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<?> datas;

    public PagerGridItemAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Only stores the list without calling notifyDataSetChanged, so call it before the grid first
     * asks for views.
     */
    public void initDatas(List<?> datas) {
        this.datas = datas;
    }

    /**
     * Called for every cell whose recycled view is missing or has no tag.
     */
    public abstract BaseItemHolder getViewHolder(Context mContext);

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the data item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseItemHolder holder;
        // A recycled view is reused only if a holder sits in its tag; otherwise a new holder is
        // created.
        if (convertView == null || convertView.getTag() == null) {
            holder = getViewHolder(mContext);
        } else {
            holder = (BaseItemHolder) convertView.getTag();
        }
        // The unchecked call comes from datas being a List<?>, so each holder must accept the
        // element type the list holds.
        holder.setData(datas.get(position));
        return holder.getViewRoot();
    }

}
