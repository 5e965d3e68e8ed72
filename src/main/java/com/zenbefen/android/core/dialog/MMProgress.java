/*
 * Static helpers that create, show and return progress dialogs: one with a custom layout built on
 * MyProgressDialog, several platform ProgressDialog variants, and a dismiss that tolerates null.
 * The ProgressDialog overloads lead into either the spinner version or the horizontal-bar version.
 * Both return null instead of showing when the context isn't an Activity that is still running.
 */
package com.zenbefen.android.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zenbefen.android.lib.hgldialog.R;

public class MMProgress {

    public static Dialog showProgress(Context context, String msg, boolean cancle) {
        // Uses the custom layout and style. Unlike showProgressDlg, this method does not check the
        // context type.
        MyProgressDialog dia = new MyProgressDialog(context, R.style.CustomDialogStyle);
        dia.setCancelable(cancle);
        dia.setMessage(msg);
        dia.show();
        return dia;
    }

    public static void dismissProgress(Dialog dia) {
        if (dia != null) {
            // dismiss() alone: a cancel listener is for the user's cancel, not for a task that
            // ended normally.
            dia.dismiss();
        }
    }

    public static ProgressDialog showProgressDlg(Context content, String title,
                                                 String msg, boolean indeterminateDrawabel,
                                                 boolean cancleable,
                                                 final DialogInterface.OnCancelListener cancelListener) {
        // A plain Context or a finishing Activity gives null, so callers must null-check the
        // result before they update it; dismissProgress already accepts null.
        if (!(content instanceof Activity) || ((Activity) content).isFinishing()) {
            return null;
        }
        ProgressDialog dia = new ProgressDialog(content);
        dia.setTitle(title);
        dia.setMessage(msg);
        dia.setIndeterminate(indeterminateDrawabel);
        dia.setCancelable(cancleable);
        // The wrapper forwards a cancel only when a listener was passed, so null is accepted here.
        dia.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                }
            }
        });
        dia.show();
        return dia;
    }

    public static ProgressDialog showProgressDlg(Context content, String title, String msg, boolean cancleable) {
        if (!(content instanceof Activity) || ((Activity) content).isFinishing()) {
            return null;
        }
        ProgressDialog dia = new ProgressDialog(content);
        dia.setTitle(title);
        dia.setMessage(msg);
        // A determinate horizontal bar with no cancel listener; the caller drives it by calling
        // setProgress on the returned dialog.
        dia.setIndeterminate(false);
        dia.setCancelable(cancleable);
        dia.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dia.show();
        return dia;
    }

    public static ProgressDialog showProgressDlg(Context content, String title, int msg_id, boolean indeterminateDrawabel, boolean cancleable, DialogInterface.OnCancelListener cancelListener) {
        // The message resource is read before the Activity check, so content must not be null even
        // in cases where null would be returned.
        return showProgressDlg(content, title, content.getString(msg_id), indeterminateDrawabel, cancleable, cancelListener);
    }

    public static ProgressDialog showProgressDlg(Context content, String title, String msg) {
        // Defaults to an indeterminate, cancelable dialog with no cancel listener.
        return showProgressDlg(content, title, msg, true, true, null);
    }
}
