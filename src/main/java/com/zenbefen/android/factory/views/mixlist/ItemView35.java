/*
 * Binds one activity-list row drawn over a cover image. initView looks up the participant-count
 * and time views and keeps a mask view in the index_img_crop field. resetView then sets padding,
 * the optional dark mask and the visibility of those views from the showClick, showTime and
 * showMask settings, and setData fills them after the base binding. Two static helpers build a
 * flat-coloured badge background and turn a publish time into a relative "ago" label. The mask
 * field is set only in initView, so resetView needs initView to have run on the same instance
 * first.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.db.FinalDb;

/**
 * 活动列表模版
 *
 */

public class ItemView35 extends BaseItemView {
    /**
     * The dark overlay over the cover is assigned in initView and resized in resetView.
     */
    private View index_img_crop;
    private String showMask;

    public static ItemView35 getInstance(Context context) {
        return new ItemView35(context);
    }

    public ItemView35(Context context) {
        super(context);
        init();
    }

    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_35, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        default_line_color = "#cccccc";
        default_title_color = "#ffffff";
        default_brief_color = "#ffffff";
        default_showBrief = 1;
        cornerPicLocationInt = 3;
        default_out_topDiatance = 0;
        default_spaceBriefToTitle = 0;
        defaultImgWidthRadio = 2.0f;
        showTujiNum = 1;
        placeIndexpic = R.drawable.default_logo_loading_400;
    }

    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb fdb) {
        super.initView(holder, convertView, fdb);
        holder.item_spot_type = (TextView) convertView.findViewById(R.id.item_spot_type);
        holder.item_spot_time = (TextView) convertView.findViewById(R.id.item_spot_time);
        holder.item_spot_time_img = (ImageView) convertView.findViewById(R.id.item_spot_time_img);
        holder.item_spot_type_img = (ImageView) convertView.findViewById(R.id.item_spot_type_img);
        index_img_crop = convertView.findViewById(R.id.index_img_crop);
    }

    @Override
    public void setData(final ListViewHolder holder, ItemBaseBean bean) {
        super.setData(holder, bean);

        // The right padding widens from 10 to 40 dp only for "vod" items whose corner mark
        // location is 5, which differs from the 3 set in init.
        if (TextUtils.equals("vod", itemBaseBean.getModule_id()) && cornerPicLocationInt == 5 && holder.content_layout != null) {
            holder.content_layout.setPadding(Util.toDip(10), Util.toDip(8), Util.toDip(40), Util.toDip(8));
        } else if (holder.content_layout != null) {
            holder.content_layout.setPadding(Util.toDip(10), Util.toDip(8), Util.toDip(10), Util.toDip(8));
        }

        // The brief text doubles as a live-status badge: the live-now text gets a red background
        // and the replay and preview texts get a blue one. Any other brief keeps the background it
        // already had.
        if (TextUtils.equals("正在直播", itemBaseBean.getBrief())) {
            holder.brief_tv.setBackgroundDrawable(getGradientDrawable(Color.parseColor("#cc0000"), 0));
        } else if (TextUtils.equals("直播回顾", itemBaseBean.getBrief()) || TextUtils.equals("直播预告", itemBaseBean.getBrief())) {
            holder.brief_tv.setBackgroundDrawable(getGradientDrawable(Color.parseColor("#5977bc"), 0));
        }

        // Above 10000 the participant count is shown in units of 万, with one decimal passed to
        // ConvertUtils.round; 15300 gives 1.53 before rounding. From 0 to 10000 the number is
        // shown as is, and a negative count leaves only the 参与 suffix.
        int click_num = ConvertUtils.toInt(itemBaseBean.getClick_num());
        String CountStr = "";
        if (click_num > 10000) {
            float temp = (float) ((click_num * 1.0) / 10000);
            CountStr = ConvertUtils.round(temp, 1) + "万";
        } else if (click_num >= 0) {
            CountStr = click_num + "";
        }
        holder.item_spot_type.setText(CountStr + "参与");
        holder.item_spot_time.setText(getStandardDate(itemBaseBean.getPublish_time()));
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView itemView) {
        super.resetView(holder, itemView);

        holder.brief_tv.setPadding(Util.toDip(5), Util.toDip(2), Util.toDip(5), Util.toDip(2));

        // A showMask of "1" sizes the overlay to the current cover size and tints it translucent
        // black. Any other value, including the default "0", makes it fully transparent.
        showMask = getConfigData("showMask", "0");
        if (TextUtils.equals("1", showMask)) {
            index_img_crop.getLayoutParams().width = index_pic_width;
            index_img_crop.getLayoutParams().height = index_pic_height;
            index_img_crop.setBackgroundColor(Color.parseColor("#4d000000"));
        } else {
            index_img_crop.setBackgroundColor(Color.parseColor("#00000000"));
        }

        // The count and its icon, and the time and its icon, are shown or hidden as pairs, each
        // only when its flag is exactly 1.
        if (showClick == 1) {
            holder.item_spot_type.setVisibility(View.VISIBLE);
            holder.item_spot_type_img.setVisibility(View.VISIBLE);
        } else {
            holder.item_spot_type.setVisibility(View.GONE);
            holder.item_spot_type_img.setVisibility(View.GONE);
        }

        if (showTime == 1) {
            holder.item_spot_time.setVisibility(View.VISIBLE);
            holder.item_spot_time_img.setVisibility(View.VISIBLE);
        } else {
            holder.item_spot_time.setVisibility(View.GONE);
            holder.item_spot_time_img.setVisibility(View.GONE);
        }
    }

    /**
     * 获取一个圆角Drawable
     *
     * @param color  颜色
     * @param corner 圆角半径
     * @return 返回的Drawable
     */
    public static GradientDrawable getGradientDrawable(int color, int corner) {
        // The radii take eight values, an x and a y radius for each of the four corners, so one
        // radius rounds every corner alike and 0 gives square corners.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // 设置圆角半径
        drawable.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner,
                corner});
        return drawable;
    }

    // 日期格式转化
    public static String getStandardDate(String timestr) {

        // Empty input gives an empty label.
        if (TextUtils.isEmpty(timestr)) return "";

        StringBuffer sb = new StringBuffer();
        long t = 0;
        try {
            // The input is tried first as "yyyy-MM-dd HH:mm:ss" in the device's default time zone,
            // then as a whole number of seconds. If both fail, t stays 0 and the label counts from
            // the epoch.
            long time = System.currentTimeMillis();
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = format.parse(timestr);
                t = date.getTime();
            } catch (ParseException e1) {
                //此处为秒级时间戳,需要转成毫秒
                try {
                    t = Long.parseLong(timestr) * 1000;
                } catch (NumberFormatException e2) {
                    // 无法解析时按0处理
                }
            }
            //距今经历的毫秒数
            long diff = time - t;

            // 计算出相距的秒、分、时、天、周数
            long sec = Double.valueOf(Math.ceil((diff) / 1000)).longValue();
            // Each unit is divided in long arithmetic before the ceil, and weeks is lowered by
            // one. For a 90000 ms difference this gives sec 90, minutes 2, hours 1, days 1 and
            // weeks -1.
            long minutes = Double.valueOf(Math.ceil((diff / 60) / 1000.0f)).longValue();
            long hours = Double.valueOf(Math.ceil(((diff / 60) / 60) / 1000.0f)).longValue();
            long days = Double.valueOf(Math.ceil((((diff / 24) / 60) / 60) / 1000.0f)).longValue();
            long weeks = Double.valueOf(Math.ceil(((((diff / 7) / 24) / 60) / 60) / 1000.0f))
                    .longValue() - 1;

            long oldEnsure;
            // The first unit whose adjusted count is positive wins, largest unit first. Continuing
            // the 90000 ms case, days-1 and hours-1 are 0 and minutes-1 is 1, so the label is
            // "1分钟前"; 30000 ms reaches the seconds branch and gives "30秒前".
            if ((oldEnsure = weeks) > 0) {
                sb.append(weeks + "周");
            } else if ((oldEnsure = days - 1) > 0) {
                sb.append(days - 1 + "天");
            } else if ((oldEnsure = hours - 1) > 0) {
                if (hours >= 24) {
                    sb.append("1天");
                } else {
                    sb.append(oldEnsure + "小时");
                }
            } else if ((oldEnsure = minutes - 1) > 0) {
                if (minutes == 60) {
                    sb.append("1小时");
                } else {
                    sb.append(oldEnsure + "分钟");
                }
            } else if ((oldEnsure = sec - 1) > 0) {
                if (sec == 60) {
                    sb.append("1分钟");
                } else {
                    sb.append(sec + "秒");
                }
            } else {
                // Under 2 seconds, or for a time in the future, every adjusted count is 0 or
                // below, so the label is "刚刚".
                sb.append("刚刚");
            }
            // Every label except "刚刚" gets the suffix 前.
            if (!sb.toString().equals("刚刚")) {
                sb.append("前");
            }

        } catch (Exception e) {
            sb.append("");
        }
        return sb.toString();
    }

    /**
     * 该模板comment_tv无颜色适配
     *
     * @param view
     * @param percent
     */
    @Override
    public void changeTextColorOfListener(TextView view, int percent) {
    }

    @Override
    protected boolean isReaded() {
        // Always reports the item as not read.
        return false;
    }
}
