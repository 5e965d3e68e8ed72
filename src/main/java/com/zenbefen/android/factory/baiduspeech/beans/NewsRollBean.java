package com.zenbefen.android.factory.baiduspeech.beans;

public class NewsRollBean extends com.zenbefen.android.factory.bean.NewsRollBean {
}
