package com.zenbefen.android.factory.list.recycler;

/**
 * The VR player of a recycler list. Its callers only name its scroll listener type, which
 * VideoPlayerOfRecyclerView hands out (as none) for the VR rows.
 */
public class VRPlayerOfRecyclerView {

    /**
     * Scroll listener of the VR rows; nothing is asked of it yet.
     */
    public interface IListScrollListener {
    }
}
