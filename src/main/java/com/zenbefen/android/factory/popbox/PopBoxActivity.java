/*
 * Shows a web page inside a dialog-like activity whose window size and position depend on the
 * "type_pos" extra. onCreate reads the intent extras first, because initView uses linkUrl and
 * typePos to size the window and load the page. The web view container slides up after a delay.
 * Every finish returns result code 1 with a close marker and skips the exit transition.
 */
package com.zenbefen.android.factory.popbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.compweb.R;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.web.CompWebBase;
import com.zenbefen.android.factory.views.comp.web.ICompWebCallBack;
import com.zenbefen.android.factory.views.comp.web.ICompWebCallBackSimple;

public class PopBoxActivity extends FragmentActivity {

    private String linkUrl;
    /**
     * The default applies only when the intent is null; getData otherwise overwrites it, with null
     * when the extra is missing.
     */
    private String typePos = "1";
    private RelativeLayout webviewDialogContainer;

    private CompWebBase webBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popbox_activity);

        getData();
        initView();
        setListener();
    }

    private void initView() {
        webviewDialogContainer = (RelativeLayout) findViewById(R.id.pop_box_webview_container);
        /*判断是否已经加载过了生成新的webview*/
        if (webBase == null) {
            // Type "2" gives a centred box; any other value, including null, gives a bottom sheet.
            if ("2".equals(typePos)) {
                Window window = getWindow();
                window.getDecorView().setPadding(15, 0, 15, 0);
                WindowManager.LayoutParams wl = window.getAttributes();
                // The width is the screen width minus 30 px, matching the 15 px side padding. On a
                // 1080x1920 screen this gives 1050 x 960.
                wl.width = ScreenUtil.getScreenWidth(PopBoxActivity.this) - 30;
                wl.height = ScreenUtil.getScreenHeight(PopBoxActivity.this) * 50 / 100;
                wl.gravity = Gravity.CENTER;
                window.setAttributes(wl);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wl.width, wl.height);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                webBase = CompUtil.getPopBoxWebView(PopBoxActivity.this);
                webviewDialogContainer.addView(webBase, params);
                webBase.setData(linkUrl);
                webBase.setCallBack(callBack);
                webBase.init();
            } else {
                Window window = getWindow();
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                // At 75 % height, a 1920 px tall screen gives a 1440 px sheet pinned to the
                // bottom.
                wl.height = ScreenUtil.getScreenHeight(PopBoxActivity.this) * 75 / 100;
                wl.gravity = Gravity.BOTTOM;
                window.setAttributes(wl);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                webBase = CompUtil.getPopBoxWebView(PopBoxActivity.this);
                webviewDialogContainer.addView(webBase, params);
                webBase.setData(linkUrl);
                webBase.setCallBack(callBack);
                webBase.init();
            }
        }
        // showData runs whether or not the web view was just created.
        webBase.showData();
        // Moves from one full own-height below its position up to its final place, over 400 ms.
        final TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        ctrlAnimation.setDuration(400);
        /*延时展示webviewDialogContainer*/
        webviewDialogContainer.postDelayed(new Runnable() {

            @Override
            public void run() {
                webviewDialogContainer.setVisibility(View.VISIBLE);
                webviewDialogContainer.startAnimation(ctrlAnimation);
            }
        }, 500);
    }

    /**
     * When the intent is null, linkUrl stays null and typePos keeps "1".
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        linkUrl = intent.getStringExtra("jump_link");

        typePos = intent.getStringExtra("type_pos");
    }

    private void setListener() {
        // Touching outside the window finishes the activity, which goes through the finish
        // override below.
        setFinishOnTouchOutside(true);

    }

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

    /**
     * Every way of closing, including outside taps and back, reports result code 1 with data
     * "pop_box_close". overridePendingTransition(0, 0) after super.finish removes the exit
     * animation.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("data", "pop_box_close");
        setResult(1, intent);
        super.finish();
        overridePendingTransition(0, 0);
    }
}
