/*
 * A list row that shows a title with up to three equal pictures side by side, plus an optional
 * "more" button that opens the share screen. init sets the base-class display defaults, and
 * initView binds the three picture views and their row. resetView works out the picture size from
 * the screen width and the configured ratio, and setData loads the pictures at that size. setData
 * also chooses between the old and new bottom layouts and, in the new layout, shows a picture
 * count badge.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class ItemView5 extends BaseItemView {
    /**
     * Detail-page outlinks passed to getShareBundle for news, video and photo-set items when
     * opening the share screen.
     */
    private String hgOutlinknews = "news/NewsDetail";
    private String hgOutlinkvod = "vod/VideoDetail";
    private String hgOutlinktuji = "tuji/PhotosDetail";
    private int width, height;
    private boolean isFavor;

    public ItemView5(Context context) {
        super(context);
        init();
    }

    public static ItemView5 getInstance(Context context) {
        return new ItemView5(context);
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_5, null);

        addView(view);
        View lineView = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(lineView);

        // These defaults are set before any config is applied, so they only decide behaviour the
        // config leaves unset.
        showTujiNum = 1;
        default_showTime = 1;
        commentNumDisplayMode = 1;
        default_out_sideDiatance = 0;
        default_out_topDiatance = 0;
        default_line_color = "#cccccc";
        // The "is_show_more" config value decides whether showActionMoreIcon reports true; it is
        // read once at construction.
        showActionMore = getConfigNum(getConfigData("is_show_more","0"));
    }


    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb fdb) {
        super.initView(holder, convertView, fdb);
        holder.pic_1 = (ImageView) convertView.findViewById(R.id.pic_1);
        holder.pic_2 = (ImageView) convertView.findViewById(R.id.pic_2);
        holder.pic_3 = (ImageView) convertView.findViewById(R.id.pic_3);
        holder.pics_layout = (LinearLayout) convertView.findViewById(R.id.pics_layout);
    }

    @Override
    public boolean showRightMarkIcon() {
        return false;
    }

    @Override
    public boolean showActionMoreIcon(){
        return showActionMore == 1;
    }


    @Override
    public boolean isNewBottomLayout() {
        return showNewBottom;
    }

    @Override
    public void setData(ListViewHolder holder, final ItemBaseBean data) {
        super.setData(holder, data);
        List<String> imgList = itemBaseBean.getChild_datas();
        // With no pictures, all three views are hidden and take no space.
        if (imgList == null || imgList.size() == 0) {
            holder.pic_1.setVisibility(View.GONE);
            holder.pic_2.setVisibility(View.GONE);
            holder.pic_3.setVisibility(View.GONE);

        } else {
            String img = imgList.get(0);
            holder.pic_1.setVisibility(View.VISIBLE);
            // A non-zero corner radius switches to the rounded loader with the placeholder; the
            // width and height used are the ones last computed in resetView.
            if (indexPicRadian != 0) {
                ImageLoaderUtil.loadingCircleImage(context, img, holder.pic_1, width, height, indexPicRadian, placeIndexpic);
            } else {
                ImageLoaderUtil.loadingImg(context, img, holder.pic_1, width, height);
            }

            if (imgList.size() > 1) {
                img = imgList.get(1);
                holder.pic_2.setVisibility(View.VISIBLE);
                if (indexPicRadian != 0) {
                    ImageLoaderUtil.loadingCircleImage(context, img, holder.pic_2, width, height, indexPicRadian, placeIndexpic);
                } else {
                    ImageLoaderUtil.loadingImg(context, img, holder.pic_2, width, height);
                }
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space, so one or two pictures
                // keep the same size and position as in a full row.
                holder.pic_2.setVisibility(View.INVISIBLE);
            }

            if (imgList.size() > 2) {
                img = imgList.get(2);
                holder.pic_3.setVisibility(View.VISIBLE);
                if (indexPicRadian != 0) {
                    ImageLoaderUtil.loadingCircleImage(context, img, holder.pic_3, width, height, indexPicRadian, placeIndexpic);
                } else {
                    ImageLoaderUtil.loadingImg(context, img, holder.pic_3, width, height);
                }
            } else {
                holder.pic_3.setVisibility(View.INVISIBLE);

            }

        }

        if (holder.action_more != null){
            setViewVisibility(holder.action_more,View.VISIBLE);
            holder.action_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(data == null){
                        return;
                    }
                    final String moudleId = data.getModule_id();
                    // Only news, video and photo-set items first look up their saved state; any
                    // other module goes straight to a share bundle with no outlink.
                    if( moudleId != null && ("news".equals(moudleId) || "vod".equals(moudleId) || "tuji".equals(moudleId))){
                        FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {
                            @Override
                            public void isFavorite() {
                                // The favourite check is made against the local database inside
                                // the callback, and its result is passed to the share screen as
                                // "1" or "0".
                                if(FavoriteUtil.isFavor(fdb,data.getId(),data.getModule_id())){
                                    isFavor = true;
                                }else {
                                    isFavor = false;
                                }
                                Bundle bundle = new Bundle();
                                if("news".equals(moudleId)){
                                    bundle = getShareBundle(data, hgOutlinknews,true);
                                }
                                if("vod".equals(moudleId)){
                                    bundle = getShareBundle(data, hgOutlinkvod,true);
                                }
                                if("tuji".equals(moudleId)){
                                    bundle = getShareBundle(data, hgOutlinktuji,true);
                                }
                                // getShareBundle may return null, and then no share screen is
                                // opened.
                                if (bundle == null) {
                                    return;
                                }
                                bundle.putString("id",data.getId());
                                bundle.putString("module_id",data.getModule_id());
                                bundle.putString("come_from_list", "1");
                                if(data != null){
                                    bundle.putString("title", data.getTitle());
                                    bundle.putString("pic1", data.getImgUrl());
                                    bundle.putString("comment_count",TextUtils.isEmpty(data.getComment_num())?"0":data.getComment_num());
                                    bundle.putString("share_collect_state",isFavor ? "1" : "0");
                                    Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data, "ename", ""), bundle, null);
                                }
                            }
                        });
                    }else{
                        Bundle bundleLocal = getShareBundle(data, "", false);
                        Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data, "ename", ""), bundleLocal, null);
                    }
                }
            });
        }

        if(showNewBottom){
            holder.title_tv.setPadding(Util.toDip(14),0,Util.toDip(14),Util.toDip(9));
            ((ViewGroup)holder.pic_1.getParent()).setPadding(0,0,0,0);
            setViewVisibility(holder.list_item_bottom_layout, View.GONE);
            setViewVisibility(holder.list_item_new_bottom_layout, View.VISIBLE);
            setViewVisibility(holder.comment_tv,View.GONE);
            Util.setCompoundDrawables(holder.comment_num_tv,Util.toDip(15),Util.toDip(12),0);
            holder.list_item_bottom_source.setText(data.getSubscribe_name() == null ? "" : data.getSubscribe_name());
            // The picture count badge appears only in the new bottom layout and only for more than
            // three pictures, for example "5图" for five.
            if (imgList != null && imgList.size() > 3 ) {
                holder.tuji_num.setPadding(Util.toDip(5), Util.toDip(3), Util.toDip(5), Util.toDip(3));
                Util.updateCompoundDrawables(R.drawable.list_image_num,holder.tuji_num,Util.toDip(12),Util.toDip(12),0);
                holder.tuji_num.setVisibility(View.VISIBLE);
                holder.tuji_num.setText(imgList.size()+"图");
                holder.tuji_num.setBackgroundDrawable(ShapeUtil.getDrawable(Util.toDip(3),ColorUtil.getColor("#88000000")));
            }else{
                holder.tuji_num.setVisibility(View.GONE);
            }
        }else{
            Util.setVisibility(holder.list_item_bottom_layout, View.VISIBLE);
            Util.setVisibility(holder.list_item_new_bottom_layout, View.GONE);
        }
    }


    @Override
    public void resetView(ListViewHolder holder, BaseItemView baseView) {
        super.resetView(holder, baseView);
        // In the new layout the configured ratio defaults to 1.78; in the old layout the default
        // is empty.
        String imageHeightAsWidthRatio = showNewBottom ? "1.78" : "";
        String imageWHRatio = getConfigData("imageHeightAsWidthRatio", imageHeightAsWidthRatio);
        // The gap between pictures is 3dp in the new layout and 4dp in the old one, used both in
        // the width sum and as the right margins below.
        int i = showNewBottom ? 3 : 4;
        // Three pictures share the row after two gaps and the side distances: with a 1080 px
        // screen, 3dp as 9 px and no side distances, width = (1080 - 18) / 3 = 354.
        width = (Variable.WIDTH - Util.dip2px(i*2) - sideDistance * 2 - outSideDistance * 2) / 3;
        // The ratio divides the width, so 354 / 1.78 gives 198. A ratio that converts to 0 falls
        // back to 1.34, giving 354 / 1.34 = 264.
        if (ConvertUtils.toFloat(imageWHRatio) != 0) {
            height = (int) (width / ConvertUtils.toFloat(imageWHRatio));
        } else {
            height = (int) (width / 1.34);
        }
        // A zero size leaves the picture views with their previous layout params.
        if(width == 0 || height == 0){
            return;
        }
        LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(width, height);
        // Only the first two pictures get a right margin, so the third ends flush with the row.
        imgParam.rightMargin = Util.dip2px(i);
        holder.pic_1.setLayoutParams(imgParam);

        imgParam = new LinearLayout.LayoutParams(width, height);
        imgParam.rightMargin = Util.dip2px(i);
        holder.pic_2.setLayoutParams(imgParam);

        imgParam = new LinearLayout.LayoutParams(width, height);
        holder.pic_3.setLayoutParams(imgParam);
    }

}
