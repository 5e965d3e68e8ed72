/*
 * Abstract dialog base that always applies the privacy_dialog_style theme and delegates view
 * creation to subclasses. The framework's onCreate(Bundle) runs super first and then the
 * no-argument onCreate hook.
 */
package com.zenbefen.android.factory.view.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.modassiststyle1.R;

public abstract class BaseAssistDialog extends Dialog {
    protected Context mContext = null;
    protected int layoutResID;
    private boolean hasFocus = true;

    public BaseAssistDialog(Context context, int layoutResID, boolean isMenu) {
        // The theme is fixed here, not chosen by the caller. layoutResID is only stored, for
        // subclasses to read, and isMenu is ignored.
        super(context, R.style.privacy_dialog_style);
        this.mContext = context;
        this.layoutResID = layoutResID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass hook runs only after the Dialog's own onCreate has completed.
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
        // Records the latest focus state before passing it on to the framework.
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
