package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class PresentRechargeBean implements Serializable {

    private String name;
    private String price;
    private String orderNumber;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getOrderNumber() {
        return orderNumber;
    }
}
