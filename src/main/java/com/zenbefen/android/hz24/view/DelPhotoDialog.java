/*
 * A bottom sheet that confirms deleting an item, offering a delete and a cancel action. Layout,
 * window position and click wiring are all set up in onCreate. Delete runs the optional
 * DelCallBack and then closes, while cancel only closes.
 */
package com.zenbefen.android.hz24.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Settings;

/**
 * 删除此条动态
 */
public class DelPhotoDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView mTvDel = null;
    private TextView mCancel = null;

    public interface DelCallBack {
        void doDel();
    }

    /**
     * Optional; when null, pressing delete simply closes the dialog.
     */
    private DelCallBack callBack;

    public DelPhotoDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_del_photo_layout);

        // 获得窗口的属性
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.BOTTOM;
        // Width comes from Settings.DISPLAY_WIDTH, so that value must be filled in before the
        // dialog is created.
        wl.width = Settings.DISPLAY_WIDTH;
        wl.y = 0;
        // Hands the edited attributes to the dialog's window update hook so gravity, width and
        // offset take effect.
        onWindowAttributesChanged(wl);
        // The same style resource serves as both the theme and the window animation.
        getWindow().setWindowAnimations(R.style.dialog);// 弹窗动画
        mTvDel = (TextView) findViewById(R.id.tv_del);
        mCancel = (TextView) findViewById(R.id.tv_cancle);

        mTvDel.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.tv_del:
                if (callBack != null) {
                    // The callback runs before dismiss, so it executes while the dialog is still
                    // on screen.
                    callBack.doDel();
                }
                dismiss();
                break;

            case R.id.tv_cancle:

                dismiss();
                break;
        }
    }

    public void setCallBack(DelCallBack callBack) {
        this.callBack = callBack;
    }
}
