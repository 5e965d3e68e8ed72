/*
 * Adds a slide-up to DefaultItemAnimator's add animation for new RecyclerView rows.
 */
package com.zenbefen.android.factory.views;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item animator under which new rows slide up into place.
 */
public class SlideItemAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        boolean result = super.animateAdd(holder);
        // super runs first so the default add animation is set up. The row then starts one own
        // height below its place; a row not yet laid out reports height 0, so 100 pixels is used
        // instead.
        holder.itemView.setTranslationY(holder.itemView.getHeight() > 0 ? holder.itemView.getHeight() : 100);
        holder.itemView.animate().translationY(0).setDuration(getAddDuration()).start();
        return result;
    }
}
