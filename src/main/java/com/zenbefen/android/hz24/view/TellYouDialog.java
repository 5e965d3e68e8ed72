/*
 * Message dialog with a title view, a body view and a yes button, whose layout and views
 * BaseDialog obtains through getLayoutId and findViews. changeView replaces the body text. The yes
 * button calls IsYes.yesselect without dismissing the dialog, so the callback has to close it if
 * needed.
 */
package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;

public class TellYouDialog extends BaseDialog {
    private Button yes;
    private TextView body;
    private TextView title;
    private Context mContext;//这个也可以不用


    /**
     * Supplied only through the constructor, and it must be non-null when the button is tapped.
     */
    private IsYes isYes;

    public interface IsYes {//这是一个抽象的回调类
        void yesselect();
    }

    public TellYouDialog(Context mContext, IsYes isYes) {
        super(mContext, R.style.dialog); //设置对话框的风格
        this.mContext = mContext;
        this.isYes = isYes;

    }

    /**
     * body is assigned in findViews, so this works only after the views have been looked up.
     */
    public void changeView(String realTitle, String content) {//修改Dialog显示的内容
        body.setText(content);

    }

    @Override
    protected void addLinstenr() {
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isYes.yesselect();

            }
        });

    }

    @Override
    protected void findViews() {
        title = (TextView) findViewById(R.id.title);
        body = (TextView) findViewById(R.id.box);
        yes = (Button) findViewById(R.id.yes);
    }

    @Override
    protected void setWindowParam() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tellyou_dialog;
    }

}
