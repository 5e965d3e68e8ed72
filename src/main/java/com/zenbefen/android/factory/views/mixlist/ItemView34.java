/*
 * Binds one video-list row. The constructor inflates the row layout and two divider views, then
 * sets the base-class defaults. setData fills the inherited holder views, shows the source tag and
 * keeps the static cover image instead of an inline player. setVideoListener tags the cover with a
 * ListVideoBean built from the current itemBaseBean, so the shared click listener can start
 * playback; without a video URL the cover falls back to the ordinary item click. setVideoType
 * shows the play icon only for the "vod" module.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;

/**
 * 视频列表模版
 *
 */

public class ItemView34 extends BaseItemView {
    public static ItemView34 getInstance(Context context) {
        return new ItemView34(context);
    }

    public ItemView34(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The content row is added first, then the grey divider, then the transparent spacer below
        // it.
        addView(LayoutInflater.from(context).inflate(R.layout.view_34, null, false));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));
        default_line_color = "#cccccc";
        placeIndexpic = R.drawable.default_logo_loading_400;
        cornerPicLocationInt = 3;
        commentNumDisplayMode = 1;
        defaultImgWidthRadio = 2.38f;
        default_sideDistance = 0;
        default_topDistance = 0;
    }

    @Override
    public boolean showLeftCommentNum() {
        // The left comment count follows the inherited showComment flag and is shown only when
        // that flag equals 1.
        return showComment == 1;
    }

    @Override
    public void setData(final ListViewHolder holder, ItemBaseBean bean) {
        // When the bean has no cover URL, the first child_datas entry becomes the cover. This runs
        // before super.setData, so the base binding gets a bean that already carries it; an empty
        // child list leaves the URL empty.
        if (TextUtils.isEmpty(bean.getImgUrl()) && bean.getChild_datas() != null && bean.getChild_datas().size() > 0) {
            bean.setImgUrl(bean.getChild_datas().get(0));
        }
        super.setData(holder, bean);

        // The source tag shows only when the holder has mark_tv and the bean has a source. Its
        // text and its ShapeUtil background both use the attrs/colorScheme color, which defaults
        // to white.
        if (holder.mark_tv != null && !TextUtils.isEmpty(itemBaseBean.getSource())) {
            setViewVisibility(holder.mark_tv, View.VISIBLE);
            Util.setText(holder.mark_tv, itemBaseBean.getSource());
            int color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff");
            holder.mark_tv.setTextColor(color);
            holder.mark_tv.setBackgroundDrawable(ShapeUtil.getDrawable(color, 1, Util.dip2px(5f)));
            holder.mark_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Tapping the tag opens the bean's ori_url with an empty Bundle; with no
                    // ori_url the tap does nothing.
                    if (!TextUtils.isEmpty(itemBaseBean.getOri_url())) {
                        Go2Util.goTo(context, "", itemBaseBean.getOri_url(), "", bundle);
                    }
                }
            });
        } else {
            setViewVisibility(holder.mark_tv, View.GONE);
        }

        // Whenever the holder has a player view, it is hidden and the cover image is shown, so
        // this row never plays inline.
        if(holder.video_view!=null){
            setViewVisibility(holder.video_view,View.GONE);
            setViewVisibility(holder.index_img,View.VISIBLE);
        }
    }

    @Override
    public void setVideoListener(final ListViewHolder holder, OnClickListener listener, int pos) {
        // Only rows with a video URL get the shared listener. The ListVideoBean stored as the
        // cover's tag carries the position, title, ids, cover and author, so the listener can read
        // them all from the clicked view.
        if (holder.index_img != null && !TextUtils.isEmpty(itemBaseBean.getVideo())) {
            ListVideoBean videoBean = new ListVideoBean();
            videoBean.setUrl(itemBaseBean.getVideo());
            videoBean.setPosition(pos);
            videoBean.setColumnName(itemBaseBean.getColumn_name());
            videoBean.setTitle(itemBaseBean.getTitle());
            videoBean.setId(itemBaseBean.getId());
            videoBean.setContent_url(itemBaseBean.getContent_url());
            videoBean.setModule_id(itemBaseBean.getModule_id());
            videoBean.setImg_url(itemBaseBean.getImgUrl());
            // When is_svideo is present it decides the orientation. Otherwise an aspect of "9:16"
            // gives vertical because 9 < 16, while "16:9" gives horizontal. An aspect with fewer
            // than two parts or with non-numeric parts leaves the orientation unset.
            if (!TextUtils.isEmpty(itemBaseBean.getIs_svideo())) {
                videoBean.setIsVertical(ConvertUtils.toBoolean(itemBaseBean.getIs_svideo()));
            } else if (!TextUtils.isEmpty(itemBaseBean.getAspect())) {
                String[] str = itemBaseBean.getAspect().split(":");
                if (str != null && str.length >= 2) {
                    boolean is = false;
                    if (Util.isNumeric(str[0]) && Util.isNumeric(str[1])) {
                        is = Integer.parseInt(str[0]) < Integer.parseInt(str[1]);
                        videoBean.setIsVertical(is);
                    }
                }
            }
            videoBean.setPublish_time(itemBaseBean.getPublish_time());
            videoBean.setAuthor(itemBaseBean.getAuthor());
            holder.index_img.setTag(videoBean);
            holder.index_img.setOnClickListener(listener);
        } else if (holder.index_img != null) {
            // Without a video URL the cover falls back to the normal item click.
            holder.index_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setListener(holder);
                }
            });
        }
    }

    @Override
    protected void setVideoType(ListViewHolder holder) {
        String module_id = itemBaseBean.getModule_id();
        // Only module_id "vod" shows the play icon; an empty or any other module hides it.
        if (!TextUtils.isEmpty(module_id) && module_id.equals("vod")) {
            setViewVisibility(holder.play_img, View.VISIBLE);
        } else {
            setViewVisibility(holder.play_img, View.GONE);
        }
    }

    @Override
    public boolean isShowBottomMarkLayout() {
        return true;
    }

    @Override
    public boolean showTvMark() {
        return true;
    }
}
