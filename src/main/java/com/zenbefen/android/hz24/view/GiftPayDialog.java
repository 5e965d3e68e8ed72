/*
 * A bottom-anchored, full-width dialog for paying for one gift. A radio group maps the user's
 * choice to checkedIndex. The pay button passes that index and the gift to the
 * DialogOptionCallBack without closing. The caller then reports the outcome through setPaySuccess,
 * which dismisses on success or shows the error text on failure. show() hides that error text each
 * time, so a failure from an earlier attempt is not shown on reopening.
 */
package com.zenbefen.android.hz24.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.callback.DialogOptionCallBack;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.GiftBean;

public class GiftPayDialog extends Dialog {
    private Context context;
    private TextView tv_pay_now, tv_error;
    /**
     * Defaults to 1, the value the rb_ali button sets, until the radio group reports a change.
     */
    private int checkedIndex = 1;
    private DialogOptionCallBack callBack;
    private ImageView ivClose;
    private GiftBean giftBean;

    public GiftPayDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    public GiftPayDialog(Context context, GiftBean giftBean) {
        super(context, R.style.dialog);
        this.context = context;
        this.giftBean = giftBean;
    }

    public void setCallBack(DialogOptionCallBack callBack) {
        this.callBack = callBack;
    }

    public void setGiftBean(GiftBean giftBean) {
        this.giftBean = giftBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payment);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = Settings.DISPLAY_WIDTH;
        onWindowAttributesChanged(params);
        getWindow().setWindowAnimations(R.style.dialog);
        findViews();
        addLinstenr();
    }

    protected void addLinstenr() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_pay_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // The dialog stays open here. Closing on success is left to setPaySuccess.
                    callBack.onConfirm(checkedIndex, giftBean);
                }
            }
        });
        RadioGroup radioGroup = findViewById(R.id.rg_payment);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves checkedIndex unchanged.
                if (checkedId == R.id.rb_ali) {
                    checkedIndex = 1;
                } else if (checkedId == R.id.rb_wechat) {
                    checkedIndex = 2;
                }
            }
        });
    }

    public void setPaySuccess(boolean isSuccess) {
        // tv_error is null until onCreate has run, so calls made before the first show only skip
        // the visibility change.
        if (tv_error != null) {
            tv_error.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
        }
        // Dismisses only when actually showing, so a late success report for a closed dialog is a
        // no-op.
        if (isSuccess && isShowing()) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // On the first show, super.show() has already run onCreate, so tv_error is set by this
        // point.
        if (tv_error != null) {
            tv_error.setVisibility(View.GONE);
        }
    }

    protected void findViews() {
        tv_pay_now = findViewById(R.id.tv_pay_now);
        ivClose = findViewById(R.id.iv_close);
        tv_error = findViewById(R.id.tv_error);
    }
}
