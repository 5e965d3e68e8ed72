/*
 * Builds, shows and returns a SpotProgressDialogNoMsg in CommunityDialogStyle, so callers can
 * dismiss it later; isCancelable controls whether back can close it.
 */
package com.zenbefen.android.factory.util.views;

import android.app.Dialog;
import android.content.Context;

import com.zenbefen.android.factory.modspotbase.R;

public class SpotProgress {
    public static Dialog showProgress(Context context, boolean isCancelable) {
        SpotProgressDialogNoMsg spotProgressNoMsg = new SpotProgressDialogNoMsg(context, R.style.CommunityDialogStyle);
        spotProgressNoMsg.setCancelable(isCancelable);
        spotProgressNoMsg.show();
        return spotProgressNoMsg;
    }
}
