/*
 * Shows a dialog with a login-cancel tip, whose text is chosen once from config and then cached in
 * a static field. showAlert inflates the layout, sizes it to 80% of Variable.WIDTH, applies the
 * window animation, wires the OK and cancel buttons to the optional MMAlert.OnDialogClick listener
 * and returns the dialog after showing it.
 */
package com.zenbefen.android.factory.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.constants.TemplateConstants;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.ConvertUtils;

public class UserLoginCancleAlert {

    /**
     * Cached tip text; once set, later config values are not read again.
     */
    private static String cancelTip;

    private static String getCancelTip() {
        if (!TextUtils.isEmpty(cancelTip)) {
            return cancelTip;
        }
        // This local shadows the static field, which is assigned explicitly below.
        String cancelTip;
        // The config flag, with default "0", selects between the two tip strings.
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, TemplateConstants.showHZCancelProtocolText, "0"))) {
            cancelTip = Util.getString(R.string.hangzhou_login_cancel_tip);
        } else {
            cancelTip = Util.getString(R.string.usercenter_login_cancle_tip);
        }
        UserLoginCancleAlert.cancelTip = cancelTip;
        return cancelTip;
    }

    public static Dialog showAlert(Context context, final MMAlert.OnDialogClick clickListener) {
        final Dialog dialog = new Dialog(context, R.style.CoreMMTheme_DataSheet);

        View contentView = LayoutInflater.from(context).inflate(R.layout.usercenter0_login_cancle_alert, null);
        dialog.setContentView(contentView);
        // Back presses and outside touches do not dismiss it, so it closes through one of the two
        // buttons or through the returned Dialog.
        dialog.setCancelable(false);


        // Width is 80% of Variable.WIDTH, truncated, so 1080 gives 864; height wraps the content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (Variable.WIDTH * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);

        setDialogAnim(dialog);

        TextView okBtn = (TextView) contentView.findViewById(R.id.dialog_ok_btn);
        TextView cancelBtn = (TextView) contentView.findViewById(R.id.dialog_cancel_btn);
        TextView msg = (TextView) contentView.findViewById(R.id.dialog_msg);
        msg.setText(getCancelTip());

        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The listener runs before dismiss and receives null as its argument.
                    clickListener.onOkListener(null);
                }
                dialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCancelListener(null);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialog;
    }


    private static void setDialogAnim(Dialog alert) {
        // Applies the MMAlertdialogAnimation style to the window; showAlert calls this before
        // show.
        alert.getWindow().setWindowAnimations(R.style.MMAlertdialogAnimation);
    }
}
