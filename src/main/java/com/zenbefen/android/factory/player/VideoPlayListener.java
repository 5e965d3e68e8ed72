package com.zenbefen.android.factory.player;

import android.view.View;

/**
 * Actions of the player's controls that the screen holding the player carries out.
 */
public interface VideoPlayListener {

    void back();

    void finish();

    void fullScreen();

    void comment();

    void share();

    void loadVideoUrl(String url);

    /**
     * A long press on the back control (v); noShare as the player holds it. Screens that do
     * nothing with it need not say so.
     */
    default void OnBackLongClickListener(int noShare, View v) {
    }
}
