package com.zenbefen.android.factory.views.floatwindow;

import android.content.Context;
import android.os.Bundle;

/**
 * The floating entry (left/right floating style): a round picture that opens its link.
 */
public class MXUFloatView extends FloatSimpleView {

    public MXUFloatView(Context context) {
        super(context, null, 50);
    }
}
