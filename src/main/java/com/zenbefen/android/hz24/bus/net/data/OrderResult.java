/*
 * Response holding the fields of a payment request: body, notify URL, out trade number, partner,
 * private key, seller id, subject and total fee, all as strings. Every field except private_key
 * has a setter; private_key can only be read, so it holds whatever the response carried.
 */
package com.zenbefen.android.hz24.bus.net.data;

import com.zenbefen.android.hz24.net.data.BaseResult;

public class OrderResult extends BaseResult {
    private String body;
    private String notify_url;
    private String out_trade_no;
    private String partner;
    private String private_key;
    private String seller_id;
    private String subject;
    /**
     * total_fee is kept as text; the class does no number parsing or rounding.
     */
    private String total_fee;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getPrivate_key() {
        return private_key;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }
}
