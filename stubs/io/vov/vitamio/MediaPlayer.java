// Stand-in for Vitamio (io.vov.vitamio, not served): a native video player, so this is a plain
// stand-in that plays nothing; the player type its listeners are told about, and its info codes.
package io.vov.vitamio;

public class MediaPlayer {

    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    MediaPlayer() {
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }
}
