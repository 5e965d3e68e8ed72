/*
 * Base adapter for a reorderable list whose subclasses supply bindView, moveLimit and finishDrag
 * and set res to the row layout before any view is created. Drag callbacks arrive through
 * ItemDragListener: onMove reorders the backing list in place and reports the move, and
 * onFinishDrag forwards to finishDrag. showDelete and hideDelete flip a flag that subclasses can
 * read while every row is rebound.
 */
package com.zenbefen.android.factory.views.recycledrag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.Collections;
import java.util.List;

public abstract class DragBaseRecyclerAdapter extends RecyclerView.Adapter<DragBaseViewHolder> implements ItemDragListener{
    protected Context mContext;
    protected List items;
    /**
     * Set through setParams; this class stores it but never reads it.
     */
    protected int columnLockNum;
    /**
     * Layout resource inflated for every row; it must be set before onCreateViewHolder runs.
     */
    protected int res;
    protected boolean showDelete;
    public DragDeleteListener listener;

    public DragBaseRecyclerAdapter(List items){
        this.items=items;
    }

    public interface DragDeleteListener{
        void dragDelete(int position, TagBean tag);
        void onClick(int position);
        void onLongClick();
        void onTouch(RecyclerView.ViewHolder viewHolder);
    }

    public abstract void bindView(DragBaseViewHolder viewHolder, int position);
    public abstract boolean moveLimit(int fromPosition, int toPosition);
    public abstract void finishDrag();

    @Override
    public DragBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        mContext=viewGroup.getContext();
        View view= LayoutInflater.from(mContext).inflate(res,viewGroup,false);
        return new DragBaseViewHolder(view);
    }

    public void setParams(int columnLockNum){
        this.columnLockNum=columnLockNum;
    }

    public boolean isShowDelete(){
        return showDelete;
    }

    public void showDelete(){
        showDelete=true;
        notifyDataSetChanged();
    }

    public void hideDelete(){
        showDelete = false;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(DragBaseViewHolder viewHolder, int i) {
        bindView(viewHolder,i);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the backing list reference and rebinds every row.
     */
    public void updateItems(List items){
        this.items=items;
        notifyDataSetChanged();
    }

    /**
     * move the item for change the sequence
     * @param fromPosition  the position which move from
     * @param toPosition    the position which move to
     */
    @Override
    public boolean onMove(int fromPosition, int toPosition) {
        // A true result from moveLimit vetoes the move, and false tells the caller nothing moved.
        if (moveLimit(fromPosition, toPosition))
            return false;
        // Adjacent swaps shift the item rather than exchanging two: moving 1 to 4 in [A,B,C,D,E]
        // gives [A,C,D,E,B].
        if(fromPosition < toPosition){
            for(int i=fromPosition;i<toPosition;i++){
                Collections.swap(items, i, i + 1);
            }
        }else{
            for(int i=fromPosition;i>toPosition;i--){
                Collections.swap(items, i, i - 1);
            }
        }
        // The notification matches the shift performed above, so the RecyclerView animates one
        // item moving.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public List getItems(){
        return items;
    }
    @Override
    public void onFinishDrag(){
        finishDrag();
    }

    public void setDragItemListener(DragDeleteListener listener){
        this.listener=listener;
    }
}
