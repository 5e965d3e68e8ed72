/*
 * Centered dialog with two choices, back and continue, built from BaseDialog's hooks for the
 * layout id, view lookup, listener wiring and window placement. Each button dismisses the dialog
 * and then reports the choice to the OptionListener.
 */
package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;

public class PublishSuccessDialog extends BaseDialog {

    private Context context;

    /**
     * Either passed to the constructor or set later with setCallback, and it must be non-null by
     * the time a button is tapped.
     */
    private OptionListener callback;

    public void setCallback(OptionListener callback) {
        this.callback = callback;
    }

    public interface OptionListener {
        void onBack();
        void onContinue();
    }

    private TextView tvBack, tvContinue;

    public PublishSuccessDialog(Context context, OptionListener callback) {
        super(context, R.style.dialog);
        this.context = context;
        this.callback = callback;
    }

    public PublishSuccessDialog(Context context) {//不传回调，只传入上下文，回调可通过setCallback设置
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void addLinstenr() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens before the callback runs, so the callback finds the dialog
                // already closed.
                dismiss();
                callback.onBack();
            }
        });
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onContinue();
            }
        });
    }

    @Override
    protected void findViews() {
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvContinue = (TextView) findViewById(R.id.tv_continue);
    }

    @Override
    protected void setWindowParam() {
        this.setWindowParams(Gravity.CENTER);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_publish_success;
    }

}
