package com.zenbefen.android.factory.base;

/**
 * The base of the app's main screen (the host of the main modules); it lays itself out under
 * the status bar like the module screens.
 */
public class MainActivity extends BaseActivity {
}
