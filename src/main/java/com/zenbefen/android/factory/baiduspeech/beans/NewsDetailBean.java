package com.zenbefen.android.factory.baiduspeech.beans;

/**
 * The speech module's name for the app's NewsDetailBean, so its detail parser fills the same detail bean.
 */
public class NewsDetailBean extends com.zenbefen.android.factory.bean.NewsDetailBean {
}
