package com.zenbefen.android.factory.constants;

/**
 * The layout of the main screen: tabs at the bottom, or a drawer on the left or right.
 */
public enum MainUI {
    tabbed, drawer, drawerRight
}
