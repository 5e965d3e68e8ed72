/*
 * Binds PaiKeFragment's view fields to views found by resource id in the given source, and sends
 * clicks on the back icon and the submit text to the fragment's onViewClicked. unbind clears the
 * same six fields. Every lookup is required, so a layout missing any of these ids fails during
 * bind rather than leaving a field null.
 */
package com.zenbefen.android.hz24.activity.paike.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbefen.android.hz24.R;

public class PaiKeFragment$$ViewBinder<T extends com.zenbefen.android.hz24.activity.paike.fragment.PaiKeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // The debouncing listener suppresses rapid repeated clicks, so a quick double tap calls
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.submit_o, "field 'submitO' and method 'onViewClicked'");
        target.submitO = finder.castView(view, R.id.submit_o, "field 'submitO'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rvData = finder.castView(finder.findRequiredView(source, R.id.rv_data, "field 'rvData'"), R.id.rv_data, "field 'rvData'");
        target.smart = finder.castView(finder.findRequiredView(source, R.id.smart, "field 'smart'"), R.id.smart, "field 'smart'");
        // mStatusBar is declared as a plain View, so it is assigned without a cast step.
        target.mStatusBar = finder.findRequiredView(source, R.id.my_status_bar, "field 'mStatusBar'");
    }

    /**
     * PaiKeFragment.onDestroyView triggers this through ButterKnife.unbind, and the fragment's
     * network callbacks treat a null smart as a sign that the view is gone.
     */
    @Override
    public void unbind(T target) {
        target.ivBack = null;
        target.tvTitle = null;
        target.submitO = null;
        target.rvData = null;
        target.smart = null;
        target.mStatusBar = null;
    }
}
