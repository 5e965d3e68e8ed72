/*
 * Draws a thumb bitmap that the user drags along a horizontal track and snaps to one of count + 1
 * evenly spaced stops. onMeasure derives the step width range from the view width minus minPadding
 * on both sides. Touch moves update the thumb centre x, and onDraw clamps it to the track. On
 * release, the nearest stop index is clamped to 0..count and passed to the listener. setIndex
 * places the thumb later from a posted runnable, so range must already be measured when it runs.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;

/**
 * Seek bar whose thumb snaps to one of {@code count} evenly spaced positions.
 */
public class HogeVideoRangeSeekBar extends View {

	private Paint mPaint;
	private Bitmap bitmap;

	private float x;
	private float y;
	private Context mContext;

	/**
	 * Track inset on each side; the first and last stops sit this far from the edges.
	 */
	private int minPadding = Util.dip2px(20);
	private int range;
	/**
	 * Number of steps. Stops run from index 0 to count, so there are 16 of them.
	 */
	private int count = 15;
	/**
	 * Set once a move starts inside the thumb's vertical band, so the drag may continue below it.
	 * ACTION_UP clears it.
	 */
	private boolean pressed_vaild;

	private ArrayList<Integer> indexs = new ArrayList<>();
	/**
	 * Only setIndex writes this; touches report through the listener and leave it unchanged.
	 */
	private int index;

	public HogeVideoRangeSeekBar(Context context) {
		super(context);
		mContext = context;
		init(null, 0);
	}

	public HogeVideoRangeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(attrs, 0);
	}

	public HogeVideoRangeSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_set_thumb);

		Matrix matrix = new Matrix();
		matrix.postScale(0.5f, 0.5f);
		// Replaces the decoded icon with a copy scaled to half size.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.parseColor("#aaaaaa"));
		mPaint.setStrokeWidth(Util.dip2px(2));
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Integer step width. For example, with width 1000 and minPadding 60, (1000 - 120) / 15 =
		// 58. Touch handling divides by this, so it needs a measure pass first.
		range = (getMeasuredWidth() - minPadding * 2) / count;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int range_px = getMeasuredWidth() - minPadding * 2;


		for (int i = 0; i <= count; i++) {
			int x = getLeft() + minPadding + range_px / count * i;
			int y = getMeasuredHeight() / 2;

			// The list stops at count entries, so only the first draw adds positions.
			if (indexs.size() < count) {
				indexs.add(x);
			}
		}

		// Keeps the thumb centre between the left and right insets. The bounds use getLeft and
		// getRight, which are in parent coordinates.
		int draw_x = (int) Math.max(this.x - bitmap.getWidth() / 2, getLeft() + minPadding - bitmap.getWidth() / 2);
		draw_x = Math.min(draw_x, getRight() - minPadding - bitmap.getWidth() / 2);

		canvas.drawBitmap(bitmap, draw_x, getMeasuredHeight() / 2 - bitmap.getWidth() / 2, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;

			case MotionEvent.ACTION_MOVE:
				this.x = event.getX();
				this.y = event.getY();

				// Moves above the thumb's band are ignored.
				if (this.y < getMeasuredHeight() / 2 - bitmap.getHeight() / 2) {
					return true;
				}

				// Moves below the band are ignored unless a drag has already started inside it.
				if (this.y > (getMeasuredHeight() / 2 + bitmap.getHeight() / 2) && !pressed_vaild) {
					return true;
				}

				pressed_vaild = true;


				// Snaps to the nearer stop. For example, with range 58 and minPadding 60, x = 150
				// gives 90: index 1 and remainder 32. Since 32 > 29, x becomes 60 + 116 = 176.
				int index_a = (int) (this.x - minPadding) / range;
				int y_a = (int) (this.x - minPadding) % range;
				if (y_a > range / 2) {
					this.x = minPadding + range * (index_a + 1);
				} else {
					this.x = minPadding + range * index_a;
				}
				invalidate();

				break;

			case MotionEvent.ACTION_UP:
				int index = (int) (this.x - minPadding) / range;
				int y_u = (int) (this.x - minPadding) % range;


				if (y_u > range / 2) {
					// Rounds up, then clamps the index to 0..count before reporting it.
					index = Math.max(0, Math.min(index + 1, count));
					this.x = minPadding + range * index;
					if (listener != null) {
						listener.onIndexChange(index);
					}
				} else {
					// Rounds down with the same clamp.
					index = Math.max(0, Math.min(index, count));
					this.x = minPadding + range * index;
					if (listener != null) {
						listener.onIndexChange(index);
					}
				}

				pressed_vaild = false;
				invalidate();

				break;


		}
		return true;
	}

	public void setIndex(final int index) {
		this.index = index;
		// range is read inside the runnable, so the value used is the one current 100 ms later,
		// not at call time.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				x = minPadding + index * range;
				postInvalidate();
			}
		}, 100);
	}

	public int getIndex() {
		return index;
	}

	private OnIndexChangeListener listener;

	public void setOnIndexChangeLister(OnIndexChangeListener listener) {
		this.listener = listener;
	}

	public interface OnIndexChangeListener {
		void onIndexChange(int index);
	}

}
