/*
 * Bottom-anchored dialog for typing a comment report: the close button and the background dismiss
 * it, show clears the text and raises the keyboard, and dismiss hides the keyboard again. The
 * submit button gets no listener here; callers fetch it through releseBtn and read the text with
 * getCommentInfo.
 */
package com.zenbefen.android.hz24.activity.live;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.view.BaseDialog;

public class ReportCommentDialog extends BaseDialog {

    private TextView submit_btn;
    private EditText comment_info;
    private Context context;
    public ReportCommentDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }
    public void setHint( String hint){
        // Does nothing until findViews has bound the text field.
        if(comment_info == null)return;
        comment_info.setHint(hint);
    }

    @Override
    protected void addLinstenr() {
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //拦截内容区域的点击，避免触发背景的关闭
        findViewById(R.id.container_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.all_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    InputMethodManager imm;
    @Override
    public void show() {
        super.show();
        // The 100 ms delay gives the window time to appear before the field is cleared and the
        // keyboard is forced up; text from an earlier showing is cleared each time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (comment_info.getText().length() > 0){
                    comment_info.getText().clear();
                }
                imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(comment_info, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.HIDE_IMPLICIT_ONLY);
                comment_info.requestFocus();
            }
        }, 100);
    }

    @Override
    public void dismiss() {
        // imm is set only inside the delayed show task, so dismissing before it runs, or without
        // ever showing, skips hiding the keyboard.
        if (imm != null) {
            imm.hideSoftInputFromWindow(comment_info.getWindowToken(), 0); // 隐藏软键盘
        }
        super.dismiss();
    }

    //获取输入的内容
    public String getCommentInfo() {
        // Leading and trailing spaces are removed, so input made only of spaces returns an empty
        // string.
        return comment_info.getText().toString().trim();
    }

    @Override
    protected void findViews() {
        submit_btn = (TextView) findViewById(R.id.submit_btn);
        comment_info = (EditText) findViewById(R.id.comment_info);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_comment_layout;
    }

    @Override
    protected void setWindowParam() {
        setWindowParams(Gravity.BOTTOM);
    }

    /**
     * @return TextView 提交按钮
     */
    public TextView releseBtn() {
        // Callers attach their own submit handling to this button; the dialog gives it no click
        // listener.
        return submit_btn;
    }

}
