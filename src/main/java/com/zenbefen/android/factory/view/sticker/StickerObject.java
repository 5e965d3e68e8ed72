/*
 * Holds one image sticker placed over a parent area of a given width and height. It decodes the
 * image file, downsampled to fit that area, keeps its centre position, scale, rotation and flip
 * flags, and draws it onto a Canvas. setCenter rebuilds the cached radius and centerRotation after
 * each scale, move or new image. Those two values feed the corner calculations, so the dashed
 * frame, the three corner icons, hit testing and corner taps follow the current scale and
 * rotation. Rotation is in degrees and is applied around the centre held in mPoint.
 */
package com.zenbefen.android.factory.view.sticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.view.Lasso;

import java.util.ArrayList;
import java.util.List;

public class StickerObject {
    protected Bitmap srcBm;
    protected Bitmap rotateBm;
    protected Bitmap deleteBm;
    protected final int resizeBoxSize = 50;
    /**
     * Centre of the sticker in parent coordinates; draw translates to it and every corner point is
     * measured from it.
     */
    protected Point mPoint;
    protected boolean mSelected;
    protected float mScale = 1f;// current scale ratio,default is 1
    protected float mRotation;// current rotation degree,degree
    /**
     * Side of each square corner icon in pixels; pointOnCorner accepts taps within two thirds of
     * it on each axis.
     */
    protected int iconWidth = Util.dip2px(20);


    /**
     * Size of the parent area from the last updateSrcBm call; it bounds decoding and converts
     * between pixel and relative values.
     */
    private int parentWidth;
    private int parentHeight;

    /**
     * The two margin values become the initial centre directly; the paint is set up before
     * updateSrcBm decodes the image and, on success, computes the corner geometry.
     */
    public StickerObject(String path, int parentWidth, int parentHeight, int marginRight, int marginBottom,
                         Bitmap deleteBitmap, Bitmap confirmBitmap, Bitmap rotateBitmap) {

        mPoint = new Point();
        mPoint.x=marginRight;
        mPoint.y=marginBottom;
        this.deleteBm = deleteBitmap;
        this.confirmBm = confirmBitmap;
        this.rotateBm = rotateBitmap;
        this.path = path;

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        updateSrcBm(path, parentWidth, parentHeight);
    }


    public void setPoint(Point point) {
        setCenter();
    }


    /**
     * Recycles the previous bitmap first, so a bitmap obtained earlier from getSrcBm must not be
     * drawn afterwards. It reads only the bounds, then picks the smallest power-of-two sample size
     * that fits both sides inside the parent. For a 4000x3000 file in a 1080x1920 area,
     * 4000/2=2000 is too wide and 4000/4=1000 fits, giving sampleSize 4 and a 1000x750 bitmap.
     */
    public void updateSrcBm(String path, int parentWidth, int parentHeight) {
        if (srcBm!=null){
            srcBm.recycle();
            srcBm=null;
        }
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
        BitmapFactory.Options origin = new BitmapFactory.Options();
        origin.inScaled = false;
        origin.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, origin);
        // When outWidth is 0 the method returns before decoding, leaving srcBm null so getWidth
        // and getHeight report 0 and the geometry is not recomputed.
        if (origin.outWidth == 0) {
            return;
        }
        sampleSize = 1;
        if (origin.outWidth > parentWidth || origin.outHeight > parentHeight) {
            // sampleSize starts again from 1 on every call, so each image gets its own factor.
            do {
                if (origin.outWidth / sampleSize <= parentWidth && origin.outHeight / sampleSize <= parentHeight) {
                    origin.inSampleSize = sampleSize;
                    break;
                }
                sampleSize *= 2;
            } while (true);
        } else {
            origin.inSampleSize = sampleSize;
        }
        // The second pass decodes the pixels with the chosen inSampleSize; storing the path
        // through setMediaPath then rebuilds the corner geometry for the new size.
        origin.inJustDecodeBounds = false;
        srcBm = BitmapFactory.decodeFile(path, origin);
        setMediaPath(path);
    }

    public int getWidth() {
        return srcBm != null ? srcBm.getWidth() : 0;
    }

    public int getHeight() {
        return srcBm != null ? srcBm.getHeight() : 0;
    }

    public void moveBy(int dx, int dy) {
        mPoint.x += dx;
        mPoint.y += dy;
        setCenter();
    }

    /**
     * Returns the middle of the parent area, not the sticker's own position held in mPoint.
     */
    public Point getCenter() {
        Point centerPoint = new Point();
        centerPoint.x = parentWidth / 2;
        centerPoint.y = parentHeight / 2;
        return centerPoint;
    }

    /**
     * Sticker centre x relative to the parent middle, scaled so the left edge is -1 and the right
     * edge is 1; x=810 in a width of 1080 gives (810-540)/540 = 0.5.
     */
    public float getTranslateX() {
        float x = getPoint().x - parentWidth / 2.0f;
        x /= parentWidth / 2.0f;
        return x;
    }

    /**
     * Same as for x but with the sign flipped so upward is positive; y=480 in a height of 1920
     * gives (960-480)/960 = 0.5.
     */
    public float getTranslateY() {
        float y = parentHeight / 2.0f - getPoint().y;
        y /= parentHeight / 2.0f;
        return y;
    }

    /**
     * Moves the origin to the centre and scales, then rotates and flips about that origin, so the
     * bitmap drawn at minus half its size stays centred. The inner save and restore drop rotation
     * and flip, and the outer restore returns the canvas to its state before the call even when a
     * step inside the try throws, since exceptions are caught and printed.
     */
    public void draw(Canvas canvas) {


        int count1 = canvas.save();
        try {
            canvas.translate(mPoint.x, mPoint.y);
            canvas.scale(mScale, mScale);
            int count = canvas.save();//用于恢复正常的坐标
            canvas.rotate(mRotation);
            canvas.scale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1);
            canvas.drawBitmap(srcBm, -getWidth() / 2, -getHeight() / 2, null);
            canvas.restoreToCount(count);
        }catch (Exception e){
            e.printStackTrace();
        }


        canvas.restoreToCount(count1);
    }


    /**
     * Builds the frame quadrilateral from the four frame corners in clockwise order and has Lasso
     * test the point against it, so hits follow rotation and scale.
     */
    public boolean contains(float x, float y) {
        List<PointF> vs = new ArrayList<PointF>();
        PointF p1 = getFramePointLeftTop();
        PointF p2 = getFramePointRightTop();
        PointF p3 = getFramePointRightBottom();
        PointF p4 = getFramePointLeftBottom();
        vs.add(p1);
        vs.add(p2);
        vs.add(p3);
        vs.add(p4);
        Lasso lasso = new Lasso(vs);
        return lasso.contains(x, y);
    }

//   1 2
    //  4 3
    private float radius;
    /**
     * Half the scaled diagonal and its angle from the horizontal in degrees, both set by setCenter
     * and unchanged until it runs again.
     */
    private float centerRotation;
    /**
     * draw applies these after rotating; the frame corners do not depend on them because mirroring
     * about the centre maps the rectangle onto itself.
     */
    protected boolean flipHorizontal;
    protected boolean flipVertical;
    protected Bitmap confirmBm;
    /**
     * 缩放绘制的左上角坐标
     *
     * @return 已旋转角度的左上角坐标
     */
    protected PointF getPointLeftTop() {
        // Corner angles are measured from the centre with y pointing down: right-bottom at
        // +centerRotation, right-top at its negative, and the left corners 180 degrees from those;
        // getPointByRotation adds mRotation.
        return getPointByRotation(centerRotation - 180);
    }

    /**
     * The InCanvas variants give the same corners relative to the sticker centre instead of parent
     * coordinates.
     */
    protected PointF getPointLeftTopInCanvas() {
        return getPointByRotationInCanvas(centerRotation - 180);
    }

    /**
     * 缩放绘制的右上角坐标
     *
     * @return 已旋转角度的右上角坐标
     */
    protected PointF getPointRightTop() {
        return getPointByRotation(-centerRotation);
    }

    protected PointF getPointRightTopInCanvas() {
        return getPointByRotationInCanvas(-centerRotation);
    }

    /**
     * 缩放绘制的右下角坐标
     *
     * @return 已旋转角度的右下角坐标
     */
    protected PointF getPointRightBottom() {
        return getPointByRotation(centerRotation);
    }

    protected PointF getPointRightBottomInCanvas() {
        return getPointByRotationInCanvas(centerRotation);
    }

    /**
     * 缩放绘制的左下角坐标
     *
     * @return 已旋转角度的左下角坐标
     */
    protected PointF getPointLeftBottom() {
        return getPointByRotation(-centerRotation + 180);
    }

    protected PointF getPointLeftBottomInCanvas() {
        return getPointByRotationInCanvas(-centerRotation + 180);
    }

    /**
     * 缩放按钮所在坐标，即贴纸的右下脚
     *
     * @return 按钮坐标
     */
    protected PointF getResizeAndRotatePoint() {
        PointF resizeAndRotatePoint = new PointF();
        double height = getHeight();
        double width = getWidth();
        // Recomputes the right-bottom corner offset from the current size, scale and rotation
        // instead of the cached radius, relative to the centre; a 300x400 bitmap at scale 1 and
        // rotation 0 has half-diagonal 250 at atan(400/300) = 53.13 degrees, giving (150, 200).
        double bottomEdge = (float) Math.sqrt(width * width + height * height) / 2 * mScale;
        double angle = (double) (float) Math.toDegrees(Math.atan(height / width)) + mRotation;
        angle = angle * Math.PI / 180;
        resizeAndRotatePoint.x = (float) (bottomEdge * Math.cos(angle));
        resizeAndRotatePoint.y = (float) (bottomEdge * Math.sin(angle));
        return resizeAndRotatePoint;
    }

    /**
     * 判断touch坐标是否在icon或者在edit边界点的位置
     *
     * @param x    触摸点x坐标
     * @param y    触摸点y坐标
     * @param type 1：左上删除  2：右上编辑  3:：右下缩放旋转
     * @return true 为在区域内 ，反之不在
     */
    public boolean pointOnCorner(float x, float y, int type) {
        // Type 1 checks the left-top frame corner, 2 the right-top and 3 the right-bottom,
        // matching where drawIcon places the delete, confirm and rotate icons.
        PointF point = null;
        if (1 == type) {
            point = getFramePointLeftTop();
        } else if (2 == type) {
            point = getFramePointRightTop();
        } else if (3 == type) {
            point = getFramePointRightBottom();
        }
        double dis_x = x - point.x;
        double dis_y = y - point.y;
        boolean result = false;
        // The test is a square box, not a circle; with an iconWidth of 60, integer division gives
        // 40, so the tap must lie within 40 pixels on both axes.
        if (Math.abs(dis_x) <= iconWidth * 2 / 3 && Math.abs(dis_y) <= iconWidth * 2 / 3) {
            result = true;
        }
        return result;
    }

    /**
     * 获取当前位图中心偏移量和中心到边的角度
     */
    protected void setCenter() {
        // For a 300x400 bitmap at scale 2, the halves 300 and 400 give radius 500 and
        // centerRotation 53.13 degrees; with no bitmap both halves are 0 and atan yields NaN.
        double width = getWidth() * mScale / 2;
        double height = getHeight() * mScale / 2;
        radius = (float) Math.sqrt(width * width + height * height);
        centerRotation = (float) Math.toDegrees(Math.atan(height / width));
    }


    /**
     * 获取角点的在画布坐标系中的坐标
     *
     * @param offset 角度偏移量
     * @return 切换坐标系的坐标
     */
    private PointF getPointByRotation(float offset) {
        PointF point = new PointF();
        // Adds the sticker rotation to the corner angle and projects radius out from mPoint,
        // giving the corner in parent coordinates.
        double angle = mRotation + offset;
        angle = angle * Math.PI / 180;
        point.x = (float) getPoint().x + (float) (radius * Math.cos(angle));
        point.y = (float) getPoint().y + (float) (radius * Math.sin(angle));
        return point;
    }

    /**
     * 边框偏移角点
     *
     * @return 角点
     */
    protected PointF getFramePointLeftTop() {
        PointF corner = getPointLeftTop();
        return getFramePointByRotation(-135, corner.x, corner.y);
    }

    /**
     * 边框偏移角点
     *
     * @return 角点
     */
    protected PointF getFramePointRightTop() {
        PointF corner = getPointRightTop();
        return getFramePointByRotation(-45, corner.x, corner.y);
    }

    /**
     * 边框偏移角点
     *
     * @return 角点
     */
    protected PointF getFramePointLeftBottom() {
        PointF corner = getPointLeftBottom();
        return getFramePointByRotation(135, corner.x, corner.y);
    }

    /**
     * 边框偏移角点
     *
     * @return 角点
     */
    protected PointF getFramePointRightBottom() {
        PointF corner = getPointRightBottom();
        return getFramePointByRotation(45, corner.x, corner.y);
    }

    private PointF getFramePointByRotation(float offset, float cx, float cy) {
        int padding = Util.dip2px(1);
        // frameradius is sqrt(2) times one dp, so each frame corner sits that far outside the
        // bitmap corner along the given diagonal, such as -135 degrees for left-top, and turns
        // with the sticker.
        double frameradius = Math.sqrt(padding * 2 * Util.dip2px(1));
        PointF point = new PointF();
        double angle = mRotation + offset;
        angle = angle * Math.PI / 180;
        point.x = cx + (float) (frameradius * Math.cos(angle));
        point.y = cy + (float) (frameradius * Math.sin(angle));
        return point;
    }

    /**
     * 获取角点相对贴纸中心的坐标
     *
     * @param offset 角度偏移量
     * @return 以贴纸中心为原点的坐标
     */
    public PointF getPointByRotationInCanvas(float offset) {
        PointF point = new PointF();
        double angle = mRotation + offset;
        angle = angle * Math.PI / 180;
        point.x = (float) (radius * Math.cos(angle));
        point.y = (float) (radius * Math.sin(angle));
        return point;
    }

    public void setScale(float scale) {
        // A scale that would shrink either side of the bitmap below 25 pixels is ignored, leaving
        // mScale and the geometry unchanged.
        if (getWidth() * scale < 25 || getHeight() * scale < 25)
            return;
        mScale = scale;
        setCenter();
    }

    public void setRealScale(float scale) {
        if (getWidth() * scale < 25 || getHeight() * scale < 25)
            return;
        // The check uses the raw scale, but the stored value is relative to the parent width: 0.5
        // with a 1000-pixel parent and a 250-pixel bitmap gives mScale 0.5*1000/250 = 2, a sticker
        // 500 pixels wide.
        mScale = scale * parentWidth / getWidth();
        setCenter();
    }

    public void drawIcon(Canvas canvas) {
        // The frame is drawn first so the icons cover its corners; each icon fills an iconWidth
        // square centred on its frame corner and is not rotated.
        drawFrameBm(canvas);
        PointF point = getFramePointLeftTop();
        RectF dstRectF1 = new RectF(point.x - iconWidth / 2, point.y - iconWidth / 2, point.x + iconWidth / 2, point.y + iconWidth / 2);
        canvas.drawBitmap(deleteBm, null, dstRectF1, null); //左上
        point = getFramePointRightTop();
        RectF dstRectF2 = new RectF(point.x - iconWidth / 2, point.y - iconWidth / 2, point.x + iconWidth / 2, point.y + iconWidth / 2);
        canvas.drawBitmap(confirmBm, null, dstRectF2, null); //右上
        point = getFramePointRightBottom();
        RectF dstRectF3 = new RectF(point.x - iconWidth / 2, point.y - iconWidth / 2, point.x + iconWidth / 2, point.y + iconWidth / 2);
        canvas.drawBitmap(rotateBm, null, dstRectF3, null); //右下
    }

    /**
     * 绘制边框
     *
     * @param canvas
     */
    public void drawFrameBm(Canvas canvas) {

        PointF p1 = getFramePointLeftTop();
        PointF p2 = getFramePointRightTop();
        PointF p3 = getFramePointRightBottom();
        PointF p4 = getFramePointLeftBottom();

        Paint pp = new Paint(Paint.ANTI_ALIAS_FLAG);
        pp.setStyle(Paint.Style.STROKE);
        pp.setColor(Color.WHITE);
        // Dashes 3 dp long with 2 dp gaps, starting at a phase of 1.
        PathEffect effects = new DashPathEffect(new float[]{Util.dip2px(3), Util.dip2px(2)}, 1);
        pp.setPathEffect(effects);
        Path path = new Path();
        path.moveTo(p1.x, p1.y);
        path.lineTo(p2.x, p2.y);
        path.lineTo(p3.x, p3.y);
        path.lineTo(p4.x, p4.y);
        path.close();
        canvas.drawPath(path, pp);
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

    // getters and setting
    public Bitmap getSrcBm() {
        return srcBm;
    }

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

    public void setPointXY(int x, int y) {
        mPoint.x = x;
        mPoint.y = y;
    }

    public float getRotation() {
        return mRotation;
    }

    public float getRealRotation() {
        // Converts the clockwise canvas rotation to a counter-clockwise value: 90 gives 270 and 0
        // gives 0, while rotations above 360 come out negative because % keeps the sign, as 450
        // gives -90.
        return (360 - mRotation) % 360;
    }

    public void setRotation(float rotation) {
        mRotation = rotation;
    }

    public float getScale() {
        return mScale;
    }


    /**
     * 得到的缩放大小针对于视频的缩放百分比
     */
    public float getRealScale() {
        float scale;
        // Uses the axis that limits fitting the bitmap into the parent: the width when the bitmap
        // is relatively wider, otherwise the height; a 500x250 bitmap at scale 2 in a 1000x1000
        // parent gives 2*500/1000 = 1.
        if (parentWidth * 1.0 / parentHeight <= getWidth() * 1.0 / getHeight()) {
            scale = mScale * getWidth() / parentWidth;
        } else {
            scale = mScale * getHeight() / parentHeight;
        }
        return scale;
    }

    // drawing tools
    private Paint paint = new Paint();

    //其他变量
    private String path;
    private int itemId;
    private int sectionId;
    private boolean overlay;
    private boolean show;
    private float startTime;//开始时间
    private float endTime;//结束时间
    /**
     * Power-of-two downsampling factor chosen by the last updateSrcBm call that read valid bounds.
     */
    private int sampleSize = 1;
    int first=0;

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
        return path;
    }

    public void setMediaPath(String mediaPath) {
        this.path = mediaPath;
        // Rebuilds radius and centerRotation from the current bitmap and scale, which is what
        // makes updateSrcBm refresh the geometry after decoding.
        setCenter();
    }
}
