package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;

/**
 * Column sort panel, style 2: the chosen columns in a grid sorted by dragging, the hidden ones in
 * a grid below.
 */
public class TabSortStyle2Layout extends TabSortBaseView {

    public TabSortStyle2Layout(Context context) {
        super(context);
    }

    public static TabSortStyle2Layout getInstance(Context context) {
        return new TabSortStyle2Layout(context);
    }

    @Override
    public void initBaseView() {
        tabSortView = LayoutInflater.from(mContext).inflate(R.layout.tab_sort_style2_layout, null);
        super.initBaseView();
    }

    @Override
    public void setAdapter() {
        super.setAdapter();
        dragAdapter = new TabDragRecycleStyle2Adapter(tagList, true);
        customAdapter = new TabDragRecycleStyle2Adapter(hideList, false);
        dragRecycleView.setAdapter(dragAdapter);
        customRecycleView.setAdapter(customAdapter);
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(drag, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                return ((DragBaseRecyclerAdapter) recyclerView.getAdapter())
                        .onMove(from.getAdapterPosition(), to.getAdapterPosition());
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                ((DragBaseRecyclerAdapter) recyclerView.getAdapter()).onFinishDrag();
            }
        });
        itemTouchHelper.attachToRecyclerView(dragRecycleView);
    }
}
