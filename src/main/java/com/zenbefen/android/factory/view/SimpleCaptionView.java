/*
 * Shows a caption as a text label over a decoded image inside a movable frame, with delete,
 * confirm and zoom controls. The host first passes the parent size through setParentParam, then
 * loads an image with setImagePath, which sizes the frame to the decoded bitmap and centres it.
 * The layout parameters captured there are reused by the drag, zoom, position and scale methods.
 * Touch handling switches between two states. In the editable state the frame can be dragged, or
 * resized from the square tested by isContainIn, with the text size following the width. The
 * confirmed state is entered through the confirm icon, and changes are reported through
 * CaptionCallBack.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.EmptyUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;

public class SimpleCaptionView extends RelativeLayout implements View.OnClickListener {
    private String tag;
    private String text = "";
    private int textColor;
    private float textSize;
    private float captionStartTime = 0;
    private float captionEndTime;
    private int captionId;
    private String localPath;
    private int index;

    private ViewGroup.LayoutParams layoutParams;
    private ImageView zoomView;
    private View bgView;
    private TextView imageText;
    private ImageView imageView;
    private ImageView cancelView;
    private ImageView confirmView;
    private Bitmap oriBitmap;
    private int oriImgWidth;
    private int oriImgHeight;
    private int oriWidth;
    private int oriHeight;
    private int parentWidth;
    private int parentHeight;
    /**
     * Divisor in setImage's fit test; at 1 the image must fit within the parent size itself.
     */
    private final float maxSize = 1f;
    /**
     * Read only by the zoom lower bound in onTouchEvent, where miniSize - 2.5 gives 9.5.
     */
    private final float miniSize = 12f;
    private final float defaultSize = 1f;
    private int sampleSize = 1;
    /**
     * Only stored and returned; no method here uses it for sizing.
     */
    private int zoomProgress = 55;

    public SimpleCaptionView(Context context) {
        this(context, null);
    }

    /**
     * index is assigned after init has inflated the layout, and is only read back through
     * getIndex.
     */
    public SimpleCaptionView(Context context, int index) {
        this(context, null);
        this.index = index;
    }

    public SimpleCaptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleCaptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private int lastX = 0;
    private int lastY = 0;
    /**
     * True in the editable state. After setInitStatus(true, ...) it is false, which stops dragging
     * and zooming and makes the next press reactivate the caption.
     */
    private boolean enableMove = true;
    /**
     * Set once a gesture starts dragging, so that gesture cannot switch to zooming before
     * ACTION_UP or ACTION_CANCEL.
     */
    private boolean isMoving = false;
    /**
     * Set once a gesture starts in the zoom square, so it keeps resizing even after the finger
     * leaves that square.
     */
    private boolean enableZoom = false;

    private void init(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.simple_edit_caption_control_layout, this);
        bgView = view.findViewById(R.id.imageshow_layout);
        imageView = (ImageView) view.findViewById(R.id.imageshow_view);
        imageText = (TextView) view.findViewById(R.id.imageshow_text);
        cancelView = (ImageView) view.findViewById(R.id.cancel_view);
        confirmView = (ImageView) view.findViewById(R.id.confirm_view);
        zoomView = (ImageView) view.findViewById(R.id.zoom_view);

        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "Captions/" + "font.ttf");
        imageText.setTypeface(typeface);

        setListener();
    }

    private void setListener() {
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    public int getIndex() {
        return index;
    }

    /**
     * Must be called before setImagePath, because setImage fits and centres the frame against
     * these values and the position and scale getters divide by them.
     */
    public void setParentParam(int parentWidth, int parentHeight) {
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
    }

    /**
     * 设置需要展示的下载好的图片
     */
    public boolean setImagePath(String filePath) {
        // localPath is stored even when decoding fails and false is returned.
        localPath = filePath;
        return setImage(true, filePath, 0);
    }

    public CaptionCallBack callBack;

    public interface CaptionCallBack {
        void onDelete(SimpleCaptionView captionView);

        void onConfirm(SimpleCaptionView captionView);

        void onTouch(SimpleCaptionView captionView);

        void onInputShow(SimpleCaptionView captionView, String text);

        void onZoom(float textSize);

        boolean canEdit();
    }

    public void setOnActionListener(CaptionCallBack call) {
        this.callBack = call;
    }

    /**
     * With isHideEdit true, it hides the three controls, drops the frame background, stops
     * dragging and reports onConfirm; the early return makes a repeat call while already confirmed
     * do nothing. With false, it restores the controls and frame and reports onTouch, with no such
     * guard.
     */
    public void setInitStatus(boolean isHideEdit, boolean isNeedCallback) {
        if (isHideEdit) {
            if (!enableMove) return;
            cancelView.setVisibility(View.GONE);
            confirmView.setVisibility(View.GONE);
            zoomView.setVisibility(View.GONE);

            enableMove = false;
            bgView.setBackgroundColor(Color.TRANSPARENT);
            if (isNeedCallback && callBack != null)
                callBack.onConfirm(this);
        } else {
            cancelView.setVisibility(View.VISIBLE);
            confirmView.setVisibility(View.VISIBLE);
            zoomView.setVisibility(View.VISIBLE);
            bgView.setBackgroundResource(R.drawable.simple_frame_bg);

            enableMove = true;
            if (isNeedCallback && callBack != null)
                callBack.onTouch(this);
        }
    }

    /**
     * Unlike setInitStatus, this leaves the zoom icon and enableMove unchanged.
     */
    public void hideCaptionIcons() {
        ResourceUtils.setVisibility(cancelView, View.GONE);
        ResourceUtils.setVisibility(confirmView, View.GONE);
    }

    public void showCaptionIcons() {
        ResourceUtils.setVisibility(cancelView, View.VISIBLE);
        ResourceUtils.setVisibility(confirmView, View.VISIBLE);
    }

    /**
     * Alpha 0 hides every part but keeps the view laid out and still receiving touches.
     */
    public void setTransparentStatus() {
        imageView.setAlpha(0);
        imageText.setAlpha(0);
        bgView.setAlpha(0);
        cancelView.setAlpha(0);
        confirmView.setAlpha(0);
        zoomView.setAlpha(0);
    }

    public void setNormalStatus() {
        imageView.setAlpha(1f);
        imageText.setAlpha(1f);
        bgView.setAlpha(1f);
        cancelView.setAlpha(1f);
        confirmView.setAlpha(1f);
        zoomView.setAlpha(1f);
    }

    /**
     * Decodes in two passes: a bounds-only pass reads the image size, then a full decode uses a
     * power-of-two inSampleSize small enough to fit the parent. Returns false only when the first
     * pass reports width 0.
     */
    private boolean setImage(boolean isDownLoad, String pathString, int resId) {
        //开启SD卡读取创建bitmap
        Options options = new Options();
        options.inScaled = false;
        options.inJustDecodeBounds = true;
        if (isDownLoad)
            BitmapFactory.decodeFile(pathString, options);
        else
            BitmapFactory.decodeResource(getResources(), resId, options);
        if (options.outWidth == 0) return false;
        //开启压缩后再解析完整数据
        sampleSize = 1;
        // For a 2000x1000 image in a 720x1280 parent, sampleSize goes 1, 2, 4. At 4, 2000/4 = 500
        // fits 720 and 1000/4 = 250 fits 1280, so inSampleSize is 4.
        if (options.outWidth <= parentWidth / maxSize && options.outHeight <= parentHeight / maxSize) {
            options.inSampleSize = sampleSize;
        } else {
            // sampleSize is a field, reset to 1 above on every call and reused by setImageView.
            // It only ever doubles here.
            while (true) {
                if (options.outWidth / sampleSize <= parentWidth / maxSize) {
                    if (options.outHeight / sampleSize <= parentHeight / maxSize) {
                        options.inSampleSize = sampleSize;
                        break;
                    }
                }
                //累加缩放
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        if (isDownLoad)
            oriBitmap = BitmapFactory.decodeFile(pathString, options);
        else
            oriBitmap = BitmapFactory.decodeResource(getResources(), resId, options);

        // After the full decode, outWidth and outHeight hold the sampled size (500x250 in the
        // example), which the image view takes.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = options.outWidth;
        layoutParams.height = options.outHeight;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(oriBitmap);

        oriImgWidth = oriBitmap.getWidth();
        oriImgHeight = oriBitmap.getHeight();

        // oriWidth is the frame width that maps to text size 15 in the zoom formulas; it stays
        // fixed while layoutParams.width changes.
        oriWidth = oriImgWidth;
        oriHeight = oriImgHeight;
        // Keeps the view's own LayoutParams object, which later methods mutate and reapply. It
        // must be set here before any touch, zoom or getter reads it.
        this.layoutParams = getLayoutParams();
        this.layoutParams.width = oriWidth;
        this.layoutParams.height = oriHeight;

        setLayoutParams(this.layoutParams);
        // Centres the frame with integer division: (720 - 500) / 2 = 110 in the example.
        setTranslationX((parentWidth - oriWidth) / 2);
        setTranslationY((parentHeight - oriHeight) / 2);
        return true;
    }

    /**
     * Swaps the shown bitmap using the sampleSize from the last setImage; the frame's layout size
     * is not changed. On a failed decode nothing changes, including localPath.
     */
    public void setImageView(String filePath) {
        //开启SD卡读取创建bitmap
        Options options = new Options();
        options.inScaled = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) return;
        localPath = filePath;
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        // Delete is left entirely to the callback, while confirm goes through setInitStatus so the
        // controls hide and onConfirm is reported.
        if (v.getId() == R.id.cancel_view) {
            if (callBack != null)
                callBack.onDelete(this);

        } else if (v.getId() == R.id.confirm_view) {
            setInitStatus(true, true);
        }
    }

    /**
     * Press and release times in milliseconds, used to tell a tap from a drag.
     */
    float downTime;
    float upTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the callback forbids editing, every event is consumed and ignored, so no drag, zoom
        // or tap is reported.
        if (callBack != null && !callBack.canEdit()) {
            return true;
        }
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // downTime 0 marks a press made in the confirmed state, which later stops the
                // release from counting as a tap.
                if (enableMove)
                    downTime = System.nanoTime() / 1000000;
                else
                    downTime = 0;
                LogUtil.e(" downTime " + downTime);
                // A first press on a confirmed caption only reactivates it. Clearing enableTouch
                // blocks dragging for the rest of this gesture, and returning here skips the
                // lastX/lastY update.
                if (enableTouch && !enableMove) {
                    setInitStatus(false, true);
                    enableTouch = false;

                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // dx and dy are raw screen deltas since the previous event, so they stay valid
                // while the view itself is moved.
                int dx = x - lastX;
                int dy = y - lastY;
                int translationX = (int) getTranslationX();
                int translationY = (int) getTranslationY();
                int resultX = translationX + dx;
                int resultY = translationY + dy;
                if (enableMove) {
                    // Zoom is chosen when the press is in the isContainIn square or zooming
                    // already began, unless this gesture is already dragging.
                    if ((isContainIn(event) || enableZoom) && !isMoving) {
                        enableZoom = true;
                        // The new width is the current width plus dx, and the height keeps the
                        // bitmap's aspect ratio. The text size is 15 * width / oriWidth, so the
                        // original width gives 15.
                        int textLeft = layoutParams.width + dx;
                        int textRight = oriImgHeight * textLeft / oriImgWidth;
                        float fontSize = 15f * textLeft;
                        float max = fontSize / oriWidth;
                        // Only sizes from 9.5 to 14.5 pass. With oriWidth 300, width 270 gives
                        // 13.5 and is applied, while 300 gives 15 and is rejected. A rejected step
                        // still advances lastX/lastY so its delta is not carried over.
                        if (max > 14.5 || max < miniSize - 2.5) {
                            lastX = x;
                            lastY = y;
                            return true;
                        }
                        layoutParams.width = textLeft;
                        layoutParams.height = textRight;
                        this.setLayoutParams(layoutParams);
                        float text = fontSize / oriWidth;
                        imageText.setTextSize(text);
                        if (callBack != null) {
                            callBack.onZoom(text);
                        }
                        LogUtil.e("textSize : " + text);
                    } else {
                        // While enableTouch is false after a reactivating press, dragging is
                        // ignored until release.
                        if (!enableTouch) return true;
                        isMoving = true;
                        setTranslationX(resultX);
                        setTranslationY(resultY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            // ACTION_CANCEL is handled like ACTION_UP, so a cancelled short press also counts as a
            // tap.
            case MotionEvent.ACTION_CANCEL:
                upTime = System.nanoTime() / 1000000;
                LogUtil.e(" upTime " + upTime);
                // A release within 200 ms of a press made in the editable state asks the host to
                // show text input with the current text.
                if ((upTime - downTime) < 200 && downTime != 0 && callBack != null) {
                    callBack.onInputShow(this, text);
                }
                // These resets let the next gesture choose between drag and zoom afresh and
                // re-enable dragging after a reactivating press.
                enableZoom = false;
                isMoving = false;
                if (!enableTouch) {
                    enableTouch = true;
                }
                break;
        }
        // Stored for the next event's delta; on ACTION_DOWN this anchors the first move at the
        // press point.
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * Side of the square hit region tested by isContainIn, set once when the class loads.
     */
    public final static int iconWidth = Util.dip2px(20);

    /**
     * Tests view-local coordinates against a square of side iconWidth whose top-left corner lies
     * half the text view's width and height past the frame centre. With a 400x200 frame and a
     * 200x60 text view, the square starts at (300, 130).
     */
    private boolean isContainIn(MotionEvent event) {
        if (event.getX() >= layoutParams.width / 2 + imageText.getWidth() / 2
                && event.getX() <= layoutParams.width / 2 + imageText.getWidth() / 2 + iconWidth
                && event.getY() >= layoutParams.height / 2 + imageText.getHeight() / 2
                && event.getY() <= layoutParams.height / 2 + imageText.getHeight() / 2 + iconWidth)
            return true;
        else return false;
    }


    public SimpleCaptionView setCaptionStartTime(float time) {
        this.captionStartTime = time;
        return this;
    }

    public float getCaptionStartTime() {
        return captionStartTime;
    }

    public SimpleCaptionView setCaptionEndTime(float time) {
        this.captionEndTime = time;
        return this;
    }

    public float getCaptionEndTime() {
        return captionEndTime;
    }

    public SimpleCaptionView setText(String text) {
        this.text = text;
        imageText.setText(text);
        return this;
    }

    /**
     * Records the value returned by getTextSize. Resizing by touch or setZoom changes only the
     * text view, not this field.
     */
    public SimpleCaptionView setTextSize(float textSize) {
        this.textSize = textSize;
        imageText.setTextSize(textSize);
        return this;
    }

    public SimpleCaptionView setTextColor(int color) {
        this.textColor = color;
        imageText.setTextColor(color);
        return this;
    }

    public SimpleCaptionView setCustomTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getCustomTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getZoomProgress() {
        return zoomProgress;
    }

    public void setZoomProgress(int progress) {
        this.zoomProgress = progress;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * Maps a path ending in s.png to .json, so /a/b/1s.png becomes /a/b/1.json; replace acts on
     * every occurrence. Any other path, or an empty one, gives an empty string.
     */
    public String getLocalPathJson() {
        if (EmptyUtils.isNotEmpty(localPath) && localPath.endsWith("s.png")) {
            return localPath.replace("s.png", ".json");
        }
        return "";
    }

    /**
     * Returns the frame centre's offset from the parent centre as a fraction of half the parent
     * width. With parentWidth 720, a centre at x 540 gives (540 - 360) / 360 = 0.5, and getX
     * includes the drag translation.
     */
    public float getCenterX() {
        int x = (int) (layoutParams.width / 2 + getX());
        int w = parentWidth / 2;
        float scaleW = (x - w) * 1.0f / w;
        LogUtil.e("水平偏移 " + scaleW);
        return scaleW;
    }

    /**
     * Same as getCenterX with the sign flipped, so a centre above the parent centre gives a
     * positive value.
     */
    public float getCenterY() {
        int y = (int) (layoutParams.height / 2 + getY());
        int h = parentHeight / 2;
        float scaleY = (h - y) * 1.0f / h;
        LogUtil.e("竖直偏移 " + scaleY);
        return scaleY;
    }

    /**
     * Returns the larger of the height and width ratios to the parent; a 360x320 frame in 720x1280
     * gives max(0.25, 0.5) = 0.5.
     */
    public float getScale() {
        int w = layoutParams.width;
        int h = layoutParams.height;
        float scale = h * 1.0f / parentHeight;
        float scaleW = w * 1.0f / parentWidth;
        LogUtil.e("缩放 scaleH：" + scale + "  scaleW : " + scaleW);
        if (scale > scaleW) return scale;
        return scaleW;
    }

    /**
     * Sets both sides from the parent size, so the frame takes the parent's aspect ratio rather
     * than the bitmap's.
     */
    public void setScale(float scale) {
        layoutParams.width = (int) (parentWidth * scale);
        layoutParams.height = (int) (parentHeight * scale);
        this.setLayoutParams(layoutParams);
    }

    public int getCaptionId() {
        return captionId;
    }

    public void setCaptionId(int captionId) {
        this.captionId = captionId;
    }

    /**
     * Inverts the touch zoom formula: width = oriWidth * zoom / 15, with the height set from the
     * bitmap aspect ratio. With oriWidth 300 and zoom 12 the width becomes 240, and the textSize
     * field is left unchanged.
     */
    public void setZoom(float zoom) {
        int fontSize = (int) (oriWidth * zoom / 15f);
        int textRight = oriImgHeight * fontSize / oriImgWidth;
        layoutParams.width = fontSize;
        layoutParams.height = textRight;
        this.setLayoutParams(layoutParams);
        imageText.setTextSize(zoom);
    }

    /**
     * Cleared by a reactivating press and restored on release, as traced in onTouchEvent.
     */
    private boolean enableTouch = true;
}
