package com.zenbefen.android.factory.baiduspeech.beans;

public class IndexPicBean extends com.zenbefen.android.factory.bean.IndexPicBean {
}
