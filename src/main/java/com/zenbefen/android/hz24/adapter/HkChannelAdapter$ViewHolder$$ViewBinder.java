/*
 * Fills the three view fields of HkChannelAdapter.ViewHolder from a row and clears them again;
 * ButterKnife.bind in that holder reaches this binder for its type. Each id is looked up as a
 * required view and cast to its field's type, and the quoted field name appears in ButterKnife's
 * error when a view is missing.
 */
package com.zenbefen.android.hz24.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.view.RoundImageView;

public class HkChannelAdapter$ViewHolder$$ViewBinder<T extends HkChannelAdapter.ViewHolder> implements ButterKnife.ViewBinder<T>{

    @Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.channel_img, "field 'channelImg'");
		target.channelImg = finder.castView(view, R.id.channel_img, "field 'channelImg'");
		view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
		target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
		view = finder.findRequiredView(source, R.id.border_view, "field 'borderView'");
		target.borderView = finder.castView(view, R.id.border_view, "field 'borderView'");
	}

	/**
	 * Nulling the fields drops the holder's references to the row's views.
	 */
	@Override
	public void unbind(T target) {
		target.channelImg = null;
		target.tvName = null;
		target.borderView = null;
	}
}
