/*
 * Binds the views of MoreTopicActivity's layout to its annotated fields and later clears them.
 * bind looks up each view by resource id in the given source, casts it to the field's type and
 * assigns it. unbind sets the same eight fields back to null.
 */
package com.zenbefen.android.hz24.activity.paike.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zenbefen.android.hz24.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Typed to MoreTopicActivity or a subclass so that it can write the activity's package-visible
 * view fields directly.
 */
public class MoreTopicActivity$$ViewBinder<T extends MoreTopicActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_left_text, "field 'tvLeftText'");
        target.tvLeftText = finder.castView(view, R.id.tv_left_text, "field 'tvLeftText'");
        view = finder.findRequiredView(source, R.id.tv_center_text, "field 'tvCenterText'");
        target.tvCenterText = finder.castView(view, R.id.tv_center_text, "field 'tvCenterText'");
        view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
        target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
        view = finder.findRequiredView(source, R.id.li_contain, "field 'liContain'");
        target.liContain = finder.castView(view, R.id.li_contain, "field 'liContain'");
        view = finder.findRequiredView(source, R.id.v_line, "field 'vLine'");
        // vLine is declared as a plain View, so no cast is needed.
        target.vLine = view;
        view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
        target.bar = finder.castView(view, R.id.bar, "field 'bar'");
        view = finder.findRequiredView(source, R.id.rv_data, "field 'rvData'");
        target.rvData = finder.castView(view, R.id.rv_data, "field 'rvData'");
        view = finder.findRequiredView(source, R.id.smart, "field 'smart'");
        target.smart = finder.castView(view, R.id.smart, "field 'smart'");
    }

    @Override
    public void unbind(T target) {
        target.tvLeftText = null;
        target.tvCenterText = null;
        target.ivShare = null;
        target.liContain = null;
        target.vLine = null;
        target.bar = null;
        target.rvData = null;
        target.smart = null;
    }
}
