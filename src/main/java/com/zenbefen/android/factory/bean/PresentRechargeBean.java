/*
 * Holds a name, a price and an orderNumber as Serializable strings.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class PresentRechargeBean implements Serializable {

    private String name;
    /**
     * price is a String here, while RechargeBean keeps its price as a double, so copying between
     * them needs parsing or formatting.
     */
    private String price;
    private String orderNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
