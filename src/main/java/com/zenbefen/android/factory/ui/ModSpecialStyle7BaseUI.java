/*
 * Binds one special-topic list row from a SpecialContent: title, optional cover image, publish
 * time and click count, and opens the item's destination on tap. setData() reads the view fields
 * set by assignView() and the module config loaded by setParams(). It also uses imgWidth,
 * imgHeight and imageRadius, so those steps must come first. Subclasses add views in assignView(),
 * sizes in setImageSize() and extra binding in setData().
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspecial7.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

public class ModSpecialStyle7BaseUI extends RVBaseViewHolder {
    protected Context mContext;
    protected View item_View;
    protected TextView title_tv;
    protected TextView column_pic;
    protected LinearLayout bottomLayout1;
    protected RoundedImageView index_pic;
    /**
     * Zero unless a subclass's setImageSize() sets them; passed to the image loader as the target
     * size.
     */
    protected int imgWidth;
    protected int imgHeight;
    protected int position;
    protected Map<String, String> module_data;
    protected SpecialContent itemBean;
    protected String sign;
    /**
     * Loaded from the module attribute hideClickNum; when on, the click-count row stays hidden for
     * every item.
     */
    protected boolean hideClickNum;
    protected int imageRadius;
    private TextView time_tv;

    public ModSpecialStyle7BaseUI(Context mContext, View view) {
        super(view);
        this.mContext = mContext;
    }

    public void assignView() {
        title_tv = (TextView) retrieveView(R.id.title_tv);
        bottomLayout1 = retrieveView(R.id.bottom_layout);
        index_pic = retrieveView(R.id.index_pic);
        item_View = retrieveView(R.id.item_view);
        time_tv = retrieveView(R.id.special7_detail_time);
    }

    public void setParams(String sign) {
        this.sign = sign;
        module_data = ConfigureUtils.getModuleData(sign);
        // The raw attribute defaults to an empty string when the module does not set it.
        String hide_click_num = ConfigureUtils.getMultiValue(module_data, "attrs/hideClickNum", "");
        hideClickNum = ConvertUtils.toBoolean(hide_click_num);
    }

    /**
     * Base rows keep the layout's own image size; subclasses override this to size their images.
     */
    public void setImageSize() {
    }

    public void setData(SpecialContent bean, int position) {
        this.itemBean = bean;
        this.position = position;
        title_tv.setText(bean.getTitle());
        // Visibility is set in both branches because holders are reused, so a last-item row must
        // not leave item_view hidden for the next item.
        if (bean.isLastItem()) {
            Util.setVisibility(item_View, View.GONE);
        } else {
            Util.setVisibility(item_View, View.VISIBLE);
        }
        // Layouts without an index_pic view skip image loading.
        if (index_pic != null) {
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), index_pic, ImageLoaderUtil.loading_50, imgWidth, imgHeight);
            index_pic.setCornerRadius(imageRadius);
        }
        //显示时间
        if (time_tv != null) {
            if (!TextUtils.isEmpty(itemBean.getPublish_time())) {
                // publish_time may be a numeric timestamp or a formatted date. A result of 0 from
                // the first conversion triggers parsing it as "yyyy-MM-dd HH:mm:ss".
                long timeStamp = DataConvertUtil.timestampToLong(bean.getPublish_time());
                if (timeStamp == 0) {
                    timeStamp = DataConvertUtil.stringToTimestamp(bean.getPublish_time(), "yyyy-MM-dd HH:mm:ss");
                }
                time_tv.setText(Util.getNewTimeHasNowYear(timeStamp, "yyyy-MM-dd"));
                Util.setVisibility(time_tv, View.VISIBLE);
            } else {
                Util.setVisibility(time_tv, View.GONE);
            }
        }

        // The count row is hidden when the item has no count or the module hides counts.
        if (TextUtils.isEmpty(bean.getClick_num()) || hideClickNum) {
            setVisibility(R.id.click_num_ll, View.GONE);
        } else {
            setVisibility(R.id.click_num_ll, View.VISIBLE);
            setTextView(R.id.click_num_tv, bean.getClick_num());
        }
    }

    public void setListener() {
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Reads itemBean at click time, so the holder opens whichever item it was last
                // bound to.
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("title", itemBean.getTitle());
                paramMap.put("content_fromid", itemBean.getContent_fromid());
                Bundle bundle = new Bundle();
                bundle.putString("id", itemBean.getId());
                // The target combines the item's module id with title and content_fromid
                // parameters, passes the outlink, and sends the item id in the bundle.
                Go2Util.goTo(mContext, Go2Util.join(itemBean.getModule_id(), "", paramMap), itemBean.getOutlink(), "", bundle);
            }
        });
    }

    /**
     * Takes effect on the next setData(), or on the next setImageSize() in subclasses that apply
     * it there.
     */
    public void setImageRadius(int radius) {
        this.imageRadius = radius;
    }
}
