/*
 * A lazily created, shared AnimManager that builds TranslateAnimations measured relative to the
 * animated view's own size.
 */
package com.zenbefen.android.factory.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimManager {
    static AnimManager mAnimManager;

    /**
     * Not synchronized, so this lazy creation assumes calls come from one thread.
     */
    public static AnimManager get() {
        if (mAnimManager == null) {
            mAnimManager = new AnimManager();
        }
        return mAnimManager;
    }

    public Animation getRelativeSelfTranslateAnimation(float fromXDelta, float fromYDelta, float toXDelta, float toYDelta, long duration) {
        // TranslateAnimation takes the x pair before the y pair, so the arguments are reordered
        // here; 1.0f means one full width or height of the view.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXDelta, Animation.RELATIVE_TO_SELF,
                toXDelta, Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);
        animation.setDuration(duration);
        return animation;
    }
}
