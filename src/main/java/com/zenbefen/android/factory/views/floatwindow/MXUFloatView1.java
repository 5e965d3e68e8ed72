package com.zenbefen.android.factory.views.floatwindow;

import android.content.Context;
import android.os.Bundle;

/**
 * The floating entry (fixed style): a round picture that opens its link.
 */
public class MXUFloatView1 extends FloatSimpleView {

    public MXUFloatView1(Context context, Bundle bundle) {
        super(context, bundle, 50);
    }
}
