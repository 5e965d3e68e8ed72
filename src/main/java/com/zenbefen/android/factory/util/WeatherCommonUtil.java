/*
 * Static, stateless helpers for a weather view. They build date beans carrying year, month, day
 * and a Chinese weekday label for today and the following days, and compare lists. They also make
 * a rounded, bordered background drawable, download a bitmap over HTTP and render a view into a
 * bitmap. getDateBeanList drives getDateAfter, which uses ConvertToNumber for the weekday label.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.zenbefen.android.factory.bean.Weather2DataBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;
import com.zenbefen.android.util.bitmap.ImageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class WeatherCommonUtil {
    /**
     * Subtracts days on the calendar date, and the lenient Calendar rolls across months. For
     * example, 1 March minus 1 day gives the last day of February.
     */
    public static Date getDateBefore(Date d,int day) {
        Calendar now =Calendar.getInstance();
        now.setTime(d);
        now.set(Calendar.DATE,now.get(Calendar.DATE)-day);
        return now.getTime();
    }
    /**
     * Adds days the same way as getDateBefore, so the 31st plus 1 becomes the 1st of the next
     * month.
     */
    public static Weather2DataBean getDateAfter(Date d, int day) {
        Calendar now =Calendar.getInstance();
        now.setTime(d);
        now.set(Calendar.DATE,now.get(Calendar.DATE) + day);
        Weather2DataBean weatherDataBean=new Weather2DataBean();
        // The time zone is set after the arithmetic, so the fields read below are computed for
        // GMT+8 rather than the device zone.
        now.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String year = String.valueOf(now.get(Calendar.YEAR));
        String month = String.valueOf(now.get(Calendar.MONTH) + 1);
        String dayOfMonth = String.valueOf(now.get(Calendar.DAY_OF_MONTH));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives the 0 to 6 range that
        // ConvertToNumber expects.
        String weeks = String.valueOf((now.get(Calendar.DAY_OF_WEEK))-1);
        weatherDataBean.setYear(year);
        weatherDataBean.setMonth(month);
        weatherDataBean.setDay(dayOfMonth);
        weatherDataBean.setWeekDay("星期"+ConvertToNumber(Integer.parseInt(weeks)));
        return weatherDataBean;
    }
    private int MAX_DAY_SIZE = 6;
    /**
     * Returns size entries starting with today (i = 0). A size of 0 or less gives an empty list.
     */
    public static List<Weather2DataBean> getDateBeanList(int size) {
        Date date = new Date(System.currentTimeMillis());
        List<Weather2DataBean> dateList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            dateList.add(getDateAfter(date,i));
        }
        return dateList;
    }
    /**
     * Two lists match when they have the same size and each pair of elements is equal by equals(),
     * in order. A null list or a null element in t1 throws.
     */
    public static <T extends Comparable<T>> boolean compare(List<T> t1, List<T> t2) {
        if (t1.size() != t2.size()){
            return false;
        }
        for (int i=0;i<t1.size();i++){
            if (!t1.get(i).equals(t2.get(i))){
                return false;
            }
        }
        return true;
    }
    /**
     * 比较city列表信息是否相同
     * @param lastBeans
     * @param cuBeans
     * @return
     */
    public static boolean compareWeatherCityNameList(List<WeatherStye1Bean> lastBeans, List<WeatherStye1Bean> cuBeans) {
        // If exactly one list is null the result is false; if both are null it is true. Lists of
        // different sizes give false.
        if ((lastBeans == null && cuBeans!=null )|| (cuBeans==null&&lastBeans !=null)){
            return false;
        }
        if (lastBeans == null && cuBeans == null){
            return true;
        }
        if (lastBeans.size() != cuBeans.size()){
            return false;
        }
        for (int i=0;i<lastBeans.size();i++){
        }
        return true;
    }


    /**
     * GradientDrawable takes x and y radius pairs clockwise from top-left, which is why the array
     * order is top-left, top-right, bottom-right, bottom-left even though the parameters come in a
     * different order. The radii are used as given, while the stroke width passes through
     * Util.toDip.
     */
    public static Drawable getDrawable( int navBarBackgroundColor,int navBarBorderColor, int strokeWidth, int topLeft, int bottomLeft, int topRight, int bottomRight){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(navBarBackgroundColor);
        drawable.setCornerRadii(new float[]{topLeft, topLeft,topRight,topRight ,bottomRight,bottomRight ,bottomLeft,bottomLeft });
        drawable.setStroke(Util.toDip(strokeWidth), navBarBorderColor);
        return drawable;
    }
    /**
     * 获取网络图片资源
     *
     * @param url
     * @return
     */

    public static final Bitmap returnBitMap(String url) throws OutOfMemoryError {
        // Blocks the calling thread while it connects and reads. It returns null on a malformed
        // URL or an I/O failure, but an OutOfMemoryError while decoding propagates.
        URL myFileUrl;
        Bitmap bitmap = null;

        try {
            myFileUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = ImageUtils.getBitMapFromInputStream(is);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    public static Bitmap convertViewToBitmap(View view) {
        if (view!=null){
            // Measures to an exact 30 dp square and lays the view out at the origin, so even an
            // unattached view gets a size. Without this step getWidth and getHeight could be 0,
            // and createBitmap rejects a zero size.
            view.measure(View.MeasureSpec.makeMeasureSpec(Util.dip2px(30), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Util.dip2px(30), View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view
                    .getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            return bitmap;
        }else{
            return null;
        }

    }
    /**
     * Maps 0 to 6 to the Chinese weekday character, with 0 as Sunday. Any other value gives an
     * empty string.
     */
    public static String ConvertToNumber(int week) {
        String name  = "";
        switch (week) {
            case 0:
                name = "日";
                break;
            case 1:
                name = "一";
                break;
            case 2:
                name = "二";
                break;
            case 3:
                name = "三";
                break;
            case 4:
                name = "四";
                break;
            case 5:
                name = "五";
                break;
            case 6:
                name = "六";
                break;
        }
        return name;
    }
}
