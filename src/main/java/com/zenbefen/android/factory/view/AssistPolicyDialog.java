/*
 * A centered dialog that shows policy text and asks the user to agree or disagree. Disagree just
 * closes it. Agree opens the ModAssistStyle1Submit screen of the assist module through Go2Util,
 * then closes the dialog. The HTML text is set through initView, which works only after onCreate
 * has found the text view; an earlier call is logged and ignored.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modassiststyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.view.base.BaseAssistDialog;
import com.zenbefen.android.util.LogUtil;

public class AssistPolicyDialog extends BaseAssistDialog {


    private Context mContext;
    private TextView textView = null;
    private static final String TAG = "AssistPolicyDialog";

    public AssistPolicyDialog(Context context, int layoutId, boolean hasTitlebar) {
        super(context, layoutId, hasTitlebar);
        mContext = context;
    }

    @Override
    protected void onCreate() {
        setContentView(layoutResID);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        if (wl != null) {
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            wl.gravity = Gravity.CENTER;
        }
        // Tapping outside dismisses the dialog the same way Disagree does, without opening the
        // submit screen.
        setCanceledOnTouchOutside(true);
        ((Button) findViewById(R.id.assist_disagree)).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LogUtil.i(TAG, "disagree");
                dismiss();
            }
        });
        ((Button) findViewById(R.id.assist_agree)).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LogUtil.i(TAG, "agree");
                // The submit screen is opened before dismiss, while the dialog and its context are
                // still live.
                initSubmit();
                dismiss();
            }
        });


        textView = (TextView) findViewById(R.id.assist_policy_content);
    }

    private void initSubmit() {
        Go2Util.goTo(mContext, Go2Util.join("assist", "ModAssistStyle1Submit", null), "", "", null);
    }

    public void initView(String content) {
        if (textView != null) {
            // The content is parsed as HTML, so tags render as formatting rather than appearing as
            // literal text.
            textView.setText(Html.fromHtml(content));
        } else {
            LogUtil.i(TAG, "textView is null");
        }
    }


    @Override
    protected void onCloseDialog() {
    }
}
