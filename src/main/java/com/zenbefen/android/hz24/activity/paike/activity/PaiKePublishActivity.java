package com.zenbefen.android.hz24.activity.paike.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.view.CommonTitlebar;

/**
 * Writing a citizen-reporter post: the title and hint given by the page that opened it (extras
 * "title" and "placeholder"). ACTIVITY is the open screen, so the upload service can close it.
 */
public class PaiKePublishActivity extends BaseActivity {

    public static Activity ACTIVITY;

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "发布拍客";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ACTIVITY = this;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        CommonTitlebar titlebar = new CommonTitlebar(this);
        String title = getIntent().getStringExtra("title");
        titlebar.setCenterText(TextUtils.isEmpty(title) ? "发布拍客" : title);
        titlebar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(titlebar);
        EditText content = new EditText(this);
        content.setGravity(Gravity.TOP | Gravity.START);
        content.setMinLines(5);
        String placeholder = getIntent().getStringExtra("placeholder");
        content.setHint(TextUtils.isEmpty(placeholder) ? "说点什么吧..." : placeholder);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        if (ACTIVITY == this) {
            ACTIVITY = null;
        }
        super.onDestroy();
    }
}
