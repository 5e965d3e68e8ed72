package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Base of the horizontal slider styles that are looked up by style name; it is given the
 * module's settings.
 */
public class HorizontallySliderViewBase extends FrameLayout {

    protected Map<String, String> module_data;

    public HorizontallySliderViewBase(Context context) {
        super(context);
    }

    public void setAttr(Map<String, String> module_data) {
        this.module_data = module_data;
    }
}
