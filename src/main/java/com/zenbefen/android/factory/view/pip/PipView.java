/*
 * Keeps an ordered list of picture-in-picture objects and draws them inside a clipping rectangle
 * the size of the view. Touch input lets the user pick, move, delete, confirm, scale and rotate
 * them. A single finger works through the objects' corner controls. Two fingers pinch and twist
 * when multi-touch is enabled. A pointer-down event records baseline values (start distance,
 * scale, rotation and finger position) that the following move events use. Select, delete,
 * confirm, scale and click are reported to an optional listener.
 */
package com.zenbefen.android.factory.view.pip;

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

public class PipView extends View
{
	/**
	 * List order is paint order: the last element is drawn last, so it appears on top. Hit-testing
	 * walks backward so the topmost object wins.
	 */
	private List<PipObject> pipObjectList = new ArrayList<>();
	private Paint paint;
	private int width, height;
	private Rect mCanvasLimits;
	private PipUtils mPipUtils;
	private float picScale = 1f;
	private boolean isMultiAdd;
	/**
	 * When false, onTouchEvent consumes every event without touching any object.
	 */
	private boolean enableChangeBox = true;//允许改变边框
	private float diff;
	private float rot;
	public static final float CANVAS_SCALE_MIN = 0.25f;
	public static final float CANVAS_SCALE_MAX = 3.0f;
	public static final double ZOOM_STEP = 0.01;
	public static final double ROTATION_STEP = 2;
	
	private boolean mMovedSinceDown = false;
	private boolean mResizeAndRotateSinceDown = false;
	private float mStartDistance = 0.0f;
	private float mStartScale = 0.0f;
	private float mStartRot = 0.0f;
	private float mPrevRot = 0.0f;

	private Point mPreviousPos = new Point(0, 0);
	
	private OnPipListener onPipListener;
	private long selectTime = 0;
	/**
	 * Index of the touched object after it has been moved to the end of the list, or -1 when the
	 * last down event hit nothing.
	 */
	private int selectedId = -1;

	private boolean isSingleClick;

	public interface OnPipListener
	{
		void onSelect(PipObject pipObject);

		void onDelete(PipObject pipObject);

		void onClick(PipObject pipObject);

		void onScale(PipObject pipObject, float scale);

		void onConfirm(PipObject pipObject);
	}


	/**
	 * While false, events with two or more pointers are consumed but ignored.
	 */
	private boolean supportMultiTouch;
	/**
	 * While false, dragging corner 3 only scales.
	 */
	private boolean supportRotate;

	public PipView(Context context, int width, int height)
	{
		super(context);
		paint = new Paint();

		this.width = width;
		this.height = height;
		mCanvasLimits = new Rect(0, 0, width, height);
		mPipUtils = new PipUtils();
	}
	
	public void setPicScale(float picScale) {
		this.picScale = picScale;
	}
	
	public void setMultiAdd(boolean isMultiAdd) {
		this.isMultiAdd = isMultiAdd;
	}
	
	/**
	 * Without multi-add the list is cleared, so the new object replaces any old one. The new
	 * object ends up as the only selected item and is drawn on top.
	 */
	public void addItem(PipObject pipObject)
	{
		if(pipObject == null)return;
		if(!isMultiAdd){
			if(pipObjectList != null){
				pipObjectList.clear();
			}
		}
		
		pipObject.setSelected(true);
		pipObject.setShow(true);
		pipObject.setScale(picScale);
		// The new object is not in the list yet, so this loop deselects only the older items.
		for (int i = 0; i < pipObjectList.size(); i++)
		{
			pipObjectList.get(i).setSelected(false);
		}
		pipObjectList.add(pipObject);
		invalidate();

	}

	public boolean isEmpty()
	{
		return pipObjectList.size() == 0;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Only the images are clipped; the corner icons are drawn after the restore so they can
		// reach past the limits.
		int restore = canvas.save();
		canvas.clipRect(mCanvasLimits);
		drawImages(canvas);
		canvas.restoreToCount(restore);

		for (PipObject object : pipObjectList)
		{
			if (object != null && object.isSelected())
			{
				object.drawIcon(canvas);
			}
		}
	}

	/**
	 * 画中画确认，取消指定图片的四角选中状态
	 */
	public void save()
	{
		PipObject pipObject = getSelected();
		if (pipObject != null)
		{
			pipObject.setSelected(false);
		}
		invalidate();
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		if(!enableChangeBox){
			return true;
		}

		// Exactly one pointer goes to single-touch handling; more pointers are handled only if
		// multi-touch is supported.
		if(event.getPointerCount() == 1){
			handleSingleTouchManipulateEvent(event);
		} else if (supportMultiTouch) {
			handleMultiTouchManipulateEvent(event);
		}
		invalidate();
		super.onTouchEvent(event);
		return true;
	}
	
	private void handleMultiTouchManipulateEvent(MotionEvent event)
	{
		// Masking is needed because ACTION_POINTER_DOWN carries the pointer index in its upper
		// bits.
		switch(event.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_MOVE:
				float x= event.getX(1) - event.getX(0);
				float y = event.getY(1) - event.getY(0);
				diff = (float)Math.sqrt(x * x + y * y);
				// Scale follows the finger spread relative to pointer-down: start distance 100,
				// start scale 1, fingers now 150 apart gives 1.5.
				float newscale = (diff / mStartDistance)*(mStartScale);
				rot = (float) Math.toDegrees(Math.atan2(event.getX(1)-event.getX(0), event.getY(1)-event.getY(0)));
				// mPrevRot is set only on pointer-down, so this is the total twist since then,
				// added to the start rotation.
				float deltaRot = mPrevRot-rot;		
				
				for (PipObject object : pipObjectList)
				{
					if (object.isSelected())
					{
						if(newscale < 10 && newscale > .1f)
						{
							float newRot = mStartRot + deltaRot;
							newRot /= 1;
							newRot = Math.round(newRot);
							
							// Each event applies one change. It scales when twice the scale change
							// exceeds the rotation change in degrees. Scale 1 to 1.1 (0.2) against
							// a 1-degree turn therefore rotates instead.
							boolean shouldRot = Math.abs((newscale - object.getScale())*2) > Math.abs(newRot - object.getRotation());
							if(shouldRot) {
								object.setScale(newscale);
							} else {
								object.setRotation(newRot % 360);
							}
							break;
						}
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				float forwarded_x = event.getX(1) - event.getX(0);
				float forwarded_y = event.getY(1) - event.getY(0);
				diff = (float)Math.sqrt(forwarded_x * forwarded_x + forwarded_y * forwarded_y);
				mStartDistance = diff;
				
				mPrevRot = (float) Math.toDegrees(Math.atan2(event.getX(1)-event.getX(0), event.getY(1)-event.getY(0)));
				
				// The baseline scale and rotation come from the first selected object.
				for (PipObject object : pipObjectList)
				{
					if (object.isSelected())
					{
						mStartScale = object.getScale();
						mStartRot = object.getRotation();
						break;
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				break;
		}
	}
	
	public void setEnableChangeBox(boolean value){
		this.enableChangeBox = value;
	}

	/**
	 * 获取当前被选中的画中画字幕
	 * @return 被选中的画中画
	 */
	public PipObject getSelected() {
		for (PipObject object : pipObjectList) {
			if (object.isSelected()) {
				return object;
			}
		}
		return null;
	}

	/**
	 * 处理单指触屏事件
	 * @param event 事件
	 */
	private void handleSingleTouchManipulateEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mMovedSinceDown = false;
				mResizeAndRotateSinceDown = false;

				selectedId = -1;
				boolean wasSelected = false;
				// Search from the top of the paint order down. Corner 1 counts only on an already
				// selected object, while corners 2 and 3 count on any shown object.
				for (int i = pipObjectList.size() - 1; i >= 0; i--) {
					PipObject pip = pipObjectList.get(i);
					if(pip.isShow()) {
						boolean c = pip.contains(event.getX(), event.getY());
						// Reassigned for every shown object tested, so it ends up describing the
						// last one checked.
						isSingleClick = c && pip.isSelected();
						//点中内容区域或三个控制点中的任意一个
						if (pip.contains(event.getX(), event.getY())
								|| (pip.isSelected() && pip.pointOnCorner(event.getX(), event.getY(), 1))
								|| pip.pointOnCorner(event.getX(), event.getY(), 2)
								|| pip.pointOnCorner(event.getX(), event.getY(), 3)) {
							wasSelected = pip.isSelected();
							pip.setSelected(true);
							// The hit object moves to the end of the list so it draws on top;
							// selectedId becomes that last index.
							pipObjectList.remove(i);
							pipObjectList.add(pip);
							selectedId = pipObjectList.size() - 1;
							selectTime = System.currentTimeMillis();
							break;
						}
					}
				}

				if(selectedId == -1){
					return;
				}

				for(int i = 0; i < pipObjectList.size(); i++){
					PipObject pip = pipObjectList.get(i);
					if(i != selectedId){
						pip.setSelected(false);
					}
				}

				PipObject pip = getSelected();
				if(pip == null) return;

				// Deletion needs the object to have been selected before this touch, so a first
				// tap on corner 1 only selects it.
				if (wasSelected && pip.pointOnCorner(event.getX(), event.getY(), 1)) {
					//选中字幕，左上角删除
					pipObjectList.remove(pip);
					if(onPipListener != null){
						onPipListener.onDelete(pip);
					}
				} else if (pip.pointOnCorner(event.getX(), event.getY(), 2)) {
					//选中字幕，右上角确认
					if(onPipListener != null){
						onPipListener.onConfirm(pip);
					}
				} else if (pip.pointOnCorner(event.getX(), event.getY(), 3)) {
					//选中字幕，右下角旋转和缩放
					mResizeAndRotateSinceDown = true;

					// Baseline vector from the object's anchor point to the finger; its length and
					// angle drive scale and rotation during the drag.
					float x = event.getX() - pip.getPoint().x;
					float y = event.getY() - pip.getPoint().y;

					diff = (float)Math.sqrt(x * x + y *y);
					mStartDistance = diff;

					mPrevRot = (float) Math.toDegrees(Math.atan2(x, y));
					mStartScale = pip.getScale();
					mStartRot = pip.getRotation();
				} else if (pip.contains(event.getX(),event.getY())){
					//移动
					mMovedSinceDown = true;
					mPreviousPos.x = (int)event.getX();
					mPreviousPos.y = (int)event.getY();
					if(onPipListener != null){
						onPipListener.onSelect(pip);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				pip = getSelected();
				if(pip == null)return;
				mMovedSinceDown = false;
				mResizeAndRotateSinceDown = false;
				// A click is reported only for a lift within 100 ms of the down, on an object that
				// was already selected.
				if((event.getEventTime() - event.getDownTime() < 100) && isSingleClick){
					if(onPipListener != null && pip != null){
						onPipListener.onClick(pip);
					}
				}
				isSingleClick = false;
				break;
			case MotionEvent.ACTION_MOVE:
				pip = getSelected();
				if(pip == null)return;

				// The delta is measured against the previous event's position, which is refreshed
				// on every move, so motion accumulates step by step.
				if(mMovedSinceDown){
					int deltaX = (int)event.getX();
					int deltaY = (int)event.getY();
					deltaX = deltaX - mPreviousPos.x;
					deltaY = deltaY - mPreviousPos.y;

					mPreviousPos.x = (int)event.getX();
					mPreviousPos.y = (int)event.getY();

					Point oldpos = pip.getPoint();
					int oldx = oldpos.x;
					int oldy = oldpos.y;

					// There is no clamping: if the new anchor would fall outside the limits on
					// either axis, the whole step is dropped. An x of 5 with delta -10 with left
					// at 0 leaves the object unmoved.
					if(oldpos.x + deltaX >= mCanvasLimits.left && oldpos.x + deltaX <= mCanvasLimits.right) {
						if(oldpos.y + deltaY >= mCanvasLimits.top && oldpos.y + deltaY <= mCanvasLimits.bottom ) {
							// if still inside canvas - move the pip by delta X, delta Y
							pip.moveBy(deltaX, deltaY);
						}
					}
				}

				if(mResizeAndRotateSinceDown) {

					float x= event.getX() - pip.getPoint().x;
					float y = event.getY() - pip.getPoint().y;

					diff = (float)Math.sqrt(x * x + y * y);
					// This uses the same ratio as the pinch, against the distance captured when
					// corner 3 was pressed. The allowed range here (0.125 to 2, exclusive) is
					// narrower than for multi-touch.
					float newscale = (diff / mStartDistance)*(mStartScale);
					rot = (float) Math.toDegrees(Math.atan2(x, y));
					float deltaRot = mPrevRot-rot;

					if (newscale < 2.0f && newscale > 0.125f) {
						LogUtil.e("newscale: "+newscale);
						float newRot = mStartRot + deltaRot;
						newRot /= 1;
						newRot = Math.round(newRot);
						pip.setScale(newscale);
						if (onPipListener != null) {
							onPipListener.onScale(pip, newscale);
						}
						if (supportRotate) {
							// The remainder keeps the stored angle strictly between -360 and 360.
							pip.setRotation(newRot % 360);
						}
					}
				}
				break;
			default:
				break;
		}
		// Skipped when a case returns early above.
		cancelLongPress();
	}
	
	/**
	 * Only shown objects are drawn, in list order.
	 */
	private void drawImages(Canvas canvas){
		for(PipObject object: pipObjectList){
			if(object != null && object.isShow()){
				object.draw(canvas);
			}
		}
	}

	/**
	 * Objects stay in the list and can be shown again; only their visibility and selection are
	 * cleared.
	 */
	public void hideAllPipObject()
	{
		for (PipObject pipObject : pipObjectList)
		{
			pipObject.setShow(false);
			pipObject.setSelected(false);
		}
		invalidate();
	}

	/**
	 * 获得字幕序列
	 * @return 字幕序列
	 */
	public List<PipObject> getPipObjectList()
	{
		// Returns the view's own list, so a caller's changes alter what is drawn and hit-tested.
		return pipObjectList;
	}

	/**
	 * Delegates to PipUtils, passing this view. The overload below passes an explicit width and
	 * height instead.
	 */
	public PipObject getPipObject(String mediaPath, String thumbPath, boolean image, int quadrant, int
		x, int y)
	{
		return mPipUtils.getPipObject(mediaPath, thumbPath, image, this, quadrant, x,
			y);
	}

	public PipObject getPipObject(String mediaPath, String thumbPath, boolean image, int width, int height,int quadrant, int
			x, int y)
	{
		return mPipUtils.getPipObject(mediaPath, thumbPath, image, width, height, quadrant, x,
			y);
	}

	public void setOnPipListener(OnPipListener onPipListener)
	{
		this.onPipListener = onPipListener;
	}
}
