/*
 * Dialog that only passes its context, layout resource and menu flag to BaseDialog; its create and
 * close hooks do nothing.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;

import com.zenbefen.android.factory.view.base.BaseDialog;

public class ModSocialCommunityStyle1ForumInputDialog extends BaseDialog {
    public ModSocialCommunityStyle1ForumInputDialog(Context context, int resLayout, boolean isMenu) {
        super(context, resLayout, isMenu);
    }

    @Override
    protected void onCreate() {

    }

    @Override
    protected void onCloseDialog() {

    }
}
