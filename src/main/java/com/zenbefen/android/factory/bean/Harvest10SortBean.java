/*
 * Describes one entry of the home response's sort section: an id, a name, an outlink, one image
 * and an order value mapped from order_id.
 */
package com.zenbefen.android.factory.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class Harvest10SortBean  {

    private int id;
    private String name;
    private String outlink;
    private Harvest10IndexPic indexpic;
    /**
     * The value comes from the order_id key; this class only stores it and does not sort anything
     * by it.
     */
    @JSONField(name = "order_id")
    private int orderId;

    public Harvest10SortBean() {
    }

    /**
     * Stores each argument as given, including a null indexpic.
     */
    public Harvest10SortBean(int id, String name, String outlink, Harvest10IndexPic indexpic, int orderId) {
        this.id = id;
        this.name = name;
        this.outlink = outlink;
        this.indexpic = indexpic;
        this.orderId = orderId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public Harvest10IndexPic getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(Harvest10IndexPic indexpic) {
        this.indexpic = indexpic;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
