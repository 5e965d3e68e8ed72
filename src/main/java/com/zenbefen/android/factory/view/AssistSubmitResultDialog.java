/*
 * A dialog tied to ModAssistStyle1SubmitActivity whose single OK button finishes that activity and
 * then dismisses itself. The constructor casts the context to that activity, so it fails for any
 * other context. Touching outside closes only the dialog and leaves the activity open.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.zenbefen.android.factory.ModAssistStyle1SubmitActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modassiststyle1.R;
import com.zenbefen.android.factory.view.base.BaseAssistDialog;
import com.zenbefen.android.util.LogUtil;

public class AssistSubmitResultDialog extends BaseAssistDialog {
    private Context mContext;
    private ModAssistStyle1SubmitActivity mActivity;

    private static final String TAG = "AssistSubmitDialog";

    public AssistSubmitResultDialog(Context context, int layoutId, boolean hasTitlebar) {
        super(context, layoutId, hasTitlebar);
        mContext = context;
        mActivity = (ModAssistStyle1SubmitActivity) context;

    }

    @Override
    protected void onCreate() {
        // Unlike the other assist dialogs, no window size or gravity is set here, so the base
        // dialog's window defaults apply.
        setContentView(layoutResID);
        setCanceledOnTouchOutside(true);
        ((Button) findViewById(R.id.assist_ok_button)).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LogUtil.i(TAG, "assist_ok_button");
                mActivity.finish();
                dismiss();
            }
        });

    }


    private void initView() {
    }


    @Override
    protected void onCloseDialog() {
    }


}
