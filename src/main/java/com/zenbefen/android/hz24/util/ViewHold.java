package com.zenbefen.android.hz24.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a view of a list row once and keeps it in the row's tag for the next bind.
 */
public class ViewHold {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> views = (SparseArray<View>) convertView.getTag();
        if (views == null) {
            views = new SparseArray<View>();
            convertView.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            views.put(id, child);
        }
        return (T) child;
    }
}
