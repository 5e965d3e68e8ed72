/*
 * A bottom-anchored comment dialog with only an input field, closed by tapping the background
 * view. It has no submit or close button. releseBtn hands back the input field itself, so any
 * listener the caller needs is attached there, and getCommentInfo returns its trimmed text. Like
 * the button variant, each show clears old text and raises the soft keyboard, and dismiss hides it
 * before closing.
 */
package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zenbefen.android.hz24.R;

/**
 * 评论框（无提交按钮）
 */
public class CommentNoButtonDialog extends BaseDialog {

    private EditText comment_info;
    /**
     * Set only in show, so dismiss must not run before the dialog has been shown once.
     */
    InputMethodManager imm;
    private Context context;


    public CommentNoButtonDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void addLinstenr() {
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
        // Every open starts empty, so text left from an earlier comment never carries over.
        if (comment_info.getText().length() > 0)
            comment_info.getText().clear();
        //显示软键盘
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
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
        comment_info = (EditText) findViewById(R.id.comment_info);
    }

    public String getCommentInfo() {
        return this.comment_info.getText().toString().trim();
    }

    @Override
    protected void setWindowParam() {
        setWindowParams(Gravity.BOTTOM);
    }

    /**
     * Despite the name, this returns the EditText, the only hook the caller has for acting on
     * input.
     */
    public EditText releseBtn() {
        return comment_info;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comment_layout_no_button;
    }


}
