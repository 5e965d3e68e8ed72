/*
 * Callback interface with a single method, disMisss, which is called to report a dismissal.
 */
package com.zenbefen.android.factory.views;

public interface Harvest10PopWindowDismissLisener {
    public void disMisss();
}
