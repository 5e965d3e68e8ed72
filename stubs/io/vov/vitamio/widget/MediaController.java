// Stand-in for Vitamio (io.vov.vitamio, not served): a native video player, so this is a plain
// stand-in that plays nothing; the playback controls a VideoView would show (none are shown).
package io.vov.vitamio.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {

    public MediaController(Context context) {
        super(context);
    }
}
