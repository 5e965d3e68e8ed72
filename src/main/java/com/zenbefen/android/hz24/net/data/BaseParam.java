/*
 * Parameter classes here extend it and so carry an action next to the inherited fields.
 */
package com.zenbefen.android.hz24.net.data;

/**
 * 本包参数的父类 在公共参数之外带上接口的action
 */
public class BaseParam extends com.zenbefen.android.hz24.params.BaseParam {

    private String action;

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * 版本号按数字传入时转成文字保存
     */
    public void setVersion(int version) {
        // Delegates to the String overload, so 3 is stored as "3".
        setVersion(String.valueOf(version));
    }
}
