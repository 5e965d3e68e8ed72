/*
 * Builds a dialog with the share layout that fills the screen, is centered, and can be cancelled
 * with the back key but not by touching outside. setDialogParams can later replace width, height
 * and gravity, for example WRAP_CONTENT with Gravity.BOTTOM for a bottom sheet.
 */
package com.zenbefen.android.hz24.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.zenbefen.android.hz24.R;

/**
 * Wraps a full-screen Dialog and exposes only its layout settings, showing and dismissal.
 */
public class ShareDialog {

    private Dialog mDialog;

    public ShareDialog(Context context) {
        mDialog = new Dialog(context, R.style.dialog); //设置对话框的风格

        //设置对话框布局
        mDialog.setContentView(R.layout.share_dialog_layout);
        this.mDialog.setCancelable(true);
        this.mDialog.setCanceledOnTouchOutside(false);//点击外部不消失


        setDialogParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, Gravity.CENTER);

    }

    public void setDialogParams(int width, int height, int gravity) {
        Window dialogWindow = this.mDialog.getWindow();
        // Edits the window's current attributes and writes them back, so the other attributes keep
        // their values.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = width; // 宽度
        lp.height = height; // 高度
        lp.gravity = gravity;
        dialogWindow.setAttributes(lp);

    }

    public void show(){
        mDialog.show();
    }

    /**
     * Dismissal is skipped when the dialog is not showing, so repeated calls have no effect.
     */
    public void dismiss(){
        if (mDialog.isShowing()){
            mDialog.dismiss();
        }
    }
}
