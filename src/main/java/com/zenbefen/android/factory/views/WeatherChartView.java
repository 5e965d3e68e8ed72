/*
 * Draws a multi-day forecast on one canvas: per day a weekday and month/day label, a day icon,
 * dots and lines for the highs and lows with their values, and a night icon, description and wind
 * text below. init() copies the bean's day list into parallel per-day arrays and fixes sizes and
 * spacing. onDraw() lays out x positions once, recomputes y positions from the temperatures on
 * every pass, then paints the top row, the high line, the low line and the bottom row in that
 * order. Icons are loaded into ImageViews and turned into bitmaps on each pass.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.Weather2DataBean;
import com.zenbefen.android.factory.bean.WeatherDayBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeatherCommonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class WeatherChartView extends View {
    private static final int CALCULATE_DATE_LIST = 11;
    private Context mContext;
    /**
     * Day count; the default of 7 is replaced by the size of the daily list in init(), and every
     * per-day array is allocated with this length.
     */
    private int LENGTH = 7; // 个数

    private float mSpace, mChartTopSpace, mWeekdayTopSpace, mDateTopSpace, mMinWenduIconTopSpace, mMinWenduBrifTopSpace;
    private float mStokeWidth, mRadius, mRadiusToday;
    private float mTextSpace;

    private float mDateTextSize; // 日期文字大小
    private float mWeekdayTextSize;
    private float mWenduTextSize;

    private int mColorDay;
    private int mColorNight;
    private int mTextColor;
    private int mChartHeight;
    private float averageY; // 日最高温和夜最低温的平均值

    private Canvas mCanvas;
    /**
     * Zero until the first onDraw; setHeightAndXAxis() sets it once, so x positions are laid out
     * only on the first pass.
     */
    private int mHeight;

    private float[] mXAxis; // 每天数据x坐标
    private float[] mYAxisDay; // y坐标
    private int[] mTempDay; // y坐标对应的数值
    private float[] mYAxisNight;
    private int[] mTempNight;

    private WeatherStye1Bean newBean; // 后台json的bean封装类
    private String[] mImagesDay; // 白天天气图片
    private String[] mImagesNight; // 夜晚天气图片
    /**
     * Night description, wind direction and wind level per day, indexed like mXAxis and drawn in
     * the bottom row.
     */
    String[] changeStrs;
    String[] windStrs;
    String[] windLevels;

    private float maxTempDay, maxTempNight;
    private float minTempDay, minTempNight;
    private float maxYAxisDay, maxYAxisNight;
    private float minYAxisDay, minYAxisNight;
    private float mDensity;

    private List<Weather2DataBean> sixDayslist = new ArrayList<Weather2DataBean>(); // 每日的日期数据
    /**
     * Cleared before each day-icon load in drawMaxSixWeather and set after that day's bitmap is
     * drawn; the load callback only invalidates while it is set.
     */
    private boolean refresh; // 用于加载图片完成后会到ui刷新

    public WeatherChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WeatherChartView);
        // The styled attributes are released right away and none is read, so this constructor
        // leaves newBean null and the view draws nothing.
        a.recycle();
        float scale = getResources().getDisplayMetrics().scaledDensity;

        init();
    }

    public WeatherChartView(Context context, WeatherStye1Bean weatherStye1Bean) {
        super(context);
        this.mContext = context;
        this.newBean = weatherStye1Bean;
        init();
    }

    // 初始化成员变量
    private void init() {
        // newBean is set only by the two-argument constructor. When it is null, init() and
        // onDraw() do nothing.
        if (newBean == null) {
            return;
        }
        final List<WeatherDayBean> listDailyBean = newBean.getDailyBean();
        // At least one day is required: with an empty list the arrays have length 0 and
        // computeYAxisValues reads mTempDay[0].
        LENGTH = listDailyBean.size();
        mXAxis = new float[LENGTH];
        mYAxisDay = new float[LENGTH];
        mYAxisNight = new float[LENGTH];
        mTempDay = new int[LENGTH];
        mTempNight = new int[LENGTH];
        mImagesDay = new String[LENGTH];
        mImagesNight = new String[LENGTH];
        changeStrs = new String[LENGTH];
        windStrs = new String[LENGTH];
        windLevels = new String[LENGTH];

        for (int i = 0; i < LENGTH; i++) {
            final WeatherDayBean weatherDayBean = listDailyBean.get(i);
            // If getIcon_d() or getIcon_n() returns null, the dereference throws and is caught
            // here, leaving that entry null; a failed day icon also skips the night one.
            try {
                // 白天和夜间的天气图标地址
                mImagesDay[i] = weatherDayBean.getIcon_d().url;
                mImagesNight[i] = weatherDayBean.getIcon_n().url;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Temperatures must be integer strings; anything else makes parseInt throw
            // NumberFormatException out of the constructor.
            mTempDay[i] = Integer.parseInt(weatherDayBean.getTmpMax());
            mTempNight[i] = Integer.parseInt(weatherDayBean.getTmpMin());
            changeStrs[i] = weatherDayBean.getTxt_n();
            windStrs[i] = weatherDayBean.getDir();
            windLevels[i] = weatherDayBean.getSc();
        }

        mWenduTextSize = Util.toDip(12f);
        mWeekdayTextSize = Util.toDip(12f);
        mDateTextSize = Util.toDip(10f);

        mColorDay = Color.parseColor("#ffffff");
        mColorNight = Color.parseColor("#ffffff");
        mTextColor = Color.parseColor("#ffffff");
        mDensity = getResources().getDisplayMetrics().density;

        // Radius, spacing and stroke scale with display density, e.g. (1.5 + 1) at density 2 gives
        // a 5 px dot radius.
        mRadius = (1.5f + 1) * mDensity;
        mRadiusToday = (1.5f + 1) * mDensity;
        mSpace = 60 * mDensity;
        mChartTopSpace = Util.dip2px(60);

        mWeekdayTopSpace = Util.dip2px(30);
        mDateTopSpace = Util.dip2px(20);
        mMinWenduIconTopSpace = Util.dip2px(40);
        mMinWenduBrifTopSpace = Util.dip2px(70);

        mTextSpace = 10 * mDensity;
        mStokeWidth = 1.5f * mDensity;

        // One date entry per day, read by index in drawMaxSixWeather for the weekday and month/day
        // labels.
        sixDayslist = WeatherCommonUtil.getDateBeanList(LENGTH);
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (newBean == null) {
            return;
        }
        mCanvas = canvas;

        // 首次绘制时设置高度和x坐标
        if (mHeight == 0) {
            setHeightAndXAxis();
        }
        // Recomputed on every pass, after mHeight is set, because the y mapping fits the values
        // into the band between top and mHeight - top.
        computeYAxisValues();
        // Top row first, then the high line, the low line and the bottom row; later calls paint
        // over earlier ones where they overlap.
        drawMaxSixWeather(mCanvas, mColorDay, mTempDay, mYAxisDay);// 日
        drawChart(mCanvas, mColorDay, mTempDay, mYAxisDay, 0);// 日
        drawChart(mCanvas, mColorNight, mTempNight, mYAxisNight, 1);// 夜
        drawMinSixWeather(mCanvas, mColorDay);// 日
    }

    /**
     * 根据mHeight计算日、夜的y坐标，以及用于绘图的上下限值
     **/
    private void computeYAxisValues() {
        // 计算最高温和最低温差值
        minTempDay = maxTempDay = mTempDay[0];
        // One pass keeps both the lowest and highest day value; the night loop below does the
        // same.
        for (int tmp : mTempDay) {
            if (tmp < minTempDay) {
                minTempDay = tmp;
            }
            if (tmp > maxTempDay) {
                maxTempDay = tmp;
            }
        }
        minTempNight = maxTempNight = mTempNight[0];
        for (int tmp : mTempNight) {
            if (tmp < minTempNight) {
                minTempNight = tmp;
            }
            if (tmp > maxTempNight) {
                maxTempNight = tmp;
            }
        }
        averageY = (maxTempDay + minTempNight) / 2; // 日上限值和夜下限值的平均值
        // minT..maxT spans both series so highs and lows share one scale, e.g. highs 25..30 and
        // lows 15..20 give minT 15, maxT 30 and diff 15.
        float minT = minTempDay < minTempNight ? minTempDay : minTempNight;
        float maxT = maxTempDay > maxTempNight ? maxTempDay : maxTempNight;

        float diff = maxT - minT;
        // 高温和低温文字的大小
        float temperatureTextSize = mWenduTextSize;
        // temperatureTextSize只是上下留白，用于写每日的气温……
        float top = mSpace + temperatureTextSize + mTextSpace + mRadius;
        // The margin is equal above and below, so the usable band is mHeight minus twice top.
        float bottom = top;
        float height = mHeight - top - bottom;
        // diff为0时避免除以0，全部画在中间
        if (diff == 0) {
            for (int i = 0; i < LENGTH; i++) {
                mYAxisDay[i] = height / 2.0f + top;
                mYAxisNight[i] = height / 2.0f + top;
            }
        } else {
            // Pixels per degree. With minT 15, maxT 30 and height 300, k is 20; a 30 degree value
            // maps to mHeight - 300 - top, which equals top, and a 15 degree value to mHeight -
            // top, so warmer values sit higher on screen.
            float k = height / diff;
            for (int i = 0; i < LENGTH; i++) {
                mYAxisDay[i] = mHeight - (mTempDay[i] - minT) * k - top;
                mYAxisNight[i] = mHeight - (mTempNight[i] - minT) * k - top;
                // These limits depend only on the extremes, so every iteration writes the same
                // values.
                minYAxisDay = mHeight - (minTempDay - minT) * k - top;
                minYAxisNight = mHeight - (minTempNight - minT) * k - top;
            }
        }
    }

    /**
     * 绘制图表 canvas,颜色,温度值,y坐标,type类型（0为白天高温，1为夜晚低温）
     **/
    private void drawChart(Canvas canvas, int color, int[] temp, float[] axisY, int type) {
        // 用于画连接线段的画笔
        Paint linePaint = new Paint(); // 折线
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(mStokeWidth);
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.STROKE);

        // 绘制圆点
        Paint circlePaint = new Paint(); // 圆点
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(color);

        // 绘制文字
        Paint textPaint = new Paint(); // 文字
        textPaint.setAntiAlias(true);
        textPaint.setColor(mTextColor);
        textPaint.setTextSize(mWenduTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        for (int i = 0; i < LENGTH; i++) {
            if (i < LENGTH - 1) { // 画LENGTH-1条线
                linePaint.setAlpha(255);

                linePaint.setPathEffect(null);
                // Each segment joins day i to day i + 1, shifted down by mChartTopSpace like the
                // dots and labels.
                canvas.drawLine(mXAxis[i], axisY[i] + mChartTopSpace, mXAxis[i + 1], axisY[i + 1] + mChartTopSpace, linePaint);
            }
            circlePaint.setAlpha(255);
            // Every dot uses mRadiusToday, which init() gives the same size as mRadius.
            canvas.drawCircle(mXAxis[i], axisY[i] + mChartTopSpace, mRadiusToday, circlePaint);

            textPaint.setAlpha(255);
            // The label position depends on type: highs go above the dot, lows below it.
            drawText(canvas, textPaint, i, temp, axisY, type);
        }
    }

    /**
     * 绘制每日的星期、日期和白天天气图标
     **/
    private void drawMaxSixWeather(Canvas canvas, int color, int[] temp, float[] axisY) {
        // 用于画连接线段的画笔
        Paint linePaint = new Paint(); // 折线
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(mStokeWidth);
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.STROKE);

        // 绘制圆点
        Paint circlePaint = new Paint(); // 圆点
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(color);

        // 绘制文字
        Paint textPaint = new Paint(); // 文字
        textPaint.setAntiAlias(true);
        textPaint.setColor(mTextColor);
        textPaint.setTextSize(mWeekdayTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        /* 绘制每日的数据 星期和月/日（添加图标） */
        Paint textPaint2 = new Paint(); // 文字
        textPaint2.setAntiAlias(true);
        textPaint2.setColor(mTextColor);
        textPaint2.setTextSize(mDateTextSize);
        textPaint2.setTextAlign(Paint.Align.CENTER);

        Paint bmpPaint = new Paint();

        for (int i = 0; i < LENGTH; i++) {
            // Cleared at the start of each day so a load callback arriving while this iteration
            // still runs does not invalidate; it is set back to true once this day's bitmap is
            // drawn.
            refresh = false;
            Weather2DataBean itemData = sixDayslist.get(i);
            linePaint.setAlpha(255);

            linePaint.setPathEffect(null);
            canvas.drawText(itemData.getWeekDay(), mXAxis[i], mWeekdayTopSpace, textPaint);
            String day = itemData.getDay();
            // Zero-pads single-digit values, so month 3 and day 7 print as 03/07; two-digit values
            // pass through unchanged.
            if (ConvertUtils.toInt(day) < 10) {
                day = "0" + day;
            }
            String month = itemData.getMonth();
            if (ConvertUtils.toInt(month) < 10) {
                month = "0" + month;
            }
            // Drawn mDateTopSpace below the weekday row at the same x.
            canvas.drawText(month + "/" + day, mXAxis[i], mWeekdayTopSpace + mDateTopSpace, textPaint);

            // 以下是添加图标的相关代码
            LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(Util.toDip(30), Util.toDip(30));
            ImageView img = new ImageView(mContext);
            img.setLayoutParams(lpIcon);
            ImageData imageData = newBean.getDailyBean().get(i).getIcon_d(); // 每日的天气图片变量
            if (imageData != null) {
                try {
                    if (imageData != null && !TextUtils.isEmpty(imageData.getUrl())) {
                        int width = imageData.getWidth();
                        int height = imageData.getHeight();
                        String url = imageData.getUrl();
                        ImageLoaderUtil.loadingImg(mContext, img, ImageLoaderUtil.setImageLoadMap(url,
                                R.drawable.weather_default_icon, false, true, Util.toDip(30), Util.toDip(30), width,
                                height), new LoadingImageListener() {
                            @Override
                            public <T> void onResourceReady(T resource) {
                                // Only a load finishing after its iteration triggers a redraw,
                                // which rebuilds the ImageView and bitmap on the next pass.
                                if (refresh) {
                                    invalidate();
                                }
                            }

                            @Override
                            public void onLoadFailed() {
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no day icon object the default drawable is shown.
                ThemeUtil.setImageResource(mContext, img, R.drawable.weather_default_icon);
            }

            // The bitmap is taken right after the load is started, so it holds whatever the
            // ImageView shows at that moment.
            Bitmap wenduBm = WeatherCommonUtil.convertViewToBitmap(img);
            // 绘制图标 mXAxis[i]-mXAxis[0]为首图标的相对位移
            // Util.toDip(20)是首图标的横向偏移
            canvas.drawBitmap(wenduBm, (mXAxis[i] - mXAxis[0] + Util.toDip(20)), mWeekdayTopSpace + mDateTopSpace
                    + Util.dip2px(20), bmpPaint);
            refresh = true;
        }
    }

    /**
     * Draws the bottom row for each day: the night icon below the chart and, under it, the night
     * description, wind direction and wind level centred on the day's x.
     */
    private void drawMinSixWeather(Canvas canvas, int color) {
        // 用于画连接线段的画笔
        Paint linePaint = new Paint(); // 折线
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(mStokeWidth);
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.STROKE);

        // 绘制圆点
        Paint circlePaint = new Paint(); // 圆点
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(color);

        // 绘制文字
        Paint textPaint = new Paint(); // 文字
        textPaint.setAntiAlias(true);
        textPaint.setColor(mTextColor);
        textPaint.setTextSize(mWeekdayTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        Paint textPaint2 = new Paint(); // 文字
        textPaint2.setAntiAlias(true);
        textPaint2.setColor(mTextColor);
        textPaint2.setTextSize(mDateTextSize);
        textPaint2.setTextAlign(Paint.Align.CENTER);

        Paint bmpPaint = new Paint();
        for (int i = 0; i < LENGTH; i++) {
            linePaint.setAlpha(255);

            linePaint.setPathEffect(null);

            // 以下是夜晚天气和图标的代码
            LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(Util.toDip(30), Util.toDip(30));
            ImageView img = new ImageView(mContext);
            img.setLayoutParams(lpIcon);
            ImageData imageData = newBean.getDailyBean().get(i).getIcon_n();
            if (imageData != null) {
                try {
                    if (imageData != null && !TextUtils.isEmpty(imageData.getUrl())) {
                        int width = imageData.getWidth();
                        int height = imageData.getHeight();
                        String url = imageData.getUrl();
                        // No listener is passed here, so a finished night icon does not itself
                        // request a redraw.
                        ImageLoaderUtil.loadingImg(mContext, img, ImageLoaderUtil.setImageLoadMap(url,
                                R.drawable.weather_default_icon, false, true, Util.toDip(30), Util.toDip(30), width,
                                height), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ThemeUtil.setImageResource(mContext, img, R.drawable.weather_default_icon);
            }

            Bitmap wenduBm = WeatherCommonUtil.convertViewToBitmap(img);
            // 夜间天气图标，位于图表下方
            canvas.drawBitmap(wenduBm, (mXAxis[i] - mXAxis[0] + Util.toDip(20)), (mWeekdayTopSpace + mDateTopSpace
                    + mChartHeight + mChartTopSpace + mMinWenduIconTopSpace + Util.dip2px(125)), bmpPaint);
            // 夜间天气描述、风向和风力
            canvas.drawText(changeStrs[i], mXAxis[i], mWeekdayTopSpace + mDateTopSpace + mChartHeight
                    + Util.dip2px(240) + mMinWenduIconTopSpace, textPaint);
            // The three text rows sit at fixed Util.dip2px offsets of 240, 275 and 294 under the
            // same base, all centred on mXAxis[i].
            canvas.drawText(windStrs[i], mXAxis[i], mWeekdayTopSpace + mDateTopSpace + mChartHeight
                    + mMinWenduIconTopSpace + Util.dip2px(275), textPaint);
            canvas.drawText(windLevels[i], mXAxis[i], mWeekdayTopSpace + mDateTopSpace + mChartHeight
                    + mMinWenduIconTopSpace + Util.dip2px(294), textPaint);
        }

    }

    /**
     * 绘制文字 canvas,paint,索引,相应的温度值,y坐标,type类型（0为白天高温，1为夜晚低温）
     **/
    private void drawText(Canvas canvas, Paint paint, int i, int[] temp, float[] axisY, int type) {
        // Any type other than 0 or 1 draws no label.
        switch (type) {
            case 0:
                // The Util.dip2px(60) term matches mChartTopSpace, keeping the label with the
                // shifted dot; the high sits a radius plus mTextSpace above it.
                canvas.drawText(temp[i] + "", mXAxis[i], axisY[i] - mRadius - mTextSpace + Util.dip2px(60), paint);
                break;
            case 1:
                // The low is pushed down by mTextSpace plus one text size because drawText places
                // the baseline and the digits rise above it.
                canvas.drawText(temp[i] + "", mXAxis[i], axisY[i] + mTextSpace + mWenduTextSize + Util.dip2px(60),
                        paint);
                break;
        }
    }

    /**
     * 设置X坐标 和View高度限制
     **/
    private void setHeightAndXAxis() {
        // The y mapping uses this fixed height rather than the view's own size.
        mHeight = Util.toDip(250); // 图表高度在此设置
        final int width = getWidth();
        float space = Util.toDip(35);
        // 为每一天设置x坐标
        for (int i = 0; i < LENGTH; i++) {
            // Columns sit at odd multiples of space: day 0 at space, day 1 at 3 * space, day 2 at
            // 5 * space, so neighbours are 2 * space apart.
            mXAxis[i] = space * (1 + 2 * i);
        }
    }
}
