/*
 * Coordinates login round trips through an event bus. goLogin and goBind store a single static
 * callback and open the login or bind screen. When a LoginEvent comes back, onEventMainThread
 * broadcasts a throttled success notice, filters by subscriber, calls the stored callback and
 * usually clears it. The static goLogin* helpers check the member's login state and either
 * navigate at once or show a toast, wait 500 ms and open login with a callback that resumes the
 * navigation. The singleton is dropped by unregister, but the static callback and throttle time
 * outlive it.
 */
package com.zenbefen.android.factory.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;

import org.greenrobot.eventbus.EventBusException;

public class LoginUtil {

    /**
     * When true, the callback is kept after dispatch, so it can serve several login events.
     */
    private boolean isunregister;
    private Context mContext;
    /**
     * One static slot, so each goLogin or goBind call replaces any callback still pending.
     */
    private static ILoginListener mListener;
    /**
     * The last registered object that is not a BaseSimpleActivity; it is compared with the object
     * passed to onEventMainThread.
     */
    private Object subscriber;
    private static long lastTime;
    private static LoginUtil mInstance;
    private static final String TAG = "LoginUtil";

    /**
     * Keeps only the application context. A null argument leaves mContext null, and callbacks then
     * receive null.
     */
    private LoginUtil(Context mContext) {
        if (mContext != null)
            this.mContext = mContext.getApplicationContext();
    }

    /**
     * The context matters only on first creation; later calls return the existing instance
     * whatever context is passed.
     */
    public static LoginUtil getInstance(Context mContext) {
        if (mInstance == null) {
            mInstance = new LoginUtil(mContext);
        }
        return mInstance;
    }

    public void setUnregister(boolean isunregister) {
        this.isunregister = isunregister;
    }

    public void register(Object subscriber) {

        // BaseSimpleActivity subscribers still join the event bus, but they are not recorded for
        // event filtering.
        if (!(subscriber instanceof BaseSimpleActivity)) {
            this.subscriber = subscriber;
        }
        // Event bus registration errors are logged and swallowed, so a failed register does not
        // stop the caller.
        try {
            EventUtil.getInstance().register(subscriber);
        }catch (EventBusException e){
            LogUtil.d(TAG, e.getMessage());
        }

    }

    /**
     * Clearing mInstance means the next getInstance builds a fresh object, losing subscriber and
     * isunregister; the static mListener and lastTime are kept.
     */
    public void unregister(Object subscriber) {
        if (subscriber != null)
            EventUtil.getInstance().unregister(subscriber);
        mInstance = null;
    }


    public void post(LoginEvent event) {
        EventUtil.getInstance().post(event);
    }

    public void post(EventBean event) {
        EventUtil.getInstance().post(event);
    }


    /**
     * A null subscriber passes the filter below, so every such event reaches the callback.
     */
    public void onEventMainThread(LoginEvent event) {
        onEventMainThread(event, null);
    }

    public void onEventMainThread(LoginEvent event, Object _subscriber) {
        // The success broadcast is throttled by whole seconds and runs before, and apart from, the
        // subscriber filter; for example, a success 1999 ms after the last broadcast gives 1999 /
        // 1000 = 1 and is skipped, while one at 2000 ms gives 2 and is posted.
        switch (event.getState()) {
            case LOGIN_SUCCESS:
                long time = System.currentTimeMillis();
                long timeD = (time - lastTime) / 1000;
                if (timeD >= 2) {
                    EventUtil.getInstance().post("", "AUTHORITY_LOGIN_SUCCESS", null);
                    lastTime = time;
                }
                break;
            default:
                break;
        }
        // Delivers when either side is unknown or both are the same object, so only a known
        // mismatch blocks the callback.
        if (_subscriber == null || subscriber == null || subscriber.equals(_subscriber)) {
            switch (event.getState()) {
                case LOGIN_SUCCESS:
                    if (mListener != null) {
                        mListener.onLoginSuccess(mContext);
                    }
                    break;
                case LOGIN_CANCEL:
                    if (mListener != null) {
                        mListener.onLoginCancel(mContext);
                    }
                    break;
                // Any state other than cancel, including failure states, reaches onLoginSuccess.
                default:
                    if (mListener != null) {
                        mListener.onLoginSuccess(mContext);
                    }
                    break;
            }

            // Drops the callback after one delivery unless isunregister is set, and only when it
            // has no subscribe action or its action equals the recorded subscriber's class name;
            // otherwise it waits for a later event.
            if (mListener != null && !isunregister && (mListener.getSubscribeAction() == null || (subscriber != null && mListener.getSubscribeAction().equals(subscriber.getClass().getName())))) {
                mListener = null;
            }

        }
    }

    public boolean needCallback() {
        return true;
    }


    /**
     * The callback must be stored before the login screen opens, so the returning event finds it.
     */
    public void goLogin(String sign, ILoginListener listener) {
        mListener = listener;
        Go2Util.goLoginActivity(mContext, sign);
    }

    public void goLogin(String sign, String action, ILoginListener listener) {
        mListener = listener;
        Go2Util.goLoginActivity(mContext, sign, action);
    }


    /**
     * Shares the login callback slot; onBindSuccess is never called by the dispatch above.
     */
    public void goBind(String sign, ILoginListener listener) {
        mListener = listener;
        Go2Util.goBindActivity(mContext, sign);
    }

    /**
     * When logged out, shows a toast and opens login after 500 ms; on success it continues to the
     * target page. The transition is applied only when the callback's context is an Activity.
     */
    public static void goLoginGo2(final Context mContext, final String sign, final String classname, final Bundle bundle) {
        // Both branches end on the same target, built from sign and classname by Go2Util.join.
        if (!MemberManager.isUserLogin()) {
            CustomToast.showToast(mContext, Util.getString(R.string.login_first), 100);
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            if (mContext instanceof Activity)
                                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            Go2Util.goTo(mContext, Go2Util.join(sign, classname, null), "", "", bundle);
                        }
                    });
                }
            }, 500);
        } else {
            Go2Util.goTo(mContext, Go2Util.join(sign, classname, null), "", "", bundle);
        }
    }

    /**
     * Same flow as the previous method, but the target is started for a result with requestCode,
     * so the result goes to the calling context.
     */
    public static void goLoginGo2(final Context mContext, final String sign, final String classname, final Bundle bundle, final int requestCode) {
        if (!MemberManager.isUserLogin()) {
            CustomToast.showToast(mContext, Util.getString(R.string.login_first), 100);
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            if (mContext instanceof Activity)
                                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            Go2Util.startDetailActivityForResult(mContext, null, sign, classname, null, bundle, requestCode);
                        }
                    });
                }
            }, 500);
        } else {
            Go2Util.startDetailActivityForResult(mContext, null, sign, classname, null, bundle, requestCode);
        }
    }

    /**
     * Same login gate, but the target is the comment page for sign, with the given bundle.
     */
    public static void goLoginComment(final Context mContext, final String sign, final Bundle bundle) {
        if (!MemberManager.isUserLogin()) {
            CustomToast.showToast(mContext, Util.getString(R.string.login_first), 100);
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            if (mContext instanceof Activity)
                                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            Go2Util.goToComment(mContext, sign, true, bundle);
                        }
                    });
                }
            }, 500);
        } else {
            Go2Util.goToComment(mContext, sign, true, bundle);
        }
    }
}
