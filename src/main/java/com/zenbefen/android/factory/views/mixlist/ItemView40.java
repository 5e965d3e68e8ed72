/*
 * A list row with a thumbnail on the left, a "more" button that opens the share screen, and a
 * listen mark for audio reading of news. The constructor inflates the row layout and a divider,
 * then reads the is_show_more setting. The overridden BaseItemView hooks decide which marks show,
 * fix the thumbnail size and wire the click handlers. For news, vod and tuji items, the "more"
 * button first reads the favourite state from the local database and then builds a share bundle
 * that includes it. The listen mark compares the item id with mNowNewsId to pick its icon, and a
 * tap on it passes the item to the registered listener.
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
import com.zenbefen.android.factory.listener.onItemViewNewsListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

/**
 * 左侧缩略图+更多操作
 */
public class ItemView40 extends BaseItemView {

    /**
     * Route suffixes handed to getShareBundle, one per module id: vod, news and tuji.
     */
    private String hgOutlinkvod = "vod/VideoDetail";
    private String hgOutlinknews = "news/NewsDetail";
    private String hgOutlinktuji = "tuji/PhotosDetail";
    /**
     * Written inside the favourite callback and read in the same callback to set
     * share_collect_state, so it only holds the result of the most recent tap.
     */
    private boolean isFavor;
    private onItemViewNewsListener mOnItemViewListener;

    /**
     * Cleared to an empty string on each listen-mark tap that is not ignored; nothing else in this
     * class reads it.
     */
    public String NEWS_POSITION = "";

    /**
     * The listener may stay null; the listen-mark click checks for that before calling it.
     */
    public void setOnItemViewListener(onItemViewNewsListener mOnItemViewListene){
        this.mOnItemViewListener = mOnItemViewListene;
    }

    public ItemView40(Context context) {
        super(context);
        init();
    }

    public static ItemView40 getInstance(Context context) {
        return new ItemView40(context);
    }

    private void init() {
        addView(LayoutInflater.from(context).inflate(com.zenbefen.android.factory.modmixlist.R.layout.view_40, null));
        addView(LayoutInflater.from(context).inflate(com.zenbefen.android.factory.modmixlist.R.layout.h_line_e0, null));
        default_line_color = Variable.DividerColor;
        // getConfigData falls back to "0", and showActionMoreIcon is true only when the converted
        // value equals 1.
        showActionMore = getConfigNum(getConfigData("is_show_more", "0"));
    }

    @Override
    public void initView(ListViewHolder holder, final View convertView, final FinalDb fdb) {
        super.initView(holder, convertView, fdb);
    }

    @Override
    public boolean showLeftMarkIcon() {
        return showLogoImage == 1;
    }

    @Override
    public boolean showLeftCommentNum() {
        // The comment count is shown on the left only when comments are enabled and
        // sourceLabelIsLeft is exactly "1".
        return showComment == 1 && "1".equals(sourceLabelIsLeft);
    }

    @Override
    public boolean showActionMoreIcon() {
        return showActionMore == 1 ;
    }

    @Override
    public void setType(ListViewHolder holder) {
        super.setType(holder);
        // The special mark needs three things: the logo setting is on, the module id starts with
        // "special", and the source label is on the left. In that case the time text is hidden to
        // make room. Every other combination hides the mark.
        if (holder.left_mark_icon != null) {
            String module_id = itemBaseBean.getModule_id();
            if (showLogoImage == 1) {
                // A bean without a module id is treated as not special.
                if(module_id != null && module_id.startsWith("special") && "1".equals(sourceLabelIsLeft)){
                    setViewVisibility(holder.left_mark_icon, View.VISIBLE);
                    ThemeUtil.setImageResource(context, holder.left_mark_icon, com.zenbefen.android.factory.compbase.R.drawable.default_list_special);
                    setViewVisibility(holder.time_tv, View.GONE);
                }else{
                   setViewVisibility(holder.left_mark_icon, View.GONE);
                }
            } else {
                setViewVisibility(holder.left_mark_icon, View.GONE);
            }
        }
    }

    @Override
    public void setData(final ListViewHolder holder, final ItemBaseBean data) {
        super.setData(holder, data);
        // The button is made visible whenever it exists in the layout, whatever showActionMoreIcon
        // returned.
        if (holder.action_more != null) {
            setViewVisibility(holder.action_more, View.VISIBLE);
            holder.action_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(data == null)
                        return;
                    final String moudleId = data.getModule_id();
                    // Only these three module ids go through the favourite lookup. Any other id,
                    // or a null id, takes the plain share branch below.
                    if (moudleId != null && ("news".equals(moudleId) || "vod".equals(moudleId) || "tuji".equals(moudleId))) {
                        FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {
                            @Override
                            public void isFavorite() {
                                // The favourite state is read again, synchronously, from the local
                                // database inside the callback, using the item's id and module id.
                                if (FavoriteUtil.isFavor(fdb, data.getId(), data.getModule_id())) {
                                    isFavor = true;

                                } else {
                                    isFavor = false;
                                }

                                // The empty bundle is replaced by the module-specific share
                                // bundle. If getShareBundle returns null, the share screen is not
                                // opened at all.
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
                                if (bundle == null) {
                                    return;
                                }
                                bundle.putString("id", data.getId());
                                bundle.putString("module_id", data.getModule_id());
                                bundle.putString("come_from_list", "1");

                                if (data != null) {
                                    bundle.putString("title", data.getTitle());
                                    bundle.putString("pic1", data.getImgUrl());
                                    bundle.putString("comment_count", TextUtils.isEmpty(data.getComment_num()) ? "0" : data.getComment_num());
                                    // For example, an item saved as a favourite opens the share
                                    // screen with share_collect_state "1", so it can show the
                                    // collected state. An item that is not saved gets "0".
                                    bundle.putString("share_collect_state", isFavor ? "1" : "0");
                                    Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data, "ename", ""), bundle, null);
                                }
                            }
                        });

                    } else {
                        // Other modules share with a bundle that has an empty route and no
                        // favourite lookup.
                        Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data, "ename", ""), getShareBundle(data, "", false), null);
                    }
                }
            });
        }

        // The mark is always visible. The item whose id equals mNowNewsId gets the "listening"
        // icon and every other item gets the idle icon, so rebinding refreshes it after playback
        // moves on.
        setViewVisibility(holder.mix_item_listen_mark, View.VISIBLE);
        if (data.getId().equals(mNowNewsId)) {
            ThemeUtil.setImageResource(context, holder.mix_item_listen_mark, com.zenbefen.android.factory.modmixlist.R.drawable.mix_item_lisenting_news);
        } else {
            ThemeUtil.setImageResource(context, holder.mix_item_listen_mark, com.zenbefen.android.factory.modmixlist.R.drawable.mix_item_listen_news);
        }
    }

    @Override
    public void setImageSize() {
        // A fixed thumbnail of 87 by 69, converted by Util.toDip. resetView applies it to
        // index_layout.
        index_pic_width = Util.toDip(87F);
        index_pic_height = Util.toDip(69F);
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView baseView) {
        super.resetView(holder, baseView);

        if (holder.index_layout != null) {
            // The cast assumes index_layout sits in a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.index_layout.getLayoutParams();
            layoutParams.width = index_pic_width;
            layoutParams.height = index_pic_height;
            holder.index_layout.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void setOnMoreClickListener(ListViewHolder holder,final ItemBaseBean itemBaseBean) {
        super.setOnMoreClickListener(holder, itemBaseBean);
        holder.mix_item_listen_mark.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // 正在播放的不能点
                if(itemBaseBean.getId().equals(mNowNewsId)){
                    return;
                }
                NEWS_POSITION = "";
                if (mOnItemViewListener != null) {
                    mOnItemViewListener.onReadNewsClickListener(itemBaseBean);
                }
            }
        });

    }

    @Override
    public boolean showMixListenerMark() {
        return true;
    }

    @Override
    public TextView createBottomTextView(LinearLayout.LayoutParams layoutParams, int gravity, int defColor, int defSizeInSp, boolean isSingleline, int defMaxEms) {
        // The caller's defMaxEms is ignored and 7 is always passed on, which keeps the bottom
        // texts short in this narrow row.
        return super.createBottomTextView(layoutParams, gravity, defColor, defSizeInSp, isSingleline, 7);
    }

}
