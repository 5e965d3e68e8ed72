/*
 * Connects the eleven views of the post header layout to the header holder and sends clicks on the
 * comment count, the like row and the share icon to its onViewClicked. Every lookup is required,
 * so a header layout that lacks any of these ids fails while binding, and the quoted field name
 * appears in the error message. unbind nulls each of the eleven fields again. It does not detach
 * the listeners, which stay on the views.
 */
package com.zenbefen.android.hz24.activity.paike.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbefen.android.hz24.R;

public class PaiKeDetailFragment$HeaderViewHolder$$ViewBinder<T extends PaiKeDetailFragment.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = finder.castView(view, R.id.head, "field 'head'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.rv_photo, "field 'rvPhoto'");
    target.rvPhoto = finder.castView(view, R.id.rv_photo, "field 'rvPhoto'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'tvCommentNum' and method 'onViewClicked'");
    target.tvCommentNum = finder.castView(view, R.id.tv_comment_num, "field 'tvCommentNum'");
    // All three clickable views share one handler, and onViewClicked switches on the view id to
    // choose the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_zan, "field 'llZan' and method 'onViewClicked'");
    target.llZan = finder.castView(view, R.id.ll_zan, "field 'llZan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The like icon is only stored and gets no listener of its own. Taps are handled through the
    // ll_zan row bound above.
    view = finder.findRequiredView(source, R.id.iv_zan, "field 'ivZan'");
    target.ivZan = finder.castView(view, R.id.iv_zan, "field 'ivZan'");
    view = finder.findRequiredView(source, R.id.tv_zan_num, "field 'tvZanNum'");
    target.tvZanNum = finder.castView(view, R.id.tv_zan_num, "field 'tvZanNum'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears every field set in bind, so the holder no longer refers to the header views.
   */
  @Override public void unbind(T target) {
    target.head = null;
    target.name = null;
    target.time = null;
    target.title = null;
    target.rvPhoto = null;
    target.tvLocation = null;
    target.tvCommentNum = null;
    target.llZan = null;
    target.ivZan = null;
    target.tvZanNum = null;
    target.ivShare = null;
  }
}
