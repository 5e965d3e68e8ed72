/*
 * Builds a plain Dialog from a theme, a layout and two cancel flags in one constructor call.
 * setDialogParams optionally resizes and repositions its window. The caller obtains the Dialog
 * through getDialog to show or dismiss it.
 */
package com.zenbefen.android.hz24.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

public class DialogBuilder {

    private Dialog mDialog;

    public DialogBuilder(Context context, int theme, int layoutId,
                         boolean cancelable, boolean canceledOnTouchOutSide) {

        mDialog = new Dialog(context, theme);
        mDialog.setContentView(layoutId);
        mDialog.setCancelable(cancelable);// 是否可按返回键取消对话框
        // 是否可点击外部取消对话框
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutSide);
    }

    /**
     * Width and height accept pixel sizes or the LayoutParams MATCH_PARENT and WRAP_CONTENT
     * constants, and setAttributes applies them to the window at once.
     */
    public void setDialogParams(int width, int height, int gravity) {
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = width;
        wl.height = height;
        wl.gravity = gravity;
        window.setAttributes(wl);
    }

    public Dialog getDialog() {
        return mDialog;
    }
}
