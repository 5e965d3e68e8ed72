// Stand-in for EasyFloat (com.lzf.easyfloat, not served by the registry): a working app float. With
// the overlay permission granted it puts the layout in an overlay window at the given location,
// lets it be dragged (snapping to the nearer side for RESULT_HORIZONTAL) and reports to the
// callbacks; without the permission createdResult(false, ...) is reported and nothing is shown.
package com.lzf.easyfloat.interfaces;

import android.view.MotionEvent;
import android.view.View;

public interface OnFloatCallbacks {
    void createdResult(boolean isCreated, String msg, View view);

    void show(View view);

    void hide(View view);

    void dismiss();

    void touchEvent(View view, MotionEvent event);

    void drag(View view, MotionEvent event);

    void dragEnd(View view);
}
