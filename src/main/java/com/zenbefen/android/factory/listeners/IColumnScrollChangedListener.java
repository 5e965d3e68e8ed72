/*
 * Receives column scroll position and per-step delta, plus background alpha as either an int or a
 * float.
 */
package com.zenbefen.android.factory.listeners;

public abstract class IColumnScrollChangedListener {
    public abstract void setScrollY(int scrollY);

    public abstract void setDy(int dy);

    public abstract void setBackgroundAlpha(int alpha);

    public abstract void setBackgroundAlpha(float alpha);

}
