package com.zenbefen.android.factory.base;

/**
 * The base of the screens with a side menu that slides in; they lay themselves out under the
 * status bar like the module screens.
 */
public class BaseSlidingActivity extends BaseActivity {
}
