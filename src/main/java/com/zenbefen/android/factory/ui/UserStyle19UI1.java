package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modusercenterstyle19.R;

/**
 * Row of style 1 of the style-19 browse and favorite lists.
 */
public class UserStyle19UI1 extends User19BaseUI {

    public UserStyle19UI1(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.user19_browse_item1, parent, false));
    }
}
