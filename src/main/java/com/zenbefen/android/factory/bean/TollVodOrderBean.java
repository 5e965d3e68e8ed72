/*
 * Wraps an order reply: TollVodOrder carries the trade number and pay_type holds OrderPayBean
 * entries. Both classes here are Serializable, so the whole wrapper can pass through Java
 * serialization provided OrderPayBean is serializable too.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TollVodOrderBean implements Serializable {

    private TollVodOrder order;

    private ArrayList<OrderPayBean> pay_type;

    public TollVodOrder getOrder() {
        return order;
    }

    public void setOrder(TollVodOrder order) {
        this.order = order;
    }

    public ArrayList<OrderPayBean> getPay_type() {
        return pay_type;
    }

    public void setPay_type(ArrayList<OrderPayBean> pay_type) {
        this.pay_type = pay_type;
    }

    /**
     * Declared static, so it serializes without needing an enclosing TollVodOrderBean instance.
     */
    public static class TollVodOrder implements Serializable{

        private String trade_number;

        public String getTrade_number() {
            return trade_number;
        }

        public void setTrade_number(String trade_number) {
            this.trade_number = trade_number;
        }
    }
}
