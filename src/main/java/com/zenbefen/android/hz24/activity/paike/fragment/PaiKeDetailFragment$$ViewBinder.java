/*
 * Connects the post detail screen's layout to its fields and its click handler. bind finds each id
 * in the inflated layout, fails at once if the id is absent, casts the view to the field's type
 * and stores it on the target. The comment entry, the comment bar and the report button all
 * forward to one onViewClicked, which tells them apart by view id. unbind clears the same fields
 * so the fragment stops holding the view tree once its view is destroyed.
 */
package com.zenbefen.android.hz24.activity.paike.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbefen.android.hz24.R;

public class PaiKeDetailFragment$$ViewBinder<T extends PaiKeDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_left_text, "field 'tvLeftText'");
    target.tvLeftText = finder.castView(view, R.id.tv_left_text, "field 'tvLeftText'");
    view = finder.findRequiredView(source, R.id.tv_center_text, "field 'tvCenterText'");
    target.tvCenterText = finder.castView(view, R.id.tv_center_text, "field 'tvCenterText'");
    view = finder.findRequiredView(source, R.id.iv_complate, "field 'ivComplate'");
    target.ivComplate = finder.castView(view, R.id.iv_complate, "field 'ivComplate'");
    view = finder.findRequiredView(source, R.id.li_contain, "field 'liContain'");
    target.liContain = finder.castView(view, R.id.li_contain, "field 'liContain'");
    view = finder.findRequiredView(source, R.id.v_line, "field 'vLine'");
    // v_line is stored without a cast because its field is declared as a plain View.
    target.vLine = view;
    view = finder.findRequiredView(source, R.id.rv_data, "field 'rvData'");
    target.rvData = finder.castView(view, R.id.rv_data, "field 'rvData'");
    view = finder.findRequiredView(source, R.id.tv_add_comment, "field 'tvAddComment' and method 'onViewClicked'");
    target.tvAddComment = finder.castView(view, R.id.tv_add_comment, "field 'tvAddComment'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.li_add_comment, "field 'liAddComment' and method 'onViewClicked'");
    target.liAddComment = finder.castView(view, R.id.li_add_comment, "field 'liAddComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.smart, "field 'smart'");
    target.smart = finder.castView(view, R.id.smart, "field 'smart'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'title_layout'");
    target.title_layout = finder.castView(view, R.id.title_layout, "field 'title_layout'");
    // The report button is only listened to and never stored, which is why unbind has no matching
    // line for it.
    view = finder.findRequiredView(source, R.id.tv_complate, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvLeftText = null;
    target.tvCenterText = null;
    target.ivComplate = null;
    target.liContain = null;
    target.vLine = null;
    target.rvData = null;
    target.tvAddComment = null;
    target.liAddComment = null;
    target.smart = null;
    target.title_layout = null;
  }
}
