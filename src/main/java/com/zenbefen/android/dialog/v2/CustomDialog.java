/*
 * Wraps the caller's view in an AlertDialog that is built once here; show and doDismiss act on
 * that same dialog.
 */
package com.zenbefen.android.dialog.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog around the caller's view.
 */
public class CustomDialog {
    private final AlertDialog dialog;

    public CustomDialog(Context context, View view) {
        // A view can have only one parent, so it is detached from any ViewGroup before setView
        // gives it to the dialog.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog = new AlertDialog.Builder(context).setView(view).create();
    }

    public void show() {
        dialog.show();
    }

    public void doDismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
