/*
 * A bottom-anchored comment input dialog: it inflates a layout holding an input field and a submit
 * view, and the caller fetches the submit view through releseBtn to attach its own click handling.
 * The caller then reads the trimmed text with getCommentInfo. Every show wipes earlier text and
 * raises the soft keyboard on the field, and dismiss lowers the keyboard before closing. The close
 * button and the background view both dismiss.
 */
package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;

public class CommentDialog extends BaseDialog {
    private TextView submit_btn;
    private EditText comment_info;
    /**
     * Assigned only in show and read in dismiss, so dismiss depends on show having run first.
     */
    InputMethodManager imm;
    private Context context;


    public CommentDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void addLinstenr() {

        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.container_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 拦截点击，避免触发背景关闭
            }
        });
        findViewById(R.id.all_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Clearing on each open means that after reopening, getCommentInfo returns an empty string
        // until the user types again.
        if (comment_info.getText().length() > 0)
            comment_info.getText().clear();
        //显示软键盘
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // comment_info must already be bound by findViews here, since both keyboard calls target
        // it.
        imm.showSoftInput(comment_info, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        comment_info.requestFocus();
    }

    @Override
    public void dismiss() {
        //隐藏软键盘
        imm.hideSoftInputFromWindow(comment_info.getWindowToken(), 0);
        super.dismiss();
    }


    @Override
    protected void findViews() {
        submit_btn = (TextView) findViewById(R.id.submit_btn);
        comment_info = (EditText) findViewById(R.id.comment_info);
    }

    public String getCommentInfo() {
        // Surrounding whitespace is dropped, e.g. "  nice  " gives "nice" and an all-space entry
        // gives "".
        return this.comment_info.getText().toString().trim();
    }

    @Override
    protected void setWindowParam() {
        setWindowParams(Gravity.BOTTOM);
    }

    /**
     * The dialog sets no listener on this view itself, so submitting does nothing unless the
     * caller adds one.
     */
    public TextView releseBtn() {
        return submit_btn;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comment_layout;
    }


}
