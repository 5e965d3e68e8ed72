package com.zenbefen.android.factory.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

/**
 * Ready-made alerts: a list of choices, a message with OK/cancel, an input box, and a dialog
 * around a given view.
 */
public class MMAlert {

    /**
     * Told which row of a choice list was tapped; the cancel row, when there is one, comes last.
     */
    public interface OnAlertSelectId {
        void onClick(int whichButton);
    }

    /**
     * Told about the buttons of a message or input alert; each method does nothing unless
     * overridden.
     */
    public static abstract class OnDialogClick {
        public void onOkListener(String content) {
        }

        public void onCancelListener(EditText editText) {
        }

        public void onClickPreListener(EditText editText) {
        }
    }

    /**
     * A list of items with an optional last cancel row; tapping a row passes its index.
     */
    public static Dialog showAlert(Context context, String title, String[] items, String exit,
                                   final OnAlertSelectId alertDo) {
        String[] rows = items == null ? new String[0] : items;
        if (!TextUtils.isEmpty(exit)) {
            String[] withExit = new String[rows.length + 1];
            System.arraycopy(rows, 0, withExit, 0, rows.length);
            withExit[rows.length] = exit;
            rows = withExit;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(rows, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (alertDo != null) {
                    alertDo.onClick(which);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * A message with a single OK button.
     */
    public static Dialog showAlert(Context context, String message, String title,
                                   DialogInterface.OnClickListener okListener,
                                   DialogInterface.OnCancelListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .setOnCancelListener(cancelListener)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * A message with OK and cancel buttons; empty button texts fall back to the system's OK and
     * cancel.
     */
    public static Dialog showAlert(Context context, Bitmap icon, String message, String title,
                                   String ok, String cancel, final OnDialogClick click) {
        return showAlert(context, icon, message, title, ok, cancel, click, true);
    }

    /**
     * As above; cancelable false keeps the alert open on back and outside taps.
     */
    public static Dialog showAlert(Context context, Bitmap icon, String message, String title,
                                   String ok, String cancel, final OnDialogClick click, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message);
        if (icon != null) {
            builder.setIcon(new BitmapDrawable(context.getResources(), icon));
        }
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (click != null) {
                    click.onOkListener("");
                }
            }
        };
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (click != null) {
                    click.onCancelListener(null);
                }
            }
        };
        if (TextUtils.isEmpty(ok)) {
            builder.setPositiveButton(android.R.string.ok, okListener);
        } else {
            builder.setPositiveButton(ok, okListener);
        }
        if (TextUtils.isEmpty(cancel)) {
            builder.setNegativeButton(android.R.string.cancel, cancelListener);
        } else {
            builder.setNegativeButton(cancel, cancelListener);
        }
        builder.setCancelable(cancelable);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * An input box with OK and cancel; OK passes the text typed. inputType 0 means plain text.
     */
    public static Dialog showInputDialog(Context context, Bitmap icon, String hint, int inputType,
                                         final OnDialogClick click) {
        final EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setInputType(inputType == 0 ? InputType.TYPE_CLASS_TEXT : inputType);
        if (click != null) {
            click.onClickPreListener(editText);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(editText);
        if (icon != null) {
            builder.setIcon(new BitmapDrawable(context.getResources(), icon));
        }
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (click != null) {
                    click.onOkListener(editText.getText().toString());
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (click != null) {
                    click.onCancelListener(editText);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Shows the given view (the audio recorder) in a dialog of the given size (-2 wraps).
     */
    public static Dialog showAudioAlert(Activity activity, View view, boolean cancelable, int width, int height) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(width, height);
        }
        return dialog;
    }
}
