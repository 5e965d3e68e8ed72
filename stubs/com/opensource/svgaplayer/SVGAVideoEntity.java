// Stand-in for SVGAPlayer (not served by the registry). It reads SVGA 1.x files (a zip holding
// movie.spec JSON and PNG images) from the app's assets and plays them through the platform: an
// animator steps the frames and the drawable draws each sprite's image with its frame layout,
// transform and alpha. Other formats (2.x protobuf) and missing files report onError().
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One parsed movie: its size, speed, length, images and, for each sprite, one state per frame. */
public class SVGAVideoEntity {
    final float width;
    final float height;
    final int fps;
    final int frames;
    final Map<String, Bitmap> images = new HashMap<>();
    final List<Sprite> sprites = new ArrayList<>();

    SVGAVideoEntity(float width, float height, int fps, int frames) {
        this.width = width;
        this.height = height;
        this.fps = fps <= 0 ? 20 : fps;
        this.frames = Math.max(frames, 1);
    }

    static class Sprite {
        final String imageKey;
        final List<Frame> frames = new ArrayList<>();

        Sprite(String imageKey) {
            this.imageKey = imageKey;
        }
    }

    static class Frame {
        float alpha;
        RectF layout;
        Matrix transform;
    }
}
