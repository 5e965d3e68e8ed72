/*
 * Binds the four views of the topic header layout into a HeaderViewHolder, and clears them again
 * on unbind. The HeaderViewHolder constructor runs this bind with the header view as its source
 * before it configures rvTopics, because those fields are null until the bind has run. Each lookup
 * is required, so a header layout without one of these ids fails while the holder is being built.
 */
package com.zenbefen.android.hz24.activity.paike.fragment;

import butterknife.ButterKnife;

import com.zenbefen.android.hz24.R;

public class PaiKeFragment$HeaderViewHolder$$ViewBinder<T extends com.zenbefen.android.hz24.activity.paike.fragment.PaiKeFragment.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.image = finder.castView(finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");
        target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.rvTopics = finder.castView(finder.findRequiredView(source, R.id.rv_topics, "field 'rvTopics'"), R.id.rv_topics, "field 'rvTopics'");
        target.container = finder.castView(finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'");
    }

    @Override
    public void unbind(T target) {
        target.image = null;
        target.title = null;
        target.rvTopics = null;
        target.container = null;
    }
}
