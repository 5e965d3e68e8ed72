/*
 * Renders a full-width video card: a cover inside a sized container with a dark overlay, a
 * duration badge, a click counter and a share button, with white titles. setImageSize derives the
 * cover size from the screen width and spacing, and resetView applies it to the container. setData
 * fills in the counters, the duration and the share action for each item. getTimeByLong turns
 * milliseconds into a clock string; it is static and uses no instance state.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

public class ItemView46 extends BaseItemView {

    private TextView tv_duration;
    private RelativeLayout rl_image_layout;
    private LinearLayout click_num_ll, share_ll;
    private ImageView image_bg;

    public static ItemView46 getInstance(Context context) {
        return new ItemView46(context);
    }

    public ItemView46(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_46, null);
        addView(view);
        View view_line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(view_line);
        View bottom_line = LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null);
        addView(bottom_line);

        placeIndexpic = R.drawable.default_logo_loading_400;
        cornerPicLocationInt = 3;
        commentNumDisplayMode = 1;
        default_sideDistance = 0;
        default_topDistance = 0;
        default_title_color = "#ffffff";
    }

    @Override
    public void initView(ListViewHolder holder, View view, FinalDb db) {
        super.initView(holder, view, db);
        share_ll =  (LinearLayout) view.findViewById(R.id.share_ll);
        tv_duration = (TextView) view.findViewById(R.id.tv_duration);
        rl_image_layout = (RelativeLayout) view.findViewById(R.id.rl_image_layout);
        click_num_ll = (LinearLayout) view.findViewById(R.id.click_num_ll);
        image_bg = (ImageView) view.findViewById(R.id.image_bg);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // The cover spans the screen minus the outer and inner spacing on both sides, at a
        // width-to-height ratio of 1.75. A 1080 px screen with no spacing gives 1080 by (int)(1080
        // / 1.75) = 617.
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        index_pic_height = (int) (index_pic_width / 1.75);
    }

    @Override
    public void setData(ListViewHolder holder, final ItemBaseBean itemBean) {
        super.setData(holder, itemBean);

        if (holder.click_num_tv != null) {
            // The click-count views show only when the config value "showClickNum" parses to 1;
            // the default "0" hides them.
            showClick = getConfigNum(getConfigData("showClickNum","0"));
            setViewVisibility(holder.click_num_tv, showClick == 1 ? View.VISIBLE : View.GONE);
            setViewVisibility(holder.click_tv, showClick == 1 ? View.VISIBLE : View.GONE);
            setViewVisibility(click_num_ll, showClick == 1 ? View.VISIBLE : View.GONE);
            // "showClickImage" defaults to the current mode. Mode 1 replaces the text label with
            // the mix_46_click_num drawable, sized 13dp square with a 2dp right margin. Any other
            // mode shows the text label 点击.
            clickNumDisplayMode = getConfigNum(getConfigData("showClickImage",clickNumDisplayMode + ""));
            if (clickNumDisplayMode == 1) {
                holder.click_tv.setText("");
                holder.click_tv.setBackgroundResource(R.drawable.mix_46_click_num);
                // click_tv's layout params are cast to LinearLayout params and rewritten only when
                // they are non-null.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.click_tv.getLayoutParams();
                if(linearParams!=null){
                    linearParams.width= Util.toDip(13f);
                    linearParams.height= Util.toDip(13f);
                    linearParams.rightMargin= Util.toDip(2f);
                    holder.click_tv.setLayoutParams(linearParams);
                }
            } else {
                holder.click_tv.setText("点击");
            }
        }
        // An empty duration leaves the badge blank. A non-numeric one shows "00:00" instead of
        // failing the whole bind.
        String time = "";
        if (!Util.isEmpty(itemBean.getDuration())) {
            try {
                time = getTimeByLong(Long.parseLong(itemBean.getDuration()));
            } catch (Exception e) {
                e.printStackTrace();
                time = "00:00";
            }
        }
        tv_duration.setText(time);
        // Both badges get a black background with 8dp corners, built in code, which replaces any
        // background set in the layout.
        tv_duration.setBackgroundDrawable(ShapeUtil.getDrawable(Util.toDip(8f), ColorUtil.getColor("#000000")));
        click_num_ll.setBackgroundDrawable(ShapeUtil.getDrawable(Util.toDip(8f), ColorUtil.getColor("#000000")));

        // A new listener is set on every bind, so sharing uses the item bound at that moment, the
        // module's "ename" value and this item's share bundle.
        share_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data, "ename", ""), getShareBundle(itemBean, "", false), null);
            }
        });

    }


    @Override
    protected void setVideoType(ListViewHolder holder) {
        // The play icon shows only for the module id "vod"; an empty or null id hides it.
        String moduleId = itemBaseBean.getModule_id();
        if (!TextUtils.isEmpty(moduleId) && moduleId.equals("vod")) {
            setViewVisibility(holder.play_img, View.VISIBLE);
        } else {
            setViewVisibility(holder.play_img, GONE);
        }
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView vg) {
        super.resetView(holder, vg);
        // Sizes the cover container with the values from setImageSize, changing the params object
        // in place.
        rl_image_layout.getLayoutParams().width = index_pic_width;
        rl_image_layout.getLayoutParams().height = index_pic_height;
        // A non-zero corner radius draws a rounded, translucent black (0x66000000) shape into
        // image_bg, so the overlay has the same rounding as the cover. With zero radius, image_bg
        // is left unchanged.
        if (indexPicRadian != 0) {
            image_bg.setImageDrawable(ShapeUtil.getDrawable(indexPicRadian, 0x66000000));
        }
    }

    @Override
    public void changeTextColorOfListener(TextView textView, int color) {
    }

    @Override
    public void setVideoListener(final ListViewHolder holder, OnClickListener mListener, int position) {
        // The else branch runs only when index_img is present.
        if (holder.index_img != null && !TextUtils.isEmpty(itemBaseBean.getVideo())) {
            // The tag carries the video URL, the list position, the column name, the title and the
            // item id, so mListener can read them from the cover view.
            ListVideoBean listVideoBean = new ListVideoBean();
            listVideoBean.setUrl(itemBaseBean.getVideo());
            listVideoBean.setPosition(position);
            listVideoBean.setColumnName(itemBaseBean.getColumn_name());
            listVideoBean.setTitle(itemBaseBean.getTitle());
            listVideoBean.setId(itemBaseBean.getId());
            holder.index_img.setTag(listVideoBean);
            holder.index_img.setOnClickListener(mListener);
        } else if (holder.index_img != null) {
            holder.index_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setListener(holder);
                }
            });
        }
    }


    /**
     * Formats a duration in milliseconds as [HH:]MM:SS.
     */
    public static String getTimeByLong(long longTime) {
        // Milliseconds are truncated to whole seconds before splitting, so 1999 ms counts as 1
        // second.
        int time = (int) (longTime / 1000);
        int second = 0;
        int minute = 0;
        int hour = 0;

        // Hours are split off only from 3600 s up and printed only when positive; minutes and
        // seconds are always two digits. For 3725000 ms: 3725 s gives 1 hour with 125 s left, then
        // 2 minutes and 5 s, so the result is "01:02:05". 59000 ms gives "00:59", and hours of 10
        // or more print without padding.
        if (3600 <= time) {
            hour = time / 3600;
            time = time - 3600 * hour;
        }
        if (60 <= time) {
            minute = time / 60;
            time = time - 60 * minute;
        }
        if (0 <= time) {
            second = time;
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

    @Override
    protected boolean isReaded() {
        return false;
    }
}
