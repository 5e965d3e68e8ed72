/*
 * Abstract item-click callback with three no-op overloads; subclasses override only those they
 * use.
 */
package com.zenbefen.android.factory.interfaces;

/**
 * Item监听的对应接口
 */
public abstract class OnItemClickListener {
    public void setOnItemClickListener(int position) {

    }

    public void setOnItemClickListener(Object value) {

    }

    public void setOnItemClickListener(int position, Object value) {
    }

}
