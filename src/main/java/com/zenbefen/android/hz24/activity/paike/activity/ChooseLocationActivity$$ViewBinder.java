/*
 * Binds ChooseLocationActivity's eight annotated view fields to views found by id in a source
 * object, and clears them again. bind resolves each id through the Finder, casts the view to the
 * field's type and assigns it straight to the target's fields, so those fields cannot be private.
 * unbind sets every one of them back to null, so the activity no longer holds its views.
 */
package com.zenbefen.android.hz24.activity.paike.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.view.CleanableEditText;

public class ChooseLocationActivity$$ViewBinder<T extends ChooseLocationActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is absent, and the quoted field description names the
        // field in that failure.
        target.tvLeftText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_left_text, "field 'tvLeftText'"), R.id.tv_left_text, "field 'tvLeftText'");
        target.tvCenterText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_center_text, "field 'tvCenterText'"), R.id.tv_center_text, "field 'tvCenterText'");
        target.ivShare = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'"), R.id.iv_share, "field 'ivShare'");
        target.liContain = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.li_contain, "field 'liContain'"), R.id.li_contain, "field 'liContain'");
        // The field is declared as a plain View, so no cast is needed.
        target.vLine = (View) finder.findRequiredView(source, R.id.v_line, "field 'vLine'");
        target.bar = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bar, "field 'bar'"), R.id.bar, "field 'bar'");
        target.etContent = (CleanableEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_content, "field 'etContent'"), R.id.et_content, "field 'etContent'");
        target.rvAddress = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_address, "field 'rvAddress'"), R.id.rv_address, "field 'rvAddress'");
    }

    @Override
    public void unbind(T target) {
        target.tvLeftText = null;
        target.tvCenterText = null;
        target.ivShare = null;
        target.liContain = null;
        target.vLine = null;
        target.bar = null;
        target.etContent = null;
        target.rvAddress = null;
    }
}
