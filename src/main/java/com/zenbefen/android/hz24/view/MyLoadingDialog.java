package com.zenbefen.android.hz24.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's waiting dialog: a spinner with a message, shown while a request runs.
 */
public class MyLoadingDialog extends ProgressDialog {

    public MyLoadingDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setIndeterminate(true);
    }

    public MyLoadingDialog(Context context, boolean cancelable) {
        this(context);
        setCancelable(cancelable);
    }
}
