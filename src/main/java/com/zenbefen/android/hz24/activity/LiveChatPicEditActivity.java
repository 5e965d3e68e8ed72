/*
 * Shows a text entry screen under a common title bar: onCreate inflates the layout, looks up the
 * views, then wires the title bar. Both title bar actions simply close the activity, and the text
 * in etContent is not read or passed back here.
 */
package com.zenbefen.android.hz24.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.view.CommonTitlebar;

public class LiveChatPicEditActivity extends BaseActivity {
    private CommonTitlebar titlebar;
    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_pic_text_chat_edit_layout);
        findViews();
        addListeners();
    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "图文编辑界面";
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void findViews() {
        titlebar = (CommonTitlebar) findViewById(R.id.titlebar);
        etContent = (EditText) findViewById(R.id.et_content);
    }

    /**
     * The title bar must already be found when this runs, which is why onCreate calls findViews
     * first.
     */
    private void addListeners() {
        titlebar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titlebar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
