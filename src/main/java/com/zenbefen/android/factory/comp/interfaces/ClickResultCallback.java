/*
 * Receives a ClickAction's outcome; failure reports use the same type as success.
 */
package com.zenbefen.android.factory.comp.interfaces;

public interface ClickResultCallback <T>{

    void success(T t);

    void failed(T t);
}
