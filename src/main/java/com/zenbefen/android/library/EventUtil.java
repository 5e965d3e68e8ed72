package com.zenbefen.android.library;

import android.text.TextUtils;

import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * The app's event bus: screens register themselves and receive the EventBean posted by others.
 */
public class EventUtil {
    private static volatile EventUtil instance;

    public static EventUtil getInstance() {
        if (instance == null) {
            synchronized (EventUtil.class) {
                if (instance == null) {
                    instance = new EventUtil();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Posts the action of the module sign with its object.
     */
    public void post(String sign, String action, Object object) {
        post(new EventBean(sign, action, object));
    }

    public void post(String sign, String action) {
        post(new EventBean(sign, action, null));
    }

    /**
     * Posts an action that is not tied to a module.
     */
    public void post(String action, Object object) {
        post(new EventBean("", action, object));
    }

    /**
     * Registers the subscriber once; a class without subscriber methods is left out.
     */
    public void register(Object subscriber) {
        if (subscriber == null || EventBus.getDefault().isRegistered(subscriber)) {
            return;
        }
        try {
            EventBus.getDefault().register(subscriber);
        } catch (EventBusException e) {
            // no @Subscribe method in the subscriber's classes
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Whether the event is the given action of the given sign.
     */
    public static boolean isEvent(EventBean event, String sign, String action) {
        return event != null && TextUtils.equals(event.sign, sign) && TextUtils.equals(event.action, action);
    }
}
