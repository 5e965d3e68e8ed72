package com.zenbefen.android.factory.views;

import android.content.Context;
import android.widget.LinearLayout;

public class BaseItemView extends LinearLayout {
    public BaseItemView(Context context) {
        super(context);
    }
}
