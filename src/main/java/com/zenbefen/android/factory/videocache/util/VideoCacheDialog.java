/*
 * Wraps a Dialog, built with a custom style, around a view the caller supplies. The constructor
 * only builds the dialog. showOfView sizes it, animates it and shows it. getDialog hands the
 * dialog out so callers can later close it through dissmissDialog.
 */
package com.zenbefen.android.factory.videocache.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zenbefen.android.download.R;

/**
 * 自定义弹出框
 */

public class VideoCacheDialog {


    private Context mContext;
    private Dialog alertDialog;

    public VideoCacheDialog(Context context, View view) {
        this.mContext = context;

        alertDialog = new Dialog(mContext, R.style.MyDialogStyle);
        // A null view leaves the dialog with no content rather than failing.
        if (view != null) {
            alertDialog.setContentView(view);
        }

    }

    /**
     * 以屏幕宽度的80%显示弹出框
     */
    public void showOfView() {
        // mContext must be an Activity here, or the cast on the next line throws
        // ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a screen 1080 pixels wide gives 864, and the int cast drops any fraction.
        int screenWidth = (int) (dm.widthPixels * 0.80);
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setWindowAnimations(R.style.CustomdialogAnimation);//设置窗口弹出动画
        alertDialog.show();
    }


    public static void dissmissDialog(Dialog dialog){
        if(dialog!=null){
            dialog.dismiss();
        }
    }

    public Dialog getDialog(){
        return alertDialog;
    }
}
