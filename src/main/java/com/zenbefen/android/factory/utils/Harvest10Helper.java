/*
 * Builds the header image slider for the Harvest style-10 list. getSlideImage gets a slider from
 * CompUtil, sizes it from the configured aspect ratio, feeds it the items and their titles, and
 * registers a callback. The slider calls the callback for each position to load that item's image
 * and attach its click navigation. It returns null when there are no items or no slider is
 * configured.
 */
package com.zenbefen.android.factory.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.Harvest10ItemBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle10.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Harvest10Helper {

    public SliderImageViewBase getSlideImage(final Context context, final Map<String, String> data, final ArrayList<Harvest10ItemBean> headerItems) {
        List<SliderDataBean> sliderDataBeans = new ArrayList<>();
        // Returns null for an empty list, so callers must handle a missing header.
        if (ListUtils.isEmpty(headerItems)) {
            return null;
        }
        // Only titles are copied into the slider data; images are loaded later through the
        // callback.
        for (int i = 0; i < headerItems.size(); i++) {
            SliderDataBean sliderDataBean = new SliderDataBean();
            sliderDataBean.setTitle(headerItems.get(i).getTitle());
            sliderDataBeans.add(sliderDataBean);
        }
        SliderImageViewBase sliderImageViewBase = CompUtil.getSliderImage(context, data);
        if (sliderImageViewBase == null) {
            return null;
        }
        // Height is width × slider_aspect_ratio, with a default of 0.506, so 1080 px wide gives a
        // height of 546.
        double rate = ConvertUtils.toDouble(ConfigureUtils.getMultiValue(data, "attrs/CompSlider/slider_aspect_ratio", "0.506"));
        sliderImageViewBase.setAttr(context, data, Variable.WIDTH, (int) (Variable.WIDTH * rate));
        sliderImageViewBase.setVisibility(View.VISIBLE);
        sliderImageViewBase.setHeadItems(headerItems);
        sliderImageViewBase.setSliderData(sliderDataBeans, null);
        // The count passed is two less than the number of items; the callback receives positions
        // that index headerItems directly.
        sliderImageViewBase.setImages(headerItems.size() - 2, new LoadImageCallback() {
            @Override
            public void loadImage(int pos, SliderImageViewItem view) {
                initImageView(context, data, headerItems, pos, view);
            }
        });
        sliderImageViewBase.show(context);
        return sliderImageViewBase;
    }

    private void initImageView(final Context context, Map<String, String> data, final ArrayList<Harvest10ItemBean> headerItems, final int pos, SliderImageViewItem view) {
        ImageView mImageView = view.getImageView();
        final Harvest10ItemBean item = headerItems.get(pos);
        // Uses the first picture's URL, sized to the slider's dimensions; with no picture or an
        // empty URL, the loading placeholder is shown instead.
        if (!ListUtils.isEmpty(item.getPics()) && !TextUtils.isEmpty(item.getPics().get(0).getUrl())) {
            // Reads the same ratio as getSlideImage, so the requested image size matches the
            // slider.
            double rate = ConvertUtils.toDouble(ConfigureUtils.getMultiValue(data, "attrs/CompSlider/slider_aspect_ratio", "0.506"));
            String imgUrl = Util.getImageUrlByWidthHeight(item.getPics().get(0).getUrl(), Variable.WIDTH, (int) (Variable.WIDTH * rate));
            ImageLoaderUtil.loadingImg(context, imgUrl, mImageView, R.drawable.default_logo_loading_400);
        } else {
            ThemeUtil.setImageResource(mImageView, R.drawable.default_logo_loading_400);
        }
        mImageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (item != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", item.getId());
                    map.put("title", item.getTitle());
                    // Builds a link to the item's module carrying its id and title, and passes
                    // item.getOutlink() along.
                    Go2Util.goTo(context, Go2Util.join(item.getModuleId(), "", map), item.getOutlink(), "", null);
                }
            }
        });
    }
}
