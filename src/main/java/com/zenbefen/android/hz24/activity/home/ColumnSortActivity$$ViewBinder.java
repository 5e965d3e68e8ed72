/*
 * Copies the back icon, sort label and grid list from the view tree into the activity's fields on
 * bind, and clears those fields on unbind.
 */
package com.zenbefen.android.hz24.activity.home;

import android.view.View;

import butterknife.ButterKnife;

import com.zenbefen.android.hz24.R;

public class ColumnSortActivity$$ViewBinder<T extends ColumnSortActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so all three
    // views must exist in the layout.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    view = finder.findRequiredView(source, R.id.tv_sort, "field 'tvSort'");
    target.tvSort = finder.castView(view, R.id.tv_sort, "field 'tvSort'");
    view = finder.findRequiredView(source, R.id.rv_data, "field 'rvData'");
    target.rvData = finder.castView(view, R.id.rv_data, "field 'rvData'");
  }

  @Override
  public void unbind(T target) {
    target.backIv = null;
    target.tvSort = null;
    target.rvData = null;
  }
}
