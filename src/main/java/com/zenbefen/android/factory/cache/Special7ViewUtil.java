/*
 * Collects the views under a root that carry an id, walking the tree breadth-first with a queue of
 * groups still to visit. The root itself is never added, and a null or non-group root gives an
 * empty list.
 */
package com.zenbefen.android.factory.cache;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Special7ViewUtil {

	public static List<View> getChildViewWithId(View view) {
		List<View> viewList = new ArrayList<View>();
		if (view != null && view instanceof ViewGroup) {
			// 广度优先搜索
			ViewGroup rootVG = (ViewGroup) view;
			LinkedList<ViewGroup> queue = new LinkedList<ViewGroup>();
			queue.add(rootVG);
			while (!queue.isEmpty()) {
				ViewGroup vg = queue.removeFirst();
				for (int i = 0; i < vg.getChildCount(); i++) {
					View tempView = vg.getChildAt(i);
					if (tempView instanceof ViewGroup) {
						queue.addLast((ViewGroup) vg.getChildAt(i));
					}
					// -1 equals View.NO_ID, so views without an id are skipped, but their children
					// are still searched.
					if (tempView.getId() != -1) {
						viewList.add(tempView);
					}
				}

			}
		}
		return viewList;
	}
}
