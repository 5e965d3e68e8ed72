/*
 * Starts activities with a window transition chosen from a type number and plays exit transitions
 * when an activity finishes. Variable.openTranslationAnimation controls both: at 1, the type comes
 * from the caller's bundle, and at 0, finishActivity does nothing.
 */
package com.zenbefen.android.factory.animation.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.variable.Variable;

/**
 * Activity 转场动画 工具类
 */
public class ActivityTransferUtil {
    /**
     * The context is cast to Activity, so anything else throws ClassCastException.
     */
    public static Bundle getCompatBundle(Context context, Pair pair) {
        return ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, pair).toBundle();
    }

    /**
     * targetBundle is read only when the animation flag is 1, and then it must not be null. Any
     * class name starting with "NewsDetailStyle" forces type 4, the zoom.
     */
    public static void startActivity(Context context, String currClassName, Intent intent, Bundle targetBundle) {
        if (context instanceof Activity) {
            int type;
            if (Variable.openTranslationAnimation == 1) {
                //默认左右滑动
                type = targetBundle.getInt("ActivityTransferType", 0);
                if (currClassName.startsWith("NewsDetailStyle")) {
                    //所有的新闻详情页一起处理
                    type = 4;
                }
            } else {
                // Type 0 falls to the default branch below, so even with the flag off the new
                // activity still slides in from the right.
                type = 0;
            }
            // Type 5 passes the shared-element options stored under "ActivityTransferName" and
            // disables the window animation. Below API 16 it falls through to the default slide.
            if (type == 5 && Build.VERSION.SDK_INT >= 16) {
                //启用共享元素动画
                context.startActivity(intent, targetBundle.getBundle("ActivityTransferName"));
                ((Activity) context).overridePendingTransition(0, 0);
            } else {
                context.startActivity(intent);

                // Also covers type 0, 5 on old API levels, and any unlisted number.
                switch (type) {
                    default:
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                        break;
                    case 1://从左到右
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_left,
                                R.anim.slide_out_left);
                        break;
                    case 2://从下往上
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_bottom,
                                R.anim.slide_out_top);
                        break;
                    case 3://从上到下
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_top,
                                R.anim.slide_out_top);
                        break;
                    case 4://缩放动画
                        ((Activity) context).overridePendingTransition(R.anim.anim_zoom_in,
                                R.anim.anim_zoom_out);
                        break;
                    case 6://渐变动画
                        ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.anim_zoom_out);
                        break;
                    case 7://无动画
                        ((Activity) context).overridePendingTransition(0, 0);
                        break;
                }
            }
        } else {
            // A context that is not an Activity cannot override transitions, so the activity
            // starts with the system animation.
            context.startActivity(intent);
        }
    }

    /**
     * Only result codes 102 (slide out to the bottom) and 106 (zoom exit) change the exit
     * animation; any other code leaves the system default.
     */
    public static void finishActivity(Activity activity, int resultcode) {
        // Only the value 0 turns exit animations off, so any other flag value still applies them.
        if (Variable.openTranslationAnimation == 0) {
            return;
        }

        switch (resultcode) {
            case 102:
                activity.overridePendingTransition(0, R.anim.anim_bottom_out);
                break;
            case 106:
                activity.overridePendingTransition(0, R.anim.anim_zoom_exit);
                break;
        }
    }
}
