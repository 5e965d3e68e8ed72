/*
 * Lets the user press a grid cell and drag a snapshot of it across the screen, shifting the cells
 * in between with animations and telling the adapter to reorder once they settle. A touch-down
 * seen in onInterceptTouchEvent goes to setOnItemClickListener, which either reports a delete for
 * a press near the cell's top-left corner or snapshots the cell into a floating ImageView added
 * through WindowManager. onTouchEvent then moves that window on each ACTION_MOVE and calls OnMove
 * while no animation runs; ACTION_UP or ACTION_CANCEL removes the window and shows the dropped
 * cell again. The adapter must be a DragBaseAdapter.
 */
package com.zenbefen.android.factory.views.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.LogUtil;

public class DragGridView extends GridView {

	/**
	 * Holds the toString of the animation started on the cell at dropPosition; onAnimationEnd
	 * compares against it so only that one animation's end commits the reorder.
	 */
	private String LastAnimationID;

	public int downX;

	public int downY;

	int dragOffsetX;

	int dragOffsetY;

	public int dragPosition=0;

	private View dragImageView = null;

	private ViewGroup dragItemView = null;

	private boolean dragEnable;

	private IDragDeleteListener listener;

	private int dropPosition;

	public int windowX;

	public int windowY;

	private WindowManager windowManager = null;

	private WindowManager.LayoutParams windowParams = null;

	private int nColumns = 4;

	private int nRows;

	/**移动列表*/
	public static int lastpoition;

	/**
	 * Lowest position that may be dragged or displaced; with the value 1, position 0 stays fixed,
	 * and INVALID_POSITION (-1) also falls below it.
	 */
	private int previouspoition = 1;

	/**
	 * Finger offset from the pressed cell's top-left corner; subtracted from raw screen
	 * coordinates so the floating image keeps the same point under the finger.
	 */
	private int win_view_x;

	private int win_view_y;

	private int startPosition;
	private int holdPosition;
	private int itemTotalCount;
	/**
	 * True from the start of a shift animation until the marked one ends; onTouchEvent skips
	 * OnMove meanwhile so shifts never overlap.
	 */
	private boolean isMoving = false;
	/**
	 * Scale for the floating window size; 1 keeps it at the snapshot's pixel size.
	 */
	private double dragScale = 1;
	private int Remainder;

    private int itemHeight;
    private int itemWidth;
    private int mHorizontalSpacing = 15;
    private int mVerticalSpacing = 15;

	public DragGridView(Context context) {
		super(context);
		init(context);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void init(Context context) {
		// The horizontal gap goes through Util.dip2px here, so init must run once per instance or
		// the value is converted twice.
		mHorizontalSpacing = Util.dip2px(mHorizontalSpacing);
	}

	/**
	 * 计算手指落下的坐标
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {

			// Both coordinate pairs must be set before the call below, which reads windowX and
			// windowY to compute the finger offset inside the cell.
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			windowX = (int) ev.getX();
			windowY = (int) ev.getY();
			setOnItemClickListener(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * 处理滑动
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		// Acts only while a floating image exists, that is after a drag started on touch-down;
		// otherwise the grid behaves normally.
		if (dragImageView != null && dragPosition != AdapterView.INVALID_POSITION) {
			int action = ev.getAction();
			super.onTouchEvent(ev);
			int tmpX = (int) ev.getX();
			int tmpY = (int) ev.getY();
			switch (action) {
				case MotionEvent.ACTION_DOWN:

					downX = (int) ev.getX();
					windowX = (int) ev.getX();
					downY = (int) ev.getY();
					windowY = (int) ev.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					// The window follows the finger on every move, but cells shift only when no
					// animation is running.
					onDrag(tmpX, tmpY, (int) ev.getRawX(), (int) ev.getRawY());
					if (!isMoving) {
						OnMove(tmpX, tmpY);
					}
					pointToPosition(tmpX, tmpY);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// The window is removed first, then the drop cell is read and the hidden cell
					// is shown again; the parent may then intercept touches again.
					stopDrag();
					onDrop(tmpX, tmpY);
					requestDisallowInterceptTouchEvent(false);
					break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void onDrag(int x, int y, int rawX, int rawY) {

		if (dragImageView != null) {
			windowParams.alpha = 0.9f;
			// Raw coordinates match the TOP|LEFT window; for example raw X 500 with a 60 px offset
			// puts the image's left edge at 440.
			windowParams.x = rawX - win_view_x;
			windowParams.y = rawY - win_view_y;
			windowManager.updateViewLayout(dragImageView, windowParams);
		}
	}

	private void onDrop(int x, int y) {
		// Stays INVALID_POSITION when the finger is released outside every cell.
		dropPosition = pointToPosition(x, y) ;
		DragBaseAdapter dragAdapter = (DragBaseAdapter) getAdapter();
		// Redrawing with the flag set makes the cell hidden by hideDropItem visible again.
		dragAdapter.setShowDropItem(true);
		dragAdapter.notifyDataSetChanged();
	}

	public void setDragEnable(boolean enable) {
		dragEnable = enable;
	}

	public void setOnDragDeleteListener(IDragDeleteListener listener) {
		this.listener = listener;
	}

	// 按下GridView的某个Item
	public void setOnItemClickListener(final MotionEvent ev) {

		if (!dragEnable) {
			return;
		}
		int tmpX = (int) ev.getX();
		int tmpY = (int) ev.getY();
		int position = pointToPosition(tmpX, tmpY);
		startPosition = position ;
		dragPosition = position ;
		// 把不需要移动的item屏蔽掉
		if (position < previouspoition) {
			return;
		}
		ViewGroup item = (ViewGroup) getChildAt(position - getFirstVisiblePosition());



		// 获取item的高
		itemHeight = item.getHeight();
		// 获取item的宽
        itemWidth = item.getWidth();

		itemTotalCount = getCount();

		// 求出行数
		nRows = itemTotalCount / nColumns;
		Remainder = itemTotalCount % nColumns;
		if (Remainder != 0) {
			nRows = nRows + 1;
		}
		if (dragPosition != AdapterView.INVALID_POSITION) {
			win_view_x = windowX - item.getLeft();
			win_view_y = windowY - item.getTop();

			// 获取dragoffsetX-view之间x偏移量（实际被点击坐标到边缘的距离）its width (item坐标到边缘)
			dragOffsetX = (int) (ev.getRawX() - tmpX);
			// 获取dragoffsetY-view之间y偏移量  its hight(item坐标到边缘)
			dragOffsetY = (int) (ev.getRawY() - tmpY);

			//在左上角
			if (win_view_x < 70 && win_view_y < 150) {
				// 通知删除
				if (listener != null){
					listener.dragDelete(item, dragPosition);
				}
				return;
			}

			dragItemView = item;
			//对拖动的itemView截图，构建图片
			dragItemView.destroyDrawingCache();
			dragItemView.setDrawingCacheEnabled(true);
			Bitmap bm = Bitmap.createBitmap(dragItemView .getDrawingCache());

			startDrag(bm, (int) ev.getRawX(), (int) ev.getRawY());
			hideDropItem();
			isMoving = false;
			// Keeps parent views from taking the following move events; the flag is released on
			// ACTION_UP or ACTION_CANCEL.
			requestDisallowInterceptTouchEvent(true);
		}
	}

	/**
	 * touch itemView, create dragimge.
	 * @param dragBitmap
	 * @param x
	 * @param y
	 */
	public void startDrag(Bitmap dragBitmap, int x, int y) {
		// Removes any earlier floating view so only one window exists at a time.
		stopDrag();
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.x = x - win_view_x;
		windowParams.y = y - win_view_y;

		windowParams.width = (int) (dragScale * dragBitmap.getWidth());
		windowParams.height = (int) (dragScale * dragBitmap.getHeight());

		// FLAG_NOT_TOUCHABLE lets touches pass through the floating image to the grid underneath,
		// which must keep receiving the move events.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | // 不需要获得焦点
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | // 不需要接受触摸事件
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | // 保持设备常开，并保持亮度不变
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN; // 窗口占满整个屏幕，忽略周围的装饰边框（例如状态栏）。此宽针对全屏布局情况下应用程序的窗口。
		windowParams.format = PixelFormat.TRANSLUCENT; // 支持透明
		windowParams.windowAnimations = 0; // 窗口所使用的动画设置


		ImageView iv = new ImageView(getContext());
		iv.setImageBitmap(dragBitmap);


		// Kept in a field because onDrag and stopDrag update and remove the same view through it.
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(iv, windowParams);
		dragImageView = iv;
	}

	/**
	 * draggging and stop draging
	 */
	private void stopDrag() {
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST height this large lets GridView measure every row and report its full content
		// height, so all items exist as children; OnMove indexes children by adapter position.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST));
	}
	/**
	 * item截图，设置成白色（隐藏）
	 */
	private void hideDropItem() {
		((DragBaseAdapter) getAdapter()).setShowDropItem(false);
	}

	/**
	 *
	 * @param x_vlaue  移动到X坐标，X坐标是相对自己左上角
	 * @param y_vlaue  移动到Y坐标，Y坐标是相对自己左上角
	 * @return
	 */
	public Animation getMoveAnimation(float x_vlaue,float y_vlaue) {
		// RELATIVE_TO_SELF makes 1.0 one cell width or height; the cell moves from its own place
		// to the given offset and fillAfter keeps it there until the adapter redraws.
		TranslateAnimation myTranslateAnimation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
						x_vlaue, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, y_vlaue);
		myTranslateAnimation.setFillAfter(true);
		myTranslateAnimation.setDuration(300);
		return myTranslateAnimation;
	}

	/**
	 * move drag view
	 *
	 * @param x
	 * @param y
	 */
	public void OnMove(int x, int y) {
		int dragPostion = dragPosition;
		int tmpPos = pointToPosition(x, y);

		//屏蔽不需要移动的item
		if (tmpPos < previouspoition) {
			return;
		}

		// Works only when the finger is over a different valid cell than the one being dragged.
		if (tmpPos != dragPostion && tmpPos != AdapterView.INVALID_POSITION) {
			dropPosition = tmpPos;
			int ss = startPosition;
			// After this reset dragPostion equals startPosition, so tms is tmpPos - startPosition;
			// start 2 with the finger over 5 gives tms 3 and three cells shift.
			if (dragPostion != ss) {
				dragPosition = ss;
				dragPostion = ss;
			}
			int tms = 0;
			if (dragPostion != ss) {
				if (dragPostion == tmpPos) {
					tms=0;
				} else {
					tms=tmpPos-dragPostion;
				}

			} else {
				tms=tmpPos - dragPostion;
			}

			//小距离移动无动画  not moving
			if (tms== 0) {
				return;
			}

			//need move number.
			int move = Math.abs(tms);
			//从itemView 1.拖动,yidong,1,2,3 到4， 即 postion 1移动到postion 4 （0 开始）
			//在1,2,4， postion 1拖动 到2 移动1次


			if(tmpPos !=dragPosition) {
				((ViewGroup) getChildAt(dragPosition)).setVisibility(View.INVISIBLE);

				float x_vlaue = 1;
				float y_vlaue = 1;
				/**
				 //确定需要平移坐标往左往右？ X 负数往左，正数往右
				 //计算itemView 距离目前位置指定间隔距离， 按行不换享坐标加1， 否则坐标减 列数-1
				 */
				x_vlaue += (float) mHorizontalSpacing / itemWidth;
				y_vlaue += (float) mVerticalSpacing / itemHeight;

				LogUtil.d("x_vlaue", "x_vlaue = " + x_vlaue);
				float fromXDelta = 0,fromYDelta=0;

				for (int i = 0; i < move; i++) {

					if (tms > 0) {
						// Moving forward, each cell after the drag slides back one slot; a
						// first-column cell (holdPosition % 4 == 0) wraps to the last column of
						// the row above, 3 steps right and 1 up. Dragging 2 to 5 moves 3 left, 4
						// right 3 and up, 5 left.
						holdPosition = dragPosition + i + 1;
						//移动1次往前
						fromXDelta = 0;
						fromYDelta = 0;
						if (dragPosition / nColumns == holdPosition / nColumns) {
							if (holdPosition % 4 == 0) {
								fromXDelta =  x_vlaue*3 ;
								fromYDelta =  -y_vlaue ;
							} else {
								//交换
								fromXDelta =  -x_vlaue;
							}
						} else {
							if (holdPosition % 4 == 0) {
								fromXDelta =  x_vlaue*3 ;
								fromYDelta =  -y_vlaue ;
							} else {
								//交换
								fromXDelta =  -x_vlaue ;
							}
						}
					} else {
						// Moving backward, each cell before the drag slides forward one slot; a
						// last-column cell in another row wraps 3 steps left and 1 down. Dragging
						// 5 to 2 moves 4 right, 3 left 3 and down, 2 right.
						holdPosition = dragPosition - i - 1;
						fromXDelta = 0;
						fromYDelta = 0;
						if (dragPosition / nColumns == holdPosition / nColumns) {
							fromXDelta = x_vlaue;
						} else {
							if ((holdPosition + 1) % 4 == 0) {
								//换行，三格左移动，下移一行
								fromXDelta = - 3 * x_vlaue ;
								fromYDelta = y_vlaue ;
							} else {
								fromXDelta = x_vlaue;
							}
						}
					}
					ViewGroup moveView = (ViewGroup) getChildAt(holdPosition);

					Animation am = getMoveAnimation( fromXDelta,fromYDelta);
					moveView.startAnimation(am);

					// Only the animation on the cell under the finger is marked for the reorder.
					if (holdPosition == dropPosition)
						LastAnimationID = am.toString();

					am.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							isMoving = true;
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// Only the marked animation's end swaps the data; both positions then
							// follow the drop so the next move is measured from the new slot, and
							// isMoving clears.
							if (animation.toString().equalsIgnoreCase(LastAnimationID)) {
								DragBaseAdapter dragAdapter = (DragBaseAdapter) getAdapter();
								dragAdapter.exchange(startPosition, dropPosition);
								startPosition = dropPosition;
								dragPosition = dropPosition;
								isMoving = false;
							}
						}
					});
				}
			}
		}
	}


	/**
	 * Called for a press in a cell's corner zone with the pressed cell view and its position.
	 */
	public interface IDragDeleteListener {

	    void dragDelete(ViewGroup item, int position);
	}
}
