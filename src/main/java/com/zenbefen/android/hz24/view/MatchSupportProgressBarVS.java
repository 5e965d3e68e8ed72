/*
 * Draws a custom view of rounded option bars, each labelled with one entry of a
 * semicolon-separated tag string, and lets the user tap a per-row button area before switching to
 * a percentage display. obtainStyledAttrs reads the XML attributes, then initView builds one Line
 * per tag, with rows stacked vertically when there are more than two tags and side by side with a
 * "VS" gap when there are two or fewer. onMeasure sizes the view and fills each Line's hit box.
 * onDraw paints bars, tags, optional fill and the right-hand label from the shared mLineList and
 * the stateBeSupported flag. A tap reports the row index through OnRightTextClickListener, and
 * setPercentState or setState switch the drawing mode, with an optional Handler-driven count-up.
 */
package com.zenbefen.android.hz24.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.zenbefen.android.hz24.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MatchSupportProgressBarVS extends View {
    private static final int DEFAULT_COLOR_BACKGROUND = 0xffd3d6da;
    private static final int DEFAULT_COLOR_REACH = 0xffd3d6da;
    private static final int DEFAULT_COLOR_PERCENT = 0xfffc00d1;
    private static final int DEFAULT_COLOR_TAG_TEXT = 0xfffc00d1;

    /**
     * Left margin in dp where every tag text and the checked bitmap start; converted to px on the
     * next line and overridable by the offsetX attribute.
     */
    private static final int DEFAULT_OFFSETX = 20;//左边距
    private int offsetX = dp2px(DEFAULT_OFFSETX);
    private static final int DEFAULT_OFFSETR = 5;
    /**
     * Extra px added to 4/5 of the bar width to give offsetRigh, the x of the right-hand label and
     * the left edge of each hit box.
     */
    private int offsetR = dp2px(DEFAULT_OFFSETR);
    /**
     * When true, onDraw shows fills and percentages, and onTouchEvent ignores all touches; when
     * false, each row shows the fixed label 支持 and accepts taps.
     */
    private boolean stateBeSupported = false;//默认未支持

    private static final int DEFAULT_PROGRESS_RADIO = 5;
    private static final int DEFAULT_LINE_SPACING = 5;

    /**
     * Vertical gap between stacked rows; it is used only in the layout for more than two rows and
     * in the measured height.
     */
    private int mLineSpacing = dp2px(DEFAULT_LINE_SPACING);
    private List<Line> mLineList = new ArrayList<Line>();

    private static final int DEFAULT_SIZE_TAG_TEXT = 15;

    private int mTagTextSize = sp2px(DEFAULT_SIZE_TAG_TEXT);
    private int mTagTextColor = DEFAULT_COLOR_TAG_TEXT;
    /**
     * Size and color for the "VS" text; obtainStyledAttrs falls back to the tag text size and
     * color when the attributes are absent.
     */
    private int mVsTextSize = sp2px(DEFAULT_SIZE_TAG_TEXT);
    private int mVsTextColor = DEFAULT_COLOR_TAG_TEXT;

    /**
     * 圆角半径
     */
    private int mProgressRadio = DEFAULT_PROGRESS_RADIO;
    /**
     * 进度填充的默认高度
     */
    private static final int DEFAULT_HEIGHT_REACH = 10;
    /**
     * 背景条的默认高度
     */
    private static final int DEFAULT_HEIGHT_BACKGROUND = 10;

    /**
     * 画第二条颜色的过度高度
     */
    private int mReachHeight = dp2px(DEFAULT_HEIGHT_REACH);
    /**
     * 背景条高度
     */
    private int mBackGroundHeight = dp2px(DEFAULT_HEIGHT_BACKGROUND);

    private int mReachColor = DEFAULT_COLOR_REACH;
    /**
     * 进度条的背景颜色
     */
    private int mBackGroundColor = DEFAULT_COLOR_BACKGROUND;
    /**
     * 第一条边框线
     */
    private int mBackGroundBoderColor = DEFAULT_COLOR_BACKGROUND;

    /**
     * 默认颜色值
     */
    private int mPercentColor = DEFAULT_COLOR_PERCENT;
    /**
     * 默认的文字大小
     */
    private static final int DEFAULT_SIZE_PERCENT = 10;

    private int mPercentSize = sp2px(DEFAULT_SIZE_PERCENT);

    /**
     * 默认文字
     */
    private static final String DEFAULT_PERCENT_TEXT = "0";
    /**
     * Three entries, so a view without the tagtext attribute uses the stacked layout for more than
     * two rows.
     */
    private static final String DEFAULT_TAG_TEXT = "主胜;广;主负";
    /**
     * 实际的宽度
     */
    private int mRealWidth;

    /**
     * Every constructor funnels here, so attributes are read and the rows are built exactly once
     * per view.
     */
    public MatchSupportProgressBarVS(Context context, AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        obtainStyledAttrs(attrs);
    }

    public MatchSupportProgressBarVS(Context context) {
        this(context, null);
    }

    public MatchSupportProgressBarVS(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 得到设置的值
     *
     * @param attrs
     */
    private void obtainStyledAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.MatchSupportProgressBar);
        // The radius attribute is read as a string and parsed, so a non-integer value throws
        // NumberFormatException during inflation.
        if (ta.getString(R.styleable.MatchSupportProgressBar_matchsupport_progressradio) != null) {
            mProgressRadio = Integer
                    .parseInt(ta
                            .getString(R.styleable.MatchSupportProgressBar_matchsupport_progressradio));
        }
        if (ta.getString(R.styleable.MatchSupportProgressBar_matchsupport_tagtext) != null) {
            mTagTextString = ta
                    .getString(R.styleable.MatchSupportProgressBar_matchsupport_tagtext);
        }
        mTagTextSize = (int) ta.getDimension(
                R.styleable.MatchSupportProgressBar_matchsupport_tagtextsize, mTagTextSize);
        mTagTextColor = ta.getColor(
                R.styleable.MatchSupportProgressBar_matchsupport_tagtextcolor, mTagTextColor);
        mVsTextSize = (int) ta.getDimension(
                R.styleable.MatchSupportProgressBar_matchsupport_VsTextSize, mTagTextSize);
        mVsTextColor = ta.getColor(
                R.styleable.MatchSupportProgressBar_matchsupport_VsTextColor, mTagTextColor);
        mReachColor = ta.getColor(
                R.styleable.MatchSupportProgressBar_matchsupport_reachcolor, mReachColor);
        mReachHeight = (int) ta.getDimension(
                R.styleable.MatchSupportProgressBar_matchsupport_reachheight, mReachHeight);
        mBackGroundColor = ta.getColor(
                R.styleable.MatchSupportProgressBar_matchsupport_backgroundcolor, mBackGroundColor);
        // Without an explicit border color, the border takes the already resolved background
        // color, which makes it invisible against the fill.
        mBackGroundBoderColor = ta.getColor(
                R.styleable.MatchSupportProgressBar_matchsupport_backgroundboundrycolor, mBackGroundColor);
        mBackGroundHeight = (int) ta
                .getDimension(
                        R.styleable.MatchSupportProgressBar_matchsupport_backgroundheight,
                        mBackGroundHeight);
        mPercentColor = ta.getColor(
                R.styleable.MatchSupportProgressBar_matchsupport_percentcolor, mPercentColor);
        mPercentSize = (int) ta.getDimension(
                R.styleable.MatchSupportProgressBar_matchsupport_percentsize, mPercentSize);
        offsetX = (int) ta.getDimension(
                R.styleable.MatchSupportProgressBar_matchsupport_offsetX, offsetX);
        offsetR = (int) ta.getDimension(
                R.styleable.MatchSupportProgressBar_matchsupport_offsetR, offsetR);
        mLineSpacing = (int) ta.getDimension(
                R.styleable.MatchSupportProgressBar_matchsupport_linespacing, mLineSpacing);
        // The TypedArray is recycled only after every value is copied into fields, and initView
        // runs afterwards because it needs the final heights and tag string.
        ta.recycle();

        initView();
    }

    private void initView() {
        //初始化 这里都是默认没被支持的
        stateBeSupported = false;
        // The marker bitmap scales with the bar height; for a 20 px bar, the width is
        // (int)(20*0.75*0.75)=11 and the height is (int)(20*0.75/2)=7.
        bitmapWidth = (int) (mBackGroundHeight * SCALSE * SCALSE);  //这样图片按比例显示
        bitmapHeight = (int) (mBackGroundHeight * SCALSE * 1 / 2);

        // Sets the larger of the tag and percent sizes so that measureHeight reserves room for the
        // taller text; onDraw later resets this paint to the tag size, and measurements made after
        // a draw use that size.
        mPaint.setTextSize(Math.max(mTagTextSize, mPercentSize)); // 设置多大文字的大小用于判断整个进度条的高度
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.froum_match_select_); //选中时候的图片
        mBitmap = Bitmap.createScaledBitmap(mBitmap,  //缩放图片到指定大小
                bitmapWidth, bitmapHeight, false);
        // String.split drops trailing empty pieces, so "a;b;" yields two rows, while an empty
        // string still yields one row with empty text.
        String tagTextArr[] = mTagTextString.split(";");
        int templength = tagTextArr.length;
        for (int j = 0; j < templength; j++) {
            mTagTextList.add(tagTextArr[j]);
        }
        // The row count from here drives measureHeight and the animation loop, so it must match
        // mLineList.size().
        DEFAULT_LINE_NUMBER = mTagTextList.size();

        mPercentTextChangeColor = false;

        if (DEFAULT_LINE_NUMBER > 2) {  //多于2个按钮的处理
            for (int i = 0; i < DEFAULT_LINE_NUMBER; i++) {
                Line line = new Line();
                line.mTagText = mTagTextList.get(i);
                line.mPercentText = DEFAULT_PERCENT_TEXT;

                // Row i starts at i*(height+spacing); with a 20 px bar and 10 px spacing, row 1
                // spans 30 to 50.
                line.rectTop = (mBackGroundHeight * i + mLineSpacing * i);
                line.rectBottom = mBackGroundHeight
                        + (mLineSpacing + mBackGroundHeight) * i;
                line.isChecked = false;
                // Centers the bitmap vertically in its row; with a 20 px bar and a 7 px bitmap, it
                // sits 6 px below rectTop.
                line.bitmapY = (line.rectTop + ((line.rectBottom - line.rectTop) - bitmapHeight) / 2);
                mLineList.add(line);
            }
        } else {       //两个按钮的默认处理
            for (int i = 0; i < DEFAULT_LINE_NUMBER; i++) {
                Line line = new Line();
                line.mTagText = mTagTextList.get(i);
                line.mPercentText = DEFAULT_PERCENT_TEXT;

                // In the layout for two or fewer rows, every row shares the same vertical band,
                // and only the hit boxes from saveSupportBtn separate them horizontally.
                line.rectTop = (0);
                line.rectBottom = (mBackGroundHeight);
                line.isChecked = false;
                line.bitmapY = ((line.rectTop + ((line.rectBottom - line.rectTop) - bitmapHeight) / 2));
                mLineList.add(line);
            }
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(sizeWidth, measureHeight(heightMeasureSpec));
        // mRealWidth is recomputed from the measured width on every pass, before saveSupportBtn
        // halves it in the two-row layout, so repeated measures do not shrink it further.
        mRealWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        //文字按钮
        saveSupportBtn(sizeWidth);
    }

    //存文字按钮
    private void saveSupportBtn(int viewWidth) {
        // Stacked layout: each hit box spans from offsetRigh to the right content edge, covering
        // the middle half of its row's height.
        if (mLineList.size() > 2) {  //多于2个按钮
            offsetRigh = (int) (mRealWidth * SCALSE4_5) + offsetR;
            int lineCount = mLineList.size();
            for (int i = 0; i < lineCount; i++) {
                mLineList.get(i).supportBtnL = offsetRigh
                        + getPaddingLeft();
                mLineList.get(i).supportBtnT = (int) ((mBackGroundHeight) * 0.25f
                        + (mLineSpacing + mBackGroundHeight) * i);
                mLineList.get(i).supportBtnB = (int) ((mBackGroundHeight) * 0.75f
                        + (mLineSpacing + mBackGroundHeight) * i);
                mLineList.get(i).supportBtnR = viewWidth - getPaddingRight();
            }
        } else {                    //默认的两个按钮
            // Side-by-side layout: mRealWidth becomes one half after removing a 60dp gap; for a
            // 1000 px width at density 2, this gives (1000-120)/2=440, and offsetRigh=352+offsetR.
            mRealWidth = (mRealWidth - dp2px(60)) / 2;
            offsetRigh = (int) (mRealWidth * SCALSE4_5) + offsetR;
            int lineCount = mLineList.size();
            for (int i = 0; i < lineCount; i++) {
                // Row 0 gets the left half's hit box. Every other row is shifted right by one half
                // plus the 60dp gap.
                if (i == 0)
                    mLineList.get(i).supportBtnL = offsetRigh
                            + getPaddingLeft();
                else
                    mLineList.get(i).supportBtnL = offsetRigh
                            + getPaddingLeft() + mRealWidth + dp2px(60);
                // Both rows' hit boxes cover the middle half of the single band; for a 20 px bar,
                // that is y 5 to 15.
                mLineList.get(i).supportBtnT = (int) ((mBackGroundHeight) * 0.25f);
                mLineList.get(i).supportBtnB = (int) ((mBackGroundHeight) * 0.75f);

                if (i != 0)
                    mLineList.get(i).supportBtnR = viewWidth - getPaddingRight();
                else
                    mLineList.get(i).supportBtnR = viewWidth - getPaddingRight()
                            - mRealWidth - dp2px(60);
            }
        }
    }

    /**
     * Returns the spec size for EXACTLY, and otherwise returns padding plus rows times the tallest
     * of the reach height, bar height and text height, plus the gaps between rows, capped by the
     * spec size under AT_MOST.
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
        } else {
            int textHeight = (int) (mPaint.descent() - mPaint.ascent());
            int result = getPaddingBottom() + getPaddingTop()
                    + DEFAULT_LINE_NUMBER
                    * Math.max(Math.max(mReachHeight, mBackGroundHeight),
                    Math.abs(textHeight)) + (DEFAULT_LINE_NUMBER - 1)
                    * mLineSpacing;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
            return result;
        }
        return specSize;
    }

    private int bitmapWidth;
    private int bitmapHeight;
    private Paint mPaint = new Paint();
    private Paint mPaintBorder = new Paint();
    private Paint mPaintVs = new Paint();
    /**
     * Row count, set once in initView from the number of tags.
     */
    private int DEFAULT_LINE_NUMBER;//默认行数
    private Bitmap mBitmap;
    private int offsetForText;
    private int offsetForBitmap;
    /**
     * x of the right-hand 支持 or percent label in drawing coordinates; hit boxes add the left
     * padding to it because onDraw translates the canvas by that padding.
     */
    private int offsetRigh;
    private static final float SCALSE = 0.75f;
    /**
     * Factor that places the right-hand label at four fifths of the bar width.
     */
    private static final float SCALSE4_5 = 4.0f / 5;

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Drawing coordinates start after the left padding, while touch coordinates do not, which
        // is why the hit boxes add getPaddingLeft explicitly.
        canvas.translate(getPaddingLeft(), 0);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Style.FILL);
        mPaint.setColor(mBackGroundColor);
        mPaintVs.setAntiAlias(true);
        mPaintVs.setStyle(Style.FILL);
        mPaintVs.setColor(mVsTextColor);
        mPaintVs.setTextSize(mVsTextSize);
        mPaintBorder.setAntiAlias(true);
        mPaintBorder.setStyle(Style.STROKE);
        mPaintBorder.setColor(mBackGroundBoderColor);

        //按钮的绘制
        int lineCount = mLineList.size();
        for (int i = 0; i < lineCount; i++) {
            RectF rect = new RectF(0, mLineList.get(i).rectTop, mRealWidth,
                    mLineList.get(i).rectBottom);
            //按钮的绘制
            canvas.drawRoundRect(rect, mProgressRadio, mProgressRadio, mPaint);
            canvas.drawRoundRect(rect, mProgressRadio, mProgressRadio, mPaintBorder);
            // With exactly two rows, "VS" is centered in the 60dp gap to the right of the first
            // bar width: x = mRealWidth + (60dp - textWidth)/2.
            if (mLineList.size() == 2 && i == 1) {
                RectF rectText = new RectF(0, mLineList.get(i).rectTop, mRealWidth,
                        mLineList.get(i).rectBottom);
                FontMetricsInt fontMetricsInt = mPaintVs.getFontMetricsInt();
                // Baseline that vertically centers text in the row: (bottom + top - fm.bottom -
                // fm.top)/2; for a 0 to 40 band with top -28 and bottom 8, the result is
                // (40+28-8)/2=30.
                int baseline = (int) ((rectText.bottom + rectText.top - fontMetricsInt.bottom
                        - fontMetricsInt.top) / 2);
                //文字的绘制
                canvas.drawText("VS", rectText.right + (dp2px(60) - getTextWidth("VS", mPaintVs)) / 2, baseline, mPaintVs);
            }
        }

        //填充颜色
        if (stateBeSupported) {
            // draw reach region
            mPaint.setColor(mReachColor);
            int sizeLineNumber = mLineList.size();
            for (int i = 0; i < sizeLineNumber; i++) {
                // mPercentText must hold an integer string, or parseInt throws; 50 on a 440 px bar
                // fills to x=220.
                float radio = Integer.parseInt(mLineList.get(i).mPercentText) * 1.0f / 100;
                float progressPosX = radio * mRealWidth;
                String text = mLineList.get(i).mPercentText;
                RectF rect = new RectF(0, mLineList.get(i).rectTop,
                        progressPosX, mLineList.get(i).rectBottom);
                // draw progress bar
                canvas.drawRoundRect(rect, mProgressRadio, mProgressRadio, mPaint);
                // The flag is shared by all rows and stays set once any fill passes the label x,
                // so every percentage switches to the tag color until setPercentState or setState
                // clears it.
                if (progressPosX > offsetRigh)        //字体的颜色填充（点击后）
                    mPercentTextChangeColor = true;

                // Overdraws a square block from half the fill to its end so that the fill's right
                // edge is square; at 96 percent or more, the rounded end is kept to match the
                // bar's rounded corner.
                if (Integer.parseInt(text) <= 95)   //当达到圆角的效果则取消直角部分的绘制
                    canvas.drawRect(new RectF(
                            progressPosX / 2, mLineList.get(i).rectTop, progressPosX,
                            mLineList.get(i).rectBottom), mPaint);

            }
        }

        //文字的绘制
        mPaint.setColor(mTagTextColor);
        mPaint.setTextSize(mTagTextSize);
        // These metrics are taken at the tag size and reused by the percentage loop below, which
        // also draws at mTagTextSize.
        FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
        int tagSize = mLineList.size();
        for (int i = 0; i < tagSize; i++) {
            String text = mLineList.get(i).mTagText;
            RectF rect = new RectF(0, mLineList.get(i).rectTop, mRealWidth,
                    mLineList.get(i).rectBottom);
            int baseline = (int) ((rect.bottom + rect.top - fontMetricsInt.bottom
                    - fontMetricsInt.top) / 2);
            // Checked rows draw the marker bitmap at the same x as their text, at the precomputed
            // bitmapY.
            if (mLineList.get(i).isChecked) {   //被选中了
                canvas.drawText(text, offsetX, baseline, mPaint);
                //计算文字的长度
                offsetForText = offsetX + getTextWidth(text, mPaint)
                        + offsetX;
                //选中图片的绘制
                canvas.drawBitmap(mBitmap, offsetX,
                        mLineList.get(i).bitmapY, null);
                offsetForBitmap = offsetX + mBitmap.getWidth() + offsetX;
            } else {          //未被选中
                canvas.drawText(text, offsetX, baseline, mPaint);
            }

        }


        //百分比的绘制
        int lineCountSize = mLineList.size();
        for (int i = 0; i < lineCountSize; i++) {
            mPaint.setColor(mPercentColor);
            mPaint.setTextSize(mTagTextSize);
            RectF rect = new RectF(0, mLineList.get(i).rectTop, mRealWidth,
                    mLineList.get(i).rectBottom);
            int baseline = (int) ((rect.bottom + rect.top - fontMetricsInt.bottom
                    - fontMetricsInt.top) / 2);
            if (stateBeSupported) {  //支持选择 百分比

                // Percentages start in mPercentColor and switch to the tag color only after the
                // fill loop above has set the flag.
                if (mPercentTextChangeColor)        //百分比文字的颜色填充（点击后）
                    mPaint.setColor(mTagTextColor);
                //文字的绘制
                canvas.drawText(mLineList.get(i).mPercentText + "%", offsetRigh, baseline, mPaint);
            } else {                 //支持选择的 文字按钮
                canvas.drawText("支持", offsetRigh, baseline, mPaint);
            }
        }
        canvas.restore();
    }

    //重新计算文字的长度
    public int getTextWidth(String text, Paint pt) {
        return (int) pt.measureText(text);
    }

    /**
     * 选中文字按钮的坐标范围
     */
    int x;
    int y;
    int result;
    boolean isCover = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are refused entirely once the percentages are showing.
        if (stateBeSupported)
            return false;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            Log.d("TAG", "ACTION_DOWN");
            x = (int) event.getX();
            y = (int) event.getY();
            // checkBtnRange returns 100 when no hit box contains the point; returning false then
            // declines the gesture, so no MOVE or UP events follow for it.
            result = checkBtnRange(x, y);
            if (result >= mLineList.size()) {
                return false;
            } else {
                isCover = true;
            }
        }
        if (action == MotionEvent.ACTION_MOVE) {
            int xUP = (int) event.getX();
            int yUP = (int) event.getY();

            // Moving more than 50 px on either axis cancels the pending click; the
            // non-short-circuit | evaluates both comparisons.
            if (Math.abs(yUP - y) > 50 | Math.abs(xUP - x) > 50) {
                Log.d("TAG", "Math.abs(moveY-y)" + Math.abs(yUP - y) + "Math.abs(moveX-x)" + Math.abs(xUP - x));
                isCover = false;
            }

        }

        if (action == MotionEvent.ACTION_UP) {
            Log.d("TAG", "isCover" + isCover);
            // The row index recorded at ACTION_DOWN is reported only if the finger stayed within
            // the move threshold.
            if (isCover) {
                Log.d("TAG", "ACTION_UP");
                if (mOnRightTextClickListener != null) {
                    mOnRightTextClickListener.onClick(result);
                }
            }

        }
        // Returning true claims the gesture so that ACTION_MOVE and ACTION_UP are delivered here.
        return true;
    }

    //文字按钮的点击范围
    private int checkBtnRange(int mDownX, int mDownY) {
        int size = mLineList.size();
        for (int i = 0; i < size; i++) {
            int l = mLineList.get(i).supportBtnL;
            int t = mLineList.get(i).supportBtnT;
            int r = mLineList.get(i).supportBtnR;
            int b = mLineList.get(i).supportBtnB;
            Log.i("TAG", "l=" + l + "t=" + t + "r=" + r + "b=" + b);
            // Bounds are exclusive, and the first matching row wins.
            if (mDownX > l && mDownX < r && mDownY < b && mDownY > t) {//范围判断
                Log.i("TAG", "理論上該响应 i=" + i);
                return i;
            }
        }
        return 100;
    }


    /**
     * Set during onDraw's fill pass and cleared by setPercentState and setState; it selects the
     * percentage text color.
     */
    private boolean mPercentTextChangeColor;

    /**
     * @param percentList 百分比
     * @param supported   是否显示进度条
     */
    public void setPercentState(ArrayList<String> percentList, ArrayList<Boolean> booleanList, final boolean supported, boolean iSAnimotion) {
        this.mPercentTextChangeColor = false;
        // A false value changes nothing except the color flag: no state change, no row update and
        // no redraw.
        if (supported) {  //支持成功
            this.stateBeSupported = supported;
            int lineCount = mLineList.size();
            for (int i = 0; i < lineCount; i++) {
                // Both lists must hold at least one entry per row, or get throws
                // IndexOutOfBoundsException.
                mLineList.get(i).mPercentText = percentList.get(i);
                mLineList.get(i).isChecked = booleanList.get(i);
            }

            if (iSAnimotion)            //是否有动画
                animotionProgress(percentList);
            else
                invalidate();
        }
    }

    /**
     * 是否支持过状态值
     */
    public void setState(boolean mState) {
        this.mPercentTextChangeColor = false;
        // Clears every checkmark and redraws; false brings back the 支持 labels and accepts taps
        // again.
        this.stateBeSupported = mState;
        int lineCount = mLineList.size();
        for (int i = 0; i < lineCount; i++) {
            mLineList.get(i).isChecked = false;
        }
        invalidate();
    }

    /**
     * 动画方法
     *
     * @param percentList
     */
    private void animotionProgress(ArrayList<String> percentList) {
        int size = percentList.size();
        int[] aArray = new int[size];
        final float arr[] = new float[size];
        for (int j = 0; j < size; j++) {
            aArray[j] = Integer.parseInt(percentList.get(j));
            // Appends one zero per entry on every call; the runnable reads and writes only the
            // first DEFAULT_LINE_NUMBER slots.
            mPercentList.add(0);
        }
        for (int k = 0; k < size; k++) {
            // Per-tick increment over allTiem (15) steps; a target of 60 gives 4 per tick.
            arr[k] = aArray[k] * 1.0f / allTiem;
        }
        // Runs every 20 ms on the handler's thread; the shown value trails the stored one by a
        // tick, so 60 displays 0, 0, 4, 8 … 52 and then the exact 60 on the sixteenth run, about
        // 320 ms in.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The final tick writes the exact targets, which removes the float truncation,
                // resets the shared counter for the next animation and stops reposting.
                if (time == allTiem) {
                    for (int i = 0; i < DEFAULT_LINE_NUMBER; i++) {
                        mLineList.get(i).mPercentText = aArray[i] + "";
                    }
                    time = 0;      //每一轮重新识别设时间为0
                    invalidate();
                } else {
                    for (int i = 0; i < DEFAULT_LINE_NUMBER; i++) {
                        mLineList.get(i).mPercentText = mPercentList.get(i) + "";
                    }
                    for (int k = 0; k < DEFAULT_LINE_NUMBER; k++) {
                        // For non-negative targets this holds through tick 15, since arr*time
                        // never exceeds the target.
                        if (aArray[k] >= arr[k] * time) {
                            mPercentList.set(k, (int) (arr[k] * time));  //装载在集合中
                        }
                    }
                    time++;       //下一波
                    invalidate();
                    handler.postDelayed(this, 20);  //再循环
                }
            }
        }, 20);
    }

    /**
     * 动画
     */
    Handler handler = new Handler();
    /**
     * Tick counter shared between runs of the animation runnable and reset to 0 when a run
     * completes.
     */
    int time = 0;
    int allTiem = 15;
    /**
     * Intermediate integer percentages that the runnable copies into each row's text before
     * advancing.
     */
    ArrayList<Integer> mPercentList = new ArrayList<>();

    /**
     * Converts dp to px using the display density and truncates toward zero.
     */
    private int dp2px(int dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getResources().getDisplayMetrics());
    }

    private int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, getResources().getDisplayMetrics());
    }

    /**
     * Per-row drawing and hit-test data: rectTop and rectBottom are in drawing coordinates, while
     * the supportBtn bounds are in view coordinates that include the left padding.
     */
    public static class Line {

        private boolean isChecked = false; // 是否被选中
        private String mPercentText = ""; //百分比的文字
        private String mTagText = "";   //左面的文字
        private int rectTop;             // 横线的顶部
        private int rectBottom;          // 横线的底部
        private int bitmapY;             // 图片的Y坐标

        /**
         * Hit-box edges filled by saveSupportBtn on each measure and tested by checkBtnRange.
         */
        private int supportBtnL;
        private int supportBtnT;
        private int supportBtnR;
        private int supportBtnB;

    }

    /**
     * Declared after the constructors, but field initializers run before the constructor body, so
     * obtainStyledAttrs sees the default here and may replace it.
     */
    private String mTagTextString = DEFAULT_TAG_TEXT;
    private ArrayList<String> mTagTextList = new ArrayList<>();

    private OnRightTextClickListener mOnRightTextClickListener;

    /**
     * 页面点击的监听
     */
    public interface OnRightTextClickListener {
        /**
         * Receives the index of the row whose hit box was tapped, with 0 as the first tag.
         */
        void onClick(int pos);

    }

    /**
     * Only one listener is kept, and a later call replaces it; null silences clicks.
     */
    public void setOnRightTextClickListener(
            OnRightTextClickListener mOnRightTextClickListener) {
        this.mOnRightTextClickListener = mOnRightTextClickListener;
    }

}
