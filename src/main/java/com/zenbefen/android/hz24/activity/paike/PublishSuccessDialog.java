/*
 * Shows a centred dialog with one continue button that closes the dialog and then calls
 * OptionListener.ok. The layout id, view lookup, listener wiring and centred placement are
 * supplied through BaseDialog's overridable hooks.
 */
package com.zenbefen.android.hz24.activity.paike;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.view.BaseDialog;

public class PublishSuccessDialog extends BaseDialog {
    private Context context;
    private OptionListener callback;
    private TextView tvContinue;

    public PublishSuccessDialog(Context context, OptionListener callback) {
        super(context, R.style.dialog);
        this.context = context;
        this.callback = callback;
    }

    /**
     * Leaves callback null, so setCallback must be called before the continue button is tapped.
     */
    public PublishSuccessDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    public void setCallback(OptionListener callback) {
        this.callback = callback;
    }

    @Override
    protected void addLinstenr() {
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ok() runs after dismiss and without a null check, so a listener must already be
                // set by then.
                dismiss();
                callback.ok();
            }
        });
    }

    @Override
    protected void findViews() {
        tvContinue = (TextView) findViewById(R.id.tv_continue);
    }

    @Override
    protected void setWindowParam() {
        setWindowParams(Gravity.CENTER);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_paike_publish_success;
    }

    public interface OptionListener {
        void ok();
    }
}
