package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.usercenter.R;

/**
 * Message centre, style 2: its pages sit in the view pager, which a tab title moves to its page
 * (TabTitleClickListener).
 */
public class UserCenterMessageStyle2Activity extends BaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_message_style2_layout);
    }
}
