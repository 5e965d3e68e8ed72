/*
 * Shows a modal notice after a successful sign-in, with a title, a message and a close button.
 * Each constructor runs init, which sets the layout before looking up its views, because
 * findViewById finds nothing until content is set. Callers then fill in the text and the listener
 * through initSignSuccessDialog. Tapping close calls the listener's onCancel, when one is set, and
 * then dismisses the dialog.
 */
package com.zenbefen.android.factory.sign;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.usercenter.R;

public class SignSuccessDialog extends Dialog implements View.OnClickListener {
    private TextView close;
    private TextView tvTitle, tvMessage;
    private SignSuccessDialogClickListener listener;

    public SignSuccessDialog(Context context) {
        super(context, 0);
        init();
    }

    public SignSuccessDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    private void init() {
        initFirst();
        // This setContentView is the private method that returns a layout id, not the Dialog
        // method. The id is applied through super only when it is above zero.
        if (setContentView() > 0) {
            super.setContentView(setContentView());
        }
        this.setCanceledOnTouchOutside(false);
        initView();
        initData();
        initListener();
        initOther();
    }

    private void initOther() {

    }

    private void initListener() {

    }

    private void initData() {

    }

    private void initFirst() {

    }

    private int setContentView() {
        return R.layout.usercenter0_sign_dialog_layout;
    }

    private void initView() {
        close = (TextView) findViewById(R.id.close);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == close) {
            if (listener != null) {
                listener.onCancel();
            }
        }
        // Dismiss runs after the listener for every click routed here, so onCancel still sees the
        // dialog showing.
        dismiss();
    }

    public interface SignSuccessDialogClickListener {
        void onCancel();
    }

    public void initSignSuccessDialog(String content1, String content2, SignSuccessDialogClickListener listener) {
        // Null or empty text leaves whatever the layout already shows, so passing "" keeps the
        // default title or message. This must be called after construction, since the views are
        // looked up in init. A null listener clears any earlier one.
        if (!TextUtils.isEmpty(content1)) tvTitle.setText(content1);
        if (!TextUtils.isEmpty(content2)) tvMessage.setText(content2);
        this.listener = listener;
    }
}
