/*
 * Shows a row with a strip of up to three thumbnails taken from the item's child images, in the
 * special7_detail_item3 layout. setImageSize() sizes the three views equally from the screen width
 * and applies the corner radius, so setImageRadius() must come before it. setData() then fills the
 * slots from the child list and hides the strip when the list is empty.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.modspecial7.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ModSpecialStyle7UI3 extends ModSpecialStyle7BaseUI {
    private RoundedImageView index_pic1;
    private RoundedImageView index_pic2;
    private RoundedImageView index_pic3;
    private LinearLayout index_layout;

    public ModSpecialStyle7UI3(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.special7_detail_item3, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
        index_pic1 = retrieveView(R.id.index_pic_1);
        index_pic2 = retrieveView(R.id.index_pic_2);
        index_pic3 = retrieveView(R.id.index_pic_3);
        index_layout = retrieveView(R.id.index_layout);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // Splits the width into three equal columns after a 40 dp allowance. If dip2px(40) is 120
        // and WIDTH is 1080, each width is 320 and each height is 320*150/224 = 214.
        imgWidth = (Variable.WIDTH - Util.dip2px(40)) / 3;
        imgHeight = imgWidth * 150 / 224;
        if (imgWidth != 0 && imgHeight != 0) {
            // Only the heights are set here; the widths come from the layout.
            index_pic1.getLayoutParams().height = imgHeight;
            index_pic2.getLayoutParams().height = imgHeight;
            index_pic3.getLayoutParams().height = imgHeight;

            // The radius is applied here rather than in setData(), so a radius set after this call
            // does not reach these three views.
            index_pic1.setCornerRadius(imageRadius);
            index_pic2.setCornerRadius(imageRadius);
            index_pic3.setCornerRadius(imageRadius);
        }
    }

    @Override
    public void setData(SpecialContent bean, int position) {
        super.setData(bean, position);
        // Only the first three URLs are used; any further ones are ignored.
        List<String> imgUrls = itemBean.getChild_datas();
        // With no child images the whole strip is hidden; it is shown again when a reused holder
        // gets an item with images.
        if (imgUrls == null || imgUrls.size() == 0) {
            index_layout.setVisibility(View.GONE);
        } else {
            index_layout.setVisibility(View.VISIBLE);
            String url1 = imgUrls.get(0);
            index_pic1.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, url1, index_pic1, imgWidth, imgHeight);
            if (imgUrls.size() > 1) {
                String url2 = imgUrls.get(1);
                index_pic2.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadingImg(mContext, url2, index_pic2, imgWidth, imgHeight);
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space in the strip, so one or
                // two images do not stretch across it.
                index_pic2.setVisibility(View.INVISIBLE);
            }

            if (imgUrls.size() > 2) {
                String url3 = imgUrls.get(2);
                index_pic3.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadingImg(mContext, url3, index_pic3, imgWidth, imgHeight);
            } else {
                index_pic3.setVisibility(View.INVISIBLE);
            }
        }
    }
}
