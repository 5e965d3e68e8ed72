package com.zenbefen.android.factory.callbacks;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.util.NestViewPager;

/**
 * The gallery screen's part of the gallery pager: it fills the last page with the related
 * galleries, and shows or hides its bars when the user taps a picture.
 */
public interface IRelateTujiCallback {
    void initModuleGridViews(NestViewPager relatedGallery, RelativeLayout relatedLayout, LinearLayout relatedIndicator);

    void show();

    void hide();
}
