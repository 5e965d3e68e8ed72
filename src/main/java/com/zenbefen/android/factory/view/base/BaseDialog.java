/*
 * Abstract dialog base themed with SelectGroupDialog. Subclasses build their content in the
 * no-argument onCreate, which the framework's onCreate(Bundle) invokes right after its super call.
 */
package com.zenbefen.android.factory.view.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.modsocialcommunitystyle1.R;

public abstract class BaseDialog extends Dialog {
    protected Context mContext = null;
    protected int layoutResID;
    private boolean hasFocus = true;

    public BaseDialog(Context context, int layoutResID, boolean isMenu) {
        // Callers cannot override the style. The layout id is kept in a protected field and is not
        // inflated here.
        super(context, R.style.SelectGroupDialog);
        this.mContext = context;
        this.layoutResID = layoutResID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclass setup runs after the base Dialog initialisation, never before it.
        onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void create() {
        super.create();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The focus flag is updated before the superclass sees the change.
        this.hasFocus = hasFocus;
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 创建视图
     */
    protected abstract void onCreate();

    protected abstract void onCloseDialog();

}
