package com.zenbefen.android.factory.interfaces;

import android.os.Bundle;

/**
 * A screen that takes the main screen's navigation: home, a child page, side swipes and the
 * right menu.
 */
public interface HomeEvent {
    void toHome();

    void gotoChild(Bundle bundle);

    void left2Right();

    void right2Left();

    void rightClick();

    boolean isMenuOpen();
}
