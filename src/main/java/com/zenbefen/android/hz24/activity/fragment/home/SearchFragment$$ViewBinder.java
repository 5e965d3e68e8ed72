/*
 * Binds SearchFragment's two views: bind looks up R.id.smart and R.id.recycler in the source,
 * failing if either is absent, and casts them into refreshLayout and recyclerView; unbind sets
 * both back to null.
 */
package com.zenbefen.android.hz24.activity.fragment.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zenbefen.android.hz24.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.smart, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.smart, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    // Nulling refreshLayout is what lets SearchFragment's request callbacks detect a destroyed
    // view and return early.
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
