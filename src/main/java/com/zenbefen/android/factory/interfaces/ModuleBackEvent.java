package com.zenbefen.android.factory.interfaces;

/**
 * A module screen that handles the side swipe back itself.
 */
public interface ModuleBackEvent {
    void left2Right();
}
