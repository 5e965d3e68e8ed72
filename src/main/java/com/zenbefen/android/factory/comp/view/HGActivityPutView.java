/*
 * Abstract base for overlay promotion views: subclasses inflate their layout, fill it from an
 * ActivityPutInfo, position it and supply RelativeLayout params for it. Taps go to a ClickAction,
 * and for item clicks the action also receives a result callback from the subclass.
 */
package com.zenbefen.android.factory.comp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.comp.interfaces.ClickAction;
import com.zenbefen.android.factory.comp.interfaces.ClickResultCallback;
import com.zenbefen.android.factory.comp.model.ActivityPutInfo;

/**
 * 浮层投放View
 *
 */

public abstract class HGActivityPutView<T> extends LinearLayout {

    protected Context mContext;
    protected ClickAction<T> itemClickAction;
    protected String sign;

    public HGActivityPutView(Context context) {
        this(context, null);
    }

    public HGActivityPutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * mContext is set before inflate because the subclass inflate methods return early without it;
     * inflate runs here, before any subclass constructor body, so the views exist by the time
     * subclasses set their click action.
     */
    public HGActivityPutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        inflate();
    }

    /**
     * 加载布局
     */
    public abstract void inflate();

    /**
     * 设置内容
     */
    public abstract void showContent(ActivityPutInfo putInfo);

    /**
     * 设置位置
     */
    public abstract void setLocation();

    /**
     * 获取该View所需要的LayoutParams
     */
    public abstract RelativeLayout.LayoutParams getPutLayoutParams();

    /**
     * Does nothing without a click action; each call asks the subclass for a new callback, which
     * may be null.
     */
    public void itemClick(final ActivityPutInfo putInfo) {
        if (itemClickAction == null){
            return;
        }
        itemClickAction.itemClick(putInfo, createResultCallback());
    }

    public void closeClick(View putView, ViewGroup viewGroup) {
        if (itemClickAction == null){
            return;
        }
        itemClickAction.onClose(putView, viewGroup);
    }

    public void setItemClickAction(ClickAction<T> itemClickAction) {
        this.itemClickAction = itemClickAction;
    }

    public abstract ClickResultCallback<T> createResultCallback();
}
