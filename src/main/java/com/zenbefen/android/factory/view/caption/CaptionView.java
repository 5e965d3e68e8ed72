/*
 * A custom View that keeps an ordered list of caption objects, draws them clipped to a fixed
 * rectangle, and lets the user select, drag, scale, rotate, delete or confirm them by touch.
 * onTouchEvent sends single-pointer events to one handler, and two-pointer events to another when
 * supportMultiTouch is set. Both handlers read and write the same gesture baseline fields (start
 * distance, start scale, start rotation, previous angle). List order is draw order: later entries
 * are drawn on top, and a touched caption is moved to the end. Outcomes are reported to an
 * optional OnCaptionListener.
 */
package com.zenbefen.android.factory.view.caption;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CaptionView extends View {

	public static final float CANVAS_SCALE_MIN = 0.25f;
	public static final float CANVAS_SCALE_MAX = 3.0f;
	public static final double ZOOM_STEP = 0.01;
	public static final double ROTATION_STEP = 2.00;
	private OnCaptionListener onCaptionListener;
	/**
	 * Order matters: drawing walks it front to back, so the last entry is topmost, and hit testing
	 * walks it back to front.
	 */
	private List<CaptionObject> captionObjectList = new ArrayList<CaptionObject>();
	private Paint paint = new Paint();
	private boolean enableChangeBox = true;
	private int height;
	private int width;
	/**
	 * Set once from the constructor size; used as the drawing clip and as the bounds a dragged
	 * caption's anchor point must stay within.
	 */
	private Rect mCanvasLimits;
	/**
	 * Set on ACTION_DOWN when the touch lands inside the selected caption's body; it enables
	 * dragging on the following moves.
	 */
	private boolean mMovedSinceDown = false;
	private boolean mResizeAndRotateSinceDown = false;
	/**
	 * Gesture baseline captured on a down event; later moves compute scale as mStartScale times
	 * current distance over this distance.
	 */
	private float mStartDistance = 0.0f;
	private float mStartScale = 0.0f;
	private float mStartRot = 0.0f;
	private float mPrevRot = 0.0f;
	private boolean supportRotate;

	private CaptionUtils mCaptionUtils;
	private boolean supportMultiTouch;
	private boolean isMultiAdd;// 是否具有多点添加功能

	private Point mPreviousPos = new Point(0, 0);
	private long selectTime = 0;
	/**
	 * Index of the hit caption after it has been moved to the end of the list, or -1 when the last
	 * down touched nothing.
	 */
	private int selectedId = -1;
	private float diff;
	private float rot;
	private boolean isSingleClick;

	public CaptionView(Context context, int width, int height) {
		super(context);
		this.width = width;
		this.height = height;
		mCanvasLimits = new Rect(0, 0, width, height);
		mCaptionUtils = new CaptionUtils();
	}

	public void setMultiAdd(boolean isMultiAdd) {
		this.isMultiAdd = isMultiAdd;
	}

	/**
	 * Without multi-add the list is cleared first, so only the new caption remains; otherwise all
	 * existing captions are deselected and the new one becomes the selected, topmost entry.
	 */
	public void addItem(CaptionObject captionObject) {
		if (captionObject == null) {
			return;
		}
		if (!isMultiAdd) {
			if (captionObjectList != null) {
				captionObjectList.clear();
			}
		}
		captionObject.setSelected(true);
		captionObject.setShow(true);
		captionObject.setShowTopIcon(true);
		captionObject.setScale(captionObject.getScale());
		for (int i = 0; i < captionObjectList.size(); i++) {
			CaptionObject m_captionObject = captionObjectList.get(i);
			m_captionObject.setSelected(false);
		}
		captionObjectList.add(captionObject);
		invalidate();
	}

	public boolean isEmpty() {
		return captionObjectList.size() == 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The clip applies only to the caption bodies; it is restored before the icons are drawn,
		// so handles of a selected caption may extend past the limits.
		final int saveCount = canvas.save();
		canvas.clipRect(mCanvasLimits);
		drawImages(canvas);
		canvas.restoreToCount(saveCount);
		for (CaptionObject captionObject : captionObjectList) {
			if (captionObject != null && captionObject.isSelected()) {
				captionObject.drawIcon(canvas);
			}
		}
	}

	/**
	 * Deselecting hides the handle icons, because onDraw draws icons only for selected captions.
	 */
	public void save() {
		CaptionObject selectedImage = getSelected();
		if (selectedImage != null) {
			selectedImage.setSelected(false);
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While editing is disabled the event is still consumed (true) but nothing changes.
		if (!enableChangeBox) {
			return true;
		}
		if (event.getPointerCount() == 1) {
			handleSingleTouchManipulateEvent(event);
		} else if (supportMultiTouch) {
			handleMultiTouchManipulateEvent(event);
		}
		invalidate();
		super.onTouchEvent(event);
		return true;
	}

	/*
	 * 处理多点触控
	 */

	private void handleMultiTouchManipulateEvent(MotionEvent event) {
		// Masking strips the pointer index bits, so a second finger going down matches
		// ACTION_POINTER_DOWN.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		float newscale;
		float newdiff;
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			float newx = event.getX(0);
			float newy = event.getY(0);
			float offsetX = event.getX(1) - newx;
			float offsetY = event.getY(1) - newy;

			newdiff = (float) Math.sqrt(x * x + y * y);
			diff = newdiff;
			// Example: fingers 100 px apart at pointer down, now 150 px, start scale 1.0, gives
			// 1.5. If both fingers started at the same point, mStartDistance is 0, the result is
			// infinite or NaN, and the range check below rejects it.
			newscale = newdiff / mStartDistance;
			newscale = mStartScale * newscale;

			// Get rotation

			rot = (float) Math.toDegrees(Math.atan2(offsetX, offsetY));
			float rotdiff = mPrevRot - rot;

			// compute new rotation
			for (CaptionObject captionObject : captionObjectList) {
				if (captionObject.isSelected()) {
					// Out-of-range scales are ignored entirely, so neither scale nor rotation
					// changes on that move.
					if ((newscale < 10.0f) && (newscale > 0.1f)) {
						float newrot = mStartRot + rotdiff;
						float Changerrot = Math.round(newrot / 1.0f);
						// Each move applies either scale or rotation, whichever changed more:
						// twice the scale change is weighed against the rotation change in whole
						// degrees. Example: scale 1.0 to 1.2 gives 0.4, rotation 30 to 31 gives 1,
						// so only rotation is set.
						if ((Math.abs(newscale - captionObject.getScale()) * 2) > Math.abs(Changerrot
								- captionObject.getRotation())) {
							captionObject.setScale(newscale);
						} else {
							Changerrot %= 360.0f;
							captionObject.setRotation(Changerrot);
						}
						break;
					}
				}
			}

			break;
		case MotionEvent.ACTION_POINTER_DOWN:

			x = event.getX(0) - event.getX(1);
			y = event.getY(0) - event.getY(1);
			newx = event.getX(0);
			newy = event.getY(0);
			offsetX = event.getX(1) - newx;
			offsetY = event.getY(1) - newy;
			float dis = (float) Math.sqrt(x * x + y * y);

			mStartDistance = dis;
			diff = mStartDistance;
			mPrevRot = (float) Math.toDegrees(Math.atan2(offsetX, offsetY));
			// Only the first selected caption sets the baseline; with none selected the previous
			// baseline values remain.
			for (CaptionObject captionObject : captionObjectList) {
				if (captionObject.isSelected()) {
					mStartScale = captionObject.getScale();
					mStartRot = captionObject.getRotation();
					break;
				}
			}
			break;
		}

	}

	public void setEnableChangeBox(boolean enableChangeBox) {
		this.enableChangeBox = enableChangeBox;
	}

	/**
	 * Returns the first selected caption in list order; the touch handlers leave at most one
	 * selected.
	 */
	public CaptionObject getSelected() {
		for (CaptionObject captionObject : captionObjectList) {
			if (captionObject.isSelected()) {
				return captionObject;
			}
		}
		return null;
	}

	/*
	 * 处理单点触控
	 */

	private void handleSingleTouchManipulateEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mMovedSinceDown = false;
			mResizeAndRotateSinceDown = false;
			selectedId = -1;
			boolean wasSelected = false;
			// Scanning from the end finds the topmost visible caption under the finger first;
			// hidden captions cannot be hit.
			for (int i = captionObjectList.size() - 1; i >= 0; i--) {
				CaptionObject captionObject = captionObjectList.get(i);
				if (!captionObject.isShow()) {
					continue;
				}
				// Because the loop stops at the first hit, this ends up true only when the touch
				// is inside a caption that was already selected.
				if (captionObject.contains(event.getX(), event.getY()) && captionObject.isSelected()) {
					isSingleClick = true;
				} else {
					isSingleClick = false;
				}
				// Corners 1 and 2 count as hits only while the top icons are shown; corner 3
				// counts always.
				if (captionObject.contains(event.getX(), event.getY())
						|| (captionObject.pointOnCorner(event.getX(), event.getY(), 1) && captionObject
								.isShowTopIcon())
						|| (captionObject.pointOnCorner(event.getX(), event.getY(), 2) && captionObject
								.isShowTopIcon())
						|| captionObject.pointOnCorner(event.getX(), event.getY(), 3)) {
					// Remembering the prior selection means corner 1 deletes only on a tap after
					// the caption is already selected; the first tap just selects it.
					wasSelected = captionObject.isSelected();
					captionObject.setSelected(true);
					captionObjectList.remove(i);
					captionObjectList.add(captionObject); // 让选中的对象移到第一层
					selectedId = captionObjectList.size() - 1;
					selectTime = System.currentTimeMillis();
					break;
				}
			}
			if (selectedId == -1) {
				return;
			}
			for (int i = 0; i < captionObjectList.size(); i++) {
				CaptionObject captionObject = captionObjectList.get(i);
				if (i != selectedId) {
					captionObject.setSelected(false);
				}
			}
			CaptionObject selectedObject = getSelected();
			if (selectedObject == null) {
				return;
			}
			// Branch priority is delete, confirm, resize and rotate, then drag; at most one
			// applies per down.
			if (selectedObject.pointOnCorner(event.getX(), event.getY(), 1)
					&& selectedObject.isShowTopIcon() && wasSelected) {
				captionObjectList.remove(selectedObject);
				if (onCaptionListener != null) {
					onCaptionListener.onDelete(selectedObject);
				}
			} else if (selectedObject.pointOnCorner(event.getX(), event.getY(), 2)
					&& selectedObject.isShowTopIcon()) {
				if (onCaptionListener != null) {
					onCaptionListener.onConfirm(selectedObject);
				}
			} else if (selectedObject.pointOnCorner(event.getX(), event.getY(), 3)) {

				// For the corner-3 handle the baseline is measured from the caption's anchor point
				// instead of a second finger.
				mResizeAndRotateSinceDown = true;
				float x = event.getX();
				float y = event.getY();
				float newX = x - selectedObject.getPoint().x;
				float newY = y - selectedObject.getPoint().y;
				float dis = (float) Math.sqrt(newX * newX + newY * newY);
				mStartDistance = dis;
				diff = mStartDistance;
				mPrevRot = (float) Math.toDegrees(Math.atan2(newX, newY));
				mStartScale = selectedObject.getScale();
				mStartRot = selectedObject.getRotation();
			} else if (selectedObject.contains(event.getX(), event.getY())) {
				mMovedSinceDown = true;
				mPreviousPos.x = (int) event.getX();
				mPreviousPos.y = (int) event.getY();

				if (onCaptionListener != null) {
					onCaptionListener.onSelect(selectedObject);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			CaptionObject selectedImage = getSelected();
			if (selectedImage == null) {
				return;
			}
			if (mMovedSinceDown) {

				// Coordinates are truncated to int, so movement is tracked in whole pixels.
				int currentX = (int) event.getX();
				int currentY = (int) event.getY();

				int dx = currentX - mPreviousPos.x;
				int dy = currentY - mPreviousPos.y;

				mPreviousPos.x = currentX;
				mPreviousPos.y = currentY;

				Point pt = selectedImage.getPoint();
				final int pos_x = pt.x;
				final int pos_y = pt.y;

				// keep the caption's anchor point inside the canvas
				if (pt.x + dx >= mCanvasLimits.left && pt.x + dx <= mCanvasLimits.right
						&& pt.y + dy >= mCanvasLimits.top && pt.y + dy <= mCanvasLimits.bottom) {
					// A step that would take the anchor out of bounds is dropped whole, not
					// clamped: anchor x 5, left 0, dx -10 is rejected, and the caption stays where
					// it is.
					selectedImage.moveBy(dx, dy);
				}
			}
			/* 缩放旋转 */
			if (mResizeAndRotateSinceDown) {
				float x = event.getX();
				float y = event.getY();
				float newX = x - selectedImage.getPoint().x;
				float newY = y - selectedImage.getPoint().y;
				float dis = (float) Math.sqrt(newX * newX + newY * newY);
				diff = dis;
				float newscale = dis / mStartDistance;
				newscale = mStartScale * newscale;

				rot = (float) Math.toDegrees(Math.atan2(newX, newY));
				float rotdiff = mPrevRot - rot;

				// The single-finger handle allows a narrower scale range than two-finger pinching
				// (0.1 to 10).
				if ((newscale < 2.0f && newscale > 0.125f)) {
					LogUtil.e("newscale: " + newscale);
					float newrot = mStartRot + rotdiff;
					float Changerrot = Math.round(newrot / 1.0f);
					selectedImage.setScale(newscale);

					if (onCaptionListener != null) {
						// Reported on every accepted move step, not only at gesture end.
						onCaptionListener.onScale(selectedImage, newscale);
					}
					// Rotation follows the handle only when supportRotate is set; scaling happens
					// regardless.
					if (supportRotate) {
						selectedImage.setRotation(Changerrot % 360.0f);
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			CaptionObject captionObject = getSelected();
			if (captionObject == null) {
				return;
			}
			mMovedSinceDown = false;
			mResizeAndRotateSinceDown = false;

			if (
			// 点击
			(event.getEventTime() - event.getDownTime()) < 100 && isSingleClick) {
				if (onCaptionListener != null) {
					if (captionObject != null && captionObject.isShowTopIcon()) {
						onCaptionListener.onClick(captionObject);
					}
				}
			}
			isSingleClick = false;
			break;
		}
		// Reached only on paths that do not return early.
		cancelLongPress();
	}

	/*
	 * 画Bitmap
	 */
	private void drawImages(Canvas canvas) {
		for (CaptionObject captionObject : captionObjectList) {
			if (captionObject != null && captionObject.isShow()) {
				// The body is drawn before its text, so text appears over it.
				captionObject.draw(canvas);
				captionObject.drawText(canvas);
			}
		}
	}

	/*
	 * 隐藏所有字幕对象
	 */
	public void hideAllCaptionObject() {
		for (CaptionObject captionObject : captionObjectList) {
			// Hidden captions stay in the list but are skipped when drawing and when hit testing.
			captionObject.setShow(false);
			captionObject.setSelected(false);
		}
		invalidate();
	}

	public List<CaptionObject> getCaptionObjectList() {
		// The field itself is returned, so changes made by the caller alter what the view draws
		// and hit-tests.
		return captionObjectList;
	}

	// 获取字幕对象
	public CaptionObject getCaptionObject(String imagePath, String textContent, int width, int height, int quadrant, int x,
			int y) {
		return mCaptionUtils.getCaptionObject(imagePath, textContent, width, height, quadrant, x, y);
	}

	public void setOnCaptionListener(OnCaptionListener onCaptionListener) {
		this.onCaptionListener = onCaptionListener;
	}

	// ****************************************字幕事件监听**************************************
	public interface OnCaptionListener {

		// 字幕操作OnTouchEvent 事件
		public void onSelect(CaptionObject captionObject);

		// 删除对象
		public void onDelete(CaptionObject captionObject);

		// 确认需要检测
		public void onConfirm(CaptionObject captionObject);

		// 点击事件
		public void onClick(CaptionObject captionObject);

		// 缩放
		public void onScale(CaptionObject captionObject, float newScale);
	}
}
