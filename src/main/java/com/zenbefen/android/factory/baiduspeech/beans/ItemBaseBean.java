package com.zenbefen.android.factory.baiduspeech.beans;

public class ItemBaseBean extends com.zenbefen.android.factory.bean.ItemBaseBean {
}
