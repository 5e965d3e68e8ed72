package com.zenbefen.android.factory.views.comp.web;

/**
 * ICompWebCallBack that ignores the events; override the ones needed.
 */
public abstract class ICompWebCallBackSimple implements ICompWebCallBack {

    @Override
    public void onPageStarted(String url) {
    }

    @Override
    public void onPageFinished(String url) {
    }
}
