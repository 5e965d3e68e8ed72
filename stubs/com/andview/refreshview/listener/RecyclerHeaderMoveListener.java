// Stand-in for XRefreshView (com.andview.refreshview, not served): told when the header moves and when its
// refresh finishes.
package com.andview.refreshview.listener;

public interface RecyclerHeaderMoveListener {
    void onHeaderMove(double headerMovePercent, int offsetY, int deltaY);

    void onStateFinish();
}
