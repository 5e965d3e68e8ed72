/*
 * Shows a bottom-anchored reward dialog with two image buttons. The send button opens the
 * ModSpotStyle14SendReWardDetail page for the given spot, and the pick button opens the
 * walletBorrowLink read from the module configuration. Each button action then closes the dialog.
 * The constructor builds the views and the dialog at once. After dismiss() clears the dialog,
 * show() rebuilds both.
 */
package com.zenbefen.android.factory.popupwindos;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;

public class ModSpotStyle14ReWardWXPop {
    private Dialog dialog;
    private View childView;
    private Context mContext;
    private ImageView send_reward_btn, pick_reward_btn;
    private String sign;

    private String spot_id;
    private String spot_title;
    private String walletBorrowLink;


    public ModSpotStyle14ReWardWXPop(Context mContext, String sign, String spot_id, String spot_title) {
        this.mContext = mContext;
        this.sign = sign;
        this.spot_id = spot_id;
        this.spot_title = spot_title;
        // Read once here from the sign's module data at attrs/walletBorrowLink, with an empty
        // default. Later shows reuse this value even when the views are rebuilt.
        walletBorrowLink = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/walletBorrowLink", "");
        initView();
        initPop();
    }

    private void initView() {

        childView = LayoutInflater.from(mContext).inflate(R.layout.spot14_reward_wx_pop_layout,
                null);
        send_reward_btn = (ImageView) childView.findViewById(R.id.send_reward_btn);
        pick_reward_btn = (ImageView) childView.findViewById(R.id.pick_reward_btn);
        // A tap that lands on reward_main_layout itself goes through dismiss(), which clears the
        // field, so the next show builds fresh views.
        childView.findViewById(R.id.reward_main_layout).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dismiss();
            }
        });
        send_reward_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", spot_id);
                bundle.putString("title", spot_title);
                // Opens the page registered as ModSpotStyle14SendReWardDetail under this sign,
                // passing the spot id and title under the keys id and title.
                Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle14SendReWardDetail", null, bundle);
                dismiss();
            }
        });
        pick_reward_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", walletBorrowLink, "", null);
                dismiss();
            }
        });
    }


    private void initPop() {
        dialog = new Dialog(mContext, R.style.MyDialogStyle);
        dialog.setContentView(childView);
        // The back key and outside taps cancel through Dialog itself, not through dismiss(). The
        // field therefore stays set, and the next show() reuses this same dialog and its views.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The sheet is stretched to Variable.WIDTH and, with bottom gravity, enters and leaves
        // using the AnimBottom style.
        wl.width = Variable.WIDTH;
        window.setAttributes(wl);
        window.setWindowAnimations(R.style.AnimBottom);
    }

    public void show() {
        // The dialog is null only after dismiss(). Views are rebuilt before the dialog because
        // initPop needs the childView that initView creates.
        if (dialog == null) {
            initView();
            initPop();
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
