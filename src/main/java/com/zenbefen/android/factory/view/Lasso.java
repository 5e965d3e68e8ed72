package com.zenbefen.android.factory.view;

import android.graphics.PointF;

import java.util.List;

/**
 * A closed polygon through the given points, to test whether a touch falls inside it.
 */
public class Lasso {

    private final float[] xs;
    private final float[] ys;

    public Lasso(List<PointF> points) {
        xs = new float[points.size()];
        ys = new float[points.size()];
        for (int i = 0; i < points.size(); i++) {
            xs[i] = points.get(i).x;
            ys[i] = points.get(i).y;
        }
    }

    /**
     * Even-odd rule: the point is inside when a ray from it crosses the edges an odd number of
     * times.
     */
    public boolean contains(float x, float y) {
        boolean inside = false;
        for (int i = 0, j = xs.length - 1; i < xs.length; j = i++) {
            if ((ys[i] > y) != (ys[j] > y)
                    && x < (xs[j] - xs[i]) * (y - ys[i]) / (ys[j] - ys[i]) + xs[i]) {
                inside = !inside;
            }
        }
        return inside;
    }
}
