/*
 * Displays history entries in a RecyclerView, where every row is an ItemViewUserCenter11History
 * item view. View setup happens once per holder at creation: the view is initialised with the
 * FinalDb handle and image sizing, and it stores its ListViewHolder as its tag. Binding later
 * reads that tag back to apply the ItemBaseBean at each position.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.mixlist.ItemViewUserCenter11History;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import net.tsz.afinal.db.FinalDb;

public class ModUserCenterStyle11HistoryAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private static final String TAG = "ModUserCenterStyle11HistoryAdapter";
    private String sign;
    /**
     * Handed to each item view through initView.
     */
    private FinalDb fdb;

    public ModUserCenterStyle11HistoryAdapter(Context context, String sign, FinalDb fdb) {
        super(context);
        mContext = context;
        this.sign = sign;
        this.fdb = fdb;
    }

    @Override
    public int getAdapterItemCount() {
        // Returns the list size, which is 0 when the list is empty.
        if (items.size() == 0) {
            return 0;
        }
        return items.size();
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        BaseItemView view;
        ListViewHolder viewHolder;

        // Setup order: initView receives the holder and fdb first. Module data is then cleared
        // with nulls, image size is applied and the view is reset, all before the view is wrapped.
        view = ItemViewUserCenter11History.getInstance(mContext);
        viewHolder = new ListViewHolder(view);
        view.initView(viewHolder, view, fdb);
        view.setModuleData(null, null);
        view.setImageSize();
        view.resetView(viewHolder, view);
        // The tag carries the ListViewHolder that onBindViewHolder casts back, so binding depends
        // on this line.
        view.setTag(viewHolder);

        return getViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder rvHolder, int position, boolean isItem) {
        // The base binding runs first, and then the row's data and position are set.
        super.onBindViewHolder(rvHolder, position, isItem);

        BaseItemView view = (BaseItemView) rvHolder.itemView;
        // The cast assumes that items holds ItemBaseBean objects.
        view.setData((ListViewHolder) view.getTag(), (ItemBaseBean) items.get(position));
        view.setPosition(position);
    }
}
