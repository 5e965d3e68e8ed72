/*
 * Renders a list row with a large picture, a duration label in minute-and-second marks and the
 * column name shown as a tag. initView must run before setImageSize, because setImageSize resizes
 * img_layout, which is assigned only in initView. After the base bind, setData formats the item's
 * millisecond duration through getDuration and formatTime. Both read-state hooks return false.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import net.tsz.afinal.db.FinalDb;

public class ItemView27 extends BaseItemView {

    public ItemView27(Context context) {
        super(context);
        init();
    }

    public static ItemView27 getInstance(Context context) {
        return new ItemView27(context);
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        addView(inflater.inflate(R.layout.view_27, null, false));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));
        default_showTime = 1;
        default_title_color = "#ffffff";
        default_sideDistance = 0;
        default_topDistance = 0;
        default_out_topDiatance = 0;
        placeIndexpic = R.drawable.default_logo_loading_400;
    }

    /**
     * Picture container; it stays null until initView runs.
     */
    private RelativeLayout img_layout;
    private ImageView index_gray;

    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb fdb) {
        super.initView(holder, convertView, fdb);
        img_layout = (RelativeLayout) convertView.findViewById(R.id.index_img_layout);
        holder.vodtime_tv = (TextView) convertView.findViewById(R.id.vodtime_tv);
        index_gray = (ImageView) convertView.findViewById(R.id.index_gray);

    }


    private int isVodTypeTwo = 0;

    @Override
    public void setParams(int params) {
        this.isVodTypeTwo = params;
    }


    @Override
    public void setImageSize() {
        super.setImageSize();
        // Height is 0.625 of the width left after both side margins, so 1080 px with no margins
        // gives 675.
        index_pic_width = Variable.WIDTH - 2 * (outSideDistance + sideDistance);
        index_pic_height = (int) (index_pic_width * 0.625);
        // A fresh RelativeLayout.LayoutParams carrying only width and height replaces the
        // container's params.
        RelativeLayout.LayoutParams itemparams = new RelativeLayout.LayoutParams(index_pic_width, index_pic_height);
        img_layout.setLayoutParams(itemparams);
    }


    @Override
    public void setData(ListViewHolder holder, ItemBaseBean data) {
        super.setData(holder, data);
        setText(holder.vodtime_tv, getDuration(itemBaseBean.getDuration()));
        // A "#" is prefixed to show the column name as a tag.
        setText(holder.column_tv, "#" + itemBaseBean.getColumn_name());

    }

    /**
     * Takes the value as milliseconds and truncates it to seconds. "3725000" gives 3725 seconds,
     * 62 minutes and 1 hour, so the call is formatTime(1, 2, 5).
     */
    public String getDuration(String duration) {
        int second = (int) (ConvertUtils.toFloat(duration) / 1000);
        int mins;
        if (second < 60) {
            return formatTime(0, 0, second);
        } else {
            mins = second / 60;
        }
        if (mins < 60) {
            return formatTime(0, mins, second % 60);
        }
        int hours = mins / 60;
        return formatTime(hours, mins % 60, second % 60);
    }

    /**
     * Puts one apostrophe after hours and minutes and two after seconds, padding minutes and
     * seconds to two digits. formatTime(1, 2, 5) gives "1'02'05''", 45 seconds alone give
     * "00'45''", and zero seconds keep the preset "00".
     */
    private String formatTime(int hour, int min, int seconds) {
        String minText = "";
        String secondText = "00";
        if (min <= 0) {
            minText = "00";
        } else if (min < 10) {
            minText = "0" + min;
        } else if (min < 60) {
            minText = "" + min;
        }
        if (seconds > 0) {
            if (seconds < 10) {
                secondText = "0" + seconds;
            } else if (seconds < 60) {
                secondText = "" + seconds;
            } else {
                secondText = "";
            }
        }
        if (hour > 0) {
            return hour + "'" + minText + "'" + secondText + "''";
        } else {
            return minText + "'" + secondText + "''";
        }
    }

    @Override
    protected boolean isReaded() {
        return false;
    }

    @Override
    protected boolean setReaded() {
        return false;
    }
}
