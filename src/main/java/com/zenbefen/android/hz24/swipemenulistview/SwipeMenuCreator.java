/*
 * Contract for filling the SwipeMenu object passed to create.
 */
package com.zenbefen.android.hz24.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
