// Stand-in for SVGAPlayer (not served by the registry). It reads SVGA 1.x files (a zip holding
// movie.spec JSON and PNG images) from the app's assets and plays them through the platform: an
// animator steps the frames and the drawable draws each sprite's image with its frame layout,
// transform and alpha. Other formats (2.x protobuf) and missing files report onError().
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class SVGADrawable extends Drawable {
    final SVGAVideoEntity videoItem;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private int currentFrame;
    boolean cleared;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    void setCurrentFrame(int frame) {
        if (currentFrame != frame) {
            currentFrame = frame;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (cleared || videoItem == null) {
            return;
        }
        Rect bounds = getBounds();
        int save = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        if (videoItem.width > 0 && videoItem.height > 0) {
            canvas.scale(bounds.width() / videoItem.width, bounds.height() / videoItem.height);
        }
        for (SVGAVideoEntity.Sprite sprite : videoItem.sprites) {
            if (currentFrame >= sprite.frames.size()) {
                continue;
            }
            SVGAVideoEntity.Frame frame = sprite.frames.get(currentFrame);
            Bitmap image = videoItem.images.get(sprite.imageKey);
            if (image == null || frame.alpha <= 0 || frame.layout == null) {
                continue;
            }
            int s = canvas.save();
            if (frame.transform != null) {
                canvas.concat(frame.transform);
            }
            paint.setAlpha((int) (frame.alpha * 255));
            canvas.drawBitmap(image, null, frame.layout, paint);
            canvas.restoreToCount(s);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public int getIntrinsicWidth() {
        return videoItem != null ? (int) videoItem.width : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return videoItem != null ? (int) videoItem.height : -1;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
