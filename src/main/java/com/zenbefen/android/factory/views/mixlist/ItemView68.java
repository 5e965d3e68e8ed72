/*
 * Shows a mixed-list row as a wide image card with a duration label and a play icon that appears
 * only for vod items. After construction inflates the layouts, initView binds the label and the
 * overlay image, setImageSize sets a 2:1 image box, setData writes the duration, and resetView
 * gives the overlay rounded corners matching the image. setVideoListener either sends taps to the
 * base handler or attaches a ListVideoBean tag that a shared click listener reads.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

/**
 * desc ： 有时间 。圆角是整体的
 */
public class ItemView68 extends BaseItemView {
    /**
     * Both fields are set in initView and used unchecked by setData and resetView, so initView has
     * to be called first.
     */
    private TextView item_duration;
    private ImageView image_bg;

    public static ItemView68 getInstance(Context context) {
        return new ItemView68(context);
    }

    public ItemView68(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The divider is added after the card layout so it renders underneath it.
        addView(LayoutInflater.from(context).inflate(R.layout.view_68, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        placeIndexpic = R.drawable.default_logo_loading_400;
        cornerPicLocationInt = 3;
    }

    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb fdb) {
        super.initView(holder, convertView, fdb);
        item_duration = (TextView) convertView.findViewById(R.id.item_duration);
        image_bg = (ImageView) convertView.findViewById(R.id.image_bg);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // The margins are subtracted once per side from Variable.WIDTH; 720 with margins of 10 and
        // 10 gives a width of 680 and a height of 340.
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        index_pic_height = index_pic_width / 2;
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean data) {
        super.setData(holder, data);

        // 优先使用格式化时长，否则由毫秒时长换算
        String duration = "";
        if (!Util.isEmpty(data.getFormat_duration())) {
            duration = data.getFormat_duration();
        } else if (!Util.isEmpty(data.getDuration())) {
            try {
                // If the duration string is not a number, parsing fails, duration stays empty and
                // the label is hidden.
                duration = getTimeByLong(Long.parseLong(data.getDuration()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!Util.isEmpty(duration)) {
            item_duration.setText(duration);
            item_duration.setVisibility(View.VISIBLE);
        } else {
            item_duration.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setVideoType(ListViewHolder holder) {
        String module_id = itemBaseBean.getModule_id();
        // The play icon is shown only when module_id is exactly "vod"; anything else, including
        // null or empty, hides it.
        if (!TextUtils.isEmpty(module_id) && module_id.equals("vod")) {
            setViewVisibility(holder.play_img, View.VISIBLE);
        } else {
            setViewVisibility(holder.play_img, View.GONE);
        }
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView baseView) {
        super.resetView(holder, baseView);
        // A zero radius leaves the overlay as it is; a non-zero one paints a rounded black shape
        // at 0x66 alpha that follows the image corners.
        if (indexPicRadian != 0) {
            image_bg.setImageDrawable(ShapeUtil.getDrawable(indexPicRadian, 0x66000000));
        }
    }

    @Override
    public void setVideoListener(final ListViewHolder holder, View.OnClickListener onClickListener, int postion) {
        if (null == holder.index_img) {
            return;
        }
        // Without a video URL the tap goes to the base class setListener rather than the shared
        // listener.
        if (TextUtils.isEmpty(itemBaseBean.getVideo())) {
            holder.index_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setListener(holder);
                }
            });
        } else {
            // Tagging index_img with this bean lets the shared onClickListener read the tapped
            // item and its list position; id and videoId both come from the item id.
            ListVideoBean bean = new ListVideoBean();
            bean.setItemBaseBean(itemBaseBean);
            bean.setUrl(itemBaseBean.getVideo());
            bean.setPosition(postion);
            bean.setColumnName(itemBaseBean.getColumn_name());
            bean.setTitle(itemBaseBean.getTitle());
            bean.setVideoId(itemBaseBean.getId());
            bean.setId(itemBaseBean.getId());
            holder.index_img.setTag(bean);
            holder.index_img.setOnClickListener(onClickListener);
        }
    }

    /**
     * Formats milliseconds as "mm:ss", adding a leading "hh:" once the total reaches an hour, and
     * pads each part to two digits. For example 7384000 ms is 7384 s, which is 2 hours, 3 minutes
     * and 4 seconds, so "02:03:04"; 59999 ms truncates to 59 s and gives "00:59". Negative input
     * passes no branch and returns "00:00".
     */
    public static String getTimeByLong(long finishTime) {
        int totalTime = (int) (finishTime / 1000);//秒
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (3600 <= totalTime) {
            hour = totalTime / 3600;
            totalTime = totalTime - 3600 * hour;
        }
        if (60 <= totalTime) {
            minute = totalTime / 60;
            totalTime = totalTime - 60 * minute;
        }
        if (0 <= totalTime) {
            second = totalTime;
        }
        StringBuilder sb = new StringBuilder();
        if (hour > 0) {
            if (hour < 10) {
                sb.append("0").append(hour).append(":");
            } else {
                sb.append(hour).append(":");
            }
        }
        if (minute < 10) {
            sb.append("0").append(minute).append(":");
        } else {
            sb.append(minute).append(":");
        }
        if (second < 10) {
            sb.append("0").append(second);
        } else {
            sb.append(second);
        }
        return sb.toString();
    }


}
