/*
 * Builds and shows an alert dialog with an optional icon, title and message and one or two
 * buttons, then returns the visible Dialog so the caller can dismiss it. The short showAlert
 * overload passes no icon and two-button mode to the full one. Each button first reports through
 * OnDialogClick and then dismisses the dialog.
 */
package com.zenbefen.android.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.lib.hgldialog.R;

public class CustomDialog {

    /**
     * An empty message or title is hidden rather than shown blank, and a null appIcon leaves the
     * layout's own image. cancelAble is passed to setCancelable.
     */
    public static Dialog showAlert(final Context context, Drawable appIcon, int window_width,
                                   String info, String title, String okText, String cancelText,
                                   final OnDialogClick clickListener, boolean cancelAble, boolean isTwoBtn) {
        final Dialog dialog = new Dialog(context, R.style.CoreDialogMMTheme_DataSheet);
        View main = LayoutInflater.from(context).inflate(R.layout.alert_layout, null);
        dialog.setContentView(main);
        dialog.setCancelable(cancelAble);
        // The content width is 80 % of window_width, truncated to int: 1080 gives 864, and 1081
        // also gives 864 (from 864.8). The height wraps the content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (window_width * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT);
        main.setLayoutParams(params);
        setDialogAnim(dialog);
        View bottom_line = main.findViewById(R.id.dialog_bottom_line);
        TextView ok_btn = (TextView) main.findViewById(R.id.dialog_ok_btn);
        TextView cancle_btn = (TextView) main.findViewById(R.id.dialog_cancel_btn);
        TextView msg = (TextView) main.findViewById(R.id.dialog_msg);
        TextView tv_title = (TextView) main.findViewById(R.id.dialog_title);
        ImageView iv_icon = (ImageView) main.findViewById(R.id.dialog_img);
        if (appIcon != null) {
            iv_icon.setImageDrawable(appIcon);
        }
        if (!TextUtils.isEmpty(info)) {
            msg.setText(info);
        } else {
            msg.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        // With one button and no OK text, the button is shown with its layout text.
        if (!isTwoBtn && TextUtils.isEmpty(okText)) {
            ok_btn.setVisibility(View.VISIBLE);
            bottom_line.setVisibility(View.VISIBLE);
        }else{
            // In two-button mode, or whenever okText is given, the OK button is visible; it keeps
            // its layout text only if okText is empty.
            if(!TextUtils.isEmpty(okText)){
                ok_btn.setText(okText);
            }
            ok_btn.setVisibility(View.VISIBLE);
        }
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Both callbacks receive null. showAlert calls only onOkListener and
                    // onCancelListener, never onClickPreListener.
                    clickListener.onOkListener(null);
                }
                dialog.dismiss();
            }
        });
        // Cancel is shown when isTwoBtn is true or cancelText is non-empty, so a one-button call
        // with cancelText still gets two buttons. Otherwise the divider is hidden here, which
        // overrides the VISIBLE set above for a one-button dialog without okText.
        if (isTwoBtn || !TextUtils.isEmpty(cancelText)) {
            if(!TextUtils.isEmpty(cancelText)){
                cancle_btn.setText(cancelText);
            }
            cancle_btn.setVisibility(View.VISIBLE);
            cancle_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onCancelListener(null);
                    }
                    dialog.dismiss();
                }
            });
        }else{
            cancle_btn.setVisibility(View.GONE);
            bottom_line.setVisibility(View.GONE);
        }
        // The dialog is shown before it is returned, so callers always receive a visible dialog.
        dialog.show();
        return dialog;
    }

    public static Dialog showAlert(Context context, int window_width, String info, String title, String okText, String cancelText, OnDialogClick clickListener, boolean cancelAble) {
        return showAlert(context, null, window_width, info, title, okText, cancelText, clickListener, cancelAble, true);
    }

    private static void setDialogAnim(Dialog dialog) {
        // Needs the dialog's window, which exists once the Dialog is constructed; the animation is
        // set before show.
        dialog.getWindow().setWindowAnimations(R.style.MMAlertdialogAnim);
    }

    public interface OnDialogClick {

        void onOkListener(String result);

        void onCancelListener(EditText editText);

        void onClickPreListener(EditText editText);
    }

}
