/*
 * Extends the simple recycler adapter with two append helpers. Both ignore null input and refresh
 * the whole list only when notify is true, so callers can add several batches before a single
 * refresh.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

import java.util.ArrayList;

public class VideoRelateAdapter extends BaseSimpleRecycleAdapter<VideoRelateBaseViewHolder> {

    public VideoRelateAdapter(Context mContext) {
        super(mContext);
    }

    public void appendData(ArrayList data, boolean notify) {
        if (data == null)
            return;

        items.addAll(data);
        if (notify)
            notifyDataSetChanged();
    }

    public void appendItem(Object obj, boolean notify) {
        if (obj == null)
            return;

        items.add(obj);
        if (notify)
            notifyDataSetChanged();
    }


}
