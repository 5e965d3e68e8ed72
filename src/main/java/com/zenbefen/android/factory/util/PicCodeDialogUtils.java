package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.interfaces.INextListener;

/**
 * Stand-in for the web (H5) human-verification dialog asked before an SMS code is sent: the
 * verification service isn't reachable here, so no dialog shows and no ticket comes back; the
 * caller goes on with its plain request and the server decides.
 */
public class PicCodeDialogUtils {

    public static void showH5CodeDialog(Context context, INextListener listener) {
        if (listener != null) {
            listener.goNext(true, null);
        }
    }
}
