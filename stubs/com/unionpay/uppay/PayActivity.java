// Stand-in for the UnionPay payment plugin (not served by the registry): the plugin's screen is the
// stand-in PayActivity, which answers unpaid at once ("pay_result" = "cancel"). Only a test may call
// setPaidForTest(true) to have it answer "success".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", UPPayAssistEx.isPaidForTest() ? "success" : "cancel");
        setResult(RESULT_OK, data);
        finish();
    }
}
