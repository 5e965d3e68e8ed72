/*
 * Connects the topic screen's views to the activity's fields. bind looks up each view by resource
 * id in source through the Finder, casts it to the field's type and stores it on the target. It
 * also gives the back text, share icon and join button a debouncing click listener, and each
 * listener forwards to the target's onViewClicked. unbind sets the same nine fields back to null,
 * and the activity's late network callbacks test its refresh layout for that null.
 */
package com.zenbefen.android.hz24.activity.paike.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbefen.android.hz24.R;

public class TopicPaiKeActivity$$ViewBinder<T extends TopicPaiKeActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the click method, so a missing view fails with a
    // message saying what it was needed for; findRequiredView does not return null.
    view = finder.findRequiredView(source, R.id.tv_left_text, "field 'tvLeftText' and method 'onViewClicked'");
    target.tvLeftText = finder.castView(view, R.id.tv_left_text, "field 'tvLeftText'");
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap on back, share or
    // join reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCenterText = finder.castView(finder.findRequiredView(source, R.id.tv_center_text, "field 'tvCenterText'"), R.id.tv_center_text, "field 'tvCenterText'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.liContain = finder.castView(finder.findRequiredView(source, R.id.li_contain, "field 'liContain'"), R.id.li_contain, "field 'liContain'");
    target.vLine = finder.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.bar = finder.castView(finder.findRequiredView(source, R.id.bar, "field 'bar'"), R.id.bar, "field 'bar'");
    target.rvData = finder.castView(finder.findRequiredView(source, R.id.rv_data, "field 'rvData'"), R.id.rv_data, "field 'rvData'");
    view = finder.findRequiredView(source, R.id.tv_join, "field 'tvJoin' and method 'onViewClicked'");
    target.tvJoin = finder.castView(view, R.id.tv_join, "field 'tvJoin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.smart = finder.castView(finder.findRequiredView(source, R.id.smart, "field 'smart'"), R.id.smart, "field 'smart'");
  }

  /**
   * After this runs, any code still holding the activity must test these fields for null before
   * using them.
   */
  @Override public void unbind(T target) {
    target.tvLeftText = null;
    target.tvCenterText = null;
    target.ivShare = null;
    target.liContain = null;
    target.vLine = null;
    target.bar = null;
    target.rvData = null;
    target.tvJoin = null;
    target.smart = null;
  }
}
