package com.zenbefen.android.factory.baiduspeech.beans;

/**
 * The speech module's name for the app's IndexPicBean, so its detail parser fills the same picture bean.
 */
public class IndexPicBean extends com.zenbefen.android.factory.bean.IndexPicBean {
}
