package com.zenbefen.android.dialog.listener;

import android.view.View;

import com.zenbefen.android.dialog.v2.CustomDialog;

/**
 * Wires the controls of a custom dialog's view.
 */
public interface OnCustomDialogBindListener {
    void onBind(CustomDialog dialog, View view);
}
