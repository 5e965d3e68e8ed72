package com.zenbefen.android.factory.views.viewstyle.item;

import android.view.View;

/**
 * One row of a DataListAdapter list: the view that shows it (holder) and how an item is bound
 * into it.
 */
public abstract class ItemView {

    public View holder;

    public abstract void setData(int position, Object data);
}
