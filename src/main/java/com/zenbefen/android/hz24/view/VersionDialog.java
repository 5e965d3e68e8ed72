/*
 * A centered dialog, built on BaseDialog's layout, view-lookup and listener hooks, that shows
 * update text with an update button and a close icon. Tapping update dismisses and then calls
 * OptionListener.touchYes; the close icon only dismisses. Text set before the views exist is kept
 * in content and applied in findViews.
 */
package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;

public class VersionDialog extends BaseDialog {


    private TextView tvContent;
    private ImageView ivClose;

    private Context context;
    private OptionListener isYes;
    private Button btnUpdate;
    private String content;

    public VersionDialog(Context context, OptionListener isYes) {
        super(context, R.style.dialog);
        this.context = context;
        this.isYes = isYes;
    }

    @Override
    protected void addLinstenr() {

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                isYes.touchYes();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


    @Override
    protected void findViews() {
        btnUpdate = (Button) findViewById(R.id.btn_update);
        tvContent = (TextView) findViewById(R.id.tv_content);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        tvContent.setText(content);
    }

    @Override
    protected void setWindowParam() {
        setWindowParams(Gravity.CENTER);
    }


    /**
     * ivClose is assigned in findViews, so call this after the views are found. Forced mode hides
     * the close icon and blocks back-key cancel; outside taps cancel in neither mode.
     */
    public void isForce(boolean isForce) {
        if (isForce) {
            ivClose.setVisibility(View.GONE);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        } else {
            ivClose.setVisibility(View.VISIBLE);
            setCanceledOnTouchOutside(false);
            setCancelable(true);
        }
    }


    public void setContent(String content) {
        this.content = content;
        // tvContent is null until findViews runs, which then shows the stored value instead.
        if (null != tvContent) {
            tvContent.setText(content);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_new_version;
    }

    public interface OptionListener {
        void touchYes();
    }
}
