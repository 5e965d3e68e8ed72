/*
 * Stretches a header image when the user drags down at the top of this ScrollView, then shrinks it
 * back smoothly on release. setImageView must run first: it fits the bitmap to the screen width
 * and records the base size and the default matrix. Until it runs, touches go straight to the
 * ScrollView. On down, onTouchEvent records the start point; on move, it enlarges both the layout
 * size and the image matrix from the drag distance. On up, it posts BACK_SCALE, which the handler
 * repeats every 20 ms, shrinking the stored stretch until it drops to zero and the defaults are
 * restored.
 */
package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * 可下拉头部图片放大效果的ScrollView
 *
 */
public class ImageScaleScrollview extends ScrollView {
	private ImageView mImageView;
	private float imgHeight;// 图片的高度
	private float imgWidth;// 图片的宽度
	private int displayWidth;// 屏幕的宽度
	private boolean isSetBitmap = false;
	private Bitmap mBitmap;
	private int mResId;
	private static final int BACK_SCALE = 0;
	private float scaleY = 0;// 用来保存 用户所做的纵向方向的拉伸缩放
	private boolean isBacking = false;// 标识view是否处于回弹的状态中
	private Matrix matrix = new Matrix();// 用来保存imageView在不同状态下的矩阵属性
	private Matrix currentMatrix = new Matrix();// 用来暂时保存imageView 当前的矩阵属性
	private Matrix defaultMatrix = new Matrix();// 用来保存imageView最初的矩阵属性
	private int mode = 0;//标识用户当前的手指事件是单指还是多指
	private final int MODE_DRAG = 0x01;//常量：单只事件
	private PointF startPoint = new PointF();//用来保存 手指的起始点坐标

	
	/**
	 * Runs the release animation on the thread that created the view, rescheduling itself until
	 * scaleY is no longer positive.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BACK_SCALE://当用户手指离开屏幕时控制imageView 平滑的回到之前的状态
				// With imgHeight 400 and scaleY 100, mscale is (400 + 50) / 400 = 1.125.
				float mscale = (imgHeight+scaleY/2)/imgHeight;
				if(scaleY>0){
					isBacking = true;
					matrix.set(currentMatrix);
					RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams((int)(imgWidth*mscale), (int)(imgHeight*mscale));

					mImageView.setLayoutParams(mParams);
					// The pivot is the top centre, so the image grows down and to both sides while
					// its top edge stays put.
					matrix.postScale(mscale, mscale, imgWidth/2, 0);
					mImageView.setImageMatrix(matrix);
					// The stretch decays as 100, 49, 23.5, 10.75, 4.375, 1.1875, -0.41, so the
					// loop always ends.
					scaleY = scaleY/2 - 1;
					mHandler.sendEmptyMessageDelayed(BACK_SCALE, 20);
				}else{
					scaleY = 0;
					RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams((int)imgWidth,(int)imgHeight);

					mImageView.setLayoutParams(mParams);	//恢复应有布局参数			
					matrix.set(defaultMatrix);				//恢复应有缩放比例
					mImageView.setImageMatrix(matrix);		//赋值matrix 给 mImageView
					isBacking = false;
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	public ImageScaleScrollview(Context context) {
		super(context);
	}

	public ImageScaleScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageScaleScrollview(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageView(ImageView iv,int resId){
		mResId = resId;
		mImageView = iv;
		displayWidth = getResources().getDisplayMetrics().widthPixels;
		mBitmap = BitmapFactory.decodeResource(getResources(), resId);
		mImageView.setImageBitmap(mBitmap);
		
		// A 720-pixel-wide bitmap on a 1080-pixel screen gives scale 1.5, so a 400-pixel-tall
		// bitmap becomes imgHeight 600.
		float scale = (float)displayWidth /(float)mBitmap.getWidth();
		matrix.postScale(scale, scale, 0, 0);
		mImageView.setImageMatrix(matrix);
		// Keeps the fitted matrix so the handler can restore it exactly after a stretch.
		defaultMatrix.set(matrix);
		
		imgHeight =  mBitmap.getHeight()*scale;
		imgWidth = mBitmap.getWidth()*scale;
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)imgWidth,(int)imgHeight);
		mImageView.setLayoutParams(params);	
		
		isSetBitmap = true;
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!isSetBitmap){
			return super.onTouchEvent(event);
		}
		switch(event.getAction() & MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN://0
			// No new drag starts while the image is still animating back.
			if (isBacking) {
				return super.onTouchEvent(event);
			}
			int[] location = new int[2];
			mImageView.getLocationInWindow(location);
			// A non-negative top means the image has not been scrolled above the window, so the
			// stretch can begin.
			if (location[1] >= 0) {
				mode = MODE_DRAG;
				// Scaling is always applied to this snapshot, not added to the last frame.
				currentMatrix.set(mImageView.getImageMatrix());
				startPoint.set(event.getX(), event.getY());
			}
			break;
		case MotionEvent.ACTION_MOVE://2
			if (mode == MODE_DRAG) {
				float dx = event.getX() - startPoint.x; // Horizontal distance of displacement
				float dy = event.getY() - startPoint.y; // Distance traveled vertically
				// Caps the stretch at 1.5 times the height, which means dy may not exceed
				// imgHeight.
				if (imgHeight + dy / 2 <= imgHeight * 1.5) {

					matrix.set(currentMatrix);

					float mscale = (imgHeight+dy/2)/imgHeight;
					// Upward drags leave the image and scaleY unchanged.
					if(dy>0){
						scaleY = dy;
						RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams((int)(imgWidth*mscale), (int)(imgHeight*mscale));
						mImageView.setLayoutParams(mParams);
						matrix.postScale(mscale, mscale, imgWidth/2, 0);
						mImageView.setImageMatrix(matrix);
					}

				}

			}
			break;
		case MotionEvent.ACTION_UP://1
			// Sent even when no drag happened; with scaleY at 0 the handler just resets to the
			// defaults.
			mHandler.sendEmptyMessage(BACK_SCALE);
			
			mode = 0;
			break;
		case MotionEvent.ACTION_POINTER_UP:// 6  多点触摸
			mode = 0;
			break;
		}

		// The event always reaches the ScrollView as well, so normal scrolling keeps working
		// during a stretch.
		return super.onTouchEvent(event);
	}

	
}
