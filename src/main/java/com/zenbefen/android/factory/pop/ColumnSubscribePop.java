/*
 * Base class for a column-subscribe popup. It keeps the context, the module config looked up by
 * sign, and the PopupWindow that subclasses create. init(sign) must run before module_data,
 * api_data or mRequest are used. onPause and onResume switch the popup's animation off and on
 * around lifecycle changes.
 */
package com.zenbefen.android.factory.pop;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.util.ReflectUtil;

import java.util.Map;

public abstract class ColumnSubscribePop {

    protected Context mContext;
    protected DataRequestUtil mRequest;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected String sign;

    protected PopupWindow popupWindow;
    protected View popupWindow_view;
    protected int styleAnim;

    /**
     * Creates the concrete style-1 popup by reflection, passing the Context to both the
     * constructor and getInstance. It returns null when reflection yields nothing, so callers must
     * null-check.
     */
    public static ColumnSubscribePop getColumnSubscribePop(Context mContext) {
        Object object = ReflectUtil.invokeByConstructor("com.zenbefen.android.factory.pop.ColumnSubscribeStyle1Pop",
                new Class[]{Context.class},
                new Object[]{mContext},
                "getInstance",
                new Class[]{Context.class},
                new Object[]{mContext});

        if (object != null) {
            return (ColumnSubscribePop) object;
        }
        return null;
    }

    public ColumnSubscribePop(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns this so it can be chained. api_data stays null whenever no module config exists for
     * the sign.
     */
    public ColumnSubscribePop init(String sign) {
        this.sign = sign;
        this.module_data = ConfigureUtils.getModuleData(sign);
        this.api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        this.mRequest = DataRequestUtil.getInstance(mContext);
        return this;
    }

    /**
     * Clearing the animation style and calling update() stops the popup from replaying its
     * animation while the host is paused.
     */
    public void onPause() {
        if (popupWindow != null && isShowing()) {
            popupWindow.setAnimationStyle(0);
            popupWindow.update();
        }
    }

    /**
     * The style is restored 200 ms later on the main thread. isShowing is checked again because
     * the popup may be dismissed during the delay.
     */
    public void onResume() {
        if (popupWindow != null && isShowing()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        popupWindow.setAnimationStyle(styleAnim);
                        popupWindow.update();
                    }
                }
            }, 200);
        }
    }

    public boolean isShowing() {
        if (popupWindow == null) {
            return false;
        }
        return popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public abstract void showPop(View anchor, boolean isColumnSubscribe);

    public abstract void updateContent();
}
