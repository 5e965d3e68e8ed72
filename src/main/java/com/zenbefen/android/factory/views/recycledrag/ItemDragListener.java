package com.zenbefen.android.factory.views.recycledrag;

/**
 * Told when a dragged row moves over another place and when the drag ends.
 */
public interface ItemDragListener {

    boolean onMove(int fromPosition, int toPosition);

    void onFinishDrag();
}
