// Stand-in for SVGAPlayer (not served by the registry). It reads SVGA 1.x files (a zip holding
// movie.spec JSON and PNG images) from the app's assets and plays them through the platform: an
// animator steps the frames and the drawable draws each sprite's image with its frame layout,
// transform and alpha. Other formats (2.x protobuf) and missing files report onError().
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
