/*
 * One bus event: a module sign, an action within it, and an optional payload.
 */
package com.zenbefen.android.library.bean;

public class EventBean {

    public String sign;
    public String action;
    public Object object;

    public EventBean(String sign, String action, Object object) {
        this.sign = sign;
        this.action = action;
        this.object = object;
    }
}
