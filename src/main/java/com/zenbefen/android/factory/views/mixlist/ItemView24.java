/*
 * Renders a list row with a quarter-width thumbnail beside the text and a comment block inside a
 * RelativeLayout parent. resetView sets the block's gravity and bottom placement and sizes the
 * thumbnail container from setImageSize's values. setData then pins the block to the bottom again
 * when a brief is enabled but empty. Every cast of the block's params assumes its parent is a
 * RelativeLayout.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import net.tsz.afinal.db.FinalDb;

public class ItemView24 extends BaseItemView {

    public static ItemView24 getInstance(Context context) {
        return new ItemView24(context);
    }

    public ItemView24(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Only the row and a divider are added, with no transparent spacer.
        View show_view = LayoutInflater.from(context).inflate(R.layout.view_24, null);
        View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(show_view);
        addView(line);
        placeIndexpic = R.drawable.default_logo_loading_400;
        default_line_color = Variable.DividerColor;
    }

    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb fdb) {
        super.initView(holder, convertView, fdb);
        holder.list_item_comment_layout = (LinearLayout) convertView.findViewById(R.id.list_item_comment_layout);
    }

    @Override
    public void setImageSize() {
        // A quarter of the screen width at a 1.3 width-to-height ratio, so 1080 px gives 270 by
        // 207.
        index_pic_width = (int) (Variable.WIDTH * 0.25);
        index_pic_height = (int) (index_pic_width / 1.3);
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean data) {
        super.setData(holder, data);
        // With the brief switched on but empty, the comment block is pinned to the parent bottom.
        if (showBrief == 1 && TextUtils.isEmpty(itemBaseBean.getBrief())) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.list_item_comment_layout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                holder.list_item_comment_layout.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView baseView) {
        super.resetView(holder, baseView);
        RelativeLayout.LayoutParams params;
        if (holder.list_item_comment_layout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.list_item_comment_layout.getLayoutParams();
            // Block contents align to its bottom-right corner on every reset.
            holder.list_item_comment_layout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            // With the brief hidden, the block is pinned to the bottom. Otherwise, on API levels
            // below 21 only, the configured brief line distance becomes bottom padding, converted
            // through Util.toDip. An empty setting leaves the padding as it was.
            if (showBrief == 0 && layoutParams != null) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                holder.list_item_comment_layout.setLayoutParams(layoutParams);
            } else {
                if (Build.VERSION.SDK_INT < 21) {
                    String space_height = getConfigData("briefLineDistance","attrs/briefTextLeading","");
                    if (!TextUtils.isEmpty(space_height)) {
                        int height = Util.toDip(ConvertUtils.toInt(space_height));
                        holder.list_item_comment_layout.setPadding(0, 0, 0, height);
                    }
                }
            }
        }

        if (holder.index_layout != null) {
            // The container takes the width and height computed in setImageSize.
            params = (RelativeLayout.LayoutParams) holder.index_layout.getLayoutParams();
            params.width = index_pic_width;
            params.height = index_pic_height;
            holder.index_layout.setLayoutParams(params);
        }
    }
    @Override
    public boolean isShowBottomRightLayout() {
        return true;
    }
}
