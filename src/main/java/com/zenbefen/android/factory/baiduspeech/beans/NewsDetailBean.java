package com.zenbefen.android.factory.baiduspeech.beans;

public class NewsDetailBean extends com.zenbefen.android.factory.bean.NewsDetailBean {
}
