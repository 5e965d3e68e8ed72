/*
 * Renders a mixed-list row with a wide image and an optional "more" button that opens the share
 * screen for the item. init reads the is_show_more config once per instance, initView shows or
 * hides the button from it, and setData attaches the click handler. For news, vod and tuji items
 * the handler first checks the local favorite state, then sends it in the share bundle along with
 * the detail path, id, title, image and comment count. Other modules get a plain share bundle with
 * no detail path.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

public class ItemView7 extends BaseItemView {

    public ItemView7(Context context) {
        super(context);
        init();
    }

    public static ItemView7 getInstance(Context context) {
        return new ItemView7(context);
    }

    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_7, null, false));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        placeIndexpic = R.drawable.default_logo_loading_400;
        // The default of "0" keeps the button hidden unless the config sets it to 1.
        showActionMore = getConfigNum(getConfigData("is_show_more", "0"));
    }

    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb fdb) {
        super.initView(holder, convertView, fdb);
        holder.action_more = (ImageView) convertView.findViewById(R.id.action_more);
        if (showActionMore == 1) {
            setViewVisibility(holder.action_more, View.VISIBLE);
        } else {
            setViewVisibility(holder.action_more, View.GONE);
        }
    }

    @Override
    public void setData(ListViewHolder holder, final ItemBaseBean data) {
        super.setData(holder, data);
        // A visible tag limits the title to a single line.
        if (holder.item_tag_tv != null
                && !Util.isEmpty(data.getTag())&&holder.title_tv!=null){
            holder.title_tv.setMaxLines(1);
        }
        // action_more is used without a null check, so the layout must contain it and initView
        // must have bound it.
        holder.action_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(data == null){
                    return;
                }
                final String moudleId = data.getModule_id();
                // Only these three modules carry favorite state and a detail path; any other id,
                // or a null one, takes the plain share in the else branch.
                if (moudleId != null && ("news".equals(moudleId) || "vod".equals(moudleId) || "tuji".equals(moudleId))) {
                    FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {

                        @Override
                        public void isFavorite() {
                            // The result is kept in isFavor and sent below as share_collect_state
                            // "1" or "0".
                            if (FavoriteUtil.isFavor(fdb, data.getId(), data.getModule_id())) {
                                isFavor = true;
                            } else {
                                isFavor = false;
                            }
                            Bundle bundle = new Bundle();
                            // Each module picks its own detail path; getShareBundle gets true here
                            // and false in the plain branch.
                            if ("news".equals(moudleId)) {
                                bundle = getShareBundle(data, hgOutlinknews, true);
                            }
                            if ("vod".equals(moudleId)) {
                                bundle = getShareBundle(data, hgOutlinkvod, true);
                            }

                            if ("tuji".equals(moudleId)) {
                                bundle = getShareBundle(data, hgOutlinktuji, true);
                            }
                            // getShareBundle returns null for an empty title, and then no share
                            // screen opens.
                            if (bundle == null) {
                                return;
                            }
                            bundle.putString("id", data.getId());
                            bundle.putString("module_id", data.getModule_id());
                            bundle.putString("come_from_list", "1");
                            if(data != null){
                                bundle.putString("title", data.getTitle());
                                bundle.putString("pic1", data.getImgUrl());
                                // A missing comment count is sent as "0".
                                bundle.putString("comment_count", TextUtils.isEmpty(data.getComment_num()) ? "0":data.getComment_num());
                                bundle.putString("share_collect_state", isFavor ? "1":"0");
                                // The ename value from module_data, or an empty string when it is
                                // absent, is passed to goShareActivity along with the bundle.
                                Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data,"ename",""), bundle, null);
                            }
                        }
                    });

                } else {
                    Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data,"ename",""), getShareBundle(data, "",false), null);
                }
            }
        });
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        // The division by 1.9 is truncated to an int; a width of 1020 gives 536.84, so the height
        // is 536.
        index_pic_height = (int) (index_pic_width / 1.9);
    }

    /**
     * Written inside the favorite callback just before the bundle is built, so it reflects only
     * the most recently tapped item.
     */
    private boolean isFavor = false;
    /**
     * Detail paths passed to getShareBundle for vod, news and tuji items respectively.
     */
    private String hgOutlinkvod = "vod/VideoDetail";
    private String hgOutlinknews = "news/NewsDetail";
    private String hgOutlinktuji = "tuji/PhotosDetail";

}
