package com.zenbefen.android.factory.views.comp.web;

/**
 * Page events of a CompWebBase.
 */
public interface ICompWebCallBack {

    void onPageStarted(String url);

    void onPageFinished(String url);
}
