/*
 * A framed image overlay that the user can drag and resize inside a parent of known size, then
 * confirm or cancel. Call setParentParam first: setImagePath or setImageRes use the parent size to
 * downsample the image and center the view. They also need layout params to be present already.
 * Touches act in one of three ways. A tap on a confirmed view re-enters edit mode. A drag near the
 * bottom-right corner resizes, keeping the bitmap's aspect ratio. Any other drag moves the view,
 * clamped to the parent. getCenterX, getCenterY and getScale report the result relative to the
 * parent.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.LogUtil;

public class SimpleImageControlView extends RelativeLayout implements View.OnClickListener {
    //图片的margin
    public static final int iconWidth = Util.dip2px(20f);

    private ImageView zoomView;
    private ImageView imageView;
    private View bgView;
    private ImageView cancelView;
    private ImageView confirmView;

    private Bitmap oriBitmap;
    /**
     * Raw screen position of the previous touch event, used to turn each MOVE into a delta.
     */
    private int lastX = 0;
    private int lastY = 0;
    private int parentWidth;
    private int parentHeight;

    //图片真实的宽高
    private int realWidth;
    private int realHeight;

    //原始图片的宽高（加入外边框）
    private int oriWidth;
    private int oriHeight;

    //单纯的图片宽高
    private int oriImgWidth;
    private int oriImgHeight;

    private float scale_per = 1;
    private boolean enableMove = true;
    private boolean isMoving = false;
    private boolean enableZoom = false;
    private boolean enableTouch = true;
    private boolean enableEdit = true;
    private ViewGroup.LayoutParams layoutParams;
    public ImageControlCallBack callBack;
    private int oldWidth;
    private final float maxSize = 2;
    /**
     * Divisor for the lower size bound: a shrink is only applied while the image part stays above
     * parent/8 on both axes.
     */
    private final float miniSize = 8;
    /**
     * Divisor for the upper size bound: a grow is only applied while the image part stays below
     * parent/2. This matches the half-parent limit used when decoding.
     */
    private final float defaultSize = 2;
    /**
     * Mirrors the last value passed through the setTranslationX and setTranslationY overrides
     * below.
     */
    private float transationX = 0;
    private float transationY = 0;

    public SimpleImageControlView(Context context) {
        this(context, null);
    }

    public SimpleImageControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleImageControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.simple_image_control_layout, this);
        bgView = root.findViewById(R.id.bg_view);
        imageView = (ImageView) root.findViewById(R.id.imageshow_view);
        cancelView = (ImageView) root.findViewById(R.id.cancel_view);
        confirmView = (ImageView) root.findViewById(R.id.confirm_view);
        zoomView = (ImageView) root.findViewById(R.id.zoom_view);
        setListener();
    }

    private void setListener() {
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }


    /**
     * 设置父控件的长宽
     *
     * @param parentWidth
     * @param parentHeight
     */
    public void setParentParam(int parentWidth, int parentHeight) {
        // Both values must be set before setImagePath or setImageRes, because they drive the
        // sample size and the centering translation there.
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
    }

    /**
     * 设置图片路径
     *
     * @param path
     */
    public boolean setImagePath(String path) {
        return setImage(true, path, 0);
    }

    /**
     * 设置图片资源
     *
     * @param res
     */
    public boolean setImageRes(int res) {
        // The empty path is never read, because isFile is false.
        return setImage(false, "", res);
    }

    /**
     * 注册回调事件
     *
     * @param callBack
     */
    public void setOnActionListener(ImageControlCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 设置是否可以触摸
     *
     * @param enableTouch
     */
    public void setEnableTouch(boolean enableTouch) {
        this.enableTouch = enableTouch;
    }

    /**
     * 设置是否编辑
     *
     * @param enableEdit
     */
    public void setEnableEdit(boolean enableEdit) {
        this.enableEdit = enableEdit;
    }

    /**
     * 直接显示编辑状态
     */
    public void setInitStatus() {
        cancelView.setVisibility(View.VISIBLE);
        confirmView.setVisibility(View.VISIBLE);
        zoomView.setVisibility(View.VISIBLE);
        bgView.setBackgroundResource(R.drawable.simple_frame_bg);
        enableMove = true;
    }

    /**
     * 设置显示图片
     *
     * @param isFile 是否是存储卡路径
     * @param path
     * @param res
     */
    private boolean setImage(boolean isFile, String path, int res) {
        // Two-pass decode: the first pass reads only the bounds, to choose a sample size; the
        // second pass decodes the pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Turns off density scaling for resources, so the bounds are the image's own pixel size.
        options.inScaled = false;
        options.inJustDecodeBounds = true;
        if (isFile) {
            BitmapFactory.decodeFile(path, options);
        } else {
            BitmapFactory.decodeResource(getResources(), res, options);
        }

        // A width of 0 returns false before any field, bitmap or layout is changed.
        if (options.outWidth == 0) {
            return false;
        }

        realWidth = options.outWidth;
        realHeight = options.outHeight;

        // Doubles the sample size until both sides fit within half the parent. Example: a
        // 4000x3000 image in a 1080x1920 parent. Scale 2 gives 2000 > 540, scale 4 gives 1000 >
        // 540, and scale 8 gives 500 and 375, which both fit. So inSampleSize becomes 8.
        if (options.outWidth > ((float) parentWidth / 2) || options.outHeight > ((float) parentHeight / 2)) {
            int scale = 1;
            while (true) {
                if (options.outWidth / scale > ((float) parentWidth / 2) || options.outHeight / scale > ((float) parentHeight / 2)) {
                    scale = scale * 2;
                } else
                    break;
            }
            options.inSampleSize = scale;
        } else {
            options.inSampleSize = 1;
        }

        options.inJustDecodeBounds = false;
        if (isFile) {
            oriBitmap = BitmapFactory.decodeFile(path, options);
        } else {
            oriBitmap = BitmapFactory.decodeResource(getResources(), res, options);
        }
        imageView.setImageBitmap(oriBitmap);

        oriImgWidth = oriBitmap.getWidth();
        oriImgHeight = oriBitmap.getHeight();
        // The view's starting size is the decoded bitmap plus the frame margin, e.g. 500x375 with
        // a 60 px margin gives 560x435.
        oriWidth = oriImgWidth + iconWidth;
        oriHeight = oriImgHeight + iconWidth;


        // Needs layout params to be present already, since their fields are written directly. The
        // same object is kept and reused by restoreStatus, the touch handling and the getters.
        layoutParams = getLayoutParams();
        layoutParams.width = oriWidth;
        layoutParams.height = oriHeight;
        this.setLayoutParams(layoutParams);
        // Centers the view, assuming its layout position is the parent's top-left corner. Example:
        // (1080 - 560) / 2 = 260.
        setTranslationX((parentWidth - oriWidth) / 2);
        setTranslationY((parentHeight - oriHeight) / 2);

        // Keeps the larger of the two ratios between the framed size and the undecoded size.
        // Example: 560/4000 = 0.14 and 435/3000 = 0.145, so scale_per is 0.145.
        float scale1 = oriWidth * 1.0f / realWidth;
        float scale2 = oriHeight * 1.0f / realHeight;
        if (scale1 > scale2) {
            scale_per = scale1;
        } else {
            scale_per = scale2;
        }
        return true;
    }


    @Override
    public void setTranslationX(float translationX) {
        transationX = translationX;
        super.setTranslationX(transationX);
    }

    @Override
    public void setTranslationY(float translationY) {
        transationY = translationY;
        super.setTranslationY(translationY);
    }

    /**
     * 恢复编辑的图片
     *
     * @param width
     * @param height
     * @param translationX
     * @param translationY
     */
    public void restoreStatus(int width, int height, int translationX, int translationY) {
        // Reapplies a saved view size (margin included) and translation. setImage must have run
        // first, so that layoutParams is set.
        layoutParams.width = width;
        layoutParams.height = height;
        this.setLayoutParams(layoutParams);
        setTranslationX(translationX);
        setTranslationY(translationY);
    }

    /**
     * 按比例缩放图片
     *
     * @param bitmap
     * @param scaleX
     * @param scaleY
     * @return 新的bitmap
     */
    private Bitmap scaleBitmap(Bitmap bitmap, float scaleX, float scaleY) {
        // Returns the input unchanged for a null bitmap or a zero factor. Otherwise it returns a
        // filtered copy scaled by the matrix.
        if (scaleX == 0 || scaleY == 0 || bitmap == null)
            return bitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY); // 长和宽放大缩小的比例
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return bitmap;
    }

    @Override
    public void onClick(View view) {
        // Cancel only notifies the callback, which receives this view; the view's own state is not
        // changed.
        if (view.getId() == R.id.cancel_view) {
            if (callBack != null)
                callBack.onCancel(this);
        } else if (view.getId() == R.id.confirm_view) {
            confirm();
        }
    }

    /**
     * 确定当前编辑状态
     */
    public void confirm() {
        // Leaves edit mode by hiding the controls, clearing the frame background and blocking
        // moves. The next tap puts the view back into edit mode through onTouchEvent.
        cancelView.setVisibility(GONE);
        confirmView.setVisibility(GONE);
        zoomView.setVisibility(GONE);
        enableMove = false;
        bgView.setBackgroundColor(Color.TRANSPARENT);
        if (callBack != null)
            callBack.onConfirm();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a callback is set, its canEdit decides and enableEdit is ignored. A refusal still
        // returns true, so the gesture is consumed and not passed on.
        if (callBack != null) {
            if (!callBack.canEdit()) {
                return true;
            }
        } else {
            if (!enableEdit) {
                return true;
            }
        }
        // Raw screen coordinates are used so that each delta is not affected by the view's own
        // translation as it moves.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A tap on a confirmed view only restores edit mode. enableTouch is cleared so the
                // rest of that gesture cannot drag the view, and it is set again on UP or CANCEL.
                if (enableTouch && !enableMove) {
                    setInitStatus();
                    enableTouch = false;
                    return true;
                }
                oldWidth = layoutParams.width;
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is measured from the position stored at the end of the previous event.
                int tempX = rawX - lastX;
                int tempY = rawY - lastY;
                int rawTranslationX = (int) getTranslationX() + tempX;
                int rawTranslationY = (int) getTranslationY() + tempY;
                if (enableMove) {
                    // Resizing is chosen when the touch falls within iconWidth of the bottom-right
                    // corner, or when a resize is already under way. Once a drag has started
                    // (isMoving), the gesture can no longer switch to resizing.
                    if (((event.getX() + iconWidth > layoutParams.width && event.getY() + iconWidth > layoutParams.height) || enableZoom) && !isMoving) {
                        enableZoom = true;
                        // A positive delta is applied only while the new image width stays below
                        // parent/2, and the projected height does too. A negative delta is applied
                        // only while both stay above parent/8. Example: a 500 px image in a 1080
                        // px parent accepts +30 (530 < 540) but rejects +50 (550).
                        if ((tempX <= 0 || ((layoutParams.width - iconWidth + tempX) < (parentWidth / (double) defaultSize) && (layoutParams.height - iconWidth + oriHeight * tempX / oriWidth) < ((float) parentHeight / defaultSize))) && (tempX >= 0 || ((layoutParams.width - iconWidth + tempX) > (parentWidth / (double) miniSize) && (layoutParams.height - iconWidth + oriHeight * tempX / oriWidth) > ((float) parentHeight / miniSize)))) {
                            int imgWidth = layoutParams.width - iconWidth + tempX;
                            // Only horizontal motion resizes. The height follows from the decoded
                            // bitmap's aspect ratio using integer division, e.g. 375 * 530 / 500 =
                            // 397.
                            int imgHeight = oriImgHeight * imgWidth / oriImgWidth;
                            layoutParams.width = imgWidth + iconWidth;
                            layoutParams.height =imgHeight + iconWidth;
                            LogUtil.e("width :"+layoutParams.width+", height: "+layoutParams.height);
                            this.setLayoutParams(layoutParams);
                        }
                    } else {
                        // Blocks dragging for the rest of a gesture that began by re-entering edit
                        // mode.
                        if (!enableTouch)
                            return true;

                        // Locks this gesture to dragging, so it cannot turn into a resize partway
                        // through.
                        isMoving = true;
                        // Each edge is clamped using the layout bounds, which exclude translation.
                        // Example: left 0, right 560, parent width 1080 gives a maximum
                        // translationX of 520.
                        if (tempX > 0 && (getRight() + getTranslationX() + tempX >= parentWidth)) {
                            rawTranslationX = parentWidth - getRight();
                        }
                        if (tempX < 0 && (getLeft() + getTranslationX() + tempX <= 0)) {
                            rawTranslationX = getLeft() * -1;
                        }
                        if (tempY > 0 && (getBottom() + getTranslationY() + tempY >= parentHeight)) {
                            rawTranslationY = parentHeight - getBottom();
                        }
                        if (tempY < 0 && (getTop() + getTranslationY() + tempY <= 0)) {
                            rawTranslationY = getTop() * -1;
                        }
                        setTranslationX(rawTranslationX);
                        setTranslationY(rawTranslationY);
                        LogUtil.e("translationX: "+rawTranslationX+", translationY: "+rawTranslationY);
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The end of a gesture clears the resize and drag locks and re-enables touch.
                enableZoom = false;
                isMoving = false;
                if (!enableTouch) {
                    enableTouch = true;
                }
                break;
        }

        // Stored after every event that reaches this point, so that the next MOVE measures its
        // delta from here.
        lastX = rawX;
        lastY = rawY;
        return true;
    }

    public boolean isEnableMove() {
        return enableMove;
    }

    /**
     * 获取当前缩放的裁剪框和原图裁剪后的高宽
     *
     * @return
     */
    public Bitmap getScaleBitmap() {
        // Scales by current size over starting size, margin included on both sides, e.g. 620/560 ≈
        // 1.107. getWidth reflects a resize only after a layout pass.
        return scaleBitmap(oriBitmap, getWidth() * 1.0f / oriWidth, getHeight() * 1.0f / oriHeight);
    }

    public Bitmap getOriBitmap() {
        return oriBitmap;
    }

    /**
     * 获取中心点相对父控件中心的水平偏移比例
     *
     * @return
     */
    public float getCenterX() {
        // The result is -1 when the center is at the parent's left edge, 0 at its middle and 1 at
        // its right edge. Example: a center of 810 in a width of 1080 gives (810 - 540) / 540 =
        // 0.5.
        int centerX = (int) (layoutParams.width / 2 + getX());
        float result = (centerX - (parentWidth / 2)) * 1.0f / (parentWidth / 2);
        LogUtil.e("水平偏移 " + result);
        return result;
    }

    public float getCenterY() {
        int centerY = (int) (layoutParams.height / 2 + getY());
        // The sign is flipped so that positions above the middle are positive. Example: a center
        // of 480 in a height of 1920 gives (960 - 480) / 960 = 0.5.
        float result = ((parentHeight / 2) - centerY) * 1.0f / (parentHeight / 2);
        LogUtil.e("竖直偏移 " + result);
        return result;
    }


    /**
     * 获取缩放
     *
     * @return
     */
    public float getScale() {
        // The image part without the margin, as a fraction of the parent, taking the larger axis.
        // Example: 500x375 in 1080x1920 gives 0.463 and 0.195, so the result is 0.463.
        int width = layoutParams.width;
        int height = layoutParams.height;
        float sh = (height - iconWidth) * 1.0f / parentHeight;
        float sw = (width - iconWidth) * 1.0f / parentWidth;
        LogUtil.e("缩放 scaleH：" + sh + "  scaleW : " + sw);
        return sh > sw ? sh : sw;
    }


    /**
     * canEdit is checked on every touch event. onConfirm is called after the controls are hidden.
     * onCancel receives the view that was tapped.
     */
    public interface ImageControlCallBack {
        void onConfirm();

        void onCancel(SimpleImageControlView imageControlView);

        boolean canEdit();
    }

}
