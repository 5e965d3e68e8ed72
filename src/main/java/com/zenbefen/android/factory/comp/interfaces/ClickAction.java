package com.zenbefen.android.factory.comp.interfaces;

import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.comp.model.ActivityPutInfo;

/**
 * 点击事件封装类
 */
public interface ClickAction<T> {

    // 单条点击
    void itemClick(ActivityPutInfo activityPutInfo, ClickResultCallback<T> callback);
    // 关闭
    void onClose(View vParent, ViewGroup vGroup);
}
