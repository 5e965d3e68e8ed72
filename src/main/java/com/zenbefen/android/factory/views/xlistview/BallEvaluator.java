/*
 * Interpolates a Point along a circular arc. x grows linearly with the fraction across one radius
 * from offsetX, minus Util.toDip(10.0F). y comes from the circle equation at that x. Once x passes
 * the end point's x, the end point is returned.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.animation.TypeEvaluator;
import android.graphics.Point;

import com.zenbefen.android.factory.util.Util;

/**
 * 按圆弧轨迹计算小球位置的估值器
 */
public class BallEvaluator implements TypeEvaluator<Point> {
	private int radius;//圆的半径
	private float offsetX;//偏移值
	private float offsetY;//偏移值

	public BallEvaluator(int radius,float offsetX,float offsetY) {
		this.radius = radius;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	@Override
	public Point evaluate(float fraction, Point startValue, Point endValue) {
		int currentX = (int) (offsetX + (radius * fraction)) - Util.toDip(10.0F);
		int currentY = radius-
				(int)(Math.sqrt(radius * radius - (currentX - offsetX)
						* (currentX - offsetX)) + offsetY) +  Util.toDip(10.0F);
		// Clamp at the end point. Without it, x could move past the arc's end, and the square root
		// could then be taken of a negative number.
		if (currentX > endValue.x) {
			currentX = endValue.x;
			currentY = endValue.y;
		}
		return new Point(currentX, currentY);
	}

}
