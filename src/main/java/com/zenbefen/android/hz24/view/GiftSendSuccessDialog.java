/*
 * A centered confirmation dialog built on BaseDialog's hooks for layout id, window position, view
 * lookup and listeners. Its confirm view only dismisses it.
 */
package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.zenbefen.android.hz24.R;

public class GiftSendSuccessDialog extends BaseDialog {
    private Context context;
    private View confirm_btn;

    public GiftSendSuccessDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gift_success;
    }

    @Override
    protected void setWindowParam() {
        setWindowParams(Gravity.CENTER);
    }

    @Override
    protected void findViews() {
        confirm_btn = findViewById(R.id.v_confirm);
    }

    @Override
    protected void addLinstenr() {
        // Looks the confirm view up again rather than using confirm_btn. Both refer to the same
        // id.
        findViewById(R.id.v_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
