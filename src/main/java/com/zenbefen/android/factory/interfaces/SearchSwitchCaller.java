package com.zenbefen.android.factory.interfaces;

/**
 * A screen whose menu may show a search entry and a list/grid switch; the screen tells its
 * observer which of them to show, and the menu asks it to switch the layout.
 */
public interface SearchSwitchCaller {
    void setObserver(Observer observer);

    void switchLayout();

    interface Observer {
        void showMenuSearch(boolean show);

        void showMenuSwitch(boolean show);
    }
}
