// Stand-in for the Phoenix media picker (com.guoxiaoxing.phoenix, not served by the registry). It hands
// the work to the platform: picking opens the system content picker, taking a picture opens the
// system camera, preview opens the system viewer; Phoenix.result turns what comes back into
// MediaEntity items with a local file path.
package com.guoxiaoxing.phoenix.core.listener;

/** The app's image loader for the picker's thumbnails; the system picker draws its own. */
public interface ImageLoader {
}
