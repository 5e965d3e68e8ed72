// Stand-in for SVGAPlayer (not served by the registry). It reads SVGA 1.x files (a zip holding
// movie.spec JSON and PNG images) from the app's assets and plays them through the platform: an
// animator steps the frames and the drawable draws each sprite's image with its frame layout,
// transform and alpha. Other formats (2.x protobuf) and missing files report onError().
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /** Reads the named asset on a worker thread and answers on the main thread. */
    public void parse(final String assetName, final ParseCompletion completion) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SVGAVideoEntity entity = null;
                try (InputStream in = context.getAssets().open(assetName)) {
                    entity = decode(in);
                } catch (Exception ignored) {
                }
                final SVGAVideoEntity result = entity;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (completion == null) {
                            return;
                        }
                        if (result != null) {
                            completion.onComplete(result);
                        } else {
                            completion.onError();
                        }
                    }
                });
            }
        }, "svga-parse").start();
    }

    private static SVGAVideoEntity decode(InputStream in) throws Exception {
        Map<String, byte[]> files = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                if (entry.isDirectory() || entry.getName().contains("..")) {
                    continue;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int n;
                while ((n = zip.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                String name = entry.getName();
                files.put(name.substring(name.lastIndexOf('/') + 1), out.toByteArray());
            }
        }
        byte[] spec = files.get("movie.spec");
        if (spec == null) {
            return null;
        }
        JSONObject root = new JSONObject(new String(spec, "UTF-8"));
        JSONObject movie = root.getJSONObject("movie");
        JSONObject viewBox = movie.optJSONObject("viewBox");
        SVGAVideoEntity entity = new SVGAVideoEntity(
                viewBox != null ? (float) viewBox.optDouble("width", 0) : 0,
                viewBox != null ? (float) viewBox.optDouble("height", 0) : 0,
                movie.optInt("fps", 20), movie.optInt("frames", 1));
        JSONObject images = root.optJSONObject("images");
        if (images != null) {
            Iterator<String> keys = images.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                byte[] png = files.get(images.optString(key) + ".png");
                if (png == null) {
                    png = files.get(key + ".png");
                }
                if (png != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
                    if (bitmap != null) {
                        entity.images.put(key, bitmap);
                    }
                }
            }
        }
        JSONArray sprites = root.optJSONArray("sprites");
        for (int i = 0; sprites != null && i < sprites.length(); i++) {
            JSONObject s = sprites.getJSONObject(i);
            SVGAVideoEntity.Sprite sprite = new SVGAVideoEntity.Sprite(s.optString("imageKey"));
            JSONArray frames = s.optJSONArray("frames");
            for (int f = 0; frames != null && f < frames.length(); f++) {
                JSONObject fo = frames.getJSONObject(f);
                // Only each frame's alpha, layout and transform are read, so a movie drawn from
                // vector shapes shows nothing of them here, unlike SVGAPlayer, which also parses
                // and draws each frame's shapes.
                SVGAVideoEntity.Frame frame = new SVGAVideoEntity.Frame();
                frame.alpha = (float) fo.optDouble("alpha", 0);
                JSONObject layout = fo.optJSONObject("layout");
                if (layout != null) {
                    float x = (float) layout.optDouble("x", 0);
                    float y = (float) layout.optDouble("y", 0);
                    frame.layout = new RectF(x, y, x + (float) layout.optDouble("width", 0),
                            y + (float) layout.optDouble("height", 0));
                }
                JSONObject t = fo.optJSONObject("transform");
                if (t != null) {
                    Matrix m = new Matrix();
                    m.setValues(new float[]{
                            (float) t.optDouble("a", 1), (float) t.optDouble("c", 0), (float) t.optDouble("tx", 0),
                            (float) t.optDouble("b", 0), (float) t.optDouble("d", 1), (float) t.optDouble("ty", 0),
                            0, 0, 1});
                    frame.transform = m;
                }
                sprite.frames.add(frame);
            }
            entity.sprites.add(sprite);
        }
        return entity;
    }
}
