/*
 * Holds one caption placed on a parent view: a picture decoded from a file and shrunk to fit the
 * parent, a text rectangle read from a matching JSON file, and a string drawn over that rectangle.
 * Position (mPoint), scale and rotation are shared state that every geometry method reads. The
 * load order is fixed: updateSrcBm decodes and sets sampleSize, then setImagePath, initPosition
 * and setCenter follow, so the JSON rectangle is divided by the same sample size as the bitmap.
 * setCenter caches the box radii and angles from scale and text, while position and rotation are
 * read live each time a corner point, hit test or icon is computed.
 */
package com.zenbefen.android.factory.view.caption;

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
import android.graphics.Typeface;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CaptionBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.view.Lasso;
import com.zenbefen.android.util.EmptyUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.file.FileHelper;
import com.zenbefen.android.util.json.CoreJsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CaptionObject {
    protected Point mPoint = new Point();
    protected Bitmap srcBm;// 原始bitmap
    protected boolean mSelected;// 该元素是否被选中

    protected float mRotation;// 该元素的旋转角度
    protected float mScale = 1.0f;// 该元素的缩放大小

    protected boolean flipHorizontal;// 是否反转
    protected boolean flipVertical;

    // 删除和调整大小,旋转的bitmap
    protected Bitmap deleteBm;
    protected Bitmap rotateBm;
    protected Bitmap confirmBm;

    protected final int resizeBoxSize = 50;

    /**
     * Side length in pixels of each control icon square; pointOnCorner also derives its touch area
     * from it.
     */
    protected int iconWidth = Util.dip2px(20);

    private Paint paint = new Paint();//画字的画笔

    private String imagePath;
    private String textContent;
    private int parentWidth;
    private int parentHeight;
    private int textColor = Color.WHITE;
    private boolean showTopIcon = true;
    private boolean overlay;//是否是叠加
    private boolean show;//是否显示
    private int sectionId;
    private int itemId;
    private float startTime;
    private float endTime;
    private int headTime;
    private int tailTime;
    private float radius;//矩形框外边缘到中心点的距离
    private float centerRotation;//矩形框中心点到x轴夹角
    /**
     * The text rectangle in decoded-bitmap pixels. The code treats it as y-up: setCenter uses top
     * - bottom as its height, and the offset helpers subtract its centre from half the bitmap
     * height.
     */
    private int left;
    private int right;
    private int bottom;
    private int top;
    /**
     * Each instance loads its own Typeface from the assets folder when it is constructed.
     */
    private Typeface fontFace = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "Captions/font.ttf");
    private int sampleSize = 1;
    /**
     * Reference parent width for text size: 15sp at scale 1 on a parent 1080 pixels wide.
     */
    private int mBaseWidth = 1080;
    int first;
    private boolean italic;//是否倾斜
    private boolean bold;//是否加粗
    private boolean shadow;//是否加阴影
    private int styleIndex;//文字样式
    private int colorIndex;//文字颜色
    private float textSize;//文字大小
    private float textRadius;//文字显示部分框外边缘到中心点的距离
    private float textCenterRotation;//文字显示部分框中心点到x轴夹角

    /**
     * The paint and textContent are set up before updateSrcBm, because that call ends in
     * setCenter, which measures textContent with this paint.
     */
    public CaptionObject(String imagePath, String text, int parentWidth, int parentHeight, int x, int y, Bitmap deleteBm,
                         Bitmap confirmBm, Bitmap rotateBm) {
        mPoint.x = x;
        mPoint.y = y;
        this.deleteBm = deleteBm;
        this.confirmBm = confirmBm;
        this.rotateBm = rotateBm;
        this.imagePath = imagePath;
        this.textContent = text;
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(textColor);
        paint.setTypeface(fontFace);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        updateSrcBm(imagePath, parentWidth, parentHeight);
    }

    public void setPoint(Point point) {
        setCenter();
    }

    /**
     * Recycles any previous bitmap, reads only the bounds, picks a power-of-two sample size, then
     * decodes for real and reloads the JSON rectangle through setImagePath.
     */
    public void updateSrcBm(String imagePath, int parentWidth, int parentHeight) {
        if (srcBm != null) {
            srcBm.recycle();
            srcBm = null;
        }
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Decodes at the file's own pixel size without density scaling, so dividing the JSON
        // rectangle by sampleSize lines up with the decoded bitmap.
        opts.inScaled = false;
        opts.inJustDecodeBounds = true;
        Bitmap bm = BitmapFactory.decodeFile(imagePath, opts);
        // A zero width means the bounds decode failed; srcBm stays null, so getWidth and getHeight
        // return 0, and the stored parent size is already the new one.
        if (opts.outWidth == 0) {
            return;
        }
        // sampleSize is a field and restarts from 1 on every call. Doubling stops once both
        // sides fit, e.g. 4000x3000 into 1080x1920 gives 4
        // (1000x750).
        sampleSize = 1;
        if (opts.outWidth > parentWidth || opts.outHeight > parentHeight) {
            while (true) {
                if (opts.outWidth / sampleSize > parentWidth || opts.outHeight / sampleSize > parentHeight) {
                    sampleSize = sampleSize * 2;
                } else {
                    opts.inSampleSize = sampleSize;
                    break;
                }
            }
        } else {
            opts.inSampleSize = sampleSize;
        }
        opts.inJustDecodeBounds = false;
        bm = BitmapFactory.decodeFile(imagePath, opts);
        srcBm = bm;
        setImagePath(imagePath);
    }

    public int getWidth() {
        return srcBm != null ? srcBm.getWidth() : 0;
    }

    public int getHeight() {
        return srcBm != null ? srcBm.getHeight() : 0;
    }

    public int getRealHeight() {
        // Multiplies the sampled height back up, e.g. 750 × 4 = 3000, to approximate the file's
        // height.
        return srcBm != null ? srcBm.getHeight() * sampleSize : 0;
    }

    /**
     * 偏移到指定位置
     */
    public void moveBy(int dx, int dy) {
        mPoint.x += dx;
        mPoint.y += dy;
        setCenter();
    }

    public Point getCenter() {
        // Returns the centre of the parent, not the caption's position.
        Point point = new Point();
        point.x = parentWidth / 2;
        point.y = parentHeight / 2;
        return point;
    }

    public float getTranslateX() {
        // Maps x into -1..1 with 0 at the parent centre, e.g. x 810 on a 1080-wide parent gives
        // (810 - 540) / 540 = 0.5.
        return (getPoint().x - parentWidth / 2f) / (parentWidth / 2f);
    }

    public float getTranslateY() {
        // Same mapping for y, flipped so that up is positive, e.g. y 480 on a 1920-high parent
        // gives (960 - 480) / 960 = 0.5.
        return (parentHeight / 2f - getPoint().y) / (parentHeight / 2f);
    }

    public void draw(Canvas canvas) {
        // Translates to mPoint, scales, then rotates and flips inside a nested save, so the
        // mirroring happens in the caption's own rotated frame. The bitmap is drawn centred on the
        // origin, and the outer restore still runs if drawing throws.
        int count = canvas.save();
        try {
            canvas.translate(mPoint.x, mPoint.y);// 移动到bm对象的指定位置
            canvas.scale(mScale, mScale);

            int c = canvas.save();
            canvas.rotate(mRotation);
            canvas.scale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1);//Y轴缩放-1，翻转图片
            canvas.drawBitmap(srcBm, -getWidth() / 2, -getHeight() / 2, null);
            canvas.restoreToCount(c);
        } catch (Exception e) {
            e.printStackTrace();
        }

        canvas.restoreToCount(count);
    }

    /**
     * 是否点击了该元素
     */
    public boolean contains(float pointx, float pointy) {
        // The hit test uses the text box, not the whole bitmap box; the corners go to Lasso in
        // outline order LT, RT, RB, LB.
        List<PointF> list = new ArrayList<>();
        list.add(getTextPointLeftTop());
        list.add(getTextPointRightTop());
        list.add(getTextPointRightBottom());
        list.add(getTextPointLeftBottom());
        Lasso lasso = new Lasso(list);
        return lasso.contains(pointx, pointy);
    }

    // ****************************获取文字部分包围框的点****************************
    private PointF getTextPointLeftTop() {
        // Screen y grows downward, so at zero rotation the angle θ = textCenterRotation points to
        // the lower-right corner, -θ to the upper right, θ-180 to the upper left and 180-θ to the
        // lower left; getTextPointByRotation then adds mRotation.
        return getTextPointByRotation(textCenterRotation - 180);
    }

    private PointF getTextPointRightTop() {
        return getTextPointByRotation(-textCenterRotation);
    }

    private PointF getTextPointRightBottom() {
        return getTextPointByRotation(textCenterRotation);
    }

    private PointF getTextPointLeftBottom() {
        return getTextPointByRotation(-textCenterRotation + 180);
    }

    // ****************************获取贴纸部分包围框的点****************************
    protected PointF getPointLeftTop() {
        return getPointByRotation(centerRotation - 180);
    }

    protected PointF getPointLeftTopInCanvas() {
        return getPointByRotationInCanvas(centerRotation - 180);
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
        return getPointByRotation(-centerRotation + 180);
    }

    protected PointF getPointLeftBottomInCanvas() {
        return getPointByRotationInCanvas(-centerRotation + 180);
    }

    protected PointF getResizeAndRotatePoint() {
        // Returns the bitmap's lower-right corner as an offset from its centre, not as an absolute
        // point. For example, a 200x100 bitmap at scale 1 and rotation 0 gives r ≈ 111.8 and a ≈
        // 26.57°, which yields about (100, 50).
        PointF pointF = new PointF();
        double h = getHeight();
        double w = getWidth();
        double r = (float) Math.sqrt(h * h + w * w) / 2 * mScale;
        double a = (float) Math.toDegrees(Math.atan(h / w));
        double ua = Math.PI * (mRotation + a) / 180;
        pointF.x = (float) (r * Math.cos(ua));
        pointF.y = (float) (r * Math.sin(ua));
        return pointF;
    }

    /**
     * 是否点击了扩大旋转等按钮
     *
     * @param code 1 左上, 2 右上, 3 右下
     */
    public boolean pointOnCorner(float x, float y, int code) {
        PointF pointF = null;
        // Codes 1, 2 and 3 pick the corners where drawIcon puts the delete, confirm and rotate
        // icons.
        if (1 == code) {
            pointF = getTextPointLeftTop();
        } else if (2 == code) {
            pointF = getTextPointRightTop();
        } else if (3 == code) {
            pointF = getTextPointRightBottom();
        }
        double w = x - pointF.x;
        double h = y - pointF.y;
        // 点击范围为iconWidth的2/3
        return Math.abs(w) <= (2 * iconWidth) / 3 && Math.abs(h) <= (2 * iconWidth) / 3;
    }

    protected void setCenter() {
        // Half the scaled bitmap diagonal and its angle fix the corners of the bitmap box.
        double w = getWidth() * mScale / 2;
        double h = getHeight() * mScale / 2;
        radius = (float) Math.sqrt(w * w + h * h);
        centerRotation = (float) Math.toDegrees(Math.atan(h / w));

        // Same size formula as drawText, applied here so measureText uses the current scale; a
        // parent 540 pixels wide gives 7.5sp at scale 1.
        textSize = SizeUtils.sp2px(15 * mScale * parentWidth / mBaseWidth);
        paint.setTextSize(textSize);
        float textLength = paint.measureText(textContent);

        // These are unscaled rectangle sizes; mScale is applied just below.
        float textW = right - left;
        float textH = top - bottom;

        double rw = mScale * textW / 2;
        double rh = mScale * textH / 2 + Util.dip2px(8);

        // The box narrows to the measured text when that text is shorter than the rectangle. For
        // example, a rectangle 400 wide with text 200 long gives rw = 100 before padding. The
        // height always follows the rectangle.
        if (textLength < rw * 2) {
            rw = textLength / 2;
        }
        // The 10dp side padding is added after the clamp, so even a narrowed box keeps it; the 8dp
        // top and bottom padding was added above.
        rw += Util.dip2px(10);

        textRadius = (float) Math.sqrt(rw * rw + rh * rh);
        textCenterRotation = (float) Math.toDegrees(Math.atan(rh / rw));
    }

    /**
     * 到旋转中心点的距离
     */
    private PointF getTextPointByRotation(float rotation) {
        // Adds the scaled offset from the bitmap centre to the rectangle centre, e.g. left 100,
        // right 500 in a bitmap 1000 wide gives (300 - 500) × mScale = -200 × mScale, then adds a
        // vector of length textRadius at mRotation + rotation degrees.
        float x = ((left + right) / 2 - getWidth() / 2) * mScale;
        float y = (getHeight() / 2 - (bottom + top) / 2) * mScale;
        PointF pointF = new PointF();
        float s = mRotation + rotation;
        double ua = Math.PI * s / 180;
        pointF.x = getPoint().x + x + (float) (textRadius * Math.cos(ua));
        pointF.y = getPoint().y + y + (float) (textRadius * Math.sin(ua));
        return pointF;
    }

    private PointF getTextCenterPoint() {
        // Same offset with no corner vector; drawText uses its x as the centred text position.
        float x = ((left + right) / 2 - getWidth() / 2) * mScale;
        float y = (getHeight() / 2 - (bottom + top) / 2) * mScale;
        PointF pointF = new PointF();
        pointF.x = getPoint().x + x;
        pointF.y = getPoint().y + y;
        return pointF;
    }

    private PointF getPointByRotation(float rotation) {
        PointF pointF = new PointF();
        // Absolute corner of the bitmap box: mPoint plus radius at mRotation + rotation degrees.
        double ua = Math.PI * (mRotation + rotation) / 180;
        pointF.x = (float) getPoint().x + (float) (radius * Math.cos(ua));
        pointF.y = (float) getPoint().y + (float) (radius * Math.sin(ua));
        return pointF;
    }

    protected PointF getFramePointLeftTop() {
        // Each frame corner is pushed outward along its diagonal (±45° or ±135°) from the matching
        // bitmap-box corner.
        PointF pointF = getPointLeftTop();
        return getFramePointByRotation(-135, pointF.x, pointF.y);
    }

    protected PointF getFramePointRightTop() {
        PointF pointF = getPointRightTop();
        return getFramePointByRotation(-45, pointF.x, pointF.y);
    }

    protected PointF getFramePointLeftBottom() {
        PointF pointF = getPointLeftBottom();
        return getFramePointByRotation(135, pointF.x, pointF.y);
    }

    protected PointF getFramePointRightBottom() {
        PointF pointF = getPointRightBottom();
        return getFramePointByRotation(45, pointF.x, pointF.y);
    }

    private PointF getFramePointByRotation(float rotation, float x, float y) {
        // Equals dip2px(1) × √2, so at zero rotation each frame corner moves one dp outward on
        // both axes, e.g. -135° gives (-1dp, -1dp).
        double len = Math.sqrt(Util.dip2px(1) * 2 * Util.dip2px(1));
        PointF pointF = new PointF();
        float s = mRotation + rotation;
        double ua = Math.PI * s / 180;
        pointF.x = x + (float) (len * Math.cos(ua));
        pointF.y = y + (float) (len * Math.sin(ua));
        return pointF;
    }

    /**
     * Same as getPointByRotation but relative to mPoint, for a canvas already translated there.
     */
    public PointF getPointByRotationInCanvas(float rotation) {
        PointF pointF = new PointF();
        double ua = Math.PI * (mRotation + rotation) / 180;
        pointF.x = (float) (radius * Math.cos(ua));
        pointF.y = (float) (radius * Math.sin(ua));
        return pointF;
    }

    /**
     * 根据输入值设置图片缩放倍数，最小不会小于最小值
     */
    public void setScale(float Scale) {
        // Rejects any scale that makes either side shorter than 25px and keeps the old one. For
        // example, a 100x50 bitmap refuses 0.4, because 50 × 0.4 = 20.
        if (getWidth() * Scale < 25 || getHeight() * Scale < 25) {
            return;
        }
        mScale = Scale;
        LogUtil.e("scale: " + mScale);
        setCenter();
    }

    public void setRealScale(float Scale) {
        if (getWidth() * Scale < 25 || getHeight() * Scale < 25) {
            return;
        }
        // Turns a fraction of the parent width into mScale, e.g. 0.5 on a 1080-wide parent with a
        // 540-wide bitmap gives 1.0. The 25px check is applied to the raw argument, not to the
        // result.
        mScale = Scale * parentWidth / getWidth();
        setCenter();
    }

    public void drawText(Canvas canvas) {
        textSize = SizeUtils.sp2px(15 * mScale * parentWidth / mBaseWidth);
        paint.setTextSize(textSize);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centres the text vertically: the midpoint of the box's left edge minus (fm.top +
        // fm.bottom) / 2 puts the glyphs' middle on that midpoint; x comes from the centre-aligned
        // paint.
        int baseline = ((int) getTextPointLeftBottom().y + (int) getTextPointLeftTop().y - fontMetrics.bottom - fontMetrics.top) / 2;
        canvas.drawText(textContent, getTextCenterPoint().x, baseline, paint);
    }

    public void drawIcon(Canvas canvas) {
        // The frame goes first so the icons cover it. Each icon is an iconWidth square centred on
        // the same corner that pointOnCorner tests, and the rotate icon is drawn even when the top
        // icons are hidden.
        drawFrameBm(canvas);
        if (showTopIcon) {
            PointF pointF = getTextPointLeftTop();
            RectF deleteRect = new RectF(pointF.x - iconWidth / 2,
                    pointF.y - iconWidth / 2, pointF.x + iconWidth / 2, pointF.y
                    + iconWidth / 2);
            canvas.drawBitmap(deleteBm, null, deleteRect, null);

            pointF = getTextPointRightTop();
            RectF confirmRect = new RectF(pointF.x - iconWidth / 2,
                    pointF.y - iconWidth / 2, pointF.x + iconWidth / 2, pointF.y
                    + iconWidth / 2);
            canvas.drawBitmap(confirmBm, null, confirmRect, null);
        }
        PointF pointF = getTextPointRightBottom();
        RectF rotateRect = new RectF(pointF.x - iconWidth / 2, pointF.y
                - iconWidth / 2, pointF.x + iconWidth / 2, pointF.y + iconWidth
                / 2);
        canvas.drawBitmap(rotateBm, null, rotateRect, null);
    }

    /**
     * 画边框
     */
    public void drawFrameBm(Canvas canvas) {
        // A new dashed paint (3dp on, 2dp off) is made on each call, and the path traces the same
        // text box that contains uses.
        PointF lt = getTextPointLeftTop();
        PointF rt = getTextPointRightTop();
        PointF rb = getTextPointRightBottom();
        PointF lb = getTextPointLeftBottom();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setPathEffect(new DashPathEffect(new float[]{Util.dip2px(3),
                Util.dip2px(2)}, 1));
        Path path = new Path();
        path.moveTo(lt.x, lt.y);
        path.lineTo(rt.x, rt.y);
        path.lineTo(rb.x, rb.y);
        path.lineTo(lb.x, lb.y);
        path.close();
        canvas.drawPath(path, paint);
    }


    // ================================属性 get set  BEGIN===================

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean Selected) {
        mSelected = Selected;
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

    public void setRotation(float Rotation) {
        mRotation = Rotation;
    }

    public float getScale() {
        return mScale;
    }

    public float getRealScale() {
        // Compares aspect ratios and returns the scaled share of whichever side limits the fit.
        // For example, parent 1080x1920 (0.5625) with bitmap 500x250 (2.0) returns mScale × 500 /
        // 1080.
        return parentWidth * 1.0 / parentHeight <= getWidth() * 1.0
                / getHeight() ? mScale * getWidth() / parentWidth : mScale
                * getHeight() / parentHeight;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // Updates the paint at once, so the next drawText uses the new colour.
        paint.setColor(textColor);
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
        // setCenter measures the text again, so the box width follows the new string.
        setCenter();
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

    public String getJsonPath() {
        // Derives the JSON path from the image path, e.g. cap1s.png becomes cap1.json; replace
        // changes every occurrence of s.png in the path.
        return EmptyUtils.isNotEmpty(imagePath) && imagePath.endsWith("s.png") ? imagePath.replace("s.png", ".json") : "";
    }

    public String getImagePath() {
        return imagePath;
    }

    private String getJsonStr() {
        return FileHelper.readFromSDCard(getJsonPath());
    }

    private void initPosition() {
        // Reads head and tail times and the text rectangle, dividing the rectangle by sampleSize,
        // e.g. a left of 800 with a sample size of 4 becomes 200. It must run after updateSrcBm
        // has set sampleSize.
        CaptionBean bean = CoreJsonUtil.getJsonBean(getJsonStr(), CaptionBean.class);
        headTime = bean.getHead_ms();
        tailTime = bean.getTail_ms();
        CaptionBean.RectBean rectBean = bean.getRect();
        left = rectBean.getLeft() / sampleSize;
        right = rectBean.getRight() / sampleSize;
        bottom = rectBean.getBottom() / sampleSize;
        top = rectBean.getTop() / sampleSize;
        LogUtil.e("left: " + left + ", right: " + right + ", bottom: " + bottom + ", top: " + top);
    }

    public void setShowTopIcon(boolean showTopIcon) {
        this.showTopIcon = showTopIcon;
    }

    public boolean isShowTopIcon() {
        return showTopIcon;
    }

    public void setImagePath(String imagePath) {
        // Stores the path and reloads the rectangle and geometry, but does not decode a new
        // bitmap; updateSrcBm does both.
        this.imagePath = imagePath;
        initPosition();
        setCenter();
    }

    public int getHeadTime() {
        return headTime;
    }

    public int getTailTime() {
        return tailTime;
    }

    public int getStyleIndex() {
        return styleIndex;
    }

    public void setStyleIndex(int styleIndex) {
        this.styleIndex = styleIndex;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }
}
