/*
 * Wraps a Dialog in one of two modes. The one-argument constructor builds an alert layout: a
 * hidden title, message and check box plus a button row, which the chainable setters fill in and
 * reveal. The constructors taking a view use that view as the whole content; the alert setters
 * then do nothing because their views are null. The show variants differ only in window
 * background, gravity and size. Every dismissal goes through dissmissDialog, which tolerates a
 * null or detached dialog.
 */
package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog made either from a given content view (shown as an ad, a bottom pop-up or a side
 * panel) or as a plain alert with a title, a message, an optional check box and a row of buttons;
 * each button runs its listener and then closes the dialog.
 */
public class CustomDialog {

    private final Context context;
    private final Dialog dialog;
    /**
     * Set only in content-view mode; the alert-layout constructor leaves it null.
     */
    private View contentView;
    /**
     * These alert views stay null in content-view mode, which is why each alert setter checks for
     * null.
     */
    private LinearLayout alertLayout;
    private TextView titleView;
    private TextView messageView;
    private CheckBox checkBox;
    private LinearLayout buttonLayout;

    public CustomDialog(Context context) {
        this.context = context;
        this.dialog = new Dialog(context);
        // A window feature must be requested before content is set, so this comes before
        // setContentView in every constructor.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dip(16);
        alertLayout = new LinearLayout(context);
        alertLayout.setOrientation(LinearLayout.VERTICAL);
        alertLayout.setBackgroundColor(Color.WHITE);
        // Bottom padding is half the other sides, 8 dp against 16 dp.
        alertLayout.setPadding(pad, pad, pad, pad / 2);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        // Title, message and check box start hidden; their setters show them.
        titleView.setVisibility(View.GONE);
        alertLayout.addView(titleView);
        messageView = new TextView(context);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(0, pad / 2, 0, pad / 2);
        messageView.setVisibility(View.GONE);
        alertLayout.addView(messageView);
        checkBox = new CheckBox(context);
        checkBox.setVisibility(View.GONE);
        alertLayout.addView(checkBox);
        buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        alertLayout.addView(buttonLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(alertLayout);
    }

    public CustomDialog(Context context, View contentView) {
        this.context = context;
        this.dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.contentView = contentView;
        dialog.setContentView(contentView);
    }

    public CustomDialog(Context context, View contentView, int theme) {
        this.context = context;
        this.dialog = new Dialog(context, theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.contentView = contentView;
        dialog.setContentView(contentView);
    }

    /**
     * Converts dp to pixels for this display and truncates; 16 dp at density 2.5 gives 40 px.
     */
    private int dip(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public Dialog getDialog() {
        return dialog;
    }

    public CustomDialog setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
            // Null or empty text hides the title again, so it takes no room.
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public CustomDialog setTitle(String title, int textSize) {
        // The size, in sp, is applied after the text; in content-view mode both are skipped.
        setTitle(title);
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        return this;
    }

    public CustomDialog setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public CustomDialog setMessage(String message, int textSize) {
        setMessage(message);
        if (messageView != null) {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        return this;
    }

    /**
     * Shows the check box under the message.
     */
    public CustomDialog setCheckBox() {
        if (checkBox != null) {
            checkBox.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * The "don't remind me again" check box; null when the dialog was made from a content view.
     */
    public CheckBox getChk_no_longer_reminding() {
        return checkBox;
    }

    /**
     * Controls whether the back key can close the dialog.
     */
    public CustomDialog setDialogCancleable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * Adds a button; a tap runs the listener (if any) and closes the dialog.
     */
    public CustomDialog addButton(String text, final View.OnClickListener listener) {
        // In content-view mode there is no button row, so the call is ignored and still returns
        // this for chaining.
        if (buttonLayout == null) {
            return this;
        }
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // The dialog closes after the listener returns, so the listener sees it open and
                // can read the check box first. A null listener just closes it.
                dismissDialog(dialog);
            }
        });
        // Width 0 with weight 1 gives the buttons equal shares; three buttons each take a third of
        // the row.
        buttonLayout.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dismissDialog(dialog);
    }

    public void cancel() {
        // Unlike dismiss, cancel also runs the dialog's cancel listener, and it does not pass
        // through the detached-window guard.
        dialog.cancel();
    }

    /**
     * Shows the content view in the middle, on a see-through window.
     */
    public void showOfAdDialogView() {
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the content view's own background
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
        dialog.show();
    }

    /**
     * Shows the content view across the bottom of the screen, as an input pop-up.
     */
    public void showOfPopDialogView() {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // setLayout runs after show, on the created window, giving full screen width and a
            // height wrapped to the content.
            dialog.show();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            return;
        }
        dialog.show();
    }

    /**
     * Shows the content view as a panel at the right side, the full height of the screen.
     */
    public void showOfTypeTwoView() {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.RIGHT);
            dialog.show();
            WindowManager.LayoutParams params = window.getAttributes();
            // Only a width of 0 or WRAP_CONTENT is reset, so a width the theme or caller gave is
            // kept. The height then becomes the full screen, but it is left unchanged when the
            // width is kept.
            if (params.width == 0 || params.width == WindowManager.LayoutParams.WRAP_CONTENT) {
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
            return;
        }
        dialog.show();
    }

    private static void dismissDialog(Dialog dialog) {
        // A private shortcut to the public static helper.
        dissmissDialog(dialog);
    }

    /**
     * Closes the dialog if it is showing; a null dialog or a closed window is left alone.
     */
    public static void dissmissDialog(Dialog dialog) {
        try {
            // Checking isShowing first makes a second dismissal a no-op.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // the window was already gone with its activity
        }
    }

    /**
     * Builds, configures and shows a ProgressDialog in one call and returns it so the caller can
     * close it. The cancel listener runs when a cancelable dialog is cancelled, for example by the
     * back key.
     */
    public static ProgressDialog showProgressDlg(Context context, String title, String message,
                                                 boolean indeterminate, boolean cancelable,
                                                 DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
