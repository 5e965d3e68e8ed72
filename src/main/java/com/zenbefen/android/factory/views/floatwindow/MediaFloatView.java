package com.zenbefen.android.factory.views.floatwindow;

import android.content.Context;
import android.os.Bundle;

/**
 * The floating audio player: the programme's round cover, turning while it plays; a tap opens the programme.
 */
public class MediaFloatView extends FloatSimpleView {

    public MediaFloatView(Context context, Bundle bundle) {
        super(context, bundle, 50);
    }

    @Override
    public void updatePlayState(String state) {
        setAnimation(ICON_STATE_PLAY.equals(state));
    }
}
