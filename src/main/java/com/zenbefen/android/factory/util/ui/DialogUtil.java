package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.util.CustomToast;

/**
 * The module screens' dialogs: those of the core DialogUtil, and the credit messages of
 * shares and sign-ins.
 */
public class DialogUtil extends com.zenbefen.android.core.dialog.DialogUtil {

    /**
     * Tells the credit a share earned (and the days in a row, when given).
     */
    public static void showScoreDialog(Context context, String credit, String daynum) {
        StringBuilder sb = new StringBuilder("+").append(credit);
        if (!TextUtils.isEmpty(daynum)) {
            sb.append("  ").append(daynum);
        }
        CustomToast.showToast(context, sb.toString());
    }

    /**
     * Tells the credit of a sign-in with its text; only the text when no credit was given.
     */
    public static void showSignInDialog(Context context, String credit, String connecting, boolean updatecredit) {
        String text = updatecredit && !TextUtils.isEmpty(credit) ? "+" + credit + "  " + connecting : connecting;
        CustomToast.showToast(context, text);
    }
}
