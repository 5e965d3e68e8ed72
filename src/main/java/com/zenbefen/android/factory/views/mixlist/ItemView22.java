/*
 * Renders a list row with a full-width picture, title, column name and a video duration label, and
 * handles taps on it. The constructor inflates the layout and sets style defaults. initView then
 * finds the duration label and dialog icon, and setData fills them after the base bind. A row tap
 * goes through setListener, which navigates, records the item as read and greys its texts. The
 * icon opens a share/favorite menu, and setParams must run before a tap because setListener reads
 * its flag.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class ItemView22 extends BaseItemView {
    /**
     * Set through setParams; only the value 1 together with a "vod" module id switches setListener
     * to the VodDetailsTypeTwoPlayer route.
     */
    private int isVodTypeTwo = 0;
    private int ACTIVITY_NORMAL_CHANGE_SUCCESS = 1;

    public ItemView22(Context context) {
        super(context);
        init();
    }

    public static ItemView22 getInstance(Context context) {
        return new ItemView22(context);
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Three children are stacked: the row layout, a divider line and a transparent spacer.
        addView(inflater.inflate(R.layout.view_22, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));

        default_title_color = "#ffffff";
        default_brief_color = "#ffffff";
        default_sideDistance = 0;
        default_topDistance = 0;
        cornerPicLocationInt = 3;
        placeIndexpic = R.drawable.default_logo_loading_400;
        default_showBrief = 1;
    }


    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb fdb) {
        super.initView(holder, convertView, fdb);
        holder.dialog_show_img = (ImageView) convertView.findViewById(R.id.dialog_show_img);
        holder.vodtime_tv = (TextView) convertView.findViewById(R.id.vodtime_tv);
    }

    @Override
    public void setData(ListViewHolder holder, final ItemBaseBean data) {
        super.setData(holder, data);
        // The read state is looked up by item id under the module's uniqueid setting. It decides
        // whether the duration label gets the dark after-click color or the title color.
        boolean readed = ReadedUtil.isReaded(fdb, ConfigureUtils.getMultiValue(module_data, "uniqueid", "news"), itemBaseBean.getId());

        setText(holder.vodtime_tv, getDuration(itemBaseBean.getDuration()));
        changeOtherColorAfterClick(holder.vodtime_tv, readed);
        // checkDialog reads the itemBaseBean field at tap time rather than the captured data, so
        // the menu acts on whatever item the view was last bound to.
        holder.dialog_show_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                checkDialog(data);
            }
        });
    }

    /**
     * Takes the value as milliseconds and truncates it to whole seconds, then splits it into
     * hours, minutes and seconds. For "3725000", second is 3725, mins is 62 and hours is 1, giving
     * formatTime(1, 2, 5) and "1:02:05". For "45000" the result is "00:45".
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
     * Pads minutes and seconds to two digits and joins them with colons. The hour is added,
     * unpadded, only when it is positive, and zero seconds keep the preset "00".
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
            return hour + ":" + minText + ":" + secondText;
        } else {
            return minText + ":" + secondText;
        }
    }


    /**
     * Builds two payloads from itemBaseBean: map goes to FavoriteUtil and bundle goes to the share
     * screen.
     */
    private void checkDialog(final Object data) {
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", itemBaseBean.getId());
        map.put("module_id", itemBaseBean.getModule_id());
        map.put("pic1", itemBaseBean.getImgUrl());
        map.put("title", itemBaseBean.getTitle());
        // Empty or null comment counts are stored as "0".
        map.put("comment_count", TextUtils.isEmpty(itemBaseBean.getComment_num()) ? "0" : itemBaseBean.getComment_num());
        final Bundle bundle = new Bundle();
        bundle.putString("content", itemBaseBean.getBrief());
        bundle.putString("content_url", itemBaseBean.getContent_url());
        bundle.putString("title", itemBaseBean.getTitle());
        bundle.putString("pic_url", itemBaseBean.getImgUrl());
        bundle.putString("content_url", itemBaseBean.getContent_url());
        // The favorite state is checked once, when the menu opens. It picks the menu text array
        // and is passed unchanged to handlerFavor.
        final boolean isFavor = FavoriteUtil.isFavor(fdb, itemBaseBean.getId(), itemBaseBean.getModule_id());
        int style = R.array.item_22_dialog;
        if (isFavor) {
            style = R.array.item_22_dialog_cancle;
        }
        MMAlert.showAlert(context, null,
                context.getResources().getStringArray(style), null,
                new MMAlert.OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {
                        // Index 1 opens sharing and index 2 toggles the favorite; any other index
                        // does nothing.
                        switch (whichButton) {
                            case 1: {
                                Go2Util.goShareActivity(context, module_data.get("uniqueid"), bundle, null);

                                break;
                            }
                            case 2: {
                                FavoriteUtil.handlerFavor(isFavor, fdb, map, new FavoriteUtil.HandleFavor() {
                                    @Override
                                    public void removeFavorite() {

                                        CustomToast.showToast(context, "取消收藏", 0);
                                    }

                                    @Override
                                    public void addFavorite() {

                                        CustomToast.showToast(context, "收藏成功", 0);
                                    }
                                });

                                break;
                            }
                        }
                    }
                });
    }


    @Override
    public void setParams(int params) {
        isVodTypeTwo = params;
    }

    @Override
    public void setImageSize() {
        // Full screen width at a 640:375 ratio. Multiplying before dividing keeps integer
        // precision, so 1080 px gives 405000 / 640 = 632.
        index_pic_width = Variable.WIDTH;
        index_pic_height = (index_pic_width * 375) / 640;
    }

    /**
     * Empty override, so calls through this view change no text color.
     */
    @Override
    public void changeTextColorOfListener(TextView textView, int color) {

    }

    /**
     * Navigates first, then saves the read state and recolors the title, brief and duration so the
     * row looks read without rebinding.
     */
    @Override
    public void setListener(ListViewHolder holder) {
        Map<String, String> map = new HashMap<String, String>();
        // The vod route passes id and name. The other route passes id, title and content_fromid
        // with an empty page name, and both hand over the outlink and an empty bundle.
        if (isVodTypeTwo == 1 && TextUtils.equals("vod", itemBaseBean.getModule_id())) {
            map.put("id", itemBaseBean.getId());
            map.put("name", itemBaseBean.getTitle());
            Bundle bundle = new Bundle();
            Go2Util.goTo(context, Go2Util.join(itemBaseBean.getModule_id(), "VodDetailsTypeTwoPlayer", map), itemBaseBean.getOutlink(), "", bundle);
        } else {
            map.put("id", itemBaseBean.getId());
            map.put("title", itemBaseBean.getTitle());
            map.put("content_fromid", itemBaseBean.getContent_fromid());
            Bundle bundle = new Bundle();
            Go2Util.goTo(context, Go2Util.join(itemBaseBean.getModule_id(), "", map), itemBaseBean.getOutlink(), "", bundle);
        }
        ReadedUtil.saveReaded(fdb, itemBaseBean.getModule_id(), itemBaseBean.getId());
        holder.title_tv.setTextColor(context.getResources().getColor(R.color.list_item_after_click));
        if (holder.brief_tv != null) {
            holder.brief_tv.setTextColor(context.getResources().getColor(R.color.list_item_after_click));
        }
        if (holder.vodtime_tv != null) {
            holder.vodtime_tv.setTextColor(context.getResources().getColor(R.color.list_item_after_click));
        }
    }


    @Override
    protected boolean isReaded() {
        return false;
    }

    @Override
    public void changeOtherColorAfterClick(TextView view, boolean isReaded) {
        if (isReaded) {
            view.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
        } else {
            view.setTextColor(title_color);
        }
    }

    @Override
    protected String getBrief(Object data) {
        return itemBaseBean.getColumn_name();
    }
}
