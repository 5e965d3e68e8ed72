/*
 * Reports filter item taps with position, byte payload and selection, plus check changes.
 */
package com.zenbefen.android.factory.listener;

public interface OnFilterClickListener {
    void onClick(int position, byte[] data, boolean isSelected);

    void onChecked(boolean ismodify);
}
