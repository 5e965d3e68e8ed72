/*
 * Bottom-anchored two-choice dialog: tapping the background or cancel closes it, and tapping save
 * closes it and then runs the callback the caller set.
 */
package com.zenbefen.android.hz24.activity.live;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.view.BaseDialog;

public class SaveMediaDialog extends BaseDialog {

    private TextView tv_save, tv_cancel;
    /**
     * Replaced by each setCallBack call; while it is null, save only closes the dialog.
     */
    private CallBack callBack;
    private Context context;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onSave();
    }

    public SaveMediaDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void addLinstenr() {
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
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, so anything onSave opens, such as a permission prompt,
                // is not covered by this dialog.
                dismiss();
                if (callBack != null) {
                    callBack.onSave();
                }
            }
        });

    }


    @Override
    protected void findViews() {
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_save_pic;
    }

    @Override
    protected void setWindowParam() {
        setWindowParams(Gravity.BOTTOM);
    }

}
