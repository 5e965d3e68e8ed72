// Stand-in for the Phoenix media picker (com.guoxiaoxing.phoenix, not served by the registry). It hands
// the work to the platform: picking opens the system content picker, taking a picture opens the
// system camera, preview opens the system viewer; Phoenix.result turns what comes back into
// MediaEntity items with a local file path.
package com.guoxiaoxing.phoenix.core.model;

public final class MimeType {
    private static final int IMAGE = 1;
    private static final int VIDEO = 2;
    private static final int AUDIO = 3;

    private MimeType() {
    }

    public static int ofImage() {
        return IMAGE;
    }

    public static int ofVideo() {
        return VIDEO;
    }

    public static int ofAudio() {
        return AUDIO;
    }

    static int fromMime(String mime) {
        if (mime != null) {
            if (mime.startsWith("video")) {
                return VIDEO;
            }
            if (mime.startsWith("audio")) {
                return AUDIO;
            }
        }
        return IMAGE;
    }
}
