/*
 * Plain special-topic row using the special7_detail_item1 layout, with all binding and sizing
 * inherited unchanged.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modspecial7.R;

public class ModSpecialStyle7UI1 extends ModSpecialStyle7BaseUI {

    public ModSpecialStyle7UI1(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.special7_detail_item1, parent, false));
    }
}
