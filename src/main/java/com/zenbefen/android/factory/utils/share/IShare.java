/*
 * Base for every share platform. It holds the host activity and an optional ShareListener, while
 * subclasses supply send, auth, a display name and an icon lookup. Callers may set a platName,
 * which overrides getName for display through getFuncName. finishActivity closes the host only
 * when it is one of the two share activity types, and the toast helpers forward to CustomToast
 * with that activity.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbefen.android.factory.CompShareBaseActivity;
import com.zenbefen.android.factory.CompShareXXActivity;
import com.zenbefen.android.util.CustomToast;

import java.util.Map;

public abstract class IShare {
    protected Activity mActivity;
    protected ShareListener shareListener;
    /**
     * Display-name override; null or empty means getName is used instead.
     */
    protected String platName;

    public String getPlatSign() {
        return "default";
    }

    public IShare(Activity activity) {
        mActivity = activity;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    public String getFuncName() {
        if (TextUtils.isEmpty(platName))
            return getName();
        else
            return platName;
    }

    public abstract void send(Bundle bundle);

    public abstract void auth(final AuthListener authListener, boolean isgetUserInfo);

    public abstract String getName();

    /**
     * Subclasses look up their key in the map and unbox it, so the map must hold an entry for that
     * key or a NullPointerException results.
     */
    public abstract int getIcon(Map<String, Integer> iconMap);

    /**
     * Returns null unless a subclass exposes an SDK object, as SinaWeibo does with its API.
     */
    public Object getIShare() {
        return null;
    }

    public void finishActivity() {
        // Other host activities are left running; passing 0, 0 closes the share screen with no
        // transition animation.
        if (mActivity instanceof CompShareBaseActivity || mActivity instanceof CompShareXXActivity) {
            mActivity.finish();
            mActivity.overridePendingTransition(0, 0);
        }
    }

    public interface AuthListener {
        void onComplete();

        void onFail();

        void onCancel();
    }

    public interface ShareListener {
        void startShare();

        void shareSuccess();

        void shareFail();
    }

    protected String getString(int id) {
        return mActivity.getString(id);
    }

    public void showToast(String msg, int iconType) {
        CustomToast.showToast(mActivity, msg, Toast.LENGTH_SHORT, iconType);
    }

    public void showToast(String msg, int duration, int iconType) {
        CustomToast.showToast(mActivity, msg, duration, iconType);
    }

    public void showToast(int resId, int iconType) {
        CustomToast.showToast(mActivity, resId, Toast.LENGTH_SHORT, iconType);
    }

    public void showToast(int resId, int duration, int iconType) {
        CustomToast.showToast(mActivity, resId, duration, iconType);
    }

}
