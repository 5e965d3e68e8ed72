/*
 * Lets the user select a span of a video's timeline by dragging a left thumb, a right thumb, or
 * the whole band between them. The selection is kept in seconds (mRangeStart, mRangeEnd) and maps
 * linearly to pixels as x = thumbWidth + t / TOTAL_RANGE * (width - 2 * thumbWidth), with
 * getRangeX converting seconds to pixels and the setRange*X methods converting pixels back.
 * onSizeChanged builds the thumbs, mask and indicator from the current range, so ranges set before
 * layout decide where they first appear. Touch handling takes the finger's pixel offset, clamps it
 * in seconds, moves the thumbs and mask to match, then notifies the listener.
 */
package com.zenbefen.android.factory.view.videorange;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenbefen.android.factory.modvideoeditpro1.R;

public class VideoRangeSeekBar extends View {

	/**
	 * Size used by onMeasure when the parent gives no constraint; mWidth and mHeight hold these
	 * until onSizeChanged supplies the real size.
	 */
	private int mDefaultWidth = 500;
	private int mDefaultHeight = 120;
	private int mWidth = mDefaultWidth;
	private int mHeight = mDefaultHeight;
	/**
	 * When an attribute is absent, getDimension returns these defaults unchanged, so they act as
	 * pixel values rather than being scaled by density.
	 */
	static final int DEFAULT_GRADIENT_WIDTH_DP = 20;
	static final int DEFAULT_THUMB_BAND_HEIGHT_DP = 70;
	static final int DEFAULT_THUMB_WIDTH_DP = 18;
	static final int DEFAULT_INDICATOR_WIDTH_DP = 5;
	/**
	 * Each normal and pressed default points to the same drawable.
	 */
	static final int DEFAULT_LEFT_THUMB_NORMAL_RES_ID = R.drawable.icon_cut_left;
	static final int DEFAULT_LEFT_THUMB_PRESS_RES_ID = R.drawable.icon_cut_left;
	static final int DEFAULT_RIGHT_THUMB_NORMAL_RES_ID = R.drawable.icon_cut_right;
	static final int DEFAULT_RIGHT_THUMB_PRESS_RES_ID = R.drawable.icon_cut_right;
	static final int DEFAULT_LEFT_GRADIENT_RES_ID = R.drawable.seekbar_left_mask;
	static final int DEFAULT_RIGHT_GRADIENT_RES_ID = R.drawable.seekbar_right_mask;
	static final int DEFAULT_VIDEO_CLIP_MASK_RES_ID = R.drawable.seekbar_mask;
	static final int DEFAULT_INDICATOR_IMAGE_RES_ID = R.drawable.seekbar_pointer;

	private float mGradientWidth;
	private float mThumbBandHeight;
	private float mThumbWidth;
	private float mIndicatorWidth;

	private int mLeftThumbNormalResId, mLeftThumbPressResId;
	private int mRightThumbNormalResId, mRightThumbPressResId;
	private int mLeftGradientResId, mRightGradientResId;
	private int mVideoClipMaskResId;
	private int mIndicatorImageResId;

	private RangeThumb mLeftThumb, mRightThumb;
	private ThumbnailMask mMask;
	private PreviewPositionIndicator mIndicator;

	/**
	 * Seconds that span the whole usable track width; it is the divisor in every seconds/pixels
	 * conversion, so a zero here yields infinite or NaN positions.
	 */
	protected float TOTAL_RANGE = 3599;// 全部选取时对应的总时长（秒）
	protected float MAX_RANGE = 3599;// 可选取的最长秒数
	protected float MIN_RANGE = 1;// 可选取的最短秒数

	/**
	 * The setters below clamp these so that start is not below 0, end is not above TOTAL_RANGE,
	 * and end - start stays between MIN_RANGE and MAX_RANGE.
	 */
	protected float mRangeStart = 0;// 开始截取视频时间 秒数
	protected float mRangeEnd = 3599;// 结束截取视频时间 秒数

	private OnRangeBarChangeListener mRangeBarChangeListener = null;
	private OnVideoMaskScrollListener mVideoMaskScrollListener = null;
	/**
	 * Set by a down event on a thumb or inside the band and cleared on up; onActionMove does
	 * nothing while it is false.
	 */
	private boolean mInTouching = false;
	protected Context mContext;
	/**
	 * When false, neither thumb can be grabbed or moved, so only the whole band can be dragged.
	 */
	private boolean isSupportSideMove = true;

	/**
	 * Skips rangeSeekBarInit, so the thumb, gradient and indicator sizes stay 0 and every drawable
	 * id stays 0.
	 */
	public VideoRangeSeekBar(Context context) {
		super(context);
		mContext = context;
	}

	public VideoRangeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		rangeSeekBarInit(context, attrs);
		mContext = context;
	}

	public VideoRangeSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		rangeSeekBarInit(context, attrs);
		mContext = context;
	}

	protected void rangeSeekBarInit(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VideoRangeSeekBar, 0, 0);
		mContext = context;
		// The TypedArray is recycled in finally so it is released even if reading an attribute
		// throws.
		try {
			mGradientWidth = a.getDimension(R.styleable.VideoRangeSeekBar_gradientWidth, DEFAULT_GRADIENT_WIDTH_DP);
			mThumbBandHeight = a.getDimension(R.styleable.VideoRangeSeekBar_thumbBandHeight, DEFAULT_THUMB_BAND_HEIGHT_DP);
			mThumbWidth = a.getDimension(R.styleable.VideoRangeSeekBar_thumbWidth, DEFAULT_THUMB_WIDTH_DP);
			mIndicatorWidth = a.getDimension(R.styleable.VideoRangeSeekBar_indicatorWidth, DEFAULT_INDICATOR_WIDTH_DP);
			
			mLeftThumbNormalResId = a.getResourceId(R.styleable.VideoRangeSeekBar_leftThumbNormal, DEFAULT_LEFT_THUMB_NORMAL_RES_ID);
			mLeftThumbPressResId = a.getResourceId(R.styleable.VideoRangeSeekBar_leftThumbPress, DEFAULT_LEFT_THUMB_PRESS_RES_ID);
			mRightThumbNormalResId = a.getResourceId(R.styleable.VideoRangeSeekBar_rightThumbNormal, DEFAULT_RIGHT_THUMB_NORMAL_RES_ID);
			mRightThumbPressResId = a.getResourceId(R.styleable.VideoRangeSeekBar_rightThumbPress, DEFAULT_RIGHT_THUMB_PRESS_RES_ID);
			mLeftGradientResId = a.getResourceId(R.styleable.VideoRangeSeekBar_leftGradient, DEFAULT_LEFT_GRADIENT_RES_ID);
			mRightGradientResId = a.getResourceId(R.styleable.VideoRangeSeekBar_rightGradient, DEFAULT_RIGHT_GRADIENT_RES_ID);
			mVideoClipMaskResId = a.getResourceId(R.styleable.VideoRangeSeekBar_videoClipMask, DEFAULT_VIDEO_CLIP_MASK_RES_ID);
			mIndicatorImageResId = a.getResourceId(R.styleable.VideoRangeSeekBar_indicatorImage, DEFAULT_INDICATOR_IMAGE_RES_ID);
		} finally {
			a.recycle();
		}
	}

	public void setOnRangeBarChangeListener(OnRangeBarChangeListener bar) {
		this.mRangeBarChangeListener = bar;
	}

	public void setOnVideoMaskScrollListener(OnVideoMaskScrollListener listener) {
		this.mVideoMaskScrollListener = listener;
	}

	/**
	 * @param maxRange
	 *            选择视频件的最长秒数
	 */
	public void setMaxRange(float maxRange) {
		this.MAX_RANGE = maxRange;
	}

	/**
	 * @return 返回选择视频件的最长秒数
	 */
	public float getMaxRange() {
		return this.MAX_RANGE;
	}

	/**
	 * @param total
	 *            全部选取时对应的总秒数
	 */
	public void setTotalRange(float total) {
		this.TOTAL_RANGE = total;
	}

	public float getTotalRange() {
		return TOTAL_RANGE;
	}
	
	/**
	 * @return 返回选择视频件的最短秒数
	 */
	public float getMinRange(){
		return this.MIN_RANGE;
	}
	
	/**
	 * @param minRange
	 *            选择视频件的最短秒数
	 */
	public void setMinRange(float minRange){
		this.MIN_RANGE = minRange;
	}

	/**
	 * The span rules run after the TOTAL_RANGE cap and move only the end. Example with TOTAL 60,
	 * MIN 1, MAX 30: setRange(-5, 50) gives start 0 and end 50, then the span 50 exceeds 30, so
	 * the end becomes 30.
	 */
	public void setRange(float rangeStart, float rangeEnd) {
		this.mRangeStart = rangeStart;
		this.mRangeEnd = rangeEnd;
		if (rangeStart < 0)
			mRangeStart = 0;
		if (rangeEnd > TOTAL_RANGE)
			mRangeEnd = TOTAL_RANGE;

		if (((mRangeEnd - mRangeStart) < MIN_RANGE)) {
			mRangeEnd = mRangeStart + MIN_RANGE;
		}
		if (((mRangeEnd - mRangeStart) > MAX_RANGE)) {
			mRangeEnd = mRangeStart + MAX_RANGE;
		}
	}

	/**
	 * Keeps the end fixed and moves the start to satisfy the span rules; with end 40, MAX 30,
	 * calling setRangeStart(2) gives start 10.
	 */
	public void setRangeStart(float st) {
		this.mRangeStart = st;
		if (st < 0)
			mRangeStart = 0;
		if ((mRangeEnd - mRangeStart) < MIN_RANGE)
			mRangeStart = mRangeEnd - MIN_RANGE;
		if ((mRangeEnd - mRangeStart) > MAX_RANGE)
			mRangeStart = mRangeEnd - MAX_RANGE;

	}

	/**
	 * Keeps the start fixed and moves the end, capped first at TOTAL_RANGE and then by the span
	 * rules.
	 */
	public void setRangeEnd(float end) {
		this.mRangeEnd = end;
		if (end > TOTAL_RANGE)
			mRangeEnd = TOTAL_RANGE;
		if ((mRangeEnd - mRangeStart) < MIN_RANGE)
			mRangeEnd = mRangeStart + MIN_RANGE;
		if ((mRangeEnd - mRangeStart) > MAX_RANGE)
			mRangeEnd = mRangeStart + MAX_RANGE;
	}

	/**
	 * Clamps a pixel x for the left thumb between the end x minus the MAX_RANGE width (not left of
	 * the track start) and the end x minus the MIN_RANGE width. Example: width 500, thumb 18, so
	 * the usable width is 464; TOTAL 60, MAX 30, MIN 1, end 60 gives an end x of 482, so the
	 * bounds are 250 and about 474.3; x 100 clamps to 250, giving a start of (250 - 18) / 464 * 60
	 * = 30 s.
	 */
	public void setRangeStartX(float st) {
		float availableCanvasWidth = mWidth - (mThumbWidth * 2);
		float rangeStartX1 = getRangeEndX() - (MAX_RANGE / TOTAL_RANGE * availableCanvasWidth);
		float rangeStartX2 = getRangeEndX() - (MIN_RANGE / TOTAL_RANGE * availableCanvasWidth);
		float rangeStartX = Math.max(rangeStartX1, mThumbWidth);
		if (st < rangeStartX)
			st = rangeStartX;
		else if (st > rangeStartX2)
			st = rangeStartX2;
		mRangeStart = (st - mThumbWidth) / availableCanvasWidth * TOTAL_RANGE;
	}

	/**
	 * Mirror of setRangeStartX: the right thumb's x is kept between the start x plus the MIN_RANGE
	 * width and the start x plus the MAX_RANGE width, and not past the track end.
	 */
	public void setRangeEndX(float end) {
		float availableCanvasWidth = mWidth - (mThumbWidth * 2);
		float rangeEndX1 = getRangeStartX() + (MIN_RANGE / TOTAL_RANGE * availableCanvasWidth);
		float rangeEndX2 = getRangeStartX() + (MAX_RANGE / TOTAL_RANGE * availableCanvasWidth);
		float rangeEndX = Math.min(rangeEndX2, mWidth - mThumbWidth);
		if (end < rangeEndX1)
			end = rangeEndX1;
		else if (end > rangeEndX)
			end = rangeEndX;
		mRangeEnd = (end - mThumbWidth) / availableCanvasWidth * TOTAL_RANGE;
	}

	/**
	 * Moves the whole band. If it would leave either edge, it snaps to that edge and keeps the
	 * previous span in seconds; otherwise both x values shift by the same finger delta and are
	 * converted straight back to seconds.
	 */
	private void setRangeX(float st, float end) {
		float range = mRangeEnd - mRangeStart;
		float availableCanvasWidth = mWidth - (mThumbWidth * 2);

		if (st < mThumbWidth) {
			mRangeStart = 0;
			mRangeEnd = range;
		} else if (end > mWidth - mThumbWidth) {
			mRangeEnd = TOTAL_RANGE;
			mRangeStart = TOTAL_RANGE - range;
		} else {
			mRangeStart = (st - mThumbWidth) / availableCanvasWidth * TOTAL_RANGE;
			mRangeEnd = (end - mThumbWidth) / availableCanvasWidth * TOTAL_RANGE;
		}
	}

	public float getRangeStart() {
		return mRangeStart;
	}

	public float getRangeEnd() {
		return mRangeEnd;
	}

	public float getRangeStartX() {
		return getRangeX(mRangeStart);
	}

	public float getRangeEndX() {
		return getRangeX(mRangeEnd);
	}

	/**
	 * Seconds to view x, offset by one thumb width; with width 500, thumb 18 and TOTAL 60, 30 s
	 * maps to 18 + 232 = 250.
	 */
	public float getRangeX(float p) {
		float availableCanvasWidth = mWidth - (mThumbWidth * 2);
		float start = mThumbWidth;
		start += p / TOTAL_RANGE * availableCanvasWidth;
		return start;
	}

	/**
	 * Pixel length of a duration, without the thumb offset that getRangeX adds.
	 */
	public float getMaxRangeWidth(float range) {
		float availableCanvasWidth = mWidth - (mThumbWidth * 2);
		return range / TOTAL_RANGE * availableCanvasWidth;
	}

	public float getFrameWidth() {
		float availableCanvasWidth = mWidth - (mThumbWidth * 2);
		// An eighth of the usable track width.
		return availableCanvasWidth / 8;
	}

	public float getRangeThumbWidth() {
		return mThumbWidth;
	}

	/**
	 * Inverse of getMaxRangeWidth: a pixel length back to seconds.
	 */
	public float getRange(float fx) {
		float availableCanvasWidth = mWidth - (mThumbWidth * 2);
		return fx / availableCanvasWidth * TOTAL_RANGE;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		// Only the base View state is stored, under "instanceState"; the range values are not
		// written, so after recreation they come back as the field defaults.
		Bundle bundle = new Bundle();
		bundle.putParcelable("instanceState", super.onSaveInstanceState());
		return bundle;
	}

	@Override
	public void onRestoreInstanceState(Parcelable parcel) {
		// Unwraps the Bundle written by onSaveInstanceState; any other Parcelable goes straight to
		// the superclass.
		if (parcel instanceof Bundle) {
			Bundle bundle = (Bundle) parcel;
			super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
		} else {
			super.onRestoreInstanceState(parcel);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;

		Context context = getContext();

		// Thumbs, mask and indicator are rebuilt on every size change from the current range, so a
		// pressed thumb state does not carry over; onDraw and onTouchEvent require this to have
		// run first.
		mLeftThumb = new RangeThumb(context, true, mThumbBandHeight, getRangeStartX(), 0, mThumbWidth, w, h, mLeftThumbNormalResId, mLeftThumbPressResId);
		mRightThumb = new RangeThumb(context, false, mThumbBandHeight, getRangeEndX(), 0, mThumbWidth, w, h, mRightThumbNormalResId, mRightThumbPressResId);

		mMask = new ThumbnailMask(context, mGradientWidth, w, mThumbBandHeight, getRangeStartX(), getRangeEndX(), mLeftGradientResId, mRightGradientResId, mVideoClipMaskResId);

		mIndicator = new PreviewPositionIndicator(context, getRangeStartX(), mIndicatorWidth, mThumbBandHeight, mIndicatorImageResId);
	}

	public void setIndicatorVisible(boolean visible) {
		if (mIndicator != null) {
			mIndicator.setVisible(visible);
		}
		// Only hiding triggers a redraw; after showing, the indicator appears on the next
		// invalidate, such as the one in setIndicatorOffsetSec.
		if (!visible) {
			invalidate();
		}
	}

	public void setIndicatorOffsetSec(float offset) {
		// Negative offsets clamp to 0 s, but there is no upper clamp, so an offset past
		// TOTAL_RANGE places the indicator beyond the track.
		offset = offset < 0 ? 0 : offset;
		float x = getRangeX(offset);
		if (mIndicator != null) {
			mIndicator.setX(x);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = mDefaultWidth;
		int height = mDefaultHeight;

		// AT_MOST is treated like EXACTLY for width, so the bar fills all the width it is offered.
		switch (widthMode) {
		case MeasureSpec.AT_MOST:
		case MeasureSpec.EXACTLY:
			width = widthSize;
			break;
		case MeasureSpec.UNSPECIFIED:
			width = mDefaultWidth;
			break;
		}

		switch (heightMode) {
		case MeasureSpec.AT_MOST:
			// Height under AT_MOST is capped at the 120 px default; an offer of 300 gives 120, and
			// an offer of 80 gives 80.
			height = Math.min(mDefaultHeight, heightSize);
			break;
		case MeasureSpec.EXACTLY:
			height = heightSize;
			break;
		case MeasureSpec.UNSPECIFIED:
			height = mDefaultHeight;
			break;
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawn in this order so the thumbs and indicator sit above the mask.
		mMask.draw(canvas);
		mLeftThumb.draw(canvas);
		mRightThumb.draw(canvas);
		if (mIndicator != null) {
			mIndicator.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!this.isEnabled())
			return false;
		
		// The mask scroll listener sees every event that lands in the mask zone, in addition to
		// the range handling below.
		if(mVideoMaskScrollListener != null){
			if(mMask.isInTargetZone(ev.getX(), ev.getY()))
				mVideoMaskScrollListener.onVideoMaskScrollListener(this, ev);
		}
		
		final int action = ev.getActionMasked();
		final boolean returnValue;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			onActionDown(ev.getPointerId(0), ev.getX(), ev.getY());
			returnValue = true;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			int ai = ev.getActionIndex();
			onActionDown(ev.getPointerId(ai), ev.getX(ai), ev.getY(ai));
			returnValue = true;
			break;
		case MotionEvent.ACTION_MOVE:
			onActionMove(ev);
			returnValue = true;
			// Stops a scrolling parent from taking the gesture while a thumb or the band is
			// dragged; it is allowed again on up or cancel.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			onActionUp(ev.getPointerId(0), ev.getX(), ev.getY());
			returnValue = true;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			getParent().requestDisallowInterceptTouchEvent(false);
			onActionUp(ev.getPointerId(ev.getActionIndex()), ev.getX(), ev.getY());
			returnValue = true;
			break;
		default:
			returnValue = false;
		}

		return returnValue;
	}
	
	public boolean isTouching(){
		return mInTouching;
	}

	private void onActionDown(int pointerId, float x, float y) {
		// Priority is left thumb, then right thumb, then the band between them. A down event
		// elsewhere starts no drag.
		if (mLeftThumb.isInTargetZone(x, y) && isSupportSideMove) {
			mLeftThumb.press();
			mLeftThumb.setPointerId(pointerId);
			mLeftThumb.setDownX(x);
			// Stores the finger's down x and the thumb's x so that onActionMove can place the
			// thumb at lastX + (currentX - downX).
			mLeftThumb.setLastX(mLeftThumb.getX());

			if (mRightThumb.isPressed()) {
				// Only one thumb stays pressed at a time, so onActionMove matches at most one
				// thumb branch.
				mRightThumb.release();
			}
			mInTouching = true;
			if(mRangeBarChangeListener != null){
				mRangeBarChangeListener.onStartDown();
			}
			invalidate();

		} else if (mRightThumb.isInTargetZone(x, y) && isSupportSideMove) {
			mRightThumb.press();
			mRightThumb.setPointerId(pointerId);
			mRightThumb.setDownX(x);
			mRightThumb.setLastX(mRightThumb.getX());

			if (mLeftThumb.isPressed()) {
				mLeftThumb.release();
			}
			mInTouching = true;
			if(mRangeBarChangeListener != null){
				mRangeBarChangeListener.onEndDown();
			}
			invalidate();
		} else if (x >= getRangeStartX() && x <= getRangeEndX()) {
			// Releasing both thumbs sends later moves to the band branch of onActionMove.
			if (mRightThumb.isPressed()) {
				mRightThumb.release();
			}
			if (mLeftThumb.isPressed()) {
				mLeftThumb.release();
			}
			mLeftThumb.setDownX(x);
			mLeftThumb.setLastX(mLeftThumb.getX());

			mRightThumb.setDownX(x);
			mRightThumb.setLastX(mRightThumb.getX());
			mInTouching = true;
		}
	}

	private void onActionUp(int pointerId, float x, float y) {
		mInTouching = false;
		if (this.mRangeBarChangeListener != null) {
			// The listener's onActionUp fires only when the finger lifts over a thumb zone.
			if (mLeftThumb.isInTargetZone(x, y) || mRightThumb.isInTargetZone(x, y))
				mRangeBarChangeListener.onActionUp();
		}
	}

	private void onActionMove(MotionEvent ev) {
		int mFlag = 0;
		boolean moved = false;

		// Each pointer is checked; a thumb follows only the pointer id that pressed it, while a
		// band drag follows any pointer, and the flag reports the last branch taken.
		for (int i = 0; i < ev.getPointerCount(); i++) {
			final int pointerId = ev.getPointerId(i);
			if (!isTouching()) {
				break;
			}
			if (mLeftThumb.isPressed() && mLeftThumb.getPointerId() == pointerId && isSupportSideMove) {
				// Example: a thumb at x 250 grabbed at 255 and moved to 275 targets 250 + 275 -
				// 255 = 270, which setRangeStartX then clamps.
				final float x = mLeftThumb.getLastX() + ev.getX(i) - mLeftThumb.getDownX();
				setRangeStartX(x);
				mLeftThumb.setX(getRangeStartX());
				mMask.setRange(getRangeStartX(), getRangeEndX());
				moved = true;
				mFlag = OnRangeBarChangeListener.LEFT_CHANGE;
			} else if (mRightThumb.isPressed() && mRightThumb.getPointerId() == pointerId && isSupportSideMove) {
				final float x = mRightThumb.getLastX() + ev.getX(i) - mRightThumb.getDownX();
				setRangeEndX(x);
				mRightThumb.setX(getRangeEndX());
				mMask.setRange(getRangeStartX(), getRangeEndX());
				moved = true;
				mFlag = OnRangeBarChangeListener.RIGHT_CHANGE;
			} else if (!mLeftThumb.isPressed() && !mRightThumb.isPressed()) {
				final float sx = mLeftThumb.getLastX() + ev.getX(i) - mLeftThumb.getDownX();
				final float ex = mRightThumb.getLastX() + ev.getX(i) - mRightThumb.getDownX();
				setRangeX(sx, ex);
				mLeftThumb.setX(getRangeStartX());
				mRightThumb.setX(getRangeEndX());
				mMask.setRange(getRangeStartX(), getRangeEndX());
				moved = true;
				// 3 is the value of BOTH_CHANGE.
				mFlag = 3;
			}
		}

		if (moved) {
			if (mRangeBarChangeListener != null) {
				// startWidth is the start x minus one thumb width, the offset along the track,
				// while endWidth is the raw end x.
				mRangeBarChangeListener.onIndexChangeListener(this, mRangeStart, mRangeEnd, mFlag, getRangeStartX() - mThumbWidth, getRangeEndX());
			}
			invalidate();
		}
	}

	/**
	 * 微调截取框距离
	 * 
	 * @param isLeft
	 *            true 调整左侧指示点；false 调整右侧指示点
	 * @param time
	 *            指示点的目标时间（秒）
	 */
	public void tweak(boolean isLeft, float time) {

		// Here time is the target start: the span end - time is clamped to between MIN_RANGE and
		// the smaller of MAX_RANGE and the end, so the start never goes below 0. Example: end 40,
		// time 5, MAX 30 gives a span of 30 and a start of 10.
		if (isLeft) {
			float end = mRangeEnd;
			end = Math.min(Math.max(end - time, MIN_RANGE), Math.min(MAX_RANGE, mRangeEnd));
			mRangeStart = mRangeEnd - end;
			mLeftThumb.setX(getRangeStartX());
			mMask.setRange(getRangeStartX(), getRangeEndX());
		} else {

			float start = mRangeStart;
			// Here time is the target end: the span time - start is clamped to between MIN_RANGE
			// and the smaller of MAX_RANGE and TOTAL_RANGE - start. Example: start 10, time 50,
			// TOTAL 60, MAX 30 gives an end of 40.
			start = Math.min(Math.max(time - start, MIN_RANGE), Math.min(MAX_RANGE, TOTAL_RANGE - mRangeStart));

			mRangeEnd = mRangeStart + start;
			mRightThumb.setX(getRangeEndX());
			mMask.setRange(getRangeStartX(), getRangeEndX());
		}

		if (mRangeBarChangeListener != null) {
			mRangeBarChangeListener.onIndexChangeListener(this, mRangeStart, mRangeEnd, isLeft ? OnRangeBarChangeListener.LEFT_CHANGE : OnRangeBarChangeListener.RIGHT_CHANGE, getRangeStartX() - mThumbWidth, getRangeEndX());
		}
		invalidate();
	}

	public void setLeftThumbWidth() {
		// Resyncs the left thumb and mask with mRangeStart after a programmatic change and clears
		// the pressed state; before layout it does nothing.
		if (mLeftThumb != null) {
			mLeftThumb.setX(getRangeStartX());
			mMask.setRange(getRangeStartX(), getRangeEndX());
			mLeftThumb.release();
			invalidate();
		}
	}

	public void setRightThumbWidth() {
		if (mRightThumb != null) {
			mRightThumb.setX(getRangeEndX());
			mMask.setRange(getRangeStartX(), getRangeEndX());
			mRightThumb.release();
			invalidate();
		}
	}

	public void setSupportSideMove(boolean flag) {
		isSupportSideMove = flag;
	}

	public interface OnRangeBarChangeListener {

		/**
		 * Bit flags passed as changeFlag; a band drag reports both bits set.
		 */
		public static final int LEFT_CHANGE = 0x01;

		public static final int RIGHT_CHANGE = 0x02;

		public static final int BOTH_CHANGE = 0x03;

		/**
		 * @param start
		 *            进度条起始指示点秒数
		 * @param end
		 *            进度条结束指示点
		 * @param changeFlag
		 *            改变位置的指示点（LEFT_CHANGE、RIGHT_CHANGE 或 BOTH_CHANGE）
		 */
		public void onIndexChangeListener(VideoRangeSeekBar VideoRangeSeekBar, float start, float end, int changeFlag, float startWidth, float endWidth);

		/**
		 * onStartDown fires when the left thumb is grabbed and onEndDown when the right one is;
		 * touching the band fires neither.
		 */
		public void onStartDown();

		public void onEndDown();

		public void onActionUp();
	}

	/**
	 * Receives raw touch events that land within the mask area.
	 */
	public interface OnVideoMaskScrollListener {
		public void onVideoMaskScrollListener(VideoRangeSeekBar VideoRangeSeekBar, MotionEvent ev);
	}

}
