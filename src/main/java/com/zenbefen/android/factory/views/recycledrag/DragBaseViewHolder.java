/*
 * Plain view holder created by DragBaseRecyclerAdapter; it only wraps the inflated row view.
 */
package com.zenbefen.android.factory.views.recycledrag;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DragBaseViewHolder extends RecyclerView.ViewHolder {

    public DragBaseViewHolder(View itemView) {
        super(itemView);
    }
}
