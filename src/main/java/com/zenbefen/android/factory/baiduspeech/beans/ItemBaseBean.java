package com.zenbefen.android.factory.baiduspeech.beans;

/**
 * The speech module names the list item base in its own package; it is the app's ItemBaseBean, whose
 * protected fields and overridable accessors its NewsBean uses.
 */
public class ItemBaseBean extends com.zenbefen.android.factory.bean.ItemBaseBean {
}
