/*
 * Caches the child views of a list item in a SparseArray stored as the item view's tag, so
 * repeated lookups by id skip findViewById.
 */
package com.zenbefen.android.factory.util;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    /**
     * 从 convertView 的 tag 中缓存并取出子 View
     */
    @SuppressWarnings("unchecked")
    public static View getView(View convertView, int id) {
        // The tag must be unset or already hold this cache; any other tag object fails the cast.
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return childView;
    }
}
