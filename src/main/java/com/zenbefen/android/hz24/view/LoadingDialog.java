/*
 * A dialog whose only content is a progress spinner on a transparent window.
 */
package com.zenbefen.android.hz24.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A bare spinner shown while something loads; it may be cancelable by the back key.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        // Without the flag the dialog can be dismissed with the back key.
        this(context, true);
    }

    public LoadingDialog(Context context, boolean cancelable) {
        super(context);
        // Window features must be requested before content is set, so this stays ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(cancelable);
        // Taps outside never dismiss it, even when the back key may.
        setCanceledOnTouchOutside(false);
    }
}
