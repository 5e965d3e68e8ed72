/*
 * Handles taps and closes for an activity placement. A tap either opens WebViewDialogActivity with
 * the item's link or navigates to the link through Go2Util. Close hides the placement view and
 * detaches it from its parent. The callback is never used, which is why its type is Void.
 */
package com.zenbefen.android.factory.comp.clickactions;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.comp.WebViewDialogActivity;
import com.zenbefen.android.factory.comp.constrant.Constrants;
import com.zenbefen.android.factory.comp.interfaces.ClickAction;
import com.zenbefen.android.factory.comp.interfaces.ClickResultCallback;
import com.zenbefen.android.factory.comp.model.ActivityPutInfo;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

public class DefaultClickAction implements ClickAction<Void> {

    protected Context mContext;
    protected String sign;

    public DefaultClickAction(Context mContext, String sign) {
        this.mContext = mContext;
        this.sign = sign;
    }

    @Override
    public void itemClick(ActivityPutInfo activityPutInfo, ClickResultCallback<Void> callback) {
        if (activityPutInfo == null) return;
        String showType = activityPutInfo.getShowType();
        // Switching on a null show type throws NullPointerException. Only "alert" opens the
        // dialog; "jump" and every other value, through the default case falling into the jump
        // case, go to Go2Util.goTo.
        switch (showType) {
            case Constrants.SHOW_TYPE_ALERT:
                Intent intent = new Intent(mContext, WebViewDialogActivity.class);
                intent.putExtra(Constrants.KEY_ALERT_LINK, activityPutInfo.getLink());
                mContext.startActivity(intent);
                break;
            default:
                // link跳转
            case Constrants.SHOW_TYPE_JUMP:
                // link跳转
                Go2Util.goTo(mContext, "", activityPutInfo.getLink(), "", null);
                break;
        }
    }

    @Override
    public void onClose(View vParent, ViewGroup vGroup) {
        // A null parent group leaves the view hidden but still attached.
        if (vParent == null) return;
        Util.setVisibility(vParent, View.GONE);
        if (vGroup == null) return;
        vGroup.removeView(vParent);
    }
}
