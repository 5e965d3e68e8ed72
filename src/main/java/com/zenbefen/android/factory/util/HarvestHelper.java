/*
 * Builds the banner slider of a module page from the module's configuration and its slider items.
 * getSlideImage sizes, fills and shows the slider, and its image callback hands each page to
 * initImageView. initImageView loads the page's picture and makes a tap open that item through
 * Go2Util, using its outlink when it has one.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.util.ConvertUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The banner (slider) of the subscription modules' pages.
 */
public class HarvestHelper {

    /**
     * The module's slider showing the items (its height from "attrs/CompSlider/slider_aspect_ratio");
     * a tap opens the item. Null when there are no items or no slider style.
     */
    public SliderImageViewBase getSlideImage(final Context context, final Map<String, String> data,
                                             final List<SliderDataBean> items) {
        // With no items no slider is built, so callers must handle a null result.
        if (items == null || items.isEmpty()) {
            return null;
        }
        SliderImageViewBase slider = CompUtil.getSliderImage(context, data);
        if (slider == null) {
            return null;
        }
        // The height is the screen width times the configured ratio; for example, the default
        // 0.563 with a Variable.WIDTH of 1080 gives (int) 608.04, so 608 pixels.
        double rate = ConvertUtils.toDouble(ConfigureUtils.getMultiValue(data, "attrs/CompSlider/slider_aspect_ratio", "0.563"));
        final int height = (int) (Variable.WIDTH * rate);
        slider.setAttr(context, data, Variable.WIDTH, height);
        slider.setVisibility(View.VISIBLE);
        slider.setHeadItems(items);
        slider.setSliderData(items, null);
        // As the other sliders: two fewer than the items (the slider's own loop pages).
        slider.setImages(items.size() - 2, new LoadImageCallback() {
            @Override
            public void loadImage(int index, SliderImageViewItem item) {
                // The index picks the bean at the same position in items.
                initImageView(context, items.get(index), item, height);
            }
        });
        slider.show(context);
        return slider;
    }

    private void initImageView(final Context context, final SliderDataBean bean, SliderImageViewItem item, int height) {
        ImageView imageView = item.getImageView();
        // The picture is requested at the slider's own width and height, with the loading_400
        // placeholder.
        ImageLoaderUtil.loadingImg(context, bean.getImgUrl(), imageView, ImageLoaderUtil.loading_400, Variable.WIDTH, height);
        imageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A tap builds a module link from the item's module id, with its id, title and
                // content_fromid as query values; Go2Util.goTo prefers the item's outlink when
                // that is not empty.
                Map<String, String> params = new HashMap<>();
                params.put("id", bean.getId());
                params.put("title", bean.getTitle());
                params.put("content_fromid", bean.getContent_fromid());
                Go2Util.goTo(context, Go2Util.join(bean.getModule_id(), "", params), bean.getOutlink(), "", null);
            }
        });
    }
}
