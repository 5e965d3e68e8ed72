/*
 * Binds one district article row: the title, the first picture, the formatted publish time, and a
 * click that hands the item to the base goTo for reporting and navigation. initView must run
 * before initData, because initData writes to the views that initView looks up and sets the click
 * listener on itemLayout directly.
 */
package com.zenbefen.android.factory.viewholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenbefen.android.factory.bean.Harvest10IndexPic;
import com.zenbefen.android.factory.bean.Harvest10ItemBean;
import com.zenbefen.android.factory.modharveststyle10.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;

public class Harvest10DistrictViewHolder1 extends Harvest10BaseHolder {

    private ConstraintLayout itemLayout;
    private ImageView ivPic;
    private TextView tvTitle, tvDate;

    public Harvest10DistrictViewHolder1(Context context, ViewGroup rootView) {
        super(context, LayoutInflater.from(context).inflate(R.layout.harvest10_district_item_1_layout,
                rootView, false));
    }

    @Override
    public void initView() {
        itemLayout = retrieveView(R.id.district_item_layout);
        tvTitle = retrieveView(R.id.district_content);
        ivPic = retrieveView(R.id.district_pic);
        tvDate = retrieveView(R.id.district_date);
    }

    @Override
    public void initData(final Harvest10ItemBean indexAdapterData, int position) {
        Util.setText(tvTitle, indexAdapterData.getTitle());
        ArrayList<Harvest10IndexPic> pics=indexAdapterData.getPics();
        // With no pictures, the default placeholder is set directly. With a null first picture,
        // the loader still runs, given an empty URL and the same placeholder resource.
        if (!ListUtils.isEmpty(pics)) {
            Harvest10IndexPic indexPic = pics.get(0);
            ImageLoaderUtil.loadingImg(mContext, indexPic != null ? indexPic.getUrl() : "", ivPic, R.drawable.default_logo_loading_400);
        } else {
            ThemeUtil.setImageResource(ivPic, R.drawable.default_logo_loading_400);
        }
        // The pattern is passed together with the raw publish time to
        // DataConvertUtil.standard_MixList, and its result is the text shown.
        Util.setText(tvDate, DataConvertUtil.standard_MixList(indexAdapterData.getPublishTime(), "yyyy-MM-dd HH:mm:ss"));
        // A new listener is set on every bind, so a recycled row opens the item it now shows and
        // not the one it held before.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo(indexAdapterData);
            }
        });
    }

    @Override
    public void initListener() {

    }
}
