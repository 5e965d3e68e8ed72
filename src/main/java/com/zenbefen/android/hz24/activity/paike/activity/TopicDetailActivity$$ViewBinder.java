/*
 * Wires the views of a TopicDetailActivity to its annotated fields and click handler, and later
 * clears them. bind looks up each required view by id in the source, casts it to the field's
 * declared type and stores it on the target. The two clickable views, tv_left_text and tv_join,
 * also get a DebouncingOnClickListener that forwards to target.onViewClicked. unbind nulls every
 * field bind set, so it belongs after bind, once the activity no longer needs its views.
 */
package com.zenbefen.android.hz24.activity.paike.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbefen.android.hz24.R;

public class TopicDetailActivity$$ViewBinder<T extends TopicDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's required lookup throws when the id is absent from the source, so every id
    // listed here must exist in the inflated layout; the description string only feeds that error
    // message.
    view = finder.findRequiredView(source, R.id.tv_left_text, "field 'tvLeftText' and method 'onViewClicked'");
    target.tvLeftText = finder.castView(view, R.id.tv_left_text, "field 'tvLeftText'");
    // The listener goes on the same view just stored in tvLeftText, and debouncing collapses rapid
    // repeat taps so onViewClicked sees one click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_center_text, "field 'tvCenterText'");
    target.tvCenterText = finder.castView(view, R.id.tv_center_text, "field 'tvCenterText'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view = finder.findRequiredView(source, R.id.li_contain, "field 'liContain'");
    target.liContain = finder.castView(view, R.id.li_contain, "field 'liContain'");
    view = finder.findRequiredView(source, R.id.v_line, "field 'vLine'");
    // vLine is declared as a plain View, so the found view is stored without a cast.
    target.vLine = view;
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.topic, "field 'topic'");
    target.topic = finder.castView(view, R.id.topic, "field 'topic'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.cl_info, "field 'clInfo'");
    target.clInfo = finder.castView(view, R.id.cl_info, "field 'clInfo'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    // Same listener pattern as tv_left_text; onViewClicked tells the two sources apart by view id.
    view = finder.findRequiredView(source, R.id.tv_join, "field 'tvJoin' and method 'onViewClicked'");
    target.tvJoin = finder.castView(view, R.id.tv_join, "field 'tvJoin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_join_num, "field 'tvJoinNum'");
    target.tvJoinNum = finder.castView(view, R.id.tv_join_num, "field 'tvJoinNum'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
  }

  /**
   * Nulls exactly the fourteen fields bind assigned; the click listeners set in bind stay attached
   * to the views themselves.
   */
  @Override public void unbind(T target) {
    target.tvLeftText = null;
    target.tvCenterText = null;
    target.ivShare = null;
    target.liContain = null;
    target.vLine = null;
    target.bar = null;
    target.image = null;
    target.topic = null;
    target.content = null;
    target.clInfo = null;
    target.webview = null;
    target.tvJoin = null;
    target.tvJoinNum = null;
    target.tvTime = null;
  }
}
