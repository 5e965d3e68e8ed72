/*
 * Holds an ordered list of stickers and draws them back to front, so the last element is on top.
 * Touch input is split by pointer count. A one-finger ACTION_DOWN hit-tests from the top of the
 * list, raises the hit sticker to the end and makes it the only selected one. It then records
 * whether the gesture deletes, confirms, resizes and rotates, or drags, and later MOVE and UP
 * events act on that recorded state. Two-finger scaling and rotation run only when
 * supportMultiTouch is true, and the listener is told about selection, deletion, confirm, scale
 * and click.
 */
package com.zenbefen.android.factory.view.sticker;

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

public class StickerView extends View {
	/**
	 * List order is both draw order and hit priority: index 0 is drawn first and hit-tested last.
	 */
	private List<StickerObject> objectList = new ArrayList<>();
	private Paint paint = new Paint();
	private Rect mCanvasLimits;
	/**
	 * Applied by addItem as the starting scale of every newly added sticker.
	 */
	private float picScale = 1.0f;
	private boolean enableChangeBox = true;
	/**
	 * Set on ACTION_DOWN and cleared on ACTION_UP; they decide whether ACTION_MOVE drags or
	 * resizes and rotates the selected sticker.
	 */
	private boolean mMovedSinceDown = false;
	private boolean mResizeAndRotateSinceDown = false;
	/**
	 * Baselines captured when a gesture starts; later moves compute scale and angle relative to
	 * them, and mLastRot remembers the previous angle for snapping.
	 */
	private float mStartDistance = 0, mStartScale = 0, mStartRot = 0, mPrevRot = 0, mLastRot = 0;
	private Point mPreviousPos = new Point(0, 0);
	private long selectTime = 0;// 选中时间
	/**
	 * Index of the hit sticker after it is moved to the end of the list, so it is either -1 or the
	 * last index.
	 */
	private int selectedId = -1;// 选中的ID
	/**
	 * True only when ACTION_DOWN lands inside a sticker that was already selected; ACTION_UP uses
	 * it to detect a click.
	 */
	private boolean isSingleClick;// 是否是单击事件
	private boolean isMultiAdd;
	/**
	 * Latch that keeps rotation pinned at 0 while the finger barely moves after snapping.
	 */
	private boolean resetPos;

	public void setPicScale(float picScale) {
		this.picScale = picScale;
	}

	public void setMultiAdd(boolean isMultiAdd) {
		this.isMultiAdd = isMultiAdd;
	}

	public void addItem(StickerObject sticker) {
		if (sticker == null) {
			return;
		}
		// Without multi-add the list is emptied first, so at most one sticker exists at a time.
		if (!isMultiAdd && objectList != null) {
			objectList.clear();
		}
		sticker.setSelected(true);
		sticker.setShow(true);
		sticker.setScale(picScale);
		// Deselects all existing stickers so the new one ends up the only selected sticker.
		for (int i = 0; i < objectList.size(); i++) {
			StickerObject o = objectList.get(i);
			o.setSelected(false);
		}
		objectList.add(sticker);
		invalidate();
	}

	public boolean isEmpty() {
		return objectList.size() == 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Clipping covers only the sticker images; the state is restored before the handles are
		// drawn, so handles may extend past mCanvasLimits.
		int count = canvas.save();
		// 将贴纸的绘制限制在画布区域内
		canvas.clipRect(mCanvasLimits);

		drawImages(canvas);

		canvas.restoreToCount(count);
		// 画出选项框
		for (StickerObject object : objectList) {
			if (object != null && object.isSelected()) {
				object.drawIcon(canvas);
			}
		}
	}

	public void save() {
		StickerObject stickerObject = getSelected();
		if (stickerObject != null) {
			stickerObject.setSelected(false);
		}
		invalidate();
	}

	private boolean supportMultiTouch;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enableChangeBox) {
			return true;
		}

		// Any gesture with two or more pointers goes to the multi-touch path, which does nothing
		// unless supportMultiTouch is set.
		if (event.getPointerCount() == 1) {
			handleSingleTouchManipulateEvent(event);
		} else {
			if (supportMultiTouch)
				handleMultiTouchManipulateEvent(event);
		}
		invalidate();
		// The result of super is ignored, so the view always consumes the event.
		super.onTouchEvent(event);
		return true;

	}

	public static final float CANVAS_SCALE_MIN = 0.25f;
	public static final float CANVAS_SCALE_MAX = 3f;

	/**
	 * 双指缩放和旋转选中的贴纸
	 * @param event
	 */
	private void handleMultiTouchManipulateEvent(MotionEvent event) {
		// The mask strips the pointer index, so ACTION_POINTER_DOWN is recognised for any finger.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_POINTER_DOWN:// 多指按下
				float pX = event.getX(0);
				float nX = event.getX(1);
				float pY = event.getY(0);
				float nY = event.getY(1);
				diff = (float) Math.sqrt((nX - pX) * (nX - pX) + (nY - pY) * (nY - pY));
				mStartDistance = diff;
				// atan2 takes (dx, dy), so the angle is measured from the y axis, in degrees.
				mPrevRot = (float) Math.toDegrees(Math.atan2((nX - pX), (nY - pY)));
				for (StickerObject object : objectList) {
					if (object.isSelected()) {
						mStartScale = object.getScale();
						mStartRot = object.getRotation();
						break;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE: {// 多指移动
				pX = event.getX(0);
				nX = event.getX(1);
				pY = event.getY(0);
				nY = event.getY(1);
				diff = (float) Math.sqrt((nX - pX) * (nX - pX) + (nY - pY) * (nY - pY));
				// Scale follows the ratio of finger distances: starting at 100 px with scale 1,
				// fingers at 150 px give 1.5.
				final float newScale = (diff / mStartDistance) * mStartScale;
				rot = (float) Math.toDegrees(Math.atan2((nX - pX), (nY - pY)));
				float rotDiff = mPrevRot - rot;
				for (StickerObject object : objectList) {
					if (object.isSelected()) {
						if (newScale < 10 && newScale > 0.1f) {
							// Dividing by 1 and rounding snaps the angle to whole degrees.
							float newRot = Math.round((mStartRot + rotDiff) / 1);
							// Each move applies either scale or rotation, never both. A scale
							// change of 0.05 counts as 0.1 against a 3-degree turn, so that move
							// rotates.
							if (Math.abs((newScale - object.getScale()) * 2) > Math.abs((newRot - object.getRotation()))) {
								object.setScale(newScale);
							} else {
								object.setRotation(newRot % 360);
							}
						}
						break;
					}
				}
				break;
			}
		}
	}

	/**
	 * 是否可以对图片进行缩放，旋转或移动的处理
	 * 
	 */
	public void setEnableChangeBox(boolean changeBox) {
		this.enableChangeBox = changeBox;
	}

	/**
	 * Returns the first selected sticker in list order, or null.
	 */
	public StickerObject getSelected() {
		for (int i = 0; i < objectList.size(); ++i) {
			StickerObject obj = objectList.get(i);
			if (obj.isSelected()) {
				return obj;
			}
		}
		return null;
	}

	/**
	 * Scans from the end, so it returns the topmost visible sticker.
	 */
	public StickerObject getShowing() {
		for (int i = objectList.size() - 1; i >= 0; --i) {
			StickerObject obj = objectList.get(i);
			if (obj.isShow()) {
				return obj;
			}
		}
		return null;
	}

	// 角编号：1 删除，2 确认，3 缩放+旋转
	private void handleSingleTouchManipulateEvent(MotionEvent event) {
		// The action is not masked here; this path is only reached with a single pointer.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mMovedSinceDown = false;
			mResizeAndRotateSinceDown = false;
			selectedId = -1;
			boolean wasSelected = false;
			for (int i = objectList.size() - 1; i >= 0; i--) {// 倒序遍历，后添加的优先
				StickerObject obj2 = objectList.get(i);
				if (obj2.isShow()) {// 只处理显示中的贴纸
					// Computed again for each visible sticker tested; it ends false when nothing
					// is hit, because contains was false for each.
					isSingleClick = obj2.contains(event.getX(), event.getY()) && obj2.isSelected();
					if (obj2.contains(event.getX(), event.getY()) || obj2.pointOnCorner(event.getX(), event.getY(), 1) || obj2.pointOnCorner(event.getX(), event.getY(), 2) || obj2.pointOnCorner(event.getX(), event.getY(), 3)) {// 点在贴纸内或在某个角上
						wasSelected = obj2.isSelected();
						obj2.setSelected(true);
						// Removing and re-adding raises the sticker to the top of the draw order.
						objectList.remove(i);
						objectList.add(obj2);
						selectedId = objectList.size() - 1;
						selectTime = System.currentTimeMillis();
						 break;
					}
				}
			}
			// A touch outside every sticker keeps the current selection unchanged.
			if (selectedId == -1) {// 如果没有选中一个区域
				return;
			}
			for (int i = 0; i < objectList.size(); ++i) {
				StickerObject obj2 = objectList.get(i);
				if (i != selectedId) {// 判断是不是选中的那一个对象
					obj2.setSelected(false);
				}
			}
			StickerObject selectedSticker = getSelected();
			if (selectedSticker == null) {
				return;
			}
			// Delete needs the sticker to be selected before this touch, so the first tap on
			// corner 1 only selects it. Corners 2 and 3 act immediately.
			if (wasSelected && selectedSticker.pointOnCorner(event.getX(), event.getY(), 1)) {// 从stickerObject中删除
				objectList.remove(selectedSticker);
				if (onStickerListener != null) {
					onStickerListener.onDelete(selectedSticker);
				}
			} else if (selectedSticker.pointOnCorner(event.getX(), event.getY(), 2)) {// 确认
				if (onStickerListener != null) {
					onStickerListener.onConfirm(selectedSticker);
				}
			} else if (selectedSticker.pointOnCorner(event.getX(), event.getY(), 3)) {// 缩放+旋转
				mResizeAndRotateSinceDown = true;
				float pX = event.getX();
				float pY = event.getY();
				float pCenterX = selectedSticker.getPoint().x;
				float pCenterY = selectedSticker.getPoint().y;
				pX = pX - pCenterX;
				pY = pY - pCenterY;
				diff = (float) Math.sqrt(pX * pX + pY * pY);
				mStartDistance = diff;
				// Baseline angle and distance are taken from the sticker centre to the touch
				// point, so the corner handle works like a second finger.
				mPrevRot = (float) Math.toDegrees(Math.atan2(pX, pY));
				mStartScale = selectedSticker.getScale();
				mStartRot = selectedSticker.getRotation();
			} else if (selectedSticker.contains(event.getX(), event.getY())) {// 正中
				// Dragging starts only when the body is hit and no corner matched, because the
				// corners are checked first.
				mMovedSinceDown = true;
				mPreviousPos.x = (int) event.getX();
				mPreviousPos.y = (int) event.getY();
				if (onStickerListener != null) {
					onStickerListener.onSelect(selectedSticker);
				}
			}

			break;
		case MotionEvent.ACTION_MOVE:
			selectedSticker = getSelected();
			if (selectedSticker == null) {// 如果没有选中的话，直接返回
				return;
			}

			if (mMovedSinceDown) {// 拖动
				int x = (int) event.getX();
				int y = (int) event.getY();
				int dx, dy;
				dx = x - mPreviousPos.x;
				dy = y - mPreviousPos.y;
				mPreviousPos.x = x;
				mPreviousPos.y = y;
				Point p = selectedSticker.getPoint();
				int px = p.x;
				int py = p.y;
				// 只有移动后中心点仍在画布范围内才移动
				if (p.x + dx >= mCanvasLimits.left && p.x + dx <= mCanvasLimits.right
						&& p.y + dy >= mCanvasLimits.top && p.y + dy <= mCanvasLimits.bottom) {
					selectedSticker.moveBy(dx, dy);
				}
			}
			if (mResizeAndRotateSinceDown) {// 缩放和旋转
				float pX = event.getX();
				float pY = event.getY();
				float pCenterX = selectedSticker.getPoint().x;
				float pCenterY = selectedSticker.getPoint().y;
				pX = pX - pCenterX;
				pY = pY - pCenterY;
				diff = (float) Math.sqrt(pX * pX + pY * pY);
				// Same ratio as the two-finger path, but measured from the centre and limited to
				// the range 0.125 to 2.
				final float newScale = (diff / mStartDistance) * mStartScale;
				rot = (float) Math.toDegrees(Math.atan2(pX, pY));
				float diffRot = mPrevRot - rot;
				
				if (newScale < 2 && newScale > 0.125f) {
					LogUtil.e("newscale: " + newScale);
					float newRot = Math.round((mStartRot + diffRot) / 1);
					selectedSticker.setScale(newScale);
					if (onStickerListener != null) {
						onStickerListener.onScale(selectedSticker, newScale);
					}
					if (supportRotate) {
						// Java's % keeps the sign, so the angle stays between -360 and 360.
						newRot = newRot % 360;
						// 接近0度时吸附到0度
						if (Math.abs(newRot) <= 5 && Math.abs(mLastRot) - Math.abs(newRot) > 0 || (resetPos && Math.abs(mLastRot - newRot) < 2)) {
							resetPos = true;
							mStartRot = 0;
							mPrevRot = rot;
							newRot = 0;
						} else {
							resetPos = false;
						}
						mLastRot = newRot;
						selectedSticker.setRotation(newRot);
						LogUtil.e("rotation: " + newRot);
					}
				}

			}
			break;
		case MotionEvent.ACTION_UP:
			selectedSticker = getSelected();
			if (selectedSticker == null) {// 如果没有选中的话，直接返回
				return;
			}
			mMovedSinceDown = false;
			mResizeAndRotateSinceDown = false;
			// A click means the finger was released within 100 ms of going down, on a sticker that
			// was already selected.
			if (event.getEventTime() - event.getDownTime() < 100 && isSingleClick) {
				if (onStickerListener != null) {
					if (selectedSticker != null) {
						onStickerListener.onClick(selectedSticker);
					}
				}
			}
			isSingleClick = false;
			resetPos = false;
			break;
		default:
			break;
		}

		// Reached after every single-touch event that does not return early, which suppresses the
		// view's long-press handling.
		this.cancelLongPress();
	}

	/**
	 * Scratch values shared by both touch paths, overwritten on each computation.
	 */
	private float diff;
	private float rot;// 旋转角度

	private void drawImages(Canvas canvas) {
		for (StickerObject obj : objectList) {
			if (obj != null && obj.isShow()) {
				obj.draw(canvas);
			}
		}
	}

	/**
	 * Stickers stay in the list; they are only hidden and deselected.
	 */
	public void hideAllStickerObject() {
		for (StickerObject obj : objectList) {
			obj.setShow(false);
			obj.setSelected(false);
		}
		invalidate();
	}

	public StickerView(Context context, int width, int height) {
		super(context);
		this.width = width;
		this.height = height;
		// Stickers are clipped to, and their centres kept within, the full size given here.
		mCanvasLimits = new Rect(0, 0, width, height);
		mStickerUtils = new StickerUtils();
	}

	/**
	 * Returns the internal list itself, so changes made by the caller directly affect drawing and
	 * hit-testing.
	 */
	public List<StickerObject> getStickerObjectList() {
		return objectList;
	}

	private int width;
	private int height;
	public static final double ZOOM_STEP = 0.01;

	public static final double ROTATION_STEP = 2;

	public StickerObject getStickerObject(String path, int quadrant, int x, int y) {
		// Passes this view to StickerUtils along with the position arguments.
		return mStickerUtils.getStickerObject(path, this, quadrant, x, y);
	}

	private StickerUtils mStickerUtils;
	private OnStickerListener onStickerListener;

	public StickerObject getStickerObject(String path, int width, int height, int quadrant, int x, int y) {
		return mStickerUtils.getStickerObject(path, width, height, quadrant, x, y);
	}

	private boolean supportRotate = true;// 是否支持旋转

	public void setOnStickerListener(OnStickerListener onStickerListener) {
		this.onStickerListener = onStickerListener;
	}

	/**
	 * Callbacks run synchronously inside touch handling; onDelete fires after the sticker has
	 * already been removed from the list.
	 */
	public interface OnStickerListener {
		public void onSelect(StickerObject sticker);

		public void onDelete(StickerObject sticker);

		public void onConfirm(StickerObject sticker);

		public void onScale(StickerObject sticker, float scale);

		public void onClick(StickerObject sticker);

	}
}
