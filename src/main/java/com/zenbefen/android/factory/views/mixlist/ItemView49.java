/*
 * A list row that holds a promotion slot whose height follows a configurable height-to-width
 * ratio. initView finds the container, resetView requests the content at the computed size and
 * adds it into the container when it arrives, and getCSDPView hands back what was added.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.AdCDSPUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import net.tsz.afinal.db.FinalDb;

/**
 * Description:  大图存宽高比的推广位
 */
public class ItemView49 extends BaseItemView {
    private FrameLayout adlayout;

    public static ItemView49 getInstance(Context context) {
        return new ItemView49(context);
    }

    public ItemView49(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_49, null, false);
        addView(view);
        View lineView = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(lineView);
    }

    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb fdb) {
        super.initView(holder, convertView, fdb);
        // The container is found only here, so resetView's success callback and getCSDPView both
        // depend on initView having run first.
        adlayout = (FrameLayout) convertView.findViewById(R.id.ad_cdsp_layout);
    }

    @Override
    public void setListener(ListViewHolder holder) {
    }


    @Override
    public void resetView(ListViewHolder holder, BaseItemView baseView) {
        super.resetView(holder, baseView);

        // With the default ratio 0.5625 and a slot width of 1000 px, h = (int) 562.5 = 562.
        float imageHeightAsWidthRatio = ConvertUtils.toFloat(getConfigData("imageHeightAsWidthRatio", "0.5625"));
        final int w = Variable.WIDTH - outSideDistance * 2 - sideDistance * 2;
        final int h = (int) (w * imageHeightAsWidthRatio);
        AdCDSPUtil.requestCDSPData(context, w, h, Variable.ADCDSP_Mix_POSTID, new AdCDSPUtil.AdCDSPResponseListener() {
            @Override
            public void successAD(View view) {
                // Each successful response appends another child; getCSDPView returns only the
                // first one.
                adlayout.addView(view);
            }

            @Override
            public void click(String url) {
                Go2Util.goTo(context, "", url, "", null);
            }
        });
    }

    @Override
    public View getCSDPView() {
        // ViewGroup.getChildAt returns null when no content has arrived yet.
        return adlayout.getChildAt(0);
    }
}
