package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * A picture of the full-screen gallery, fitted inside the screen size it is given.
 */
public class PhotoImageView extends ImageView {

    public PhotoImageView(Context context, int screenWidth, int screenHeight) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        setMaxWidth(screenWidth);
        setMaxHeight(screenHeight);
        setAdjustViewBounds(true);
    }
}
