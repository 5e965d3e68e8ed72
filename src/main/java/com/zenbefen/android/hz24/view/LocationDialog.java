/*
 * Dialog that asks whether to show distances and stores the answer in the static
 * AppApplication.showDistance flag. Confirm sets the flag to true and cancel sets it to false.
 * Either button then calls notifyInterface.notifys() and dismisses the dialog. Views and window
 * size are set up in onCreate.
 */
package com.zenbefen.android.hz24.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;

public class LocationDialog extends Dialog {

    private final Context context;
    private NotifyInterface notifyInterface;
    private TextView ok;
    private TextView cancel;
    private TextView title_tv;

    public LocationDialog(Context context, NotifyInterface notifyInterface) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.notifyInterface = notifyInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_location);
        //初始化界面控件
        ok = (TextView) findViewById(R.id.ok_tv);
        cancel = (TextView) findViewById(R.id.cancel_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);

        //设置对话框的大小
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        View view = dialogWindow.getDecorView();
        // Without clearing the decor view's padding, the fill-parent width would still leave
        // margins at the sides.
        view.setPadding(0, 0, 0, 0); // 设置对话框的内边距
        lp.width = android.view.WindowManager.LayoutParams.FILL_PARENT; // 宽度
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before notifys() runs, so the callback reads the new value.
                AppApplication.showDistance = true;
                notifyInterface.notifys();
                LocationDialog.this.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppApplication.showDistance = false;
                notifyInterface.notifys();
                LocationDialog.this.dismiss();
            }
        });
    }


    /**
     * Lets the caller react after either button has updated AppApplication.showDistance.
     */
    public interface NotifyInterface {
        void notifys();
    }
}
