/*
 * Displays a scanned string received under HogeCaptureActivity.RESULT_STRING and offers two
 * buttons tinted with the configured main color: one copies the shown text to the clipboard, the
 * other reopens the scanner and closes this page.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.app.compscanstyle2.R;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.util.ResourceUtils;

/**
 * des:扫码结果页面
 */
public class HogeCaptureResultActivity extends BaseSimpleActivity {

    private TextView captureResultContent;
    private TextView captureResultCopy ;
    private TextView captureResultAgain;
    /**
     * Color int parsed once in onCreate and applied to both buttons.
     */
    private int mainColor;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setTitle(ResourceUtils.getString(R.string.scan_qrcode));
        setContentView(R.layout.capture_result_layout);
        // Falls back to #ff0000 when the scheme is not configured; it is read before initView,
        // which paints both buttons with it.
        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff0000");
        initView();
        // bundle is inherited; an empty or missing value leaves the layout's own text in place.
        content =bundle.getString(HogeCaptureActivity.RESULT_STRING);
        if (!TextUtils.isEmpty(content)) {
            captureResultContent.setText(content);
        }
        setListener();
    }

    private void initView() {
        captureResultContent =(TextView)findViewById(R.id.capture_result_content);
        captureResultCopy =(TextView) findViewById(R.id.capture_result_copy);
        captureResultAgain =(TextView)findViewById(R.id.capture_result_again);
        captureResultAgain.setBackgroundColor(mainColor);
        captureResultCopy.setBackgroundColor(mainColor);
    }

    private void setListener() {
        //复制；
        captureResultCopy.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies what the TextView shows rather than the content field, so the layout's
                // text is copied when no result was passed.
                ClipData clipData = ClipData.newPlainText("Label", captureResultContent.getText().toString());
                clip.setPrimaryClip(clipData);
                showToast(ResourceUtils.getString(R.string.copy_successfully));
            }
        });

        captureResultAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the scanner through the same "HogeCapture" route and finishes this page so
                // it does not remain beneath the new scan; the cast assumes mContext is an
                // Activity.
                Go2Util.startDetailActivity(mContext, "sign", "HogeCapture", null, null);
                ((Activity)mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            }
        });
    }


}
