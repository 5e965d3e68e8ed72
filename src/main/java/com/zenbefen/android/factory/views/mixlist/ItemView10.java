/*
 * Builds a list row with a small index picture, an optional "more" action and either the classic
 * or the new bottom bar. Config values read in init decide which icons show, and setType and
 * setData apply them to the holder for each bound bean. For news, vod and tuji items, the "more"
 * button first looks up whether the item is a favorite in fdb and then opens the share screen with
 * a bundle carrying that state. Every other module opens the share screen directly with a plain
 * share bundle. resetView sizes the picture container to the dimensions chosen in setImageSize.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

public class ItemView10 extends BaseItemView {
    /**
     * Detail-page paths passed to getShareBundle, one for each of the modules that have a favorite
     * state.
     */
    private String hgOutlinkvod = "vod/VideoDetail";
    private String hgOutlinknews = "news/NewsDetail";
    private String hgOutlinktuji = "tuji/PhotosDetail";
    /**
     * Written inside the favorite callback just before the bundle is built, so it holds the state
     * of the last item whose "more" button was tapped.
     */
    private boolean isFavor;

    public ItemView10(Context context) {
        super(context);
        init();
    }

    public static ItemView10 getInstance(Context context) {
        return new ItemView10(context);
    }

    private void init() {
        this.addView(LayoutInflater.from(context).inflate(R.layout.view_10, null));
        this.addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        default_line_color = Variable.DividerColor;
        // The "more" icon is off unless the is_show_more config is set; with the "0" default,
        // getConfigNum decides whether showActionMore ends up equal to 1.
        showActionMore = getConfigNum(getConfigData("is_show_more", "0"));
    }

    @Override
    public boolean isNewBottomLayout() {
        return showNewBottom;
    }

    @Override
    public boolean showLeftMarkIcon() {
        return showLogoImage == 1;
    }

    @Override
    public boolean showLeftCommentNum() {
        // The comment count moves to the left only when comments are enabled and the source label
        // is configured to sit on the left.
        return showComment == 1 && "1".equals(sourceLabelIsLeft);
    }

    @Override
    public boolean showActionMoreIcon() {
        return showActionMore == 1;
    }

    @Override
    public void setType(ListViewHolder holder) {
        super.setType(holder);
        if (holder.left_mark_icon != null) {
            // A bean with no module id never gets the special mark icon.
            String id = itemBaseBean.getModule_id();
            if (showLogoImage == 1) {
                // For example, a module id of "special_x" with showLogoImage 1 and
                // sourceLabelIsLeft "1" shows the special icon and hides the time; a null id falls
                // through to hiding the icon.
                if (id != null && id.startsWith("special") && "1".equals(sourceLabelIsLeft)) {
                    setViewVisibility(holder.left_mark_icon, View.VISIBLE);
                    ThemeUtil.setImageResource(holder.left_mark_icon,
                            com.zenbefen.android.factory.compbase.R.drawable.default_list_special);
                    setViewVisibility(holder.time_tv, View.GONE);
                } else {
                    setViewVisibility(holder.left_mark_icon, View.GONE);
                }
            } else {
                setViewVisibility(holder.left_mark_icon, View.GONE);
            }
        }
    }

    @Override
    public void setData(ListViewHolder holder, final ItemBaseBean data) {
        super.setData(holder, data);
        if (holder.action_more != null) {
            // The button is made visible whenever the holder has it, and this happens separately
            // from the showActionMoreIcon check.
            setViewVisibility(holder.action_more, View.VISIBLE);
            holder.action_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data == null) {
                        return;
                    }
                    final String moudleId = data.getModule_id();
                    // Only these three modules have a favorite state, so only they take the lookup
                    // path; any other module goes straight to the share screen.
                    if (moudleId != null && (("news").equals(moudleId) || ("vod").equals(moudleId) || ("tuji").equals(moudleId))) {
                        FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {
                            @Override
                            public void isFavorite() {
                                // The favorite check is keyed by both item id and module id, since
                                // the same id can appear in different modules.
                                if (FavoriteUtil.isFavor(fdb, data.getId(), data.getModule_id())) {
                                    isFavor = true;
                                } else {
                                    isFavor = false;
                                }
                                Bundle mBundle = new Bundle();
                                // At most one of these branches matches, because moudleId is
                                // exactly one of the three values by this point.
                                if (("news").equals(moudleId)) {
                                    mBundle = getShareBundle(data, hgOutlinknews, true);
                                }
                                if (("vod").equals(moudleId)) {
                                    mBundle = getShareBundle(data, hgOutlinkvod, true);
                                }
                                if (("tuji").equals(moudleId)) {
                                    mBundle = getShareBundle(data, hgOutlinktuji, true);
                                }
                                // getShareBundle returns null for an empty title, and then no
                                // share screen opens.
                                if (mBundle == null) {
                                    return;
                                }
                                // The id, module and list-origin flag are added to whatever
                                // getShareBundle returned, so they override any keys of the same
                                // name.
                                mBundle.putString("id", data.getId());
                                mBundle.putString("module_id", data.getModule_id());
                                mBundle.putString("come_from_list", "1");
                                if (data != null) {
                                    mBundle.putString("title", data.getTitle());
                                    mBundle.putString("pic1", data.getImgUrl());
                                    // An empty or missing comment count is sent as "0" rather than
                                    // as an empty string.
                                    mBundle.putString("comment_count", TextUtils.isEmpty(data.getComment_num()) ? "0" : data.getComment_num());
                                    mBundle.putString("share_collect_state", isFavor ? "1" : "0");
                                    // The share screen is keyed by the module's "ename" config
                                    // value, which defaults to an empty string.
                                    Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data, "ename", ""), mBundle, null);
                                }
                            }
                        });

                    } else {
                        // Other modules pass an empty detail path and false to getShareBundle, and
                        // no favorite state is added.
                        Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data, "ename", ""), getShareBundle(data, "", false), null);
                    }
                }
            });
        }

        if (showNewBottom) {
            // The new bottom layout gives the title 14 dip of left padding and 4 dip of right
            // padding, and the brief, the old bottom bar and the comment text all make way for the
            // new bar.
            holder.title_tv.setPadding(Util.toDip(14f), 0, Util.toDip(4f), 0);
            setViewVisibility(holder.brief_tv, View.GONE);
            setViewVisibility(holder.list_item_bottom_layout, View.GONE);
            setViewVisibility(holder.list_item_new_bottom_layout, View.VISIBLE);
            setViewVisibility(holder.comment_tv, View.GONE);
            Util.setCompoundDrawables(holder.comment_num_tv, Util.toDip(15f), Util.toDip(12f), 0);
            // In the new bar the source slot shows the subscribe name rather than the source.
            Util.setTextView(holder.list_item_bottom_source, data.getSubscribe_name());
        } else {
            Util.setVisibility(holder.list_item_bottom_layout, View.VISIBLE);
            Util.setVisibility(holder.list_item_new_bottom_layout, View.GONE);
        }
    }

    @Override
    public void setImageSize() {
        // A fixed 87 by 69 dip thumbnail; resetView copies this size onto the picture container.
        index_pic_width = Util.toDip(87);
        index_pic_height = Util.toDip(69);
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView baseItemView) {
        super.resetView(holder, baseItemView);
        if (holder.index_layout != null) {
            // The cast assumes index_layout sits inside a RelativeLayout; any other parent layout
            // would throw a ClassCastException here.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.index_layout.getLayoutParams();
            params.width = index_pic_width;
            params.height = index_pic_height;
            holder.index_layout.setLayoutParams(params);
        }
    }

    @Override
    public TextView createBottomTextView(LinearLayout.LayoutParams layoutParams, int gravity, int defColor, int defSizeInSp, boolean isSingleline, int defMaxEms) {
        // The bottom text views are always capped at 7 ems, whatever defMaxEms the caller passes.
        return super.createBottomTextView(layoutParams, gravity, defColor, defSizeInSp, isSingleline, 7);
    }
}
