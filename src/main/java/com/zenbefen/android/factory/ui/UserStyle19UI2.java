package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modusercenterstyle19.R;

/**
 * Row of style 2, also used for an empty or unknown cssid of the style-19 browse and favorite lists.
 */
public class UserStyle19UI2 extends User19BaseUI {

    public UserStyle19UI2(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.user19_browse_item2, parent, false));
    }
}
