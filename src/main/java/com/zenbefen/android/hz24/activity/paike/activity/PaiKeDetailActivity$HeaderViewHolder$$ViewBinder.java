/*
 * Binds the eleven views of the blog header layout into HeaderViewHolder's fields and sends clicks
 * on the comment count, the like row and the share icon to the holder's onViewClicked. Each view
 * is found by id in the inflated header view passed as source and cast to its field's type. unbind
 * sets the same eleven fields back to null.
 */
package com.zenbefen.android.hz24.activity.paike.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbefen.android.hz24.R;

/**
 * Used by ButterKnife.bind(holder, headerView) in the holder's constructor, so the source here is
 * a View, not the activity.
 */
public class PaiKeDetailActivity$HeaderViewHolder$$ViewBinder<T extends PaiKeDetailActivity.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // castView fails with an error naming the field if the found view is not of the declared
        // type, e.g. if head is not a RoundedImageView.
        target.head = finder.castView(finder.findRequiredView(source, R.id.head, "field 'head'"), R.id.head, "field 'head'");
        target.name = finder.castView(finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
        target.time = finder.castView(finder.findRequiredView(source, R.id.time, "field 'time'"), R.id.time, "field 'time'");
        target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.rvPhoto = finder.castView(finder.findRequiredView(source, R.id.rv_photo, "field 'rvPhoto'"), R.id.rv_photo, "field 'rvPhoto'");
        target.tvLocation = finder.castView(finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'"), R.id.tv_location, "field 'tvLocation'");
        // The same view object gets both the field and the listener; a missing id stops binding
        // with an exception naming both.
        view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'tvCommentNum' and method 'onViewClicked'");
        target.tvCommentNum = finder.castView(view, R.id.tv_comment_num, "field 'tvCommentNum'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Only the row carries a listener; ivZan and tvZanNum below are bound for display only.
        view = finder.findRequiredView(source, R.id.ll_zan, "field 'llZan' and method 'onViewClicked'");
        target.llZan = finder.castView(view, R.id.ll_zan, "field 'llZan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivZan = finder.castView(finder.findRequiredView(source, R.id.iv_zan, "field 'ivZan'"), R.id.iv_zan, "field 'ivZan'");
        target.tvZanNum = finder.castView(finder.findRequiredView(source, R.id.tv_zan_num, "field 'tvZanNum'"), R.id.tv_zan_num, "field 'tvZanNum'");
        // The share icon's click goes through the debouncer as well, so one quick double tap
        // starts the share screen once.
        view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
        target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Releases the holder's references to the header views; code reading these fields afterwards
     * sees null.
     */
    @Override
    public void unbind(T target) {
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
