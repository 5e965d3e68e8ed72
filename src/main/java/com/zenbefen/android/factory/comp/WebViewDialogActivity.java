/*
 * Shows a web page inside a full-window activity with a close button. onCreate reads the URL from
 * the "key_alert_link" intent extra, builds the web view and hooks the close image to finish.
 * getData has to run before initView, because the web view receives linkUrl when it is created.
 */
package com.zenbefen.android.factory.comp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.comp.compactivityput.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.web.CompWebBase;
import com.zenbefen.android.factory.views.comp.web.ICompWebCallBack;
import com.zenbefen.android.factory.views.comp.web.ICompWebCallBackSimple;

public class WebViewDialogActivity extends FragmentActivity {

    private RelativeLayout webviewDialogContainer;
    private ImageView ivClose;
    private String linkUrl;
    private CompWebBase webBase;

    /**
     * Both overrides only forward to ICompWebCallBackSimple and add no behaviour.
     */
    private ICompWebCallBack callBack = new ICompWebCallBackSimple() {
        @Override
        public void onPageStarted(String url) {
            super.onPageStarted(url);
        }

        @Override
        public void onPageFinished(String url) {
            super.onPageFinished(url);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comp_activity_webview_dialog_layout);
        getData();
        initView();
        setListener();
    }

    private void initView() {
        // Stretches the window to fill the screen, whatever size the theme gives it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        webviewDialogContainer = findViewById(R.id.ll_webview_dialog);
        ivClose = findViewById(R.id.iv_close);
        // The web view is built only while webBase is null. It is inset 20 dp on every side,
        // placed above the close button and centred horizontally.
        if (null == webBase) {
            ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ((RelativeLayout.LayoutParams)params).setMargins(Util.dip2px(20),Util.dip2px(20),Util.dip2px(20),Util.dip2px(20));
            ((RelativeLayout.LayoutParams)params).addRule(RelativeLayout.ABOVE,ivClose.getId());
            ((RelativeLayout.LayoutParams)params).addRule(RelativeLayout.CENTER_HORIZONTAL);
            webBase = CompUtil.getX5WebView(this);
            webviewDialogContainer.addView(webBase,params);
            // The URL and the callback are set before init, and showData runs last.
            webBase.setData(linkUrl);
            webBase.setCallBack(callBack);
            webBase.init();
        }
        webBase.showData();
    }

    private void getData(){
        Intent intent = getIntent();
        // Without an intent, linkUrl stays null and that null is what the web view receives.
        if (intent == null){
            return;
        }
        linkUrl = intent.getStringExtra("key_alert_link");
    }

    private void setListener() {
        ivClose.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition each time the activity
        // finishes, including from the close button.
        overridePendingTransition(0,0);

    }
}
