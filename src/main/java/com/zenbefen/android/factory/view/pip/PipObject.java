/*
 * Holds one picture-in-picture item on a parent surface. The item is a bitmap decoded from a media
 * file, or from a thumbnail when the item is not an image, and carries a center point, scale,
 * rotation, flip flags, selection state and timing data. draw() renders the bitmap by moving the
 * canvas to mPoint, scaling, rotating and flipping it around the image center. drawIcon() adds a
 * dashed frame and corner icons. The shared fields radius and centerRotation are recomputed by
 * setCenter() from the bitmap size and mScale, so it must run after either changes; the corner,
 * frame and hit-test methods read them together with mRotation.
 */
package com.zenbefen.android.factory.view.pip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.view.Lasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 画中画类
 */
public class PipObject{
	private Paint paint;
	protected Bitmap srcBm; //缩放后显示的图片
	protected Bitmap deleteBm, confirmBm, rotateBm; //删除，确认，旋转图片
	protected final int resizeBoxSize = 50;
	/**
	 * Side length in pixels of each corner icon drawn by drawIcon; pointOnCorner also derives its
	 * touch tolerance from it.
	 */
	protected int iconWidth = Util.dip2px(20); //四周图标大小

	/**
	 * In degrees, added to every corner angle when points are computed, and passed to
	 * canvas.rotate in draw.
	 */
	protected float mRotation; //旋转角度
	/**
	 * Center of the item in surface pixels; draw translates the canvas here and every corner point
	 * is offset from it.
	 */
	protected Point mPoint = new Point(); //中心点坐标
	/**
	 * Multiplies the bitmap's pixel size; setScale and setRealScale reject values that would make
	 * a side shorter than 25 pixels.
	 */
	protected float mScale = 1.0f; //缩放比例

	protected boolean flipVertical; //竖直翻转
	protected boolean flipHorizontal; //水平翻转
	protected boolean mSelected; //是否被选中

	private int sectionId;
	private int itemId;
	private boolean image;//是否是图片
	private boolean overlay;//是否覆盖
	private boolean show;
	private float startTime;
	private float endTime;
	private String mediaPath;
	private String thumbPath;
	/**
	 * This is a field, not a local. updateSrcBm resets it to 1 before each image decode, so a
	 * later call does not start from the previous value.
	 */
	private int sampleSize = 1; //压缩比率
	private int parentWidth,parentHeight;
	/**
	 * For a 200x100 bitmap at scale 1, the half sides are 100 and 50, so radius is about 111.8 and
	 * centerRotation about 26.57 degrees.
	 */
	private float radius,centerRotation;//中心点到顶点的距离以及旋转的角度
	private long duration;
	int first = 0;


	/**
	 * Only refreshes radius and centerRotation through setCenter; mPoint keeps its current value.
	 */
	public void setPoint(Point mPoint) {
		setCenter();
	}


	/**
	 * The center and icon bitmaps are stored first, then updateSrcBm decodes the content and fills
	 * in the surface size and geometry.
	 */
	public PipObject(String mediaPath, String thumbPath, boolean image, int surfaceWidth, int surfaceHeight, int midX,
				   int midY, Bitmap deleteBm, Bitmap confirmBm, Bitmap rotateBm) {
		this.mPoint.x = midX;
		this.mPoint.y = midY;
		this.deleteBm = deleteBm;
		this.confirmBm = confirmBm;
		this.rotateBm = rotateBm;
		this.mediaPath = mediaPath;
		this.thumbPath = thumbPath;
		this.image = image;
		initializePaint();
		updateSrcBm(mediaPath, thumbPath, image, surfaceWidth, surfaceHeight);
	}

	/**
	 * Recycles any previous bitmap first, so a bitmap obtained earlier from getSrcBm must not be
	 * drawn afterwards. The surface size recorded here is later used by getCenter,
	 * getTranslateX/Y, setRealScale and getRealScale.
	 */
	public void updateSrcBm(String mediaPath,String thumbPath, boolean image, int surfaceWidth, int surfaceHeight) {
			if (srcBm != null) {
				srcBm.recycle();
				srcBm = null;
			}
			parentWidth = surfaceWidth;
			parentHeight = surfaceHeight;
			if (image) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inScaled = false;
				opts.inJustDecodeBounds = true; //只解码图片大小
				BitmapFactory.decodeFile(mediaPath, opts);
				// When the bounds decode reports a width of zero, this returns with srcBm null,
				// mediaPath not updated and setCenter not run.
				if(opts.outWidth==0){
					return;
				}
				sampleSize = 1;
				// An image that already fits inside the surface keeps a sample size of 1.
				if (opts.outWidth > surfaceWidth || opts.outHeight > surfaceHeight) {
					while (true) {
						// Doubles the sample size until both sides fit; a 4000x3000 image on
						// 1080x1920 goes 1, 2, 4, since 4000/4 = 1000 fits and 750 fits.
						if (opts.outWidth / sampleSize > surfaceWidth
								|| opts.outHeight / sampleSize > surfaceHeight) {
							sampleSize = sampleSize * 2;  //压缩比率每次递进两倍
						} else {
							opts.inSampleSize = sampleSize;
							break;
						}
					}
				} else {
					opts.inSampleSize = sampleSize;
				}
				opts.inJustDecodeBounds = false;  //图片加载到内存
				srcBm = BitmapFactory.decodeFile(mediaPath, opts);
			} else {
				// The thumbnail is decoded at full size, without sampling or a size check.
				this.srcBm = BitmapFactory.decodeFile(thumbPath);
			}
		// Besides storing the path, setMediaPath calls setCenter, which refreshes radius and
		// centerRotation for the new bitmap size.
		setMediaPath(mediaPath);
	}

	public int getWidth() {
		// Returns 0 with no bitmap, so radius becomes 0 and every corner collapses onto mPoint.
		return srcBm != null ? srcBm.getWidth() : 0;
	}

	public int getHeight() {
		return srcBm != null ? srcBm.getHeight() : 0;
	}

	public void moveBy(int deltaX, int deltaY) {
		mPoint.x += deltaX;
		mPoint.y += deltaY;
		setCenter();
	}

	//获取父布局的中心点
	public Point getCenter() {
		Point point = new Point();
		point.x = parentWidth/2;
		point.y = parentHeight/2;
		return point;
	}

	//获取实际x坐标偏移距离
	public float getTranslateX() {
		// Normalizes the offset from the surface center, so with width 1080 an x of 810 gives (810
		// - 540) / 540 = 0.5.
		return (getPoint().x - parentWidth / 2.0f) / (parentWidth / 2.0f);
	}
	//获取实际y坐标偏移距离
	public float getTranslateY() {
		// The sign is inverted so that up is positive; on a height of 1920, y = 480 gives (960 -
		// 480) / 960 = 0.5.
		return (parentHeight / 2.0f - getPoint().y) / (parentHeight / 2.0f);
	}

	/**
	 * 保存画布，translate到中心点，缩放，旋转并翻转后以图片中心绘制图片
	 */
	public void draw(Canvas canvas) {

		// The restore after the catch puts the canvas back even when a drawing step throws, so
		// later drawing is not left translated.
		int count = canvas.save();
		try {
				//对画布进行平移，缩放，旋转
				canvas.translate(mPoint.x, mPoint.y);
				canvas.scale(mScale, mScale);
				//保存当前画布
				int newCount = canvas.save();
				// Flipping comes after rotation, so it mirrors the image along its own axes rather
				// than the screen's.
				canvas.rotate(mRotation);
				//翻转
				float scaleX = 1f, scaleY = 1f;
				if (flipHorizontal) {
					scaleX = -1f;
				}
				if (flipVertical) {
					scaleY = -1f;
				}
				canvas.scale(scaleX, scaleY);
				// The negative half sizes center the bitmap on the translated origin; integer
				// division shifts odd sizes by half a pixel.
				canvas.drawBitmap(srcBm, -getWidth() / 2, -getHeight() / 2, null);
				canvas.restoreToCount(newCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		canvas.restoreToCount(count);
	}

	/**
	 * 判断点是否落在边框区域内
	 */
	public boolean contains(float x, float y) {
		//用边框四个顶点建立区域
		List<PointF> list = new ArrayList<PointF>();
		// The frame corners are added in perimeter order.
		list.add(getFramePointLeftTop());
		list.add(getFramePointRightTop());
		list.add(getFramePointRightBottom());
		list.add(getFramePointLeftBottom());
		//是否点在该区域
		return new Lasso(list).contains(x, y);
	}

	//获取左上角的点（四边形的点，即边界，非边框点）
	protected PointF getPointLeftTop() {
		// With y pointing down, centerRotation - 180 points up-left; for 26.57 degrees that is
		// -153.43.
		return getPointByRotation(centerRotation - 180f);
	}
	/**
	 * The InCanvas variants return offsets relative to mPoint without adding the center.
	 */
	protected PointF getPointLeftTopInCanvas() {
		return getPointByRotationInCanvas(centerRotation - 180f);
	}

	protected PointF getPointRightTop() {
		return getPointByRotation(-centerRotation);
	}
	protected PointF getPointRightTopInCanvas() {
		return getPointByRotationInCanvas(-centerRotation);
	}

	protected PointF getPointRightBottom() {
		return getPointByRotation(centerRotation);
	}
	protected PointF getPointRightBottomInCanvas() {
		return getPointByRotationInCanvas(centerRotation);
	}

	protected PointF getPointLeftBottom() {
		return getPointByRotation(-centerRotation + 180f);
	}
	protected PointF getPointLeftBottomInCanvas() {
		return getPointByRotationInCanvas(-centerRotation + 180f);
	}

	//缩放旋转点坐标
	protected PointF getResizeAndRotatePoint() {
		PointF point = new PointF();
		double height = getHeight();
		double width = getWidth();
		double h = (float)Math.sqrt(height * height + width * width)/2.0f * mScale;
		double oldAngle = (float) Math.toDegrees(Math.atan(height/width));
		double newAngle = oldAngle + mRotation;
		double radian = newAngle * Math.PI / 180;
		point.x = (float)(h*Math.cos(radian));
		point.y = (float)(h*Math.sin(radian));
		return point;
	}

	/*
	判断是否点在四角的删除缩放等的端点
	 */
	public boolean pointOnCorner(float x,float y, int type){
		// Type 1 is the left-top corner (delete icon), 2 the right-top (confirm) and 3 the
		// right-bottom (rotate), matching drawIcon.
		PointF p=null;
		if(1 == type){
			p = getFramePointLeftTop();
		}
		else if(2 == type){
			p=getFramePointRightTop();
		}
		else if(3 == type){
			p = getFramePointRightBottom();
		}

		// The tolerance is 2 * iconWidth / 3 in integer pixels on each axis; an iconWidth of 60
		// accepts touches up to 40 pixels away.
		int xx=iconWidth*2;
		int yy=iconWidth*2;
		double difX=x-p.x;
		double difY=y-p.y;
		return Math.abs(difX)<=xx/3 && Math.abs(difY)<=yy/3;
	}

	/**
	 * 根据矩形的特点来求中心点
	 */
	protected void setCenter(){
		//先算当前宽高
		double cura = getWidth()*mScale/2.0f;
		double curb = getHeight()*mScale/2.0f;
		radius = (float)Math.sqrt(cura*cura + curb*curb);
		centerRotation = (float)Math.toDegrees(Math.atan(curb/cura));
	}
	/*
	获取中心点到四个端点的坐标(根据旋转角度计算出的坐标点，非框的点)
	 */
	private PointF getPointByRotation(float rotation) {
		// Converts polar to surface coordinates. With radius 111.8, rotation -26.57, mRotation 0
		// and center (500, 500), it gives (600, 450), the right-top corner.
		PointF point = new PointF();
		double newAngle = rotation + mRotation;
		double radian = newAngle * Math.PI / 180;
		//坐标系偏移
		point.x = (float)getPoint().x+(float)(radius * Math.cos(radian));
		point.y = (float)getPoint().y+(float)(radius * Math.sin(radian));

		return point;
	}
	/*
	获取框的各个点(-135度为左上顶点，-45度为右上顶点，135度为左下，45度为右下
	这四个点为框的四个顶点坐标)
	 */
	protected PointF getFramePointLeftTop() {
		// Each frame point is pushed outward from its image corner along a fixed 45-degree
		// diagonal that turns with mRotation.
		PointF p = getPointLeftTop();
		return getFramePointByRotation(-135, p.x, p.y);
	}

	protected PointF getFramePointRightTop() {
		PointF p = getPointRightTop();
		return getFramePointByRotation(-45, p.x, p.y);
	}

	protected PointF getFramePointLeftBottom() {
		PointF p = getPointLeftBottom();
		return getFramePointByRotation(135, p.x, p.y);
	}

	protected PointF getFramePointRightBottom() {
		PointF p = getPointRightBottom();
		return getFramePointByRotation(45, p.x, p.y);
	}
	/*
	算出框的各个点
	 */
	private PointF getFramePointByRotation(float rotation, float baseX, float baseY) {
		//对角线长度
		double h = Math.sqrt(Util.dip2px(1)*2* Util.dip2px(1));
		PointF point = new PointF();
		double newAngle = rotation + mRotation;
		double radian = newAngle * Math.PI / 180;
		point.x = baseX+(float) (h * Math.cos(radian));
		point.y = baseY+(float) (h * Math.sin(radian));
		return point;
	}

	/*
	顶点相对于中心点的坐标
	 */
	public PointF getPointByRotationInCanvas(float rotation) {
		PointF point = new PointF();
		double newAngle = rotation + mRotation;
		double radian = newAngle * Math.PI / 180;
		point.x = (float)(radius * Math.cos(radian));
		point.y = (float)(radius * Math.sin(radian));
		return point;
	}

	/**
	 * For a 200x100 bitmap the smallest accepted scale is 0.25; with no bitmap every value is
	 * rejected.
	 */
	public void setScale(float scale) {
		//长宽小于25时不再缩放
		if (this.getWidth()*scale < 25 || this.getHeight()*scale < 25) {
			return;
		}
		mScale = scale;
		setCenter();
	}

//	设置图片相对于父布局宽度的实际缩放大小
	public void setRealScale(float scale) {
		if (this.getWidth()*scale < 25 || this.getHeight()*scale < 25) {
			return;
		}
		// The value is read as a fraction of the parent width: with width 1080, a bitmap 1000 wide
		// and scale 0.5, mScale becomes 0.54, so the item shows 540 pixels wide. With no bitmap
		// the guard above returns first, so this division never sees zero.
		mScale =  scale * parentWidth / (this.getWidth());
		setCenter();
	}

	/**
	 * 画四个角的各个图标，规定了图标点范围
	 */
	public void drawIcon(Canvas canvas){
		//画一个框包括图片
		drawFrameBm(canvas);
		//左上角删除，右上角确认，右下角旋转
		PointF framePointLeftTop = getFramePointLeftTop();
		RectF deleteRect = new RectF(framePointLeftTop.x - iconWidth / 2, framePointLeftTop.y - iconWidth / 2,
				framePointLeftTop.x + iconWidth / 2, framePointLeftTop.y + iconWidth / 2);
		canvas.drawBitmap(deleteBm, null, deleteRect, null);

		PointF framePointRightTop = getFramePointRightTop();
		RectF confirmRect = new RectF(framePointRightTop.x - iconWidth / 2, framePointRightTop.y - iconWidth / 2,
				framePointRightTop.x + iconWidth / 2, framePointRightTop.y + iconWidth / 2);
		canvas.drawBitmap(confirmBm, null, confirmRect, null);

		PointF framePointRightBottom = getFramePointRightBottom();
		RectF rotateRect = new RectF(framePointRightBottom.x - iconWidth / 2, framePointRightBottom.y - iconWidth / 2,
				framePointRightBottom.x + iconWidth / 2, framePointRightBottom.y + iconWidth / 2);

		canvas.drawBitmap(rotateBm, null, rotateRect, null);
	}

	/**
	 * 画一个图标边框
	 */
	public void drawFrameBm(Canvas canvas){
		// The points are already in surface coordinates, so unlike draw this does not transform
		// the canvas.
		PointF framePointLeftTop = getFramePointLeftTop();
		PointF framePointRightTop = getFramePointRightTop();
		PointF framePointRightBottom = getFramePointRightBottom();
		PointF framePointLeftBottom = getFramePointLeftBottom();

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		// Dashes of Util.dip2px(3) drawn and Util.dip2px(2) skipped, with a phase of 1.
		paint.setPathEffect(new DashPathEffect(new float[]{Util.dip2px(3),Util.dip2px(2)},1));

		Path path = new Path();
		path.moveTo(framePointLeftTop.x,framePointLeftTop.y);
		path.lineTo(framePointRightTop.x,framePointRightTop.y);
		path.lineTo(framePointRightBottom.x,framePointRightBottom.y);
		path.lineTo(framePointLeftBottom.x,framePointLeftBottom.y);
		path.close();

		canvas.drawPath(path,paint);
	}

	private void initializePaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
	}


	public boolean isSelected() {
		return mSelected;
	}

	public void setSelected(boolean selected) {
		mSelected = selected;
	}

	public boolean isFlipVertical() {
		return flipVertical;
	}

	public void setFlipVertical(boolean flipVertical) {
		this.flipVertical = flipVertical;
	}

	public boolean isFlipHorizontal() {
		return flipHorizontal;
	}

	public void setFlipHorizontal(boolean flipHorizontal) {
		this.flipHorizontal = flipHorizontal;
	}

	public Bitmap getSrcBm() {
		return srcBm;
	}

	/**
	 * Does not call setCenter, so radius and centerRotation keep the old size until something that
	 * calls setCenter runs.
	 */
	public void setSrcBm(Bitmap srcBm) {
		this.srcBm = srcBm;
	}

	public Bitmap getRotateBm() {
		return rotateBm;
	}

	public void setRotateBm(Bitmap rotateBm) {
		this.rotateBm = rotateBm;
	}

	public Bitmap getDeleteBm() {
		return deleteBm;
	}

	public void setDeleteBm(Bitmap deleteBm) {
		this.deleteBm = deleteBm;
	}

	public Point getPoint() {
		return mPoint;
	}
	/**
	 * No setCenter is needed here, because radius and centerRotation do not depend on position.
	 */
	public void setPointXY(int x, int y) {
		mPoint.x = x;
		mPoint.y = y;
	}

	public float getRotation() {
		return mRotation;
	}

	/**
	 * Corner methods read mRotation each time they run, so nothing is recomputed here.
	 */
	public void setRotation(float rotation) {
		mRotation = rotation;
	}

	public float getScale() {
		return mScale;
	}

//	获取图片相对于布局边框的大小比例
	public float getRealScale() {
		float itemRatio = 1f;//图片大小与屏幕的比例
		// Compares aspect ratios to pick the limiting side. On 1080x1920 with a 1000x750 bitmap,
		// 0.5625 <= 1.333, so the width is used: at mScale 1 the result is 1000 / 1080, about
		// 0.926.
		if ((parentWidth*1.0) / parentHeight <= getWidth()*1.0 / getHeight()) {
			itemRatio = (mScale * getWidth()) / parentWidth;
		} else {
			itemRatio = (mScale * getHeight()) / parentHeight;
		}
		return itemRatio;
	}


	public int getSectionId() {
		return sectionId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public boolean isImage() {
		return image;
	}

	public void setImage(boolean isPictrue) {
		this.image = isPictrue;
	}

	public boolean isOverlay() {
		return overlay;
	}

	public void setOverlay(boolean overlay) {
		this.overlay = overlay;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public void setTime(float startTime, float endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public void setStartTime(float startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(float endTime) {
		this.endTime = endTime;
	}

	public float getStartTime() {
		return startTime;
	}

	public float getEndTime() {
		return endTime;
	}

	public String getMediaPath() {
		return mediaPath;
	}

	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
		// Runs setCenter on every path change, which keeps the geometry in step after updateSrcBm
		// replaces the bitmap.
		setCenter();
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
