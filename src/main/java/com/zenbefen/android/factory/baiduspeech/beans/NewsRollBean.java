package com.zenbefen.android.factory.baiduspeech.beans;

/**
 * The speech module's name for the app's NewsRollBean.
 */
public class NewsRollBean extends com.zenbefen.android.factory.bean.NewsRollBean {
}
