/*
 * Renders a small-image list row with an optional special badge on the left and a share button.
 * setData runs the base binding, then updateData adjusts the left badge, then wires the more
 * button. For news, vod and tuji items the button first runs checkFavorite, then opens the share
 * screen with extra item fields and the favourite state. Other items share directly with a plain
 * bundle. Counts appear only on the left side, as the show* flags below decide, and resetView
 * applies the image size to the image container.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

public class ItemView39 extends BaseItemView {
    /**
     * Out-link paths passed to getShareBundle for news, vod and tuji items.
     */
    private String hgOutlinknews = "news/NewsDetail";
    private String hgOutlinkvod = "vod/VideoDetail";
    private String hgOutlinktuji = "tuji/PhotosDetail";

    public ItemView39(Context context) {
        super(context);
        init();
    }

    public static ItemView39 getInstance(Context context) {
        return new ItemView39(context);
    }

    private void init() {
        View content = LayoutInflater.from(context).inflate(R.layout.view_39, null);
        addView(content);
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));
        default_line_color = Variable.DividerColor;
        // Read from is_show_more, default "0"; showActionMoreIcon is true only when it is 1.
        showActionMore = getConfigNum(getConfigData("is_show_more", "0"));
    }

    @Override
    public boolean showActionMoreIcon() {
        return showActionMore == 1;
    }

    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb fdb) {
        super.initView(holder, convertView, fdb);
    }

    @Override
    public void setData(ListViewHolder holder, final ItemBaseBean data) {
        super.setData(holder, data);
        updateData(holder);
        if (holder.action_more != null) {
            setViewVisibility(holder.action_more, View.VISIBLE);
            holder.action_more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data == null) {
                        return;
                    }
                    final String moudleId = data.getModule_id();
                    // Only these three module ids go through checkFavorite and the richer bundle;
                    // any other id, including null, shares with an empty out-link in non-simple
                    // mode.
                    if (moudleId != null && ("news".equals(moudleId) || "vod".equals(moudleId)
                            || "tuji".equals(moudleId))) {
                        checkFavorite(data, new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                // Because moduleId is one of the three ids, exactly one of the
                                // branches below replaces this empty bundle.
                                Bundle bundle = new Bundle();
                                if ("news".equals(moudleId)) {
                                    bundle = getShareBundle(data, hgOutlinknews, true);
                                }
                                if ("vod".equals(moudleId)) {
                                    bundle = getShareBundle(data, hgOutlinkvod, true);
                                }
                                if ("tuji".equals(moudleId)) {
                                    bundle = getShareBundle(data, hgOutlinktuji, true);
                                }
                                // getShareBundle returns null for an empty title, and then no
                                // share screen opens.
                                if (bundle == null) {
                                    return false;
                                }
                                // Extra keys let the share screen identify the item and know it
                                // was opened from a list.
                                bundle.putString("id", data.getId());
                                bundle.putString("module_id", data.getModule_id());
                                bundle.putString("come_from_list", "1");
                                if (data != null) {
                                    bundle.putString("title", data.getTitle());
                                    bundle.putString("pic1", data.getImgUrl());
                                    // An empty comment count is sent as "0"; the collect state is
                                    // "1" or "0" depending on isFavor when the callback runs.
                                    bundle.putString("comment_count", TextUtils.isEmpty(data.getComment_num()) ? "0" : data.getComment_num());
                                    bundle.putString("share_collect_state", isFavor ? "1" : "0");
                                    bundle.putBoolean("showTitle", true);
                                    bundle.putBoolean("showFavor", true);
                                    Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data, "ename", ""), bundle, null);
                                }
                                return false;
                            }
                        });
                    } else {
                        Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data, "ename", ""), getShareBundle(data, "", false), null);
                    }
                }
            });
        }
    }

    @Override
    public void setImageSize() {
        // Thumbnail box of 87 by 69 passed through Util.toDip; resetView copies it onto the image
        // container.
        index_pic_width = Util.toDip(87);
        index_pic_height = Util.toDip(69);
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView data) {
        super.resetView(holder, data);

        if (holder.index_layout != null) {
            // The cast requires the image container's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.index_layout.getLayoutParams();
            params.width = index_pic_width;
            params.height = index_pic_height;
            holder.index_layout.setLayoutParams(params);
        }
    }

    @Override
    public boolean showLeftMarkIcon() {
        return showLogoImage == 1;
    }

    @Override
    public boolean showLeftCommentNum() {
        // A left comment count needs both comments enabled and the source label set to the left
        // side ("1").
        return showComment == 1 && "1".equals(sourceLabelIsLeft);
    }

    @Override
    public boolean showLeftClickNum() {
        return showClick == 1;
    }

    @Override
    public boolean showRightClickNum() {
        // Click, share and comment counts never appear on the right in this row type.
        return false;
    }

    @Override
    public boolean showRightShareNum() {
        return false;
    }

    @Override
    public boolean showRightCommentNum() {
        return false;
    }

    /**
     * Runs after the base binding and only when the row has a left badge view; the badge appears
     * only when showLogoImage is 1.
     */
    private void updateData(ListViewHolder holder) {
        if (holder.left_mark_icon != null) {
            String module_id = itemBaseBean.getModule_id();
            if (showLogoImage == 1) {
                // A bean without a module id shows no badge. Special items with a left source
                // label show the special badge and hide the time and the left counts.
                if (module_id != null && module_id.startsWith("special") && "1".equals(sourceLabelIsLeft)) {
                    setViewVisibility(holder.mark_icon, View.GONE);
                    setViewVisibility(holder.left_mark_icon, View.VISIBLE);
                    ThemeUtil.setImageResource(context, holder.left_mark_icon, com.zenbefen.android.factory.compbase.R.drawable.default_list_special);
                    setViewVisibility(holder.time_tv, View.GONE);
                    setViewVisibility(holder.left_click_num_tv, View.GONE);
                    setViewVisibility(holder.left_comment_num_tv, View.GONE);
                } else {
                    // Non-special items, or special items without a left source label, hide only
                    // the left badge; mark_icon and the time keep whatever state the base binding
                    // gave them.
                    setViewVisibility(holder.left_mark_icon, View.GONE);
                }
            } else {
                setViewVisibility(holder.left_mark_icon, View.GONE);
            }
        }
    }

}
