/*
 * Serializable wrapper around a single string named pro, with a plain getter and setter.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class IpAddressBean implements Serializable {

    private String pro;

    public String getPro() {
        return pro;
    }

    public void setPro(String pro) {
        this.pro = pro;
    }
}
