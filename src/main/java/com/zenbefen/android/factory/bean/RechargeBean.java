/*
 * Holds a price, orderNumber and name as a Serializable record.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class RechargeBean implements Serializable {

    /**
     * A double, so prices summed in binary floating point can drift: 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double price;
    private String orderNumber;
    private String name;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
