/*
 * Finds the six header views of the topic list by resource id inside the header view passed as
 * source. Each view is cast to the holder's field type and stored, and unbind clears the same
 * fields. A missing id makes findRequiredView fail while the holder is being constructed.
 */
package com.zenbefen.android.hz24.activity.paike.activity;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.zenbefen.android.hz24.R;

public class TopicPaiKeActivity$HeaderViewHolder$$ViewBinder<T extends TopicPaiKeActivity.HeaderViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    // The search runs inside the header view rather than the activity, so these ids only need to
    // exist in the header layout.
    target.image = finder.castView(finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");
    target.topic = finder.castView(finder.findRequiredView(source, R.id.topic, "field 'topic'"), R.id.topic, "field 'topic'");
    target.content = finder.castView(finder.findRequiredView(source, R.id.content, "field 'content'"), R.id.content, "field 'content'");
    target.tvJoinNum = finder.castView(finder.findRequiredView(source, R.id.tv_join_num, "field 'tvJoinNum'"), R.id.tv_join_num, "field 'tvJoinNum'");
    target.tvTime = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
    target.layout = finder.castView(finder.findRequiredView(source, R.id.layout, "field 'layout'"), R.id.layout, "field 'layout'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.topic = null;
    target.content = null;
    target.tvJoinNum = null;
    target.tvTime = null;
    target.layout = null;
  }
}
