package com.zenbefen.android.factory.views.comp.slider.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Base of the slider's page transitions: a subclass moves each page for its position (-1 left of
 * the screen, 0 on it, 1 right of it). Unless paging is enabled the page is kept in place against
 * the pager's own scrolling.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(isPagingEnabled() ? 0f : -page.getWidth() * position);
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        onTransform(page, position);
    }
}
