/*
 * Bottom-sheet dialog for typing a reply to a named comment. show clears any earlier text and
 * forces the soft keyboard up. dismiss hides the keyboard again, and it also runs when the all_bg
 * view or the area outside the dialog is tapped. The caller sets the name and comment id, attaches
 * its own handler to the button from getSendButton, and reads the trimmed text with getReplayInfo.
 */
package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;

public class ReplyDialog extends BaseDialog {
    private long commentId;
    private String name;
    private TextView title;
    private EditText comment_info;
    private Button send;
    private Context context;
    /**
     * Fetched only in show(), so dismiss() depends on show() having run first.
     */
    InputMethodManager imm;

    public ReplyDialog(Context context) {
        super(context, R.style.dialog); //设置对话框的风格
        this.context = context;

    }

    @Override
    public void show() {
        super.show();
        // Clearing here means that reusing one dialog for several replies starts each one with an
        // empty box.
        if(comment_info.getText().length()>0){
            comment_info.getText().clear();
        }
        imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(comment_info, InputMethodManager.SHOW_FORCED); //强制显示键盘
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY); //这里给它设置了弹出和隐藏的属性，默认的不设置的话很难弹出键盘

    }
    @Override
    public void dismiss() {
        imm.hideSoftInputFromWindow(comment_info.getWindowToken(),0); //强制隐藏键盘
        super.dismiss();
    }

    public String getReplayInfo() {
        // Leading and trailing spaces are dropped, so "  ok  " becomes "ok" and a blank entry
        // becomes an empty string.
        return comment_info.getText().toString().trim();
    }

    public void setName(String name) {
        this.name = name;
        // title and comment_info come from findViews, so the views must be looked up before this
        // is called.
        title.setText("回复 " + name + " :");
        comment_info.setHint("回复： " + name);
    }

    public void setCommentId(long commentId){
        // Stored only for the caller to read back when sending; the dialog itself never uses it.
        this.commentId = commentId;
    }

    public long getCommentId(){
        return this.commentId;

    }
    public Button getSendButton() {
        return send;
    }

    @Override
    protected void findViews() {
        title = (TextView) findViewById(R.id.reply_layout_titile);
        comment_info = (EditText) findViewById(R.id.reply_layout_content);
        send = (Button) findViewById(R.id.reply_layout_send);
        findViewById(R.id.all_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void setWindowParam() {
        this.setCanceledOnTouchOutside(true);
        this.setWindowParams(Gravity.BOTTOM);
    }

    @Override
    protected void addLinstenr() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.reply_layout;
    }

}
