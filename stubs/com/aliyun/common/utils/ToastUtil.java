// Stand-in for ToastUtil of the Aliyun video SDK (com.aliyun.common.utils, not served): shows the
// message as a short platform Toast.
package com.aliyun.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String message) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
