/*
 * Share-panel delete item that asks for confirmation before acting. send shows a non-cancelable
 * dialog, and only the OK button posts the "contribute6_delete" event under the bundle's "sign".
 * Both buttons close the activity.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zenbefen.android.dialog.HGDialog;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;

import java.util.Map;

/**
 * 分享删除功能类
 */
public class Delete extends IShare {
    public Delete(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public String getName() {
        return mActivity.getResources().getString(R.string.app_delete);
    }

    @Override
    public int getIcon(Map<String, Integer> data) {
        // The map must hold SHARE_DELETE, otherwise unboxing null throws NullPointerException.
        return data.get(SharePlatform.SHARE_DELETE);
    }

    @Override
    public void send(final Bundle bundle) {
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventUtil.getInstance().post(bundle.getString("sign"), "contribute6_delete", "");
                // Closes the activity only after the event is posted.
                finishActivity();

            }
        };

        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel posts nothing, only closes the activity.
                finishActivity();
            }
        };

        HGDialog.Builder builder = new HGDialog.Builder(mActivity);
        HGDialog dialog = builder.setDebug(Variable.IS_DEBUG)
                .setCancelable(false)
                .setTitle(mActivity.getResources().getString(R.string.app_tip))
                .setMessage(mActivity.getResources().getString(R.string.delete_confirm))
                .addPositiveBtn(mActivity.getResources().getString(R.string.app_ok), positiveListener)
                .addNegativeBtn(mActivity.getResources().getString(R.string.app_cancel),negativeListener)
                .build();
        dialog.showMessageDialog();
    }

    @Override
    public void auth(AuthListener authListener, boolean isgetUserInfo) {

    }
}
