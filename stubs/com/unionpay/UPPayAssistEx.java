// Stand-in for the UnionPay payment plugin (not served by the registry): the plugin's screen is the
// stand-in PayActivity, which answers unpaid at once ("pay_result" = "cancel"). Only a test may call
// setPaidForTest(true) to have it answer "success".
package com.unionpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

public class UPPayAssistEx {
    /** The request code the result comes back under. */
    public static final int REQUEST_CODE = 10;
    private static final int PLUGIN_NOT_FOUND = -1;
    private static final int PLUGIN_VALID = 0;

    private static volatile boolean paidForTest;

    /** For tests only: makes later payments answer paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static boolean isPaidForTest() {
        return paidForTest;
    }

    /** Opens the payment screen for the order (tn) in the given mode; its answer comes to onActivityResult. */
    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                    String orderInfo, String mode) {
        try {
            Intent intent = new Intent(activity, payActivity);
            intent.putExtra("tn", orderInfo);
            intent.putExtra("mode", mode);
            activity.startActivityForResult(intent, REQUEST_CODE);
            return PLUGIN_VALID;
        } catch (ActivityNotFoundException e) {
            return PLUGIN_NOT_FOUND;
        }
    }
}
