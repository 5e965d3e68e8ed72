/*
 * A slider page transformer that leaves every view unchanged in onTransform and reports paging as
 * enabled.
 */
package com.zenbefen.android.factory.slider.transforms;

import android.view.View;

import com.zenbefen.android.factory.views.comp.slider.transforms.ABaseTransformer;

public class DefaultTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
