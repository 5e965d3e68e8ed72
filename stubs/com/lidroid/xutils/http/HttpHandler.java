// Stand-in for xUtils 2 (com.lidroid.xutils, not served): one running request: its state, its callback and a way
// to cancel it.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.callback.RequestCallBack;

import okhttp3.Call;

public class HttpHandler<T> {

    private final RequestCallBack<T> callBack;
    private volatile State state = State.WAITING;
    private volatile boolean cancelled;
    private volatile Call call;
    private Runnable onCancel;

    /** Made by HttpUtils, which runs the request and sets its state, call and cancel action. */
    public HttpHandler(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    public RequestCallBack<T> getRequestCallBack() {
        return callBack;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setCall(Call call) {
        this.call = call;
        if (cancelled) {
            call.cancel();
        }
    }

    public void setOnCancel(Runnable onCancel) {
        this.onCancel = onCancel;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Stops the request; the callback hears onCancelled. */
    public void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        state = State.CANCELLED;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
        if (onCancel != null) {
            onCancel.run();
        }
    }

    public enum State {
        WAITING(0),
        STARTED(1),
        LOADING(2),
        FAILURE(3),
        CANCELLED(4),
        SUCCESS(5);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /** The state of this value; WAITING for an unknown one. */
        public static State valueOf(int value) {
            for (State state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            return WAITING;
        }
    }
}
