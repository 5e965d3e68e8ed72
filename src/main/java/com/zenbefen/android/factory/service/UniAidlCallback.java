/*
 * Declares a single callback method that takes no arguments and returns nothing.
 */
package com.zenbefen.android.factory.service;

public interface UniAidlCallback {
    void callBack();
}
