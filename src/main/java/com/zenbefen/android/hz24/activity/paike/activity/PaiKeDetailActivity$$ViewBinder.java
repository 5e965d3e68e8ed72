/*
 * Wires PaiKeDetailActivity's layout views into its fields, sends clicks on five views to its
 * single onViewClicked handler, and clears those fields on unbind. bind looks each view up by id
 * in the given source and casts it to the field's type. Where a click handler is declared, it also
 * attaches a debouncing listener. unbind nulls the same nine fields it filled.
 */
package com.zenbefen.android.hz24.activity.paike.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbefen.android.hz24.R;

/**
 * Used through ButterKnife.bind(activity); the generic T lets the same binder serve subclasses of
 * the activity.
 */
public class PaiKeDetailActivity$$ViewBinder<T extends PaiKeDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each view that needs both a field and a listener, so the listener goes on the
        // very view the field holds.
        View view;
        // findRequiredView throws if the id is absent from the layout; the description string
        // names the field and method for that error message.
        view = finder.findRequiredView(source, R.id.tv_left_text, "field 'tvLeftText' and method 'onViewClicked'");
        target.tvLeftText = finder.castView(view, R.id.tv_left_text, "field 'tvLeftText'");
        // DebouncingOnClickListener ignores further clicks until the main thread runs the reset
        // posted after an accepted one, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvCenterText = finder.castView(finder.findRequiredView(source, R.id.tv_center_text, "field 'tvCenterText'"), R.id.tv_center_text, "field 'tvCenterText'");
        target.ivComplate = finder.castView(finder.findRequiredView(source, R.id.iv_complate, "field 'ivComplate'"), R.id.iv_complate, "field 'ivComplate'");
        target.liContain = finder.castView(finder.findRequiredView(source, R.id.li_contain, "field 'liContain'"), R.id.li_contain, "field 'liContain'");
        // vLine is kept as a plain View, so no cast is needed.
        target.vLine = finder.findRequiredView(source, R.id.v_line, "field 'vLine'");
        target.rvData = finder.castView(finder.findRequiredView(source, R.id.rv_data, "field 'rvData'"), R.id.rv_data, "field 'rvData'");
        view = finder.findRequiredView(source, R.id.tv_add_comment, "field 'tvAddComment' and method 'onViewClicked'");
        target.tvAddComment = finder.castView(view, R.id.tv_add_comment, "field 'tvAddComment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.li_add_comment, "field 'liAddComment' and method 'onViewClicked'");
        target.liAddComment = finder.castView(view, R.id.li_add_comment, "field 'liAddComment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.smart = finder.castView(finder.findRequiredView(source, R.id.smart, "field 'smart'"), R.id.smart, "field 'smart'");
        // tv_complate and iv_complate1 have no fields; only their clicks are routed to the
        // activity.
        view = finder.findRequiredView(source, R.id.tv_complate, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_complate1, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Called from ButterKnife.unbind in onDestroy; any of these fields read by a network callback
     * that arrives afterwards is null.
     */
    @Override
    public void unbind(T target) {
        target.tvLeftText = null;
        target.tvCenterText = null;
        target.ivComplate = null;
        target.liContain = null;
        target.vLine = null;
        target.rvData = null;
        target.tvAddComment = null;
        target.liAddComment = null;
        target.smart = null;
    }
}
