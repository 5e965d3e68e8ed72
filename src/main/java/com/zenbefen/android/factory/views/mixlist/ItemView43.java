/*
 * Renders a list cell with a cover image, an optional duration badge and a bottom row showing the
 * subscribe name, for items that may carry a video. setData fills in a missing image from the
 * first child entry before the shared base rendering runs. It then adjusts the video view, the
 * comment label and the duration badge. setVideoListener decides what a tap on the cover does:
 * items with a video URL hand a ListVideoBean tag to the list's shared listener, and all others
 * fall back to setListener.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

public class ItemView43 extends BaseItemView {
    private TextView tv_duration;

    public static ItemView43 getInstance(Context context) {
        return new ItemView43(context);
    }

    public ItemView43(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_43, null, false);
        addView(view);
        View view_line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(view_line);

        // These default_* values and the placeholder are set in the constructor, after the views
        // are added, so they are in place before initView and setData run.
        placeIndexpic = R.drawable.default_logo_loading_400;
        cornerPicLocationInt = 3;

        defaultImgWidthRadio = 1.78f;
        default_out_sideDiatance = 0;
        default_out_topDiatance = 0;
        default_sideDistance = 0;
        default_topDistance = 14;
    }

    @Override
    public void initView(ListViewHolder holder, View view, FinalDb db) {
        super.initView(holder, view, db);

        tv_duration = (TextView) view.findViewById(R.id.tv_duration);
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean itemBean) {
        // This must run before super.setData. When the item has no image URL but has child
        // entries, the first child entry becomes the image URL, so the base rendering loads it.
        // With a null or empty child list the URL stays empty.
        if (TextUtils.isEmpty(itemBean.getImgUrl()) && itemBean.getChild_datas() != null && itemBean.getChild_datas().size() > 0) {
            itemBean.setImgUrl(itemBean.getChild_datas().get(0));
        }
        super.setData(holder, itemBean);

        // When the layout has an inline video view, it is hidden and the still cover is shown
        // instead.
        if (holder.video_view != null) {
            setViewVisibility(holder.video_view, View.GONE);
            setViewVisibility(holder.index_img, View.VISIBLE);
        }
        setViewVisibility(holder.comment_tv, View.GONE);

        tv_duration.setBackgroundDrawable(ShapeUtil.getDrawable(Util.toDip(6f), ColorUtil.getColor("#88000000")));
        if (tv_duration != null) {
            // The badge text prefers the preformatted duration. Otherwise the raw duration is
            // parsed as a long and formatted by getTimeByLong. A null or non-numeric raw value
            // throws inside the try, and the text is reset to "00:00".
            String duration = "00:00";
            try {
                if(TextUtils.isEmpty(itemBean.getFormat_duration())){
                    duration = getTimeByLong(Long.parseLong(itemBean.getDuration()));
                }else{
                    duration = itemBean.getFormat_duration();
                }
            } catch (Exception e) {
                e.printStackTrace();
                duration = "00:00";
            }
            // "00:00", whether it comes from a failed parse or from the formatted value itself,
            // hides the badge instead of showing it.
            if (TextUtils.equals("00:00", duration)) {
                Util.setVisibility(tv_duration, GONE);
            } else {
                Util.setVisibility(tv_duration, VISIBLE);
                tv_duration.setText(duration);
            }
        }
        Util.setCompoundDrawables(holder.comment_num_tv, Util.toDip(15f), Util.toDip(12f), 0);
        Util.setTextView(holder.list_item_bottom_source,itemBean.getSubscribe_name());
    }

    @Override
    protected void setVideoType(ListViewHolder holder) {
        // The play icon on the cover appears only when the module id is exactly "vod"; a null id
        // hides it.
        if (TextUtils.equals("vod", itemBaseBean.getModule_id())) {
            setViewVisibility(holder.play_img, View.VISIBLE);
        } else {
            setViewVisibility(holder.play_img, GONE);
        }
    }

    @Override
    public boolean isNewBottomLayout() {
        return true;
    }

    @Override
    public void setVideoListener(final ListViewHolder holder, OnClickListener mListener, int position) {
        if (holder.index_img != null) {
            // With no video URL, a tap on the cover runs setListener for this holder. With one,
            // the cover is tagged with a ListVideoBean carrying the item id (as both video id and
            // id), the URL, the list position, the column and the title. The click then goes to
            // mListener, which receives the cover view and can read that tag.
            if (TextUtils.isEmpty(itemBaseBean.getVideo())) {
                holder.index_img.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        setListener(holder);
                    }
                });
            } else {
                ListVideoBean listVideoBean = new ListVideoBean();
                listVideoBean.setVideoId(itemBaseBean.getId());
                listVideoBean.setId(itemBaseBean.getId());
                listVideoBean.setUrl(itemBaseBean.getVideo());
                listVideoBean.setPosition(position);
                listVideoBean.setColumnName(itemBaseBean.getColumn_name());
                listVideoBean.setTitle(itemBaseBean.getTitle());
                holder.index_img.setTag(listVideoBean);
                holder.index_img.setOnClickListener(mListener);
            }
        }
    }

    @Override
    protected boolean isReaded() {
        return false;
    }

    @Override
    public void changeTextColorOfListener(TextView textView, int color) {
    }
}
