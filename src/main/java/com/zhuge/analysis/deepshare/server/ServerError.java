/*
 * A subclass supplies onError, the one action this abstract type requires.
 */
package com.zhuge.analysis.deepshare.server;

public abstract class ServerError {

    public abstract void onError();
}
