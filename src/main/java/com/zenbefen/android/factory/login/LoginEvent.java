package com.zenbefen.android.factory.login;

/**
 * The outcome of a login screen, posted on the event bus.
 */
public class LoginEvent {

    public enum State {
        LOGIN_SUCCESS, LOGIN_CANCEL
    }

    private final State state;

    public LoginEvent(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
