/*
 * Centered confirmation dialog with one OK view. Tapping it dismisses the dialog and then calls
 * touchYes on the listener passed to the constructor.
 */
package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;

public class SubmitSuccessDialog extends BaseDialog {
    private TextView yes;
    private Context context;
    /**
     * There is no setter, so the constructor must receive a non-null listener.
     */
    private OptionListener isYes;

    public interface OptionListener {//这是一个抽象的回调类
        void touchYes();
    }

    public SubmitSuccessDialog(Context context, OptionListener isYes) {
        super(context, R.style.dialog); //设置对话框的风格
        this.context = context;
        this.isYes = isYes;

    }

    @Override
    protected void addLinstenr() {
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                isYes.touchYes();
            }
        });
    }

    @Override
    protected void findViews() {
        yes = (TextView) findViewById(R.id.tv_ok);
    }

    @Override
    protected void setWindowParam() {
        this.setWindowParams(Gravity.CENTER);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_submit_success;
    }

}
