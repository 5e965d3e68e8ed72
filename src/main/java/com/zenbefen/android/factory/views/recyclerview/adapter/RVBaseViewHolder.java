/*
 * Wraps one row view and caches each child view found by id in a SparseArray. Its setters look the
 * view up through that cache and change it only if it has the expected type, so an id that is
 * missing or of another type is skipped quietly. Images are loaded with Glide.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Holder that looks up each child view once by id and keeps it, with shortcuts to set texts,
 * colours, images and visibility of the views of one row.
 */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    /**
     * A public field set to the same row view that the base class holds.
     */
    public View itemView;

    public RVBaseViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T retrieveView(int viewId) {
        // The first call per id runs findViewById and later calls hit the cache. A missing id is
        // stored as null, which reads back as a miss, so it is searched again each time.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong type throws ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    public void setTextView(int viewId, CharSequence text) {
        View view = retrieveView(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setTexColor(int viewId, int color) {
        View view = retrieveView(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    public void setTextViewVisible(int viewId, CharSequence text) {
        View view = retrieveView(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            // Null or empty text hides the view with GONE; any other text shows it.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    public void setVisibility(int viewId, int visibility) {
        View view = retrieveView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setVisibility(int viewId, boolean visible) {
        // false gives GONE, not INVISIBLE, so the view's space is freed.
        setVisibility(viewId, visible ? View.VISIBLE : View.GONE);
    }

    public void setVisibiity(int viewId, boolean visible) {
        // Same as setVisibility(int, boolean).
        setVisibility(viewId, visible ? View.VISIBLE : View.GONE);
    }

    public void setImageResource(int viewId, int resId) {
        View view = retrieveView(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
    }

    public void setImageView(int viewId, String url, int width, int height) {
        // A default of 0 means no placeholder or error image.
        setImageView(viewId, url, width, height, 0);
    }

    public void setImageView(int viewId, String url, int width, int height, int defaultResId) {
        View view = retrieveView(viewId);
        if (!(view instanceof ImageView)) {
            return;
        }
        ImageView imageView = (ImageView) view;
        RequestOptions options = new RequestOptions();
        // A size is forced only when both sides are positive; otherwise Glide sizes the image to
        // the view.
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        if (defaultResId != 0) {
            // The same picture stands in while loading and after a failure.
            options = options.placeholder(defaultResId).error(defaultResId);
        }
        // Glide ties the request to the view's context; loading into the same view replaces any
        // earlier request for it.
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = retrieveView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
