/*
 * Reports a tap on a child item by its group and child positions.
 */
package com.zenbefen.android.factory.listener;

public interface Special7OnGroupClickListener {
    void onClick(int groupPosition, int childPosition);
}
