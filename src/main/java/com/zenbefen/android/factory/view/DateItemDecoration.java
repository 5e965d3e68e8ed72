/*
 * Draws a translucent bar over the top of the grid after its items are drawn. The bar shows the
 * date of the media at the first visible child's adapter position, so the date stays pinned while
 * the grid scrolls. The list is read at each draw, so it must index the same way as the adapter's
 * items.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.media.MediaInfo;

import java.util.List;

/**
 * Writes the date of the first visible media over the top of the gallery grid.
 */
public class DateItemDecoration extends RecyclerView.ItemDecoration {

    private final List<MediaInfo> mediaList;
    private final Paint background = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int barHeight;
    private final int padding;

    public DateItemDecoration(Context context, List<MediaInfo> mediaList) {
        this.mediaList = mediaList;
        // Sizes are given in dp and scaled to pixels: at density 2 the bar is 56 px tall and the
        // text starts 24 px in.
        float density = context.getResources().getDisplayMetrics().density;
        barHeight = (int) (28 * density);
        padding = (int) (12 * density);
        background.setColor(0xcc000000);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(13 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (mediaList == null || mediaList.isEmpty() || parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        // Child 0 is the top visible view. A removed or animating child gives NO_POSITION (-1),
        // which the range check below drops.
        int position = parent.getChildAdapterPosition(first);
        if (position < 0 || position >= mediaList.size()) {
            return;
        }
        String date = mediaList.get(position).getDate();
        if (date == null) {
            return;
        }
        canvas.drawRect(0, 0, parent.getWidth(), barHeight, background);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so subtracting the mean of ascent and descent puts the middle of the
        // glyphs at half the bar's height.
        canvas.drawText(date, padding, barHeight / 2f - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
