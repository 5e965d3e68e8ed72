package com.zenbefen.android.hz24.bus.data;

/**
 * One order with its route, passenger name, phone number, seat text, start point and an int state.
 * Only date and order_id have setters, so they are the only values that can change after the
 * object is made. The other fields are read-only and stay null or 0 unless filled from outside the
 * class's own code.
 */
public class OrderList {
    private RouteInfoVo routeInfo;
    private String name;
    private int state;
    private String date;
    private String order_id;
    private String phone_number;
    private String seat_num;
    private String start;

    public RouteInfoVo getRouteInfo() {
        return routeInfo;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getSeat_num() {
        return seat_num;
    }

    public String getStart() {
        return start;
    }
}
