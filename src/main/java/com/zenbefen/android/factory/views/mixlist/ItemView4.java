/*
 * Renders a list row with a small image and a brief below it. The constructor inflates the content
 * and a divider and sets base defaults: corner picture position 3, brief shown and divider colour.
 * initView keeps a reference to the image container, and resetView sizes that container to the
 * dimensions from setImageSize.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

/**
 * @Description：底部摘要+小图
 */
public class ItemView4 extends BaseItemView {
    /**
     * Image container from the most recent initView call; resetView reads it, so initView must
     * have run on this instance first.
     */
    private RelativeLayout index_layout;

    public static ItemView4 getInstance(Context context) {
        return new ItemView4(context);
    }

    public ItemView4(Context context) {
        super(context);
        init();
    }

    private void init() {
        View content = LayoutInflater.from(context).inflate(R.layout.view_4, null);
        View divider = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(content);
        addView(divider);
        cornerPicLocationInt = 3;
        default_showBrief = 1;
        default_line_color = Variable.DividerColor;
    }

    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb fdb) {
        super.initView(holder, convertView, fdb);
        index_layout = (RelativeLayout) convertView.findViewById(R.id.index_layout);
    }


    @Override
    public void setImageSize() {
        // Thumbnail box of 86 by 69 passed through Util.toDip.
        index_pic_width = Util.toDip(86);
        index_pic_height = Util.toDip(69);
    }



    @Override
    public void resetView(ListViewHolder holder, BaseItemView data) {
        super.resetView(holder, data);

        // The cast requires the container's parent to be a LinearLayout; width and height are
        // written only when layout params exist.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) index_layout.getLayoutParams();
        if (params != null) {
            params.width = index_pic_width;
            params.height = index_pic_height;
        }
        index_layout.setLayoutParams(params);

    }

}
