/*
 * Recomputes the page count and the current page from the RecyclerView's horizontal scroll extent,
 * range and offset, on every scroll and once after attachTo, and then redraws the dots centred in
 * the view.
 */
package com.zenbefen.android.factory.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Dots under a horizontally paged list: one dot per screen width of the list's content, the one
 * of the page shown drawn darker.
 */
public class PageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private RecyclerView recyclerView;
    private int pageCount;
    private int currentPage;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 8 * density;
    }

    public void attachTo(RecyclerView recyclerView) {
        // Attaching the same list again only refreshes the dots, so the list never gets a second
        // scroll listener.
        if (this.recyclerView == recyclerView) {
            update();
            return;
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                update();
            }
        });
        // Posted so the first count runs after the list is laid out; before that the extent can be
        // 0, and no dots would show.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                update();
            }
        });
    }

    private void update() {
        if (recyclerView == null) {
            return;
        }
        int extent = recyclerView.computeHorizontalScrollExtent();
        int range = recyclerView.computeHorizontalScrollRange();
        int offset = recyclerView.computeHorizontalScrollOffset();
        if (extent <= 0) {
            pageCount = 0;
            currentPage = 0;
        } else {
            // The page count rounds up: an extent of 1080 and a range of 2500 give
            // (2500+1079)/1080 = 3 pages. An offset of 1500 gives round(1.39) = 1, the second dot,
            // and min keeps the last page from overshooting.
            pageCount = (range + extent - 1) / extent;
            currentPage = Math.min(pageCount - 1, Math.round((float) offset / extent));
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for one dot plus padding and one gap, which centring splits above and below;
        // the width is left to the parent.
        int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + gap);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount <= 1) {
            return;
        }
        // With density 1, three dots take 3*6+2*8 = 34 px, and in a 100 px wide view the first
        // centre lies at (100-34)/2+3 = 36.
        float total = pageCount * radius * 2 + (pageCount - 1) * gap;
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i == currentPage ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + gap;
        }
    }
}
