/*
 * Shows dialogs in two ways. A Builder collects a title, a message, a cancel flag and up to two
 * buttons, and build() wraps it in an HGDialog whose showMessageDialog turns those values into an
 * AlertDialog and shows it. showCustomDialog instead wraps the caller's view in a CustomDialog,
 * lets the listener bind it, shows it and returns it so the caller can dismiss it later.
 */
package com.zenbefen.android.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zenbefen.android.dialog.listener.OnCustomDialogBindListener;
import com.zenbefen.android.dialog.v2.CustomDialog;

/**
 * A message dialog made with a builder, and a dialog around the caller's own view.
 */
public class HGDialog {
    private final Builder builder;

    private HGDialog(Builder builder) {
        this.builder = builder;
    }

    public void showMessageDialog() {
        // The log line is written only when the builder's debug flag was set.
        if (builder.debug) {
            android.util.Log.d("HGDialog", "show: " + builder.title + " / " + builder.message);
        }
        AlertDialog.Builder b = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setMessage(builder.message)
                .setCancelable(builder.cancelable);
        // A button is added only when its text was set, so a builder with neither add call gives a
        // dialog without buttons.
        if (builder.positiveText != null) {
            b.setPositiveButton(builder.positiveText, builder.positive);
        }
        if (builder.negativeText != null) {
            b.setNegativeButton(builder.negativeText, builder.negative);
        }
        b.show();
    }

    /**
     * Shows the view in a dialog and lets the caller wire its controls.
     */
    public static CustomDialog showCustomDialog(Context context, View view, OnCustomDialogBindListener listener) {
        CustomDialog dialog = new CustomDialog(context, view);
        // onBind runs before show, so the view's controls are wired before it appears; a null
        // listener skips binding.
        if (listener != null) {
            listener.onBind(dialog, view);
        }
        dialog.show();
        return dialog;
    }

    public static class Builder {
        private final Context context;
        private boolean debug;
        /**
         * Defaults to true, so the dialog can be cancelled unless setCancelable(false) is called.
         */
        private boolean cancelable = true;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positive;
        private DialogInterface.OnClickListener negative;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Debug builds log each dialog shown.
         */
        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * There is one positive slot, so a second call replaces the earlier text and listener.
         */
        public Builder addPositiveBtn(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positive = listener;
            return this;
        }

        public Builder addNegativeBtn(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negative = listener;
            return this;
        }

        public HGDialog build() {
            return new HGDialog(this);
        }
    }
}
