/*
 * Places each child bubble at a random spot inside this layout while trying to keep bubbles apart.
 * onMeasure fixes each child at the exact pixel size in its layout params. onLayout then takes the
 * children in order and tests each new spot against the rectangles already placed in the same
 * pass.
 */
package com.zenbefen.android.factory.views.randombubbles;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Scatters its children (the interest bubbles) at random places that don't overlap, each at the
 * size its layout params give.
 */
public class IntrestRecommendLayout extends ViewGroup {

    /**
     * With a fixed seed, a new instance always yields the same sequence of spots. The generator is
     * kept across layout passes, so a later layout draws new spots.
     */
    private final Random random = new Random(7);

    public IntrestRecommendLayout(Context context) {
        super(context);
    }

    public IntrestRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // MATCH_PARENT and WRAP_CONTENT are negative, so Math.max turns them into a size of
            // zero; only an explicit pixel size gives a visible bubble.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(lp.width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(lp.height, 0), MeasureSpec.EXACTLY));
        }
        // This view takes the size its parent offers, not a size derived from its children.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        List<Rect> placed = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            Rect spot = null;
            // Tries up to 50 random spots. Rect.intersects does not count a shared edge as
            // overlap, so two bubbles may touch.
            for (int attempt = 0; attempt < 50 && spot == null; attempt++) {
                // nextInt needs a positive bound, hence the check. For example, width 1000 and w
                // 200 give x in 0..799, so the bubble ends by 999; a child as wide as the layout
                // or wider goes to 0.
                int x = width > w ? random.nextInt(width - w) : 0;
                int y = height > h ? random.nextInt(height - h) : 0;
                Rect candidate = new Rect(x, y, x + w, y + h);
                boolean free = true;
                for (Rect other : placed) {
                    if (Rect.intersects(other, candidate)) {
                        free = false;
                        break;
                    }
                }
                if (free) {
                    spot = candidate;
                }
            }
            // If all 50 tries hit an earlier bubble, this one goes to a random spot even if it
            // overlaps.
            if (spot == null) {
                int x = width > w ? random.nextInt(width - w) : 0;
                int y = height > h ? random.nextInt(height - h) : 0;
                spot = new Rect(x, y, x + w, y + h);
            }
            placed.add(spot);
            child.layout(spot.left, spot.top, spot.right, spot.bottom);
        }
    }
}
